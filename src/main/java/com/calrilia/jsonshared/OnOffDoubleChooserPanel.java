/*
 * Builds a horizontal Swing strip with a label and a non-editable combo box. The combo's first
 * entry is "OFF", followed by numbers from low to high in steps of step, shown to two places when
 * isMoney is set. The two constructors build the same list, and the second also adds a trailing
 * legend label after the combo. getValue and setValue map the OFF entry to -1 and any other entry
 * to its number, so a negative value means off in both directions. The orientation string decides
 * where horizontal glue goes.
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

public class OnOffDoubleChooserPanel extends JPanel{
	//Layout - Box X_AXIS
	//LEFT: LABEL     [... ▼]
	//CENTER:			LABEL     [... ▼]
	//RIGHT:										LABEL  [... ▼]
	JLabel label1 = new JLabel("", SwingConstants.RIGHT);
	JLabel label2 = new JLabel("", SwingConstants.RIGHT);
	/**
	 * Public so that callers can attach listeners or read the selection directly.
	 */
	public JComboBox<String> chooser = new JComboBox<>();
	private JTextField field;

	int columns = 4;
	String columnString = "0000";
	String valueString = "";
	String longest = "";
	boolean isMoney = false;

	public OnOffDoubleChooserPanel(String label, double low, double high
			, double step, String orientation, boolean isMoney)
	{
		Utils.setMac(label1);
		Utils.setMac(chooser);
		this.isMoney = isMoney;

		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		chooser.setEditable(false);
		columnString = String.valueOf(high);
		columns = columnString.length();
		
		// The editor component is fetched and styled even though the combo is set non-editable, so
		// it only affects appearance.
		field = (JTextField) chooser.getEditor().getEditorComponent();
		Utils.setMac(field);
		field.setBackground(Utils.bgColor);

		
		label1.setText(label);
		
		chooser.addItem("OFF");
		// Seeding longest with "OFF" means the prototype is never narrower than the OFF entry.
		longest = chooser.getItemAt(0); 
		
		// Values are generated from low in steps of step. With low 1, high 3 and step 1 this
		// yields 1, 2 and 3; half a step past high allows for drift, so nothing above high is listed.
		// Each value is rounded before it feeds the next step.
		for (double s = low; s < high+step/2; s=s+step)
		{
			s = Utils.roundDouble(s);

			if (this.isMoney)
			{
				columnString = Utils.twoPlaces.format(s);
			}
			else
			{
				columnString = String.valueOf(s);				
			}
			chooser.addItem(columnString);
			if (columnString.length() > longest.length())
			{
				longest = columnString;
			}
		}
		// Appending one character widens the prototype beyond the longest entry, so that entry is
		// not clipped; for example, "100.00" becomes "100.00." and sizes the box for seven
		// characters.
		longest = longest + ".";
		chooser.setPrototypeDisplayValue(longest);
		// Capping the maximum size at the preferred size stops BoxLayout from stretching the combo
		// across the strip.
		chooser.setMaximumSize(chooser.getPreferredSize());

		// RIGHT puts glue before the label and LEFT puts glue after the combo, while CENTER does
		// both; any other string adds no glue and the parts pack to the left.
		if (orientation.equals("RIGHT") || orientation.equals("CENTER"))
		{
			add(Box.createHorizontalGlue());
		}
		add(label1);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
		if (orientation.equals("LEFT") || orientation.equals("CENTER"))
		{
			add(Box.createHorizontalGlue());
		}

	}
	
	//Constructor with 2nd Legend
	public OnOffDoubleChooserPanel(String label, String legend, double low, double high
			, double step, String orientation, boolean isMoney) 
	{
		Utils.setMac(label1);
		Utils.setMac(label2);
		Utils.setMac(chooser);
		this.isMoney = isMoney;

		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		chooser.setEditable(false);
		
		columnString = String.valueOf(high);
		columns = columnString.length();
		field = (JTextField) chooser.getEditor().getEditorComponent();
		Utils.setMac(field);
		field.setBackground(Utils.bgColor);

		label1.setText(label);
		label2.setText(legend);
		
		// Here longest is not seeded with "OFF", so the prototype width comes from the numeric
		// entries alone.
		chooser.addItem("OFF");
		
		for (double s = low; s < high+step/2; s=s+step)
		{
			s = Utils.roundDouble(s);
			if (this.isMoney)
			{
				columnString = Utils.twoPlaces.format(s);
			}
			else
			{
				columnString = String.valueOf(s);				
			}
			
			chooser.addItem(columnString);
			if (columnString.length() > longest.length())
			{
				longest = columnString;
			}
		}
		longest = longest + ".";
		chooser.setPrototypeDisplayValue(longest);
		chooser.setMaximumSize(chooser.getPreferredSize());
			
		if (orientation.equals("RIGHT") || orientation.equals("CENTER"))
		{
			add(Box.createHorizontalGlue());
		}
		add(label1);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
		// The legend sits directly after the combo with no spacer, unlike the label before it.
		add(label2);
		if (orientation.equals("LEFT") || orientation.equals("CENTER"))
		{
			add(Box.createHorizontalGlue());
		}

	}

	/**
	 * Returns -1 when OFF is selected (index 0) or when nothing is selected (index -1). Commas
	 * become dots before parsing, so a money string such as "1,50" reads as 1.5, and a string that
	 * still fails to parse also yields -1.
	 */
	public double getValue()
	{
		double tempValue = -1.0D;
		if (chooser.getSelectedIndex() > 0)
		{
			String temp1 = (chooser.getSelectedItem()).toString();

			try
			{
				tempValue = Double.parseDouble(temp1.replaceAll(",", "."));
			}
			catch(Exception e)
			{
				tempValue = -1.0D;
			}
		}
		return tempValue;
	}
	
	/**
	 * The value is formatted the same way as the list entries, so setSelectedItem can match one by
	 * equality; a value with no matching entry leaves a non-editable combo's selection as it was.
	 */
	public void setValue(double value)
	{
		if (value < 0)
		{
			chooser.setSelectedIndex(0);
		}
		else
		{
			if (isMoney)
			{
				chooser.setSelectedItem(Utils.twoPlaces.format(value));
			}
			else
			{
				chooser.setSelectedItem(String.valueOf(value));				
			}
		}
	}
	
	public void setLabel(String label)
	{
		label1.setText(label);
	}
	
	public void setLabelForeground(Color color)
	{
		label1.setForeground(color);
	}
	public void setColor(Color color)
	{
		setOpaque(true);
		setBackground(color);
	}
	
	/**
	 * Only disables the combo; this class offers no way to re-enable it.
	 */
	public void lock()
	{
		chooser.setEnabled(false);
	}
}
