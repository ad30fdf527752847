/*
 * Builds a form panel for entering an appKey: a logo and version line at the top, then, centred
 * below, a prompt with a text field, an Enter button, an error line that starts hidden, and
 * explanatory text. Layout is done once in the constructor. The panel attaches no listener to the
 * button; callers read the value with getAppKey and can report a rejection with showErrorMessage.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AppKeyPanel extends JPanel
{
 private int rows=6;
 private JLabel label = new JLabel("Please Enter your appKey: ");
 private JLabel logoLabel;
 private JLabel explainLabel = new JLabel("",SwingConstants.CENTER);
 private JLabel versionLabel = new JLabel();
 private JLabel errorLabel = new JLabel();
 private JPanel bgPanel = new JPanel();
 public JTextField field = new JTextField(16);
 public JButton button = new JButton("Enter");
 /**
  * Six rows: row 0 is placed at the top of the panel, and rows 1 to 5 are stacked in bgPanel.
  */
 private JPanel [] rowPanel = new JPanel[rows];
 
 public AppKeyPanel(JLabel logoLabel,String versionString)
  {
	this.logoLabel = logoLabel; 
	versionLabel.setText(versionString);  
	makePanel();
   
  }
  
 private void makePanel()    
  {
	Utils.setMac(label);
	Utils.setMac(explainLabel);
	Utils.setMac(field);
	Utils.setMac(errorLabel);
	errorLabel.setForeground(Utils.cWarning);
	errorLabel.setVisible(false);
	// Capping maximum size at preferred size stops BoxLayout from stretching the button and the
	// field across the row.
	button.setMaximumSize(button.getPreferredSize());
	field.setMaximumSize(field.getPreferredSize());
	setLayout(new BorderLayout());
	setOpaque(false);
	bgPanel.setOpaque(false);
	bgPanel.setLayout(new BoxLayout(bgPanel, BoxLayout.Y_AXIS));
	for (int i=0;i<rows;i++)
	  {
	   rowPanel[i] = new JPanel();
	   rowPanel[i].setOpaque(false);
	   rowPanel[i].setLayout(new BoxLayout(rowPanel[i], BoxLayout.X_AXIS));
	  }
	// Row 0 swaps its BoxLayout for BorderLayout so the logo sits at the left edge and the version
	// at the right.
	rowPanel[0].setLayout(new BorderLayout());
	rowPanel[0].add(logoLabel,BorderLayout.WEST);
	rowPanel[0].add(versionLabel,BorderLayout.EAST);
	rowPanel[1].add(Box.createHorizontalGlue());
	rowPanel[1].add(label);
	rowPanel[1].add(field);
	rowPanel[1].add(Box.createHorizontalGlue());
	rowPanel[2].add(Box.createHorizontalGlue());
	rowPanel[2].add(button);
	rowPanel[2].add(Box.createHorizontalGlue());
	rowPanel[3].add(Box.createHorizontalGlue());
	rowPanel[3].add(errorLabel);  // no error message initially
	rowPanel[3].add(Box.createHorizontalGlue());

    String explainKeys =     "<html><p>Your appKey is the key that you received when you registered as a Developer with Betfair<br><br>";
	explainKeys = explainKeys+ "Before you can use your Bot you must enter your appKey (Ctrl v to paste into the text field)<br>";
	explainKeys = explainKeys+ "here so that it can be saved in your Computer's Registry<br><br>" ;
	explainKeys = explainKeys+ "Provided your appKey is valid you only need to enter it once, but if you are doing a new install on a different Computer<br>" ;
	explainKeys = explainKeys+ " you will be asked for your appKey after that installation.<br><br>";
	explainKeys = explainKeys+ "So, keep your appKey safe, though if you do lose it, you can always retrieve it via the Betfair API-NG Visulaiser." ;
	explainLabel.setText(explainKeys);
	rowPanel[4].add(Box.createHorizontalGlue());
	// Adding errorLabel here takes it out of rowPanel[3], since a Swing component has only one
	// parent, so the error text shows in row 4.
	rowPanel[4].add(errorLabel);  // no error message initially
	rowPanel[4].add(Box.createHorizontalGlue());
	rowPanel[5].add(Box.createHorizontalGlue());
	rowPanel[5].add(explainLabel);
	rowPanel[5].add(Box.createHorizontalGlue());
	bgPanel.add(Box.createVerticalGlue());	
	// Starts at 1 because row 0 goes to NORTH; spacing follows rows 1 to 4 but not row 5, and the
	// glue on both sides centres the stack vertically.
	for (int i=1;i<rows;i++)
	  {
	   bgPanel.add(rowPanel[i]);
	   if (i<5) bgPanel.add(Box.createRigidArea(Utils.doubleLeading));
	  }
	bgPanel.add(Box.createVerticalGlue());		
	add(rowPanel[0],BorderLayout.NORTH);
	add(bgPanel,BorderLayout.CENTER);
 }
 
 
 /**
  * get the appKey returns a String from the field
 */
 
public String getAppKey() 
{
 String appKeyString = "";
 appKeyString = field.getText();
 // Leading and trailing whitespace is removed, e.g. "  key " gives "key"; an empty field gives "".
 appKeyString = appKeyString.trim();
 return(appKeyString);
}


public void showErrorMessage(String appKeyString)
{
 	// Each call replaces the text and leaves the label visible, e.g. "abc" shows "abc is not a
 	// Valid appKey."
 	errorLabel.setText(appKeyString+" is not a Valid appKey." );       
 	errorLabel.setVisible(true);
}

 
}
