/*
 * Opens a window showing remote chart images for one selection in a win market and, when a place
 * market is given, a place market too. The constructor builds each image address from a shared
 * query prefix plus the market and selection ids. It loads each image into a label as an icon,
 * sizes the window for one or two charts and shows it at the given point.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BfGraphFrame extends ExitableJFrame{
	/**
	 * Number of chart slots; the arrays below are sized from it, with slot 0 for win and slot 1
	 * for place.
	 */
	int graphs = 2;
	URL winImageURL, placeImageURL;
	Point point;
	JPanel contentPanel = new JPanel(new BorderLayout()), graphPanel[];
	JLabel winLabel = new JLabel("WIN", JLabel.CENTER), placeLabel = new JLabel("PLACE", JLabel.CENTER), graphLabel[];
	Dimension singleDim = new Dimension(355, 280), doubleDim = new Dimension(700, 280);
	String location[];
	public BfGraphFrame(int winMarketId, int placeMarketId, int selectionId, String title, Point point){
		Utils.setMac(winLabel);
		Utils.setMac(placeLabel);
		graphLabel = new JLabel[graphs]; 
		location = new String[graphs];
		graphPanel = new JPanel[graphs];
		for (int i = 0; i < graphs; i++){
			location[i] = "http://uk.site.sports.betfair.com/betting/LoadRunnerInfoChartAction.do?marketId=";
			graphLabel[i] = new JLabel();
			Utils.setMac(graphLabel[i]);
			graphPanel[i] = new JPanel(new BorderLayout());
			graphPanel[i].setBackground(Utils.bgColor);
		}
		this.point = point;
		this.setBackground(Utils.bgColor);
		contentPanel.setBackground(Utils.bgColor);
		// The win address also carries a fixed asianLineId of 0, which the place address leaves
		// out.
		location[0] = location[0] + winMarketId + "&selectionId=" + selectionId + "&asianLineId=0";
		try {winImageURL = new URL(location[0]);
		} catch (MalformedURLException malf) {
			graphLabel[0].setText("Couldn't find Graph"); 
		}
		if (winImageURL != null){
			ImageIcon icon = new ImageIcon(winImageURL);
			graphLabel[0].setIcon(icon);
		}	
		// a place market id of 0 means only the win graph is shown
		if (placeMarketId == 0){
			this.setSize(singleDim);
			contentPanel.add(graphLabel[0], BorderLayout.CENTER);
		}else {
			// Two charts get the wider size, each under its own caption, with win on the left and
			// place on the right.
			this.setSize(doubleDim);
			location[1] = location[1] + placeMarketId + "&selectionId=" + selectionId;
			try {placeImageURL = new URL(location[1]);
			} catch (MalformedURLException malf) {
				graphLabel[1].setText("Couldn't find Graph");
			}
			if (placeImageURL != null){
				ImageIcon icon = new ImageIcon(placeImageURL);
				graphLabel[1].setIcon(icon);
			}	
			graphPanel[0].add(winLabel, BorderLayout.PAGE_START);
			graphPanel[0].add(graphLabel[0], BorderLayout.CENTER);
			graphPanel[1].add(placeLabel, BorderLayout.PAGE_START);
			graphPanel[1].add(graphLabel[1], BorderLayout.CENTER);
			contentPanel.add(graphPanel[0], BorderLayout.LINE_START);
			contentPanel.add(graphPanel[1], BorderLayout.LINE_END);
		}
		setLocation(this.point);
		this.setTitle(title);
		this.setContentPane(contentPanel);
		this.setVisible(true);
	}
}
