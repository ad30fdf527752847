/*
 * Lays out a label, a non-editable drop-down of day ranges and a second label in one row, and
 * reports the choice as its list index. Callers read or set the range only through that index: 0
 * is Today, 1 to 5 are 2 to 6 Days, and 6 is ALL.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.Utils;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DayChooser extends JPanel {

	//variables:

	private JLabel label1;
	private JLabel label2;
	private JTextField field;
	
	public JComboBox chooser;

	private int columns;
	private int start;
	private int end;
	private int increment;
	
	private String columnString;
	private String defaultValue;
	private String firstLegend;
	private String secondLegend;
	
	
	// constructors:
	public DayChooser(String first, String second) {
		label1 = new JLabel("", SwingConstants.RIGHT);
		label2 = new JLabel("", SwingConstants.LEFT);
		chooser = new JComboBox();
		columns = 4;
		start = 1;
		end = 100;
		increment = 1;
		columnString = "Next 24 Hours";
		defaultValue = "Next 24 Hours";
		firstLegend = "";
		secondLegend = "";
		firstLegend = first;
		secondLegend = second;
		makePanel();
	}
	
	private void makePanel() {
		
		Utils.setMac(label1);
		Utils.setMac(label2);
		Utils.setMac(chooser);
		
		// set the legends either side of the chooser:
		label1.setText(firstLegend);
		
		label2.setText(secondLegend);
		
		setOpaque(false);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		chooser.setEditable(false);
		
		columnString = defaultValue;
		
		field = (JTextField) chooser.getEditor().getEditorComponent();
		Utils.setMac(field);
		
		// columnString starts as "Next 24 Hours" (13 characters) and end is 100 (3 digits), so the
		// longer text wins and the width stays 13 columns.
		if (String.valueOf(end).length() > columnString.length()) {
			columnString = String.valueOf(end);
		}
		
		columns = columnString.length();
		field.setColumns(columns);
		field.setMaximumSize(field.getPreferredSize());
		field.setBackground(Utils.bgColor);
		
		// add the items:
		
		chooser.addItem("Today");
		
		// i runs from 1 to 5 and shows i + 1, giving "2 Days" to "6 Days" at indexes 1 to 5.
		for (int i = 1; i < 6; i ++) {
			chooser.addItem("" + (i +1) + " Days");
		}
		
		chooser.addItem("ALL");
		
		chooser.setPrototypeDisplayValue(columnString);
		chooser.setMaximumSize(chooser.getPreferredSize());
		
		add(label1);
		add(Box.createRigidArea(Utils.spacer));
		add(chooser);
		add(Box.createRigidArea(Utils.spacer));
		add(label2);
		
	}
	

	
	
	// getters and setters:
	public int getValue() {
		// Returns 0 after construction, as the first added item becomes selected, and -1 only once
		// the selection is cleared.
		return chooser.getSelectedIndex();
	}
	
	public void setValue(int index) {
		// The index must be from -1 to 6; anything else makes JComboBox throw
		// IllegalArgumentException.
		chooser.setSelectedIndex(index);
	}

	public void setLabel(String label) {
		label1.setText(label);
	}
	
	public void setLabel2(String label) {
		label2.setText(label);
	}
	
	public void setLabelForeground(Color color) {
		label1.setForeground(color);
	}
	
	public void setPanelBackground(Color color) {
		// Opacity is switched back on because makePanel made the panel transparent, and a
		// transparent panel does not paint its background.
		this.setOpaque(true);
		this.setBackground(color);
	}
	
	public void lock() {
		chooser.setEnabled(false);
	}
	
	public void unLock() {
		chooser.setEnabled(true);
	}
}
