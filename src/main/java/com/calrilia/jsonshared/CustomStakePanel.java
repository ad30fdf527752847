/*
 * Lays out a stake entry (a StakeOnlyPanel built from the given text and currency) in a row with a
 * combo box of stake modes. The mode list holds STAKE plus TARGET for BACK bets, or STAKE plus
 * LIABILITY for any other bet type. Items are stored as enum names so getMode can turn the
 * selection back into an enum with valueOf. Stake values, locking and visibility calls are passed
 * on to the inner panel and the chooser.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomStakePanel extends JPanel
{
	private JLabel currencyLabel = new JLabel();
	private JComboBox<String> chooser = new JComboBox<String>();
	private StakeOnlyPanel stakePanel;
	private double stake=0.0;
	@SuppressWarnings("unused")
	private String legend = "";
	private String currency;
	
	public CustomStakePanel(String stakeText, String currency, Utils.BetTypeEnum type) {
		// Back bets offer a target mode, lay bets a liability mode
		if (type == Utils.BetTypeEnum.BACK) {
			chooser.addItem(Utils.StakeModeEnum.STAKE.name());
			chooser.addItem(Utils.StakeModeEnum.TARGET.name());
		}
		else {
			chooser.addItem(Utils.StakeModeEnum.STAKE.name());
			chooser.addItem(Utils.StakeModeEnum.LIABILITY.name());
		}
		this.currency = currency;
		stakePanel = new StakeOnlyPanel(stakeText, this.currency);
		makePanel();
	}
	
	private void makePanel() {
		Utils.setMac(chooser);
		Utils.setMac(currencyLabel);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);
		
		add(currencyLabel);
		add(stakePanel);
		add(Box.createRigidArea(Utils.spacer));
		// The prototype sizes the combo to fit the longest mode name, and pinning the minimum and
		// maximum to that width keeps the layout from stretching it.
		chooser.setPrototypeDisplayValue("LIABILITY...");
		chooser.setMinimumSize(chooser.getPreferredSize());
		chooser.setMaximumSize(chooser.getPreferredSize());
		add(chooser);
	}
	
	public void setMode(Utils.StakeModeEnum mode) {
		chooser.setSelectedItem(mode.name());
	}
	
	public Utils.StakeModeEnum getMode() {
		// valueOf needs the selected item to be an exact enum name. If setMode is given a mode
		// that is not in this list, the non-editable combo leaves its selection unchanged.
		return Utils.StakeModeEnum.valueOf(chooser.getSelectedItem().toString());
	}
	
	public void setStake(double stake) {
		stakePanel.setValue(stake);
	}
	
	public double getStake() {
		return stakePanel.getValue();
	}
	
	public void lock() {
		chooser.setEnabled(false);
		stakePanel.lock();
	}
	
	public void setBgColor(Color bgColor) {
		this.setOpaque(true);
		setBackground(bgColor);
	}
	
	public void hideStake() {
		currencyLabel.setVisible(false);
		stakePanel.setVisible(false);
	}
	
	public void hideStakeMode() {
		chooser.setVisible(false);
	}
	
	public void lockStakeText(boolean editable) {
		stakePanel.lock(editable);
	}
}
