package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel containing a Funds Label & Show Funds Check & funds refresh button (if desired).
 * 1st arg sets Refresh Button on, optional 2nd arg sets right align (true by default) 
 *
 */
public class FundsPanel extends JPanel {
	private JLabel fundsLabel = new JLabel();
	public JButton refreshButton = new JButton();
	private boolean align = true;
	private boolean isButton;
	public JCheckBox showCheck = new JCheckBox("Show Funds");
	private String fundsString = "";
	
	/**
	 * isButton adds the refresh button. align adds the trailing glue.
	 */
	public FundsPanel(boolean isButton, boolean align) {
		this.align = align;
		this.isButton = isButton;
		makePanel();
	}
	
	/**
	 * align keeps its default of true.
	 */
	public FundsPanel(boolean isButton) {
		this.isButton = isButton;
		makePanel();
	}
	
	private void makePanel() {

	    Utils.setMac(fundsLabel);
	    Utils.setMac(refreshButton);
	    
	    setOpaque(false);
	    showCheck.setOpaque(false);
	    
	    setBackground(Utils.bgColor);
	    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	    // The icon is set even when the button is not added. No listener is attached here.
	    Utils.makeIconButton("bfrefresh", refreshButton, Utils.bgColor);
	    
	    if(isButton) {				//if the refresh button option was set 'on'
	    	add(refreshButton);
	    	add(Box.createRigidArea(Utils.spacer));
	    }
	    
	    add(fundsLabel);
	    
	    // The trailing glue soaks up any spare width, so the button and label stay packed at the
	    // start of the panel.
	    if (align) add(Box.createHorizontalGlue()); //if align R option was set 'on'
	}
	
	/**
	 * Sets the funds amount and label
	 * @param label
	 * @param funds
	 * @param currency
	 */
	public void setFundsString(String label, double funds, String currency) {
		Color fundsColor = Utils.cWarning;
		fundsString = "Problem getting Balance. Try Refresh";
		// A negative amount marks a failed balance read and shows the retry text in the warning
		// colour. Zero shows as a normal balance.
		if (funds >= 0) {
			fundsColor = Color.black;
			// Label, a space, then the currency joined directly to the formatted amount.
			fundsString = label + " " + currency + Utils.twoPlaces.format(funds);
		}
		fundsLabel.setForeground(fundsColor);
		fundsLabel.setText(fundsString);
	}
	
	/**
	 * Sets the Funds Label to the specified market 
	 * @param funds
	 * @param marketName
	 */
	public void setFundsString(double funds, String marketName) {
		Color fundsColor = Utils.cWarning;
		fundsString = "Problem getting Balance. Try Refresh";
		if (funds >= 0) {
			fundsColor = Color.black;
			// No separator is added between the market name and the amount.
			fundsString = marketName + Utils.twoPlaces.format(funds);
		}
		fundsLabel.setForeground(fundsColor);
		fundsLabel.setText(fundsString);
	}
	
	public void setShowFunds(boolean show) {
		// The checkbox only mirrors the request here. The label and button visibility follow the
		// argument.
		showCheck.setSelected(show);
	    if (!show) {							//if There isn't a request to show funds, hide them
	          fundsLabel.setVisible(false);
	          refreshButton.setVisible(false);
	       
	      } else {									//otherwise they are shown
	          fundsLabel.setVisible(true);
	          refreshButton.setVisible(true);
	      }  
	}

	public boolean isShowFunds() {
		// This reports the checkbox, so it can differ from what is visible if the box changes
		// without setShowFunds.
		return showCheck.isSelected();
	}
	
}
