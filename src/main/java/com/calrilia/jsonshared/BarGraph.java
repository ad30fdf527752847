/*
 * Builds a panel listing runner rows under a header of three equal buttons labelled Green, If Wins
 * and If Loses. Each row is held both in the vertical bgPanel and in barHash, keyed by selection
 * id, so removeRunner can find it. bgPanel joins this panel only when setBarGraph is called, so
 * nothing shows before that call.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class BarGraph extends JPanel
 {
  private JPanel bgPanel,headerPanel,headerCenterPanel,buttonPanel;
  private JButton ifWinsButton,ifLosesButton,greenButton;
  private Dimension greenDim = new Dimension();
  /**
   * barCount rises with each addRunner call, and removeRunner leaves it unchanged.
   */
  private int barCount=0,barHeight=22;
  private Hashtable<Long, RunnerLinePanel> barHash = new Hashtable<Long, RunnerLinePanel>();  	  
  
  /*
   * The constructor arguments are not used
  */
   
public BarGraph(int startxpos,int startypos,String eventName, double marketProfit) 
  {    
	setBackground(Color.darkGray);
	setLayout(new BorderLayout()); 
	bgPanel = new JPanel();
	bgPanel.setBackground(Color.lightGray);
	bgPanel.setLayout(new BoxLayout(bgPanel, BoxLayout.Y_AXIS));
	makeHeaderPanel();
	// The header is bgPanel's first child, so every runner added later appears below it.
	bgPanel.add(headerPanel);   
  }  
  
  
  // create Panel containing Green, If Wins and If Loses buttons 
  
private void makeHeaderPanel()   
{
  ifWinsButton = new JButton();
  ifLosesButton = new JButton();
  greenButton = new JButton();

  // All three buttons share one size, derived from the sample text "00000.00" and barHeight.
  greenDim = Utils.setButtonDim("00000.00",barHeight);
  Utils.customiseButton(greenButton,0,0, Color.darkGray,Utils.cGreenUp,greenDim,Utils.font11);
  Utils.customiseButton(ifWinsButton,0,0, Color.white,Color.black,greenDim,Utils.font11);
  Utils.customiseButton(ifLosesButton,0,0, Color.white,Color.black,greenDim,Utils.font11);
  
  greenButton.setText("Green");
  ifWinsButton.setText("If Wins");
  ifLosesButton.setText("If Loses");
  headerPanel = new JPanel();
  headerPanel.setBackground(Color.gray);
  headerPanel.setLayout(new BorderLayout(1,0));
  // The 1-pixel bottom border lets the gray headerPanel background show as a line under the
  // buttons.
  headerPanel.setBorder(new EmptyBorder(0,0,1,0));
  buttonPanel = new JPanel();
  buttonPanel.setBackground(Color.pink);
  
  buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
  buttonPanel.add(greenButton);
  buttonPanel.add(Box.createRigidArea(new Dimension(1,1)));
  buttonPanel.add(ifWinsButton);
  buttonPanel.add(Box.createRigidArea(new Dimension(1,1)));
  buttonPanel.add(ifLosesButton);
  headerCenterPanel = new JPanel();
  headerCenterPanel.setBackground(Color.darkGray);
  headerCenterPanel.setLayout(new BorderLayout());
  headerPanel.add(headerCenterPanel,BorderLayout.CENTER);	  
  headerPanel.add(buttonPanel,BorderLayout.EAST);		

}


/* 
 * Add a Runner's Panel at the bottom of the graph and store it in barHash by selectionId
 */

 public void addRunner(RunnerLinePanel barLineRunnerPanel)   
   {
    bgPanel.add(barLineRunnerPanel); 
	// A repeated selectionId replaces the earlier map entry, but both panels stay in bgPanel.
	barHash.put(barLineRunnerPanel.getSelectionId(),barLineRunnerPanel);
	barCount++;
	
   }
 

/* 
 * Get the RunnerLinePanel, hide it and remove it, and finally 
 * remove it from barHash 
 */

 public void removeRunner(long selectionId)
  {
   // An id not in barHash gives null here, and the next line then throws NullPointerException.
   RunnerLinePanel barLineRunnerPanel = barHash.get(selectionId);
   barLineRunnerPanel.setVisible(false);
   bgPanel.remove(barLineRunnerPanel);
   barHash.remove(selectionId);
  }

	  
 public void setBarGraph()
  {  
 	  this.add(bgPanel,BorderLayout.NORTH);
  }

  public Dimension getGraphSize()
   {  
 	  // Before the panel has been laid out, this size is 0 by 0.
 	  return(this.getSize());  
   }
  
}
