package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Label plus a fixed-width combo of fill/kill delays. The first entry, "OFF", stands for -1 and
 * every other entry is a whole number of seconds.
 */
public class FillOrKillPanel extends JPanel {
	private int delay = 0;
	private String[] fkArray = {"OFF", "0", "1", "2", "3", "4", "5", 
			"6","7","8","9","10","15","20","25","30","35","40","45","60"};
	private JLabel fkLabel = new JLabel("Fill/Kill:");
	public JComboBox<String> chooser = new JComboBox<String>(fkArray);
	
	int index = 0;
	
	//constructor
	public FillOrKillPanel() {
		Utils.setMac(fkLabel);
	    Utils.setMac(chooser);
	    
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	      setOpaque(false);
	      
	      chooser.setOpaque(false);
	      JTextField itemtext = (JTextField) chooser.getEditor().getEditorComponent();
	      Utils.setMac(itemtext);
	      itemtext.setColumns(3);
	      itemtext.setMaximumSize(itemtext.getPreferredSize());
	      
	      chooser.setBackground(Utils.bgColor);
	      // The prototype value fixes the combo width to fit "OFF" plus a space, so it does not
	      // follow the selected entry.
	      chooser.setPrototypeDisplayValue("OFF ");
	      // Capping the maximum size at the preferred size stops BoxLayout from stretching the
	      // combo across the row.
	      chooser.setMaximumSize(chooser.getPreferredSize());
	      chooser.setSelectedIndex(0);
	      
	      add(fkLabel);
	      add(Box.createRigidArea(Utils.halfSpacer));
	      add(chooser);

	      
	}
	
	/**
	 * Gets the Fill or Kill delay
	 * @return -1 for OFF, or an integer of delay in seconds (0-60 incl)
	 */
	public int getValue() {
		index = chooser.getSelectedIndex();
		// Index 0 is the only entry that is not a number. Every other entry parses as seconds.
		if (index == 0) delay = -1;
		else delay = Integer.parseInt(chooser.getSelectedItem().toString());
		return delay;
	}

	/**
	 * Sets the Fill or Kill delay
	 * @param delay -1 for OFF, or an integer between 0 to 60 delay in seconds
	 */
	public void setValue(int delay) {
		// The combo is not editable, so a delay that is not in the list, such as 12, leaves the
		// current selection unchanged.
		if (delay < 0) chooser.setSelectedIndex(0);
		else chooser.setSelectedItem(String.valueOf(delay)); 
	}
	
	/**
	 * Same result as getValue().
	 */
	public int getFKDelay() {
		index = chooser.getSelectedIndex();
		if (index == 0) delay = -1;
		else delay = Integer.parseInt(chooser.getSelectedItem().toString());
		return delay;
	}
	/**
	 * Sets the Fill or Kill delay
	 * @param delay negative for OFF, otherwise the delay in seconds
	 */
	public void setFKDelay(int delay) {
		if (delay < 0) chooser.setSelectedIndex(0);
		else chooser.setSelectedItem(String.valueOf(delay)); 
	}

	public void setOn(boolean b) {
		if (b) chooser.setEnabled(true);
		else {
			// Resetting to OFF before disabling makes a switched-off panel always report -1.
			chooser.setSelectedIndex(0);
			chooser.setEnabled(false);
		}
	}
	
	/**
	 * Unlike setOn(false), this keeps the current delay and only blocks changes.
	 */
	public void lock() {
		chooser.setEnabled(false);
	}
	
}
