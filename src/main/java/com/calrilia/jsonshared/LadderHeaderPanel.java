/*
 * Builds the header row above a price ladder: a Back label with its Cancel column, a central icon
 * button, and a Lay label with its Cancel column. They sit in a transparent inner panel that
 * trailing glue pushes to the left. The constructor's reversed flag swaps the two sides so that
 * Lay comes first. All layout happens once in makePanel, and centerButton is the only public hook,
 * used for attaching listeners.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LadderHeaderPanel extends JPanel {

	  private JPanel 			bgPanel, backPanel, layPanel, centerPanel;
	  private JLabel 			backLabel, layLabel, backCancelLabel, layCancelLabel;
	  private boolean			reversed;
	  private String			oddsPrototype 		= "1234";
	  private String			volumePrototype		= "100000";
	  //this is public for external event handling
	  public	JButton				centerButton 		= new JButton();		
	 
	  public LadderHeaderPanel(boolean p_reversed) {
		  
		 reversed = p_reversed;
		 makePanel();
	  }
	  
	  private void makePanel() {
		  
			bgPanel 	= new JPanel();
			bgPanel.setOpaque(false);
			bgPanel.setLayout(new BoxLayout(bgPanel, BoxLayout.X_AXIS));
			
			setBackground(Utils.bgColor);
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS)); 
	 		
			// The labels start with prototype text ("1234" for odds, "100000" for volume) so that
			// their preferred width can be captured as a minimum before the real captions are set.
			// This keeps each column at least as wide as that content.
			backLabel 	= new JLabel(oddsPrototype,SwingConstants.CENTER);
			layLabel 	= new JLabel(oddsPrototype,SwingConstants.CENTER);
			backCancelLabel	= new JLabel(volumePrototype, SwingConstants.CENTER);
			layCancelLabel 		= new JLabel(volumePrototype, SwingConstants.CENTER);

			//static sizing
	  		backLabel.setMinimumSize(backLabel.getPreferredSize());
	  		layLabel.setMinimumSize(layLabel.getPreferredSize());
	  		backCancelLabel.setMinimumSize(backCancelLabel.getPreferredSize());
	  		layCancelLabel.setMinimumSize(layCancelLabel.getPreferredSize());

	  		
			backLabel.setText("Back");
			layLabel.setText("Lay");
			backCancelLabel.setText("Cancel");
			layCancelLabel.setText("Cancel");

			backPanel 	= new JPanel();
			layPanel 	= new JPanel();
			backPanel.setOpaque(false);
			layPanel.setOpaque(false);
			backPanel.setLayout(new BoxLayout(backPanel,BoxLayout.X_AXIS));
			layPanel.setLayout(new BoxLayout(layPanel,BoxLayout.X_AXIS));

			centerPanel = new JPanel();
			// This replaces the button created by the field initializer, so the public field
			// refers to the button that is actually shown.
			centerButton = new JButton();
			
			Utils.setMac(backLabel);
			Utils.setMac(layLabel);
			Utils.setMac(backCancelLabel);
			Utils.setMac(layCancelLabel);

			backLabel.setFont(Utils.font11b);
			layLabel.setFont(Utils.font11b);
			backCancelLabel.setFont(Utils.font11);
			layCancelLabel.setFont(Utils.font11);

			backLabel.setForeground(Utils.cBack);
			layLabel.setForeground(Utils.cLay);
			
			centerPanel.setOpaque(false);
			Utils.makeIconButton("center",centerButton,Utils.bgColor);
			centerPanel.add(centerButton);
			
			// Reversed order is Cancel, Lay, centre, Back, Cancel; otherwise it is Cancel, Back,
			// centre, Lay, Cancel. Either way the Cancel labels stay outermost, with two double
			// spacers separating each one from its price label.
			if (reversed) {
				backPanel.add(backLabel); 
				backPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				backPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				backPanel.add(backCancelLabel); 
				layPanel.add(layCancelLabel); 
				layPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				layPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				layPanel.add(layLabel); 
				bgPanel.add(layPanel);
				bgPanel.add(centerPanel);
				bgPanel.add(backPanel);
			}
			
			else {
			
				backPanel.add(backCancelLabel); 
				backPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				backPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				backPanel.add(backLabel); 
				layPanel.add(layLabel); 
				layPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				layPanel.add(Box.createRigidArea(Utils.doubleSpacer));
				layPanel.add(layCancelLabel); 
				bgPanel.add(backPanel);
				bgPanel.add(centerPanel);
				bgPanel.add(layPanel);
		
			}
			add(bgPanel);
			add(Box.createHorizontalGlue());
	  
	  }
	  
	  
	  
}
