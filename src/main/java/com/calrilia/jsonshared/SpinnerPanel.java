/*
 * Lays out one leading label, a JSpinner on the caller's SpinnerNumberModel, and one trailing
 * label in a horizontal row, with Utils.spacer gaps between them. Accessors read and set the
 * value, relabel the row, and enable or disable the spinner.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class SpinnerPanel extends JPanel
{
	private JLabel label1=new JLabel("",SwingConstants.RIGHT);
	private JLabel label2=new JLabel("",SwingConstants.LEFT);
	private JTextField field;
	private int increment=1;
	private SpinnerNumberModel model;
	/**
	 * The default spinner made here is replaced by one built on the caller's model in the
	 * constructor.
	 */
	public JSpinner spinner=new JSpinner();
	private int columns=4;
	private String columnString="mmmm";
	private String firstLegend="";
	private String secondLegend="";

	
	public SpinnerPanel(String leadingLegend, String trailingLegend, SpinnerNumberModel model)
	{
		this.model=model;
		spinner=new JSpinner(this.model); 
		this.firstLegend=leadingLegend;
		this.secondLegend=trailingLegend;
		makePanel();
	}
	
	private void makePanel() 
	{
		Utils.setMac(label1);
		Utils.setMac(label2);

		Utils.setMac(spinner);
		
		label1.setText(firstLegend);
		label2.setText(secondLegend);

		setOpaque(false);
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		add(label1);
		add(Box.createRigidArea(Utils.spacer));
		add(spinner);
		add(Box.createRigidArea(Utils.spacer));
		add(label2);
	}


	
	/**
	 * Casts the value to Integer, so the model must hold Integer values, or a ClassCastException
	 * follows.
	 */
	public int getValue()
	{
		return (Integer) spinner.getValue(); 		
	}

	public void setValue(int i)
	{
		spinner.setValue(i);		
	}
	
	
	public void setLabel1(String label)
	{
		label1.setText(label);
	}
	
	public void setLabel2(String label)
	{
		label2.setText(label);
	}
	

	/**
	 * Only the leading label is recoloured.
	 */
	public void setLabelForeground(Color c)
	{
		label1.setForeground(c);
	}

	/**
	 * The panel is made opaque first, because makePanel made it transparent and a transparent
	 * panel would not paint the background.
	 */
	public void setPanelBackground(Color c)
	{
		setOpaque(true);
		setBackground(c);
	}
	
	public void lock()
	{
		spinner.setEnabled(false);		
	}
	
	public void unLock()
	{
		spinner.setEnabled(true);		
	}
}
