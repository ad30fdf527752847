/*
 * Makes flat Swing buttons whose size is fixed from a JLabel that holds the given text and from a
 * height (20 unless one is passed). The button's own text is set to empty, so the text only
 * decides the width, and the label is not added to the button here. Each constructor then removes
 * the border, focus painting and content fill, and makes the button opaque on a background colour.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class CustomButton extends JButton 
{
	JLabel label;
	Dimension dim;
	
	public CustomButton(String text) {
		Color textColor = Color.black;
		int height = 20;
		
		label = new JLabel();
		Utils.setMac(label);
		label.setText(text);
		dim = new Dimension();
		// The width comes from the label's preferred size, so longer text gives a wider button
		// while the height stays fixed.
		dim.setSize(label.getPreferredSize().getWidth(), height);
		Utils.setMac(this);
		setPreferredSize(dim);
		// Minimum and maximum are pinned to the preferred size so box layouts neither shrink nor
		// stretch the button.
		setMinimumSize(this.getPreferredSize());
		setMaximumSize(getPreferredSize());
		setText("");
		setBackground(Utils.bgColor);
		setOpaque(false);
		setForeground(textColor);
		setBorder(new EmptyBorder(0,0,0,0));
		setFocusPainted(false);
		setContentAreaFilled(false);
		// The earlier setOpaque(false) is overridden here, and this last call decides that the
		// background colour is painted.
		setOpaque(true);
	}

	
	public CustomButton(String text, Font font) {
		Color textColor = Color.black;
		int height = 20;
		
		label = new JLabel();
		Utils.setMac(label);
		// The font is set before the text so the measured width reflects that font.
		label.setFont(font);
		label.setText(text);
		dim = new Dimension();
		dim.setSize(label.getPreferredSize().getWidth(), height);
		Utils.setMac(this);
		setPreferredSize(dim);
		setFont(font);
		setMinimumSize(this.getPreferredSize());
		setMaximumSize(getPreferredSize());
		setText("");
		setBackground(Utils.bgColor);
		setOpaque(false);
		setForeground(textColor);
		setBorder(new EmptyBorder(0,0,0,0));
		setFocusPainted(false);
		setContentAreaFilled(false);
		setOpaque(true);
	}
	
	public CustomButton(String text, int height, Color bgColor, Color textColor) {
		label = new JLabel();
		Utils.setMac(label);
		label.setText(text);
		dim = new Dimension();
		dim.setSize(label.getPreferredSize().getWidth(), height);
		Utils.setMac(this);
		setPreferredSize(dim);
		setMinimumSize(this.getPreferredSize());
		setMaximumSize(getPreferredSize());
		setText("");
		setBackground(bgColor);
		setForeground(textColor);
		setBorder(new EmptyBorder(0,0,0,0));
		setFocusPainted(false);
		setContentAreaFilled(false);
		setOpaque(true);
	}
}
