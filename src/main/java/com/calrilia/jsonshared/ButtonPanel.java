/*
 * Shows a row of three back and three lay price buttons and fills them from arrays of price and
 * size objects. setPrices writes each button's html text and an action command of the form
 * side~price. The shared mouse listener reads that command back to choose hover colours. Buttons
 * with no matching entry are cleared to empty text and an empty command.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ButtonPanel extends JPanel {
	/**
	 * butts is the number of price buttons per side; height is passed to each CustomButton.
	 */
	private int butts = 3, height = 28;
	private String currencyString;
	private String dummy = "0000";
	public CustomButton[] backButton;
	public CustomButton[] layButton;
	private JPanel bgPanel, backBgPanel, layBgPanel;  
	public ButtonPanel(String currencyString){
		this.currencyString = currencyString;
		setLayout(new GridLayout(1, 2)); 
		makePanel();
	}
	private void makePanel(){
		// Each side is a one-row grid of three with 1-pixel gaps, and the two sides fill this
		// panel's two-column grid, back on the left.
		backBgPanel = new JPanel(new GridLayout(1, 3, 1, 0));
		layBgPanel = new JPanel(new GridLayout(1, 3, 1, 0));
		backButton = new CustomButton[butts];
		layButton = new CustomButton[butts];		
		for (int i = 0; i < butts; i++){
			backButton[i] = new CustomButton(dummy, height, Utils.cLightBack, Color.black);
			// mouseListener is set by a field initialiser, which runs before the constructor body,
			// so it already exists when makePanel adds it.
			backButton[i].addMouseListener(mouseListener);
			layButton[i] = new CustomButton(dummy, height, Utils.cLightLay, Color.black);
			layButton[i].addMouseListener(mouseListener);
		}
		for (int i = 0; i < butts; i++){
			layBgPanel.add(layButton[i]);		
		}
		// back buttons are added in reverse so the best price sits next to the lay side
		for (int i = butts - 1; i > - 1; i--){
			backBgPanel.add(backButton[i]);			
		}
		add(backBgPanel);
		add(layBgPanel);
	}
	/**
	 * Updates one side only, with array entry i going to button i. The local butts copy is cut to
	 * the array length, so a two-entry array fills buttons 0 and 1 and clears button 2 without
	 * changing the field.
	 */
	public void setPrices(Utils.BetTypeEnum betTypeEnum, JSONArray bet){
		String betText = "";
		double price = -1, size = -1;  
		int butts = this.butts;
		if (betTypeEnum == Utils.BetTypeEnum.LAY){			
			if ((bet == null) || (bet.size() <= 0)){
				for (int i = 0; i < butts; i++){
					layButton[i].setText("");
					layButton[i].setActionCommand("");
				}
			}else {				
				if (bet.size() < butts) {
					for (int i = bet.size(); i < butts; i++){
						layButton[i].setText("");
						layButton[i].setActionCommand("");
					}
					butts = bet.size();
				}
				for (int i = 0; i < butts; i++){
					price = -1; 
					size = -1;
					// price and size are read as boxed doubles. With price 2.5 and size 120.7 the
					// button shows 2.5 in bold above 120, because the size is cut to a whole
					// number, and the command is LAY~2.5; a size of 0 shows a non-breaking space
					// instead.
					JSONObject prices = (JSONObject)bet.get(i);
					betText = "<html><p align = center><strong>";				
					if (prices != null){
						price = (double)prices.get("price");
						if (price > 0) betText = betText + price + "</strong><br>";
						else betText = "";
						size = (double)prices.get("size");
						if (size > 0){
							betText = betText + (int)size + "</p></html>";
						}else betText = betText + "&nbsp;</p></html>";
						layButton[i].setText(betText);
						layButton[i].setActionCommand(Utils.BetTypeEnum.LAY.name() + "~" + price);
					}else {
						layButton[i].setText("");
						layButton[i].setActionCommand("");
					}
				}
			}
		}else {
			if ((bet == null) || (bet.size() <= 0)){
				for (int i = 0; i < butts; i++){
					backButton[i].setText("");
					backButton[i].setActionCommand("");
				}								
			}else {				
				if (bet.size() < butts) {
					for (int i = bet.size(); i < butts; i++){
						backButton[i].setText("");
						backButton[i].setActionCommand("");
					}
					butts = bet.size();
				}
				for (int i = 0; i < butts; i++){
					price = -1; 
					size = -1;
					JSONObject prices = (JSONObject)bet.get(i);
					betText = "<html><p align = center><strong>";				
					if (prices != null){
						price = (double)prices.get("price");
						if (price > 0) betText = betText + price + "</strong><br>";
						else betText = "";
						size = (double)prices.get("size");
						if (size > 0){
							betText = betText + (int)size + "</p></html>";
						}else betText = betText + "&nbsp;</p></html>";
						backButton[i].setText(betText);
						backButton[i].setActionCommand(Utils.BetTypeEnum.BACK.name() + "~" + price);
					}else {
						backButton[i].setText("");
						backButton[i].setActionCommand("");
					}
				}
			}
		}
	}			 
	/**
	 * One listener serves all six buttons. On entry, a command containing BACK gives the stronger
	 * back colour, and any other command, including the empty one of a cleared button, gives the
	 * lay colour; leaving restores the matching light colour.
	 */
	private MouseAdapter mouseListener = new MouseAdapter() {
		JButton button;
		Cursor cursor = Cursor.getDefaultCursor();
		String command;
		public void mouseEntered(MouseEvent event) {
			button = (JButton)event.getSource();
			command = button.getActionCommand(); 
			if (command.indexOf(Utils.BetTypeEnum.BACK.name()) > -1) button.setBackground(Utils.cBack);
			else button.setBackground(Utils.cLay); 
			cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			button.setCursor(cursor);
		}
		public void mouseExited(MouseEvent event) {
			button = (JButton)event.getSource();
			command = button.getActionCommand(); 
			if (command.indexOf(Utils.BetTypeEnum.BACK.name()) > -1) button.setBackground(Utils.cLightBack);
			else button.setBackground(Utils.cLightLay);
		} 
	};
}
