/*
 * Builds a labelled, non-editable combo box that offers "OFF" followed by 10 to 300 seconds in
 * steps of 5. getValue turns OFF into 0, and setValue turns any value below 1 back into OFF.
 */
package com.calrilia.betting;

import com.calrilia.jsonshared.Utils;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * System for providing GUI JComboBox for setting values in the program. The
 * buttons in the Panel are Mac or Windows Friendly.
 */
public class HeartBeatChooser extends JPanel {

	private JLabel label1;
	private JLabel label2;
	public JComboBox<String> chooser;
	private JTextField field;
	private int columns;
	private int start;
	private int end;
	private int increment;
	private String columnString;
	private String defaultValue;

	public HeartBeatChooser() {

		label1 = new JLabel("Cancel Bets after", JLabel.RIGHT);
		label2 = new JLabel("secs DownTime", JLabel.LEFT);
		chooser = new JComboBox<String>();
		columns = 4;
		start = 10;
		end = 300;
		increment = 5;
		columnString = "mmmm";
		defaultValue = "OFF";
		makeChooser();
	}

	private void makeChooser() {

		Utils.setMac(label1);
		Utils.setMac(label2);
		Utils.setMac(chooser);

		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		chooser.setEditable(false);
		if (defaultValue.length() > 0)
			columnString = defaultValue;

		field = (JTextField) chooser.getEditor().getEditorComponent();
		Utils.setMac(field);

		// The field width comes from the longer of the top value and the default. "300" and "OFF"
		// are both 3 characters long, so columns becomes 3.
		columnString = String.valueOf(end);
		if (defaultValue.length() > columnString.length())
			columnString = defaultValue;

		columns = columnString.length();
		field.setColumns(columns);
		field.setMaximumSize(field.getPreferredSize());
		field.setBackground(Utils.bgColor);
		chooser.addItem(defaultValue);
		// The bound end + 1 includes 300, so the list holds OFF at index 0 plus 59 numbers.
		for (int i = start; i < end + 1; i += increment) {
			chooser.addItem(String.valueOf(i));
		}

		// The trailing "." widens the prototype by one character, giving "300." here.
		columnString += ".";
		chooser.setPrototypeDisplayValue(columnString);
		chooser.setMaximumSize(chooser.getPreferredSize());
		add(label1);
		add(Box.createRigidArea(Utils.spacer));
		add(chooser);
		add(Box.createRigidArea(Utils.spacer));
		add(label2);
	}

	public void setValue(int value) {
		// On this non-editable box, a value that is not on the list, such as 12, leaves the
		// current selection unchanged.
		if (value < 1)
			chooser.setSelectedIndex(0);
		else
			chooser.setSelectedItem(String.valueOf(value));
	}

	public int getValue() {
		int value = 0;
		// Index 0 is OFF and gives 0. Every other item is a numeric string, so parseInt succeeds.
		if (chooser.getSelectedIndex() > 0)
			value = Integer.parseInt(String.valueOf(chooser.getSelectedItem()));
		return value;
	}


}
