/*
 * Shows the account's available-to-bet balance beside a refresh icon button. The constructor
 * builds the layout and then fetches once. The button, refreshFunds() and getFunds() all run the
 * same updateFunds query. A failed query or a missing key shows the retry text and leaves funds at
 * its last value, which is 0 before any success.
 */
package com.calrilia.jsonshared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.json.simple.JSONObject;

/**
 * A Panel that retrieves and displays account funds
 * Includes Refresh Button
 *
 */
public class FundsPanel2 extends JPanel 
{

	
	private JLabel fundsLabel = new JLabel();
	public JButton refreshButton = new JButton();
	private boolean align = true;
	private boolean isButton;
	private double funds = 0;
	private String currency;
	private String fundsString = "";
	
	public FundsPanel2(String currency) 
	{
		this.currency = currency;
		makePanel();
		updateFunds();
	}

	private void makePanel() 
	{
		Utils.setMac(fundsLabel);
		Utils.setMac(refreshButton);
		setOpaque(false);
	    setBackground(Utils.bgColor);
	    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	    Utils.makeIconButton("bfrefresh", refreshButton, Utils.bgColor);
	    refreshButton.addActionListener(refreshFundsListener);
	    add(refreshButton);
	    add(Box.createRigidArea(Utils.spacer));
	    add(fundsLabel);
	}
	
	private void updateFunds()
	{
		JSONObject fundsObj = null;
		String fundsDisplay = "Problem getting Balance. Try Refresh";
		//start of try for funds call
		try 
		{
			// Any exception is swallowed, leaving fundsObj null so the retry text is shown.
			fundsObj = JSONQuery.getAccountFunds();
		}
		catch (Exception e) 
		{
		}
		
		if (fundsObj != null)
		{
			if (fundsObj.containsKey("availableToBetBalance"))
			{
				funds = (Double)fundsObj.get("availableToBetBalance");
				fundsDisplay = currency + Utils.twoPlaces.format((Utils.roundDouble(funds)));
			}
		}
		fundsLabel.setText(fundsDisplay);
	}
	
	public void refreshFunds()
	{
		updateFunds();
	}
	
	public double getFunds() 
	{
		// Each call runs a fresh query first, so on failure it returns the previous balance.
		updateFunds();
		return funds;
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener exists when makePanel
	 * registers it, even though it is declared last.
	 */
	ActionListener refreshFundsListener = new ActionListener() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			updateFunds();
		}
	};
}
