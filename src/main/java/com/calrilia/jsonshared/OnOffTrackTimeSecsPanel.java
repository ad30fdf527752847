/*
 * Presents a label, a combo box of whole-second counts and a trailing label in a horizontal Swing
 * strip. The first entry is "N/A" and the others are second counts up to 120. Both getters return
 * -1 when N/A is selected; getTrackTimeMillis converts the chosen seconds to milliseconds. The
 * constructors differ only in which label texts they replace before makePanel runs.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OnOffTrackTimeSecsPanel extends JPanel
{
	/**
	 * Index 0 is the off entry, and every later entry parses as a whole number of seconds.
	 */
	String[] trackTime = 
		{
		"N/A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "15", "20", "25"
		, "30", "40", "50", "60", "90", "120"
		};
	String longest = "";
	public JComboBox<String> chooser = new JComboBox<>(trackTime);
	
	JLabel label1 = new JLabel("Start:");
	JLabel label2 = new JLabel(" Secs pre-Off");
	
	public OnOffTrackTimeSecsPanel()
	{
		makePanel();
	}
	
	public OnOffTrackTimeSecsPanel(String leadIn)
	{
		label1.setText(leadIn);
		makePanel();
	}
	
	public OnOffTrackTimeSecsPanel(String leadIn, String trailing)
	{
		label1.setText(leadIn);
		label2.setText(trailing);
		makePanel();
	}
	
	private void makePanel()
	{
		Utils.setMac(chooser);
		Utils.setMac(label1);
		Utils.setMac(label2);
		
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// The strict comparison keeps the first of several equally long strings, so here "N/A"
		// wins over "120".
		for (int i=0; i<trackTime.length; i++)
		{
			if (trackTime[i].length() > longest.length())
			{
				longest = trackTime[i];
			}	
		}
		
		// Unlike the other choosers, no extra character is appended, so the prototype is exactly
		// the longest entry.
		chooser.setPrototypeDisplayValue(longest);
		chooser.setMaximumSize(chooser.getPreferredSize());
		chooser.setBackground(Utils.bgColor);
		chooser.setEditable(false);
		add(label1);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
		add(label2);

	}
	
	/**
	 * For example, "15" selected gives 15 times 1000 = 15000. N/A or no selection gives -1.
	 */
	public long getTrackTimeMillis()
	{
		long secs = -1;
		long ms = -1;
		if (chooser.getSelectedIndex() > 0)
		{
			secs = Long.parseLong(chooser.getSelectedItem().toString());
			ms = secs*1000L;
		}
		return ms;

	}
	
	/**
	 * Only values that appear in trackTime can be selected, so 11, for instance, leaves the
	 * selection as it was.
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
	
	public int getValue()
	{
		int value = -1;
		if (chooser.getSelectedIndex() > 0)
		{
			value = Integer.parseInt(chooser.getSelectedItem().toString());
		}
		return value;		
	}
	
	public void lock()
	{
		chooser.setEnabled(false);
	}
	
	public void setLabelText(String label)
	{
		label1.setText(label);
	}
}
