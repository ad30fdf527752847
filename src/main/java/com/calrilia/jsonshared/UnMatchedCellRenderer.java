package com.calrilia.jsonshared;

/**
 * Centred String cells for the ladder's unmatched and matched bet columns, the same height as the
 * price column's.
 */
public class UnMatchedCellRenderer extends OddsCellRenderer {
}
