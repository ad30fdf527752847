/*
 * Builds a header strip with a coloured label and an arrow icon button that shows whether a
 * section is open or closed. setButton switches the arrow between down (open) and up (closed),
 * sets the label to the stored panel text, and records the state that isOpen reports. The label
 * stays empty until setButton is first called. openButton is public so that the caller can wire
 * its click to the section it shows or hides.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OpenClosePanel extends JPanel{

	private JLabel label = new JLabel("");
	private String panel;
	private String alignment;

	private String icon = "arrow_up";
	private Color fgColor;
	public JButton openButton = new JButton();
	private boolean open;
	private boolean smallIcon = false;

	private int layout;

	public OpenClosePanel(String panel, String alignment, int layout)
	{
		this.panel = panel;
		this.alignment = alignment;
		this.fgColor = Utils.cChroma;
		this.layout = layout;
		makePanel();
	}


	public OpenClosePanel(String panel, String alignment, 
			boolean smallIcon, Color fgColor, int layout)
	{
		this.smallIcon = smallIcon;
		this.panel = panel;
		this.alignment = alignment;
		this.fgColor = fgColor;
		this.layout = layout;

		makePanel();
	}
	
	private void makePanel()
	{
		Utils.setMac(label);
		
		if (smallIcon)
		{
			icon = "arrow_up_small";
		}
		// This comparison uses identity, so only the same Color object as Utils.cPink selects the
		// pink icon; the pink icon also replaces the small one.
		if (fgColor == Utils.cPink)
		{
			icon = "arrow_up_pink";
		}

		label.setForeground(fgColor);

		Utils.setMac(label);
		
		Utils.makeIconButton(icon, openButton, Utils.cLgray);
		
		// The layout value is handed to BoxLayout as its axis, yet the glue added below is
		// horizontal whatever axis is chosen.
		setLayout(new BoxLayout(this, this.layout));
		setOpaque(false);

		if (alignment.equals("RIGHT") || alignment.equals("CENTER"))
		{
			add(Box.createHorizontalGlue());
		}
		add(label);
		add(Box.createRigidArea(Utils.spacer));
		add(openButton);
		
		if (alignment.equals("CENTER") || alignment.equals("LEFT"))
		{
			add(Box.createHorizontalGlue());
		}
	}
	
	/**
	 * true marks the strip open with a down arrow, and false marks it closed with an up arrow.
	 * Either way, the label shows the panel text, and the icon is rebuilt on openButton.
	 */
	public void setButton(boolean status)
	{
		String label;
		if(status)
		{
			label = panel;
			if (smallIcon)
			{
				icon = "arrow_down_small";
			}
			else
			{
				icon = "arrow_down";
			}
			if (fgColor == Utils.cPink)
			{
				icon = "arrow_down_pink";
			}
			open = true;
		}
		else
		{
			label = panel;
			if (smallIcon)
			{
				icon = "arrow_up_small";
			}
			else
			{
				icon = "arrow_up";
			}
			if (fgColor == Utils.cPink)
			{
				icon = "arrow_up_pink";
			}
			open = false;
		}
		this.label.setText(label);
		Utils.makeIconButton(icon, openButton, Utils.cLgray);

	}

	/**
	 * This stays false until setButton(true) is called.
	 */
	public boolean isOpen()
	{
		return this.open;
	}
}
