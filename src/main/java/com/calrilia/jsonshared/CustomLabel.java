/*
 * Wraps a JLabel in a transparent horizontal box panel and uses glue to place it: glue before the
 * label for RIGHT, on both sides for CENTER, and after it for LEFT. Any other align string adds no
 * glue. Text and colour calls are passed to the inner label, and setBGColor makes the panel
 * opaque.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomLabel extends JPanel
{
	public JLabel label = new JLabel();
	
	public CustomLabel(String text, String align) {
		this.setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		Utils.setMac(label);
		if (align.equals("RIGHT")) {
			label.setHorizontalAlignment(JLabel.RIGHT);
			add(Box.createHorizontalGlue());
		}
		else if (align.equals("CENTER")) {
			label.setHorizontalAlignment(JLabel.CENTER);
			add(Box.createHorizontalGlue());
		}
		else if (align.equals("LEFT")) {
			label.setHorizontalAlignment(JLabel.LEFT);
		}
		add(label);
		if (align.equals("LEFT") || align.equals("CENTER"))
			add(Box.createHorizontalGlue());
		label.setText(text);
	}
	
	public void setText(String text) {
		label.setText(text);
	}

	public String getText() {
		return label.getText();
	}
	
	public void setTextColor(Color color) {
		label.setForeground(color);
	}
	
	public void setBGColor(Color bgColor) {
		this.setOpaque(true);
		this.setBackground(bgColor);
	}
}
