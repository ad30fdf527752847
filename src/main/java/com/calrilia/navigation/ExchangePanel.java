/*
 * Shows two mutually exclusive radio buttons, UK and AUS, above an HTML notice inside a titled
 * border, and stores the choice as a string index. setExchange and getExchange both rely on the
 * buttons' array order, 0 for UK and 1 for AUS, so the saved value is "0" or "1".
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.Utils;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class ExchangePanel extends JPanel {

	//variables:

	private int rows = 2;
	private JPanel[] rowPanel;
	private JLabel exchangeLabel;

	/**
	 * This panel's own buttons, which setExchange and getExchange use.
	 */
	private JRadioButton[] button;
	
	/**
	 * This panel's group, so only one of its buttons can be selected at a time.
	 */
	private ButtonGroup group = new ButtonGroup();

	//constructor:

	public ExchangePanel() {
		
		makePanel();
		
	}
	
	//methods:
	
	private void makePanel(){
		
		setOpaque(false);
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// The text is HTML so the JLabel honours the line breaks and the red colour of the second
		// paragraph; it sits alone on row 1 below the buttons.
		String t = "<html><p>NB: MT3 can only operate on one Exchange at any one time.<br /><br />";
		t += "So, if you want to swap  from one Exchange to the other,";
		t += "it's best to do so before opening any Markets.<br /><br />";
		t += "If you change Markets during a Session, Markets on the previouly selected Exchange will stop running until you swap back to it.<br /><br />"; 
		t += "Remember to click 'Save' after swapping Exchanges.</p><p>&nbsp;</p>";
		
		t += "<p color = '#cc0000'>From 07.00 GMT 20 September 2016, Australian Markets will start to be served by the same Exhange as other Betfair Markets, ";
		t += "so there will be no need to swap Exchanges from that date.<br /><br />";
		t += "MT3 will adjust automatically to this new arrangement, but, if you are monitoring an AUS/NZ Market at the time of the change-over,<br />";
		t += " you may need to close MT3 and then log-in again.</p></html>";
		
		
		exchangeLabel = new JLabel(t);
		
		rowPanel = new JPanel[rows];
		
		for(int j = 0; j < rowPanel.length; j++){
			
			rowPanel[j] = new JPanel();
			
			rowPanel[j].setOpaque(false);

			rowPanel[j].setLayout(new BoxLayout(rowPanel[j], BoxLayout.X_AXIS));

			rowPanel[j].setAlignmentX(Component.CENTER_ALIGNMENT);
			
		}
		
		
		// Array order fixes the stored value: index 0 is labelled UK and index 1 AUS, and only the
		// first gets a spacer after it.
		button = new JRadioButton[2];
		
		for(int i = 0; i < button.length; i++){
			
			button[i] = new JRadioButton();
			button[i].setOpaque(false);
			
			if(i == 0){
				
				button[i].setText("UK");
				rowPanel[0].add(button[i]);
				rowPanel[0].add(Box.createRigidArea(Utils.spacer));
				
				
			}else{
				
				button[i].setText("AUS");
				rowPanel[0].add(button[i]);
				
			}
			
			group.add(button[i]);
			
		}
		
		rowPanel[1].add(exchangeLabel);
		
		
		add(rowPanel[0]);
		add(rowPanel[1]);
						
		setBorder(new CompoundBorder(BorderFactory.createTitledBorder("Exchanges"), new EmptyBorder(1,1,1,1)));
		
	}
	
	// getter and setters:
	
	public void setExchange(String exchange){
		
		// exchange must be "0" or "1": other numbers fall outside the array, and non-numeric text
		// makes parseInt throw NumberFormatException.
		int n = Integer.parseInt(exchange);
		
		button[n].setSelected(true);
		
	}
	
	public String getExchange(){
		
		// n defaults to 0, so with no button selected this returns "0", the same as UK; adding the
		// empty ch turns the int into a string.
		int n = 0;
		String ch = "";
		
		for(int i = 0; i < button.length; i++){
			
			if(button[i].isSelected()){
				
				n = i;
				break;
				
			}
			
		}
		
		return ch + n;
	}
	
}//End class
