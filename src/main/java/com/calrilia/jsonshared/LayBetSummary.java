/*
 * Panel that shows settled bet results as an HTML table inside a scrolling titled box, with an
 * optional save button. Results accumulate in static state through addResult, so every instance
 * shares one label and one summary string. Constructing any instance resets columns and tableStart
 * for all instances. A listener on the result fetcher's button can also swap in a fetched result
 * as the label text.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class LayBetSummary extends JPanel {
	
	private static CustomLabel		laySummaryLabel			= new CustomLabel("","CENTER");;
	private JScrollPane		eventScroller			= new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	
	private JPanel contentPanel		= new JPanel();
	private JPanel buttonPanel		= new JPanel();
	private JPanel labelBgPanel 	= new JPanel(new BorderLayout());

	private static 	String		betSummary				= "";
	private static	double			sessionPL		= 0.00d;
	private static	int				recordCount	= 0;
	private static  boolean		showButton	= false;
	private static	int				columns = 1;
	private static	int 			columnCount = 0;
	private static	String 			tableStart = "<html><table cellspacing = 8>";
	
	private 		String		header				= "";
	public 		JButton			saveButton			= new JButton("Save to .csv");
	
	public LayBetSummary(boolean p_showButton, int p_columns) {

		Utils.setMac(laySummaryLabel); 
		Utils.setMac(eventScroller);
		Utils.setMac(saveButton);
		showButton = p_showButton;
		columns = p_columns;
		if (columns == 1) tableStart = "<html><table cellspacing = 4>";
		makeSummary();
	}
	
	public void setHeader(String p_header) {
		// Each call appends to the static tableStart, so every added header appears before the
		// rows each time the table is rendered.
		tableStart = tableStart + p_header;
	}
	
	private void makeSummary() {
 		
 		setBackground(Utils.bgColor);	
		setLayout(new BorderLayout());
		
		labelBgPanel.setBackground(Utils.bgColor);
 		
 		buttonPanel.setOpaque(false);
 		buttonPanel.add(saveButton);  		

		contentPanel.setOpaque(false);
		contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
		contentPanel.add(Box.createRigidArea(Utils.doubleLeading));
		
		labelBgPanel.add(laySummaryLabel,BorderLayout.NORTH);

		eventScroller.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(" Settled Bets Summary "),new EmptyBorder(0,0,0,0)));
		eventScroller.setBackground(Utils.bgColor);
		eventScroller.getViewport().setBackground(Utils.bgColor);		
		eventScroller.setViewportView(labelBgPanel);
		contentPanel.add(eventScroller);
		add(contentPanel,BorderLayout.CENTER);
		
		//add result fetcher action listener
		ResultFetcher.newResultButton.addActionListener(newResultListener);

		if(showButton) add(buttonPanel,BorderLayout.SOUTH);
		
 	}
	
	public static synchronized void addResult(String p_result) {

		// With several columns, each result becomes a cell and a row closes after that many cells.
		// For columns = 3, four results give
		// "<tr><td>r1</td><td>r2</td><td>r3</td></tr><tr><td>r4</td>", and that last row is
		// rendered while still open. With one column, results are concatenated without wrapping.
		if (columns > 1 && columnCount == 0) {
			betSummary = betSummary + "<tr>";
		}
		
		if (columns > 1) {
			betSummary = betSummary + "<td valign = top>";
		}
		
		betSummary = betSummary + p_result;
		
		if (columns > 1) {
			betSummary = betSummary + "</td>";
		}
		
		columnCount++;
		
		if (columns > 1 && columnCount == columns) {
			betSummary = betSummary + "</tr>";
			columnCount = 0;
		}

		String completeSummary = tableStart + betSummary + "</table></html>";
		laySummaryLabel.setText(completeSummary);
		laySummaryLabel.repaint();
	}

	
    /**
     * Created as a field initializer, so it already exists when makeSummary registers it during
     * construction.
     */
    ActionListener newResultListener = new ActionListener() {
    
    	public void actionPerformed(ActionEvent event) {

    		String result = ResultFetcher.getResultString();
    		
    		// Only a result containing "LAY" after its first character is shown. It replaces the
    		// whole accumulated table rather than being added to it.
    		if (result.indexOf("LAY") > 0) {
    			laySummaryLabel.setText(result);
    			laySummaryLabel.repaint();
    		}
   		}
    };


	
}
