/*
 * Shows a calls-per-second reading and a running total of calls above 20, as two labels pushed to
 * the right of a horizontal panel. Both label widths are fixed from a dummy label's text so the
 * layout does not shift as the numbers change.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataCallsPanel extends JPanel
{
	JLabel dummyLabel = new JLabel("Data Calls per Second: 000");
	JLabel oversLabel = new JLabel();
	JLabel callsLabel = new JLabel();
	private long twentyCount = 0;
	private long currentCount = 0;
	private long oldCount = 0;
	private String callsString = "Data Calls per Second: ";
	private String oversString = "Over 20 calls count: ";
	
	public DataCallsPanel() {
		Utils.setMac(dummyLabel);
		Utils.setMac(oversLabel);
		Utils.setMac(callsLabel);
		this.setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		callsLabel.setPreferredSize(dummyLabel.getPreferredSize());
		callsLabel.setMinimumSize(callsLabel.getPreferredSize());
		callsLabel.setText(callsString);
		dummyLabel.setText("Over 20 calls count:_________");
		oversLabel.setPreferredSize(dummyLabel.getPreferredSize());
		oversLabel.setMinimumSize(oversLabel.getPreferredSize());
		oversLabel.setText(oversString);
		add(Box.createHorizontalGlue());
		add(callsLabel);
		add(Box.createRigidArea(Utils.doubleSpacer));
		add(oversLabel);
	}
	
	public void setCounter(int newCount) {
		String str = callsString+newCount;
		callsLabel.setText(str);
		// Only the excess is added: a reading of 25 adds 5 to the total, and 20 or less adds
		// nothing. Once any excess is seen the label keeps the warning colour, because nothing
		// here resets it.
		if (newCount > 20) {
			twentyCount += (newCount-20);
			oversLabel.setForeground(Utils.cWarning);
		}
		str = oversString+twentyCount;
		oversLabel.setText(str);
		
	}
}
