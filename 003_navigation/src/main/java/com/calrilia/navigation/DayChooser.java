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

/**
 * A combo of day ranges between two labels. getValue returns the selected index: 0 is "Today", 1
 * to 5 are "2 Days" to "6 Days", and 6 is "ALL".
 */
public class DayChooser extends JPanel{
	private JLabel label1 = new JLabel("",SwingConstants.RIGHT);
	private JLabel label2 = new JLabel("",SwingConstants.LEFT);
	private JTextField field;
	public JComboBox<String> chooser = new JComboBox<String>();
	private int columns = 4;
	private int start = 1;
	private int end = 100;
	private int increment = 1;
	private String columnString = "Next 24 Hours";
	private String defaultValue = "Next 24 Hours";
	private String firstLegend = "";
	private String secondLegend = "";
	
	// firstLegend is shown before the chooser, secondLegend after it
	public DayChooser(String firstLegend, String secondLegend){
		this.firstLegend = firstLegend;
		this.secondLegend = secondLegend;
		makePanel();
	}
	
	private void makePanel(){	
		Utils.setMac(label1);
		Utils.setMac(label2);
		Utils.setMac(chooser);
		label1.setText(firstLegend);
		label2.setText(secondLegend);
		
		setOpaque(false);
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		
		chooser.setEditable(false);
		
		// The field width is the longer of the default text and the digits of end. "Next 24 Hours"
		// has 13 characters against 3 for 100, giving 13 columns.
		columnString = defaultValue;
		// The cast relies on the default combo editor being a JTextField, even though the combo is
		// not editable.
		field = (JTextField) chooser.getEditor().getEditorComponent();
		Utils.setMac(field);
		if(String.valueOf(end).length() > columnString.length()){
			columnString = String.valueOf(end);
		}

		columns = columnString.length();
		field.setColumns(columns);
		field.setMaximumSize(field.getPreferredSize());
		field.setBackground(Utils.bgColor);

        chooser.addItem("Today");
        for(int i = 1;i < 6;i++){
        chooser.addItem((i + 1) + " Days");}
        chooser.addItem("ALL");

		chooser.setPrototypeDisplayValue(columnString);
		// Pinned to the preferred size so BoxLayout does not stretch the combo across the row.
		chooser.setMaximumSize(chooser.getPreferredSize());
		
		add(label1);
		add(Box.createRigidArea(Utils.spacer));
		add(chooser);
		add(Box.createRigidArea(Utils.spacer));
		add(label2);
	}
	
	public int getValue(){
		int value = 0;
		value = chooser.getSelectedIndex();
		
		return value;
	}
	
	/**
	 * idx must be -1 to 6. Other values make JComboBox throw IllegalArgumentException.
	 */
	public void setValue(int idx){
		chooser.setSelectedIndex(idx);
	}
	
	public void setLabel(String labelStr){
		label1.setText(labelStr);
	}
	
	public void setLabel2(String labelStr){
		label2.setText(labelStr);
	}
	
	public void setLabelForeground(Color pcolor){
		label1.setForeground(pcolor);
	}
	
	public void setPanelBackground(Color pcolor){
		setOpaque(true);
		setBackground(pcolor);
	}
	
	public void lock(){
		chooser.setEnabled(false);
	}
	
	public void unLock(){
		chooser.setEnabled(true);
	}
}
