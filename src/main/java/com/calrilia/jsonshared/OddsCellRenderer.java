package com.calrilia.jsonshared;

import javax.swing.DefaultListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Centred String cells for the ladder's price column; the selected row is the last traded price, in the list's own font and colours, so its rows line up with
 * the other columns.
 */
public class OddsCellRenderer extends DefaultListCellRenderer {

	public OddsCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
