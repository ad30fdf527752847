/*
 * Wraps a non-editable combo box of six ground conditions, laid out beside a label in a horizontal
 * panel that callers get through getPanel(). getGoingAllowance maps the selected condition to a
 * multiplier, rising from 0.99 for Firm to 1.10 for Heavy.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * This class is used to display a combo box for going values
 */
public class GoingChooserPanel {
	public JComboBox<String> chooser = new JComboBox<String>();
	public JPanel panel;
	private String longest = "";
	private String[] goings = {"Firm", "Good/Firm", "Good", "Good/Soft", "Soft", "Heavy"};
	private JLabel label = new JLabel("Going: ");

	public GoingChooserPanel() {
		panel = new JPanel();
		Utils.setMac(chooser);
		Utils.setMac(label);
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(false);
		
		chooser.setEditable(false);
		
		for (String going : goings) {
			 chooser.addItem(going);
		}
	  
		// The prototype sizes the box to that text rather than measuring every item. The size cap
		// then keeps BoxLayout from stretching the box.
		chooser.setPrototypeDisplayValue("Good/Soft");
		chooser.setMaximumSize(chooser.getPreferredSize());
		
		panel.add(label);
		panel.add(Box.createRigidArea(Utils.halfSpacer));
		panel.add(chooser);
	      
	}
	
	public void lock() {
	    chooser.setEnabled(false);
	}
	
	public String getValue() {
		return chooser.getSelectedItem().toString();
	}
	
	public void setValue(String going) {
		// On a non-editable combo box, a string not in the list leaves the current selection
		// unchanged.
		chooser.setSelectedItem(going);
	}
	
	/**
	 * Example: with Soft selected this returns 1.065. Good/Firm and any unrecognised text both
	 * give 1.0.
	 */
	public double getGoingAllowance() {
		String going = chooser.getSelectedItem().toString();
		double allowance;
		
		if (going.equals("Firm")) {
			allowance = .99;
		} else if (going.equals("Good/Firm")) {
			allowance = 1.0;
		}  else if (going.equals("Good")) {
			allowance = 1.02;
		} else if (going.equals("Good/Soft")) {
			allowance = 1.045;
		} else if (going.equals("Soft")) {
			allowance = 1.065;
		} else if (going.equals("Heavy")) {
			allowance = 1.10;
		} else allowance = 1.0;
		
		return allowance;
	}
	
	public void setLabel(String s) {
		label.setText(s);
	}
	
	public JPanel getPanel() {
		return panel;
	}
}
