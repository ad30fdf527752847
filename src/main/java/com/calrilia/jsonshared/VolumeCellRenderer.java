package com.calrilia.jsonshared;

/**
 * Centred String cells for the ladder's back and lay volume columns, the same height as the
 * price column's.
 */
public class VolumeCellRenderer extends OddsCellRenderer {
}
