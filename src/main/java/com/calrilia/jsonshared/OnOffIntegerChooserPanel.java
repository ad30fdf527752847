/*
 * Lays out a label, a non-editable combo box of whole numbers and a trailing label in a horizontal
 * Swing strip. The first combo entry is the caller's defaultValue text, which acts as the off
 * choice. It is followed by start through end in steps of increment. getValue and setValue map
 * that first entry to -1 and every other entry to its integer. lock and unLock toggle whether the
 * combo can be used.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class OnOffIntegerChooserPanel extends JPanel
{
	private JLabel label1 = new JLabel("", SwingConstants.RIGHT);
	private JLabel label2 = new JLabel("", SwingConstants.LEFT);
	private JTextField field;

	public JComboBox<String> chooser = new JComboBox<>();
	
	private int columns = 4;
	private int start = 1;
	private int end = 100;
	private int increment = 1;
	
	private String columnString = "mmmm";
	private String defaultValue = "OFF";
	private String firstLegend = "";
	private String secondLegend = "";
	

	public OnOffIntegerChooserPanel
	(String defaultValue, String firstLegend, String secondLegend, int start, int end, int increment)
	{
		this.start=start;
		this.end=end;
		this.increment=increment;
		
		this.defaultValue = defaultValue;
		this.firstLegend = firstLegend;
		this.secondLegend = secondLegend;

		// The constructor stores all settings before makePanel, because makePanel reads them from
		// the fields.
		makePanel();

	}
	
	private void makePanel()
	{
		Utils.setMac(label1);
		Utils.setMac(label2);
		Utils.setMac(chooser);
		label1.setText(firstLegend);
		label2.setText(secondLegend);
		
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		chooser.setEditable(false);
		//Longest possible entry
		if (defaultValue.length()>0)
		{
			columnString = defaultValue;
		}
		
		field = (JTextField) chooser.getEditor().getEditorComponent();
		Utils.setMac(field);
		// This overwrites the defaultValue assigned just above. The length test below then keeps
		// whichever of end and defaultValue is longer; for example, end 100 against "OFF" keeps
		// "100" because the lengths are equal.
		columnString = String.valueOf(end);

		if (defaultValue.length()>columnString.length())
		{
			columnString = String.valueOf(defaultValue);
		}
		field.setMaximumSize(field.getPreferredSize());
		field.setBackground(Utils.bgColor);

		// Index 0 always holds defaultValue, and getValue relies on that to return -1.
		chooser.addItem(defaultValue);
		// Start and end are both included. For example, start 1, end 20 and increment 5 give 1, 6,
		// 11 and 16. With an increment of zero or less and start no greater than end, this loop
		// never finishes.
		for (int s = this.start; s < end+1; s=s+increment)
		{
			chooser.addItem(String.valueOf(s));
		}
		// The extra character widens the prototype, so the longest entry is not clipped.
		columnString = columnString + ".";
		chooser.setPrototypeDisplayValue(columnString);
		chooser.setMaximumSize(chooser.getPreferredSize());

		add(label1);
		add(Box.createRigidArea(Utils.spacer));
		add(chooser);
		add(Box.createRigidArea(Utils.spacer));
		add(label2);
	}
	
	/**
	 * Every entry after index 0 comes from String.valueOf of an int, so parsing those entries
	 * cannot fail.
	 */
	public int getValue()
	{
		int value = -1;
		if (chooser.getSelectedIndex() > 0)
		{
			value = Integer.parseInt(String.valueOf(chooser.getSelectedItem()));
		}
		return value;
	}
	
	/**
	 * A value that is not in the list leaves the current selection unchanged.
	 */
	public void setValue(int value)
	{
		if (value < 0)
		{
			chooser.setSelectedIndex(0);
		}
		else
		{
			chooser.setSelectedItem(String.valueOf(value));
		}
	}
	
	public void setLabel(String label)
	{
		label1.setText(label);
	}
	
	public void setLabel2(String label2)
	{
		this.label2.setText(label2);
	}


	public void setLabelForeground(Color color)
	{
		label1.setForeground(color);
	}
	
	public void setPanelBackground(Color color)
	{
		setOpaque(true);
		setBackground(color);
	}
	
	public void lock()
	{
		chooser.setEnabled(false);
	}
	
	public void unLock()
	{
		chooser.setEnabled(true);
	}
}
