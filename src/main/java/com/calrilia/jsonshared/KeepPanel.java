/*
 * Panel of two grouped radio buttons that choose what happens to bets when a market goes in play.
 * Cancel maps to LAPSE, and Keep, which is selected by default, maps to PERSIST. lock disables
 * both buttons, so the choice can still be read but no longer changed.
 */
package com.calrilia.jsonshared;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class KeepPanel extends JPanel {	
	
		JRadioButton button[] = new JRadioButton[2];
		ButtonGroup group = new ButtonGroup();
		JLabel label = new JLabel();
		
		public KeepPanel() {
			
			makePanel();
		}
		
		private void makePanel() {
			
			setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
			setOpaque(false);
			
			Utils.setMac(label);
			label.setText("On InPlay: ");
	 		add(label);			
			
			// Index 0 is Cancel and index 1 is Keep, and setValue and getValue rely on this order.
			// The ButtonGroup keeps exactly one of them selected.
			for (int count = 0; count < button.length; count++) {
				button[count] = new JRadioButton();
				Utils.setMac(button[count]);
				button[count].setOpaque(false);
				if (count == 0) {
					button[count].setText("Cancel");
				}
				else {
					button[count].setText("Keep");
					button[count].setSelected(true);
				}
				group.add(button[count]);
				add(button[count]);
			}
		}
		
		private void setValue (Utils.PersistenceTypeEnum p_keepStatus) {
			
			// Any value other than LAPSE, including null, selects Keep.
			if (p_keepStatus == Utils.PersistenceTypeEnum.LAPSE) {
				button[0].setSelected(true);
			}	
			else {
				button[1].setSelected(true);	
			}
		}
		
		/**
		 * PERSIST when Keep is selected, LAPSE when Cancel is.
		 */
		public Utils.PersistenceTypeEnum getValue() {
			
			Utils.PersistenceTypeEnum keepStatus = Utils.PersistenceTypeEnum.LAPSE;
			
			if (button[1].isSelected()) {
				keepStatus =  Utils.PersistenceTypeEnum.PERSIST;	
			}	
			return keepStatus;
		}	
		
		public void lock() {
			
			for (int count = 0; count < button.length; count++) {
				button[count].setEnabled(false);		
			}				
		}
		
		
}
