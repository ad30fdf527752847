/*
 * Builds a Swing panel showing unmatched and matched back and lay bets, with a results area. Each
 * constructor stores its options, then calls makeResultsPanel, makePanel and setLayout(int), in
 * that order, so the bet panels exist before they are arranged inside bgPanel. Callers then fill
 * the panel through the label setters and add-button methods. The matched panels and the results
 * panel stay hidden until those calls or setResults show them.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class BetsPanel extends JPanel{
	private JPanel submittedPanel, matchedPanel, submittedBacksPanel, submittedLaysPanel, matchedBacksPanel, matchedLaysPanel, bgPanel, resultsPanel = new JPanel(), backButtonsPanel, layButtonsPanel;
	private CustomLabel matchedBacksLabel, matchedLaysLabel, submittedBacksLabel, submittedLaysLabel;
	private JLabel resultsLabel = new JLabel();
	/**
	 * unMatchedString is the caption put in both unmatched table headers; the second constructor
	 * replaces it. labelOverride, when not empty, replaces the label alignment and is also passed
	 * on to the table headers.
	 */
	private String submittedBacksTable = "", submittedLaysTable = "", matchedBacksTable = "", matchedLaysTable = "", labelOverride = "", unMatchedString = "UnMatched. Click to Cancel.";
	/**
	 * Passed to every setAlignmentX call; a value of exactly 0 or 1 also picks a LEFT or RIGHT
	 * label alignment.
	 */
	private float alignment;
	private String labelAlign = "CENTER";
	private boolean testMode, isMT;
	/**
	 * Read only by makePanel, which runs during construction, to decide whether bets and results
	 * sit side by side.
	 */
	private boolean horizontalAlignment = false;
	private int tableWidth;		
	private Color borderColor = Color.lightGray;
	private Dimension spacer = new Dimension(1, 1);
	/**
	 * makePanel must run before setLayout(int), because setLayout(int) fills panels that makePanel
	 * creates.
	 */
	public BetsPanel(boolean testMode, int tableWidth, float alignment){
		this.testMode = testMode;
		this.tableWidth = tableWidth;
		this.alignment = alignment;
		makeResultsPanel();
		makePanel();
		setLayout(BoxLayout.Y_AXIS);
	}
	public BetsPanel(boolean testMode, int tableWidth, float alignment, String unMatchedString){
		this.testMode = testMode;
		this.tableWidth = tableWidth;
		this.alignment = alignment;
		this.unMatchedString = unMatchedString;
		makeResultsPanel();
		makePanel();
		setLayout(BoxLayout.Y_AXIS);
	}
	/**
	 * Setting the flag before makePanel runs puts the results to the right of the bets instead of
	 * below them.
	 */
	public BetsPanel(boolean testMode, int tableWidth, float alignment, boolean horizontal){
		this.testMode = testMode;
		this.tableWidth = tableWidth;
		this.alignment = alignment;
		this.horizontalAlignment = horizontal;
		makeResultsPanel();
		makePanel();
		setLayout(BoxLayout.Y_AXIS);
	}
	/**
	 * With isMT set, the bet panels are arranged on the X axis; the override string becomes both
	 * the label alignment and an extra header argument.
	 */
	public BetsPanel(boolean testMode, int tableWidth, float alignment, String labelOverride, boolean isMT){
		this.testMode = testMode;
		this.tableWidth = tableWidth;
		this.alignment = alignment;
		this.labelOverride = labelOverride;
		this.isMT = isMT;
		setOpaque(false);
		int layoutAxis = BoxLayout.Y_AXIS;
		if (this.isMT)layoutAxis = BoxLayout.X_AXIS;
		makeResultsPanel();
		makePanel();
		setLayout(layoutAxis);
	}
	/**
	 * Overloads the Swing setLayout that takes a LayoutManager, which makePanel uses for this
	 * panel itself; this version only rebuilds the nesting of the four bet panels.
	 */
	public void setLayout(int layoutAxis){
		// Containers are emptied first so that calling again does not pile up spacers and glue
		// from the previous arrangement.
		submittedPanel.removeAll();
		matchedPanel.removeAll();
		bgPanel.removeAll();
		bgPanel.setLayout(new BoxLayout(bgPanel, layoutAxis));
		// On the X axis, submittedPanel becomes a column of unmatched then matched backs and
		// matchedPanel a column of unmatched then matched lays, each followed by glue; on the Y
		// axis each holds lays above backs for one state.
		if (layoutAxis == BoxLayout.X_AXIS){
			submittedPanel.add(submittedBacksPanel);
			submittedPanel.add(Box.createRigidArea(new Dimension(1, 1)));
			submittedPanel.add(matchedBacksPanel);
			submittedPanel.add(Box.createVerticalGlue());
			matchedPanel.add(submittedLaysPanel);
			matchedPanel.add(Box.createRigidArea(new Dimension(1, 1)));
			matchedPanel.add(matchedLaysPanel);		
			matchedPanel.add(Box.createVerticalGlue());
		}else {
			submittedPanel.add(submittedLaysPanel);
			submittedPanel.add(submittedBacksPanel);
			matchedPanel.add(matchedLaysPanel);
			matchedPanel.add(matchedBacksPanel);
		}
		bgPanel.add(submittedPanel);
		bgPanel.add(Box.createRigidArea(new Dimension(1, 1)));
		bgPanel.add(matchedPanel);
	}
	/**
	 * Creates every sub-panel and label, builds the unmatched table headers and places bgPanel and
	 * resultsPanel on this panel.
	 */
	private void makePanel(){
		setOpaque(false);
		setLayout(new BorderLayout());
		
		bgPanel = new JPanel();
		bgPanel.setOpaque(false);
		// With no override, alignment 0 gives LEFT, 1 gives RIGHT, and any other value such as 0.5
		// keeps CENTER.
		if (labelOverride.equals("")) {
			if (alignment == 0) labelAlign = "LEFT";
			else if (alignment == 1) labelAlign = "RIGHT";
		}else {
			labelAlign = labelOverride;
		}
		matchedBacksLabel =  new CustomLabel("", labelAlign);
		matchedLaysLabel =  new CustomLabel("", labelAlign);
		submittedBacksLabel =  new CustomLabel("", labelAlign);
		submittedLaysLabel =  new CustomLabel("", labelAlign);
		submittedPanel = new JPanel();
		submittedPanel.setOpaque(false);
		submittedPanel.setLayout(new BoxLayout(submittedPanel, BoxLayout.Y_AXIS));
		submittedPanel.setAlignmentX(alignment);
		matchedPanel = new JPanel();
		matchedPanel.setOpaque(false);
		matchedPanel.setLayout(new BoxLayout(matchedPanel, BoxLayout.Y_AXIS));
		matchedPanel.setAlignmentX(alignment);		
		submittedBacksPanel = new JPanel();
		submittedBacksPanel.setOpaque(false);
		submittedBacksPanel.setLayout(new BoxLayout(submittedBacksPanel, BoxLayout.Y_AXIS));
		submittedBacksPanel.setAlignmentX(alignment);
		submittedLaysPanel = new JPanel();
		submittedLaysPanel.setOpaque(false);
		submittedLaysPanel.setLayout(new BoxLayout(submittedLaysPanel, BoxLayout.Y_AXIS));
		submittedLaysPanel.setAlignmentX(alignment);
		matchedBacksPanel = new JPanel();
		matchedBacksPanel.setOpaque(false);
		// Matched panels start hidden and appear once a matched label or button is set.
		matchedBacksPanel.setVisible(false);
		matchedBacksPanel.setAlignmentX(alignment);
		matchedBacksPanel.setLayout(new BoxLayout(matchedBacksPanel, BoxLayout.Y_AXIS));
		matchedBacksPanel.setAlignmentX(alignment);
		matchedLaysPanel = new JPanel();
		matchedLaysPanel.setOpaque(false);
		matchedLaysPanel.setVisible(false);
		matchedLaysPanel.setAlignmentX(alignment);
		matchedLaysPanel.setLayout(new BoxLayout(matchedLaysPanel, BoxLayout.Y_AXIS));
		matchedLaysPanel.setAlignmentX(alignment);
		backButtonsPanel = new JPanel();
		backButtonsPanel.setOpaque(false);
		backButtonsPanel.setLayout(new BoxLayout(backButtonsPanel, BoxLayout.Y_AXIS));
		backButtonsPanel.setAlignmentX(alignment);
		layButtonsPanel = new JPanel();
		layButtonsPanel.setOpaque(false);
		layButtonsPanel.setLayout(new BoxLayout(layButtonsPanel, BoxLayout.Y_AXIS));
		layButtonsPanel.setAlignmentX(alignment);
		submittedBacksLabel.setAlignmentX(alignment);
		submittedLaysLabel.setAlignmentX(alignment);
		matchedBacksLabel.setAlignmentX(alignment);
		matchedLaysLabel.setAlignmentX(alignment);
		matchedBacksPanel.add(matchedBacksLabel);
		matchedLaysPanel.add(matchedLaysLabel);	
		// Each unmatched header is wrapped in html and closed with a table end tag; backs and lays
		// get different header colours, and an override string goes in as the extra argument.
		if (labelOverride.equals("")){			
			submittedBacksTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "b8c1da", true) + "</table></html>";
			submittedLaysTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "ddadca", true) + "</table></html>";
		}else {
			submittedBacksTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "b8c1da", true, labelOverride) + "</table></html>";
			submittedLaysTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "ddadca", true, labelOverride) + "</table></html>";
		}
		if ((!testMode) || (this.isMT)){
			if (labelOverride.equals("")){			
				submittedBacksTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "b8c1da", true) + "</table></html>";
				submittedLaysTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "ddadca", true) + "</table></html>";
			}else {
				submittedBacksTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "b8c1da", true, labelOverride) + "</table></html>";
				submittedLaysTable = "<html>" + Utils.makeTableHeader(unMatchedString, 2, tableWidth, "ddadca", true, labelOverride) + "</table></html>";
			}
		}		
		submittedBacksLabel.setText(submittedBacksTable);
		submittedLaysLabel.setText(submittedLaysTable);
		submittedBacksPanel.add(submittedBacksLabel);
		submittedLaysPanel.add(submittedLaysLabel);
		submittedBacksPanel.add(backButtonsPanel);
		submittedLaysPanel.add(layButtonsPanel);
		// Horizontal mode switches this panel to an X-axis BoxLayout with the results on the
		// right; otherwise BorderLayout puts the bets at the top and the results in the centre
		// below.
		if (horizontalAlignment){
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			add(bgPanel);
			add(Box.createRigidArea(Utils.spacer));
			add(resultsPanel);
		}else {
			add(bgPanel, "North");
			add(resultsPanel, "Center");
		}
		setBorder(new EmptyBorder(2, 2, 2, 2));
	}
	public void setSubmittedBacksLabel(String labelText){
		submittedBacksLabel.setText(labelText);
	}
	public void setSubmittedLaysLabel(String labelText){
		submittedLaysLabel.setText(labelText);
	}
	/**
	 * Turning a button column off and on makes Swing lay it out and repaint it again; a column is
	 * skipped while its unmatched panel is hidden.
	 */
	public void refreshSubmittedPanels(){
		if (submittedBacksPanel.isVisible()){
			backButtonsPanel.setVisible(false);
			backButtonsPanel.setVisible(true);
		}
		if (submittedLaysPanel.isVisible()){
			layButtonsPanel.setVisible(false);
			layButtonsPanel.setVisible(true);
		}
	}
	public void addMatchedBackButton(JButton butt){
		matchedBacksPanel.setVisible(true);
		matchedBacksPanel.add(butt);
		matchedBacksPanel.add(Box.createRigidArea(spacer));
	}
	public void addMatchedLayButton(JButton butt){
		matchedLaysPanel.setVisible(true);
		matchedLaysPanel.add(butt);
		matchedLaysPanel.add(Box.createRigidArea(spacer));
	}
	public void refreshBacksPanel(boolean refresh){
		if (refresh){
			if (submittedBacksPanel.isVisible()) {
				backButtonsPanel.setVisible(false);
				backButtonsPanel.setVisible(true);
			}	
		}		
	}	
	public void refreshLaysPanel(boolean refresh){
		if (refresh){
			if (submittedLaysPanel.isVisible()) {
				layButtonsPanel.setVisible(false);
				layButtonsPanel.setVisible(true);
			}
		}
		
	}
	/**
	 * Setting the text also reveals the matched panel, even if hideBackPanels hid it earlier.
	 */
	public void setMatchedBacksLabel(String labelText){
		matchedBacksLabel.setText(labelText);
		matchedBacksPanel.setVisible(true);
	}
	public void setMatchedLaysLabel(String labelText){
		matchedLaysLabel.setText(labelText);
		matchedLaysPanel.setVisible(true);
	}
	/**
	 * The column is hidden while the button and spacer are added and then shown, so it is laid out
	 * anew; the JButton overload below adds without this step.
	 */
	public void addBackButton(CustomButton butt){
		backButtonsPanel.setVisible(false);
		backButtonsPanel.add(butt);
		backButtonsPanel.add(Box.createRigidArea(spacer));
		backButtonsPanel.setVisible(true);
	}
	public void addLayButton(CustomButton butt){
		layButtonsPanel.setVisible(false);
		layButtonsPanel.add(butt);
		layButtonsPanel.add(Box.createRigidArea(spacer));
		layButtonsPanel.setVisible(true);
	}
	//overloaded
	public void addBackButton(JButton butt){
		backButtonsPanel.add(butt);
		backButtonsPanel.add(Box.createRigidArea(spacer));
	}
	public void addLayButton(JButton butt){
		layButtonsPanel.add(butt);
		layButtonsPanel.add(Box.createRigidArea(spacer));
	}
	public void hideAll(){
		setVisible(false);
	}
	/**
	 * showBackPanels reverses this, and it also reveals the matched panel even when it holds
	 * nothing yet.
	 */
	public void hideBackPanels(){
		submittedBacksPanel.setVisible(false);
		matchedBacksPanel.setVisible(false);
	}
	public void hideLayPanels(){
		submittedLaysPanel.setVisible(false);
		matchedLaysPanel.setVisible(false);
	}
	public void showBackPanels(){
		submittedBacksPanel.setVisible(true);
		matchedBacksPanel.setVisible(true);
	}
	public void showLayPanels(){
		submittedLaysPanel.setVisible(true);
		matchedLaysPanel.setVisible(true);
	}
	public void hideSubmittedBacksPanel(){
		submittedBacksPanel.setVisible(false);
	}
	public void hideSubmittedLaysPanel(){
		submittedLaysPanel.setVisible(false);
	}
	/**
	 * Only changes the flag; makePanel has already read it during construction, so the arrangement
	 * made there stays as it is.
	 */
	public void setHorizontal(){
		horizontalAlignment = true;
	}
	/**
	 * Centres the results label in a vertical column with glue below, hidden until setResults or
	 * setProvisionalResults fills it.
	 */
	private void makeResultsPanel(){
		resultsPanel.setOpaque(false);
		resultsPanel.setLayout(new BoxLayout(resultsPanel, BoxLayout.Y_AXIS));		
		Utils.setMac(resultsLabel);
		resultsLabel.setAlignmentX(0.5f);
		resultsPanel.add(resultsLabel);	
		resultsPanel.add(Box.createVerticalGlue());
		resultsPanel.setVisible(false);
	}
	/**
	 * The local darkGray colour is used for the border and text in place of the borderColor field.
	 * Text containing No Bet gets no titled border, so a border set by an earlier call stays; text
	 * such as Won 5.00 gets the Bet Results frame.
	 */
	public void setResults(String results){		
		Color borderColor = Color.darkGray;
		resultsLabel.setBackground(Color.lightGray);
		if (results.indexOf("No Bet") < 0) resultsLabel.setBorder(BorderFactory.createTitledBorder(new LineBorder(borderColor, 1), " Bet Results ", TitledBorder.LEFT,TitledBorder.TOP, Utils.font11i, borderColor));
		resultsLabel.setForeground(borderColor);
		resultsLabel.setText(results);
		resultsPanel.setVisible(true);
	}
	public void setProvisionalResults(String results){
		Color borderColor = Color.darkGray;
		resultsLabel.setBackground(Color.lightGray);
		if (results.indexOf("No Bet") < 0) resultsLabel.setBorder(BorderFactory.createTitledBorder(new LineBorder(borderColor, 1), " Provisional Bet Results ", TitledBorder.LEFT,TitledBorder.TOP, Utils.font11i, borderColor));
		resultsLabel.setForeground(borderColor);
		resultsLabel.setText(results);
		resultsPanel.setVisible(true);
	}
}
