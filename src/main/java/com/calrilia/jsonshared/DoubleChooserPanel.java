/*
 * Shows a label beside a non-editable combo box of numbers, either generated from a start, an end
 * and a step, or taken from an array. Generated items are formatted with Utils.twoPlaces when
 * isMoney is set, or as plain double text otherwise. getValue parses the selected text back into a
 * number. Selection matches by string, so setValue formats its argument the same way. setParams
 * rebuilds the list from new bounds.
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

public class DoubleChooserPanel extends JPanel
{
	private double start;
	private double end; 
	private double increment;
	JLabel label = new JLabel("",SwingConstants.RIGHT);
	JLabel label2 = new JLabel("",SwingConstants.RIGHT);
	public JComboBox<String> chooser = new JComboBox<String>();
	String valueString = "";
	boolean isMoney = false;
	
	public DoubleChooserPanel(String labelString, 
							  double start, double end, double increment,
							  boolean isMoney) {
		this.start = start;
		this.end = end;
		this.increment = increment;
		Utils.setMac(label);
		Utils.setMac(chooser);
		this.isMoney = isMoney;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		chooser.setEditable(false);
		label.setText(labelString);
		makeChooser();
		add(label);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
	}
	public DoubleChooserPanel(String labelString, 
							 double start, double end, double increment, String align,
							  boolean isMoney) {
		this.start = start;
		this.end = end;
		this.increment = increment;
		Utils.setMac(label);
		Utils.setMac(chooser);
		this.isMoney = isMoney;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		chooser.setEditable(false);
		label.setText(labelString);
		makeChooser();
		// RIGHT puts glue before the label, LEFT puts it after the chooser, and CENTER puts it on
		// both sides; any other string adds none.
		if (align.equals("RIGHT") || align.equals("CENTER"))
			add(Box.createHorizontalGlue());
		add(label);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
		if (align.equals("LEFT") || align.equals("CENTER"))
			add(Box.createHorizontalGlue());
	}
	public DoubleChooserPanel(String labelString, String labelString2,
							 double start, double end, double increment, String align,
							  boolean isMoney) {
		this.start = start;
		this.end = end;
		this.increment = increment;
		Utils.setMac(label);
		Utils.setMac(label2);
		Utils.setMac(chooser);
		this.isMoney = isMoney;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		chooser.setEditable(false);
		label.setText(labelString);
		label2.setText(labelString2);
		makeChooser();
		if (align.equals("RIGHT") || align.equals("CENTER"))
			add(Box.createHorizontalGlue());
		add(label);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(label2);
		if (align.equals("LEFT") || align.equals("CENTER"))
			add(Box.createHorizontalGlue());
	}
	/**
	 * Items come straight from the array as plain double text and isMoney stays false, so
	 * setValue's plain formatting matches them.
	 */
	public DoubleChooserPanel(String labelString, double[] arrayValues) {
		Utils.setMac(label);
		Utils.setMac(chooser);
		double tempDouble = 0.0;
		String tempString="";
		String tempPrototype = "";
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		chooser.setEditable(false);
		label.setText(labelString);
		//Find longest string
		String prototype = "";
		for (int i=0; i<arrayValues.length; i++) {
			tempDouble = arrayValues[i];
			tempString = ""+tempDouble;
			chooser.addItem(tempString);
			if (tempString.length() > prototype.length()) 
				prototype = tempString;
		}
		// The extra character sizes the combo slightly wider than the longest item, so "12.5"
		// becomes "12.5.".
		prototype = prototype+".";
		chooser.setPrototypeDisplayValue(prototype);
		chooser.setMaximumSize(chooser.getPreferredSize());
		add(label);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
	}
	private void makeChooser() {
		String prototype = "";
		String temp;
		double tempDouble;
		int width = 4;
		int dotPos = String.valueOf(end).length();
		
		JTextField textField = (JTextField)chooser.getEditor().getEditorComponent();
		Utils.setMac(textField);
		textField.setBackground(Utils.bgColor);
		// Clearing first lets setParams call this again without duplicating items.
		chooser.removeAllItems();
		// The end is exclusive: start 1.0, end 2.0 and step 0.5 give 1.0 and 1.5 only.
		for (tempDouble = start; 
			 tempDouble < end;
			 tempDouble += increment) {
			// The loop variable is replaced by Utils.roundDouble's result, so the next step adds
			// the increment to that value rather than to the raw sum.
			tempDouble = Utils.roundDouble(tempDouble);
			if (isMoney) {
				temp = Utils.twoPlaces.format(tempDouble);
			}
			else
				temp = ""+tempDouble;
			chooser.addItem(temp);
			if (temp.length() > prototype.length()) 
				prototype = temp;
		}
		// The trailing 0 makes the prototype one character longer than the longest item, which
		// gives the combo a little room.
		prototype += "0";
		chooser.setPrototypeDisplayValue(prototype);
		chooser.setMaximumSize(chooser.getPreferredSize());
	}
	public double getValue () {
		// Commas become dots so money text such as "1,50" still parses, here as 1.5.
		return Double.parseDouble(chooser.getSelectedItem().toString().replaceAll(",","."));
	}
	
	public void setValue(double value) {
		if (isMoney) {
			// Matching works only if the text equals an item exactly; a value that is not in the
			// list leaves the selection unchanged.
			chooser.setSelectedItem(Utils.twoPlaces.format(value));
		}
		else {
			chooser.setSelectedItem(""+value);
		}
	}
	
	public void setParams(double start, double end , double increment) {
		this.start = start;
		this.end = end;
		this.increment = increment;
		makeChooser();
	}
	
	public void setLabel(String value) {
		label.setText(value);
	}
	
	public void setLabelForeground(Color color) {
		label.setForeground(color);
	}
	
	public void setColor(Color bgColor) {
		this.setOpaque(true);
		this.setBackground(bgColor);
	}
	public void lock() {
		chooser.setEnabled(false);
	}
	
	/**
	 * Only the chooser's enabled state changes; the label and the panel's own state stay as they
	 * were.
	 */
	@Override
	public void setEnabled(boolean enable) {
		chooser.setEnabled(enable);
	}
}
