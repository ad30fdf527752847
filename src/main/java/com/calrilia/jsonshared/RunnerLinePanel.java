/*
 * Builds one runner's row: a LinePanel bar on a dark-grey backing in the centre and, to its east,
 * three equal-width buttons for the green-up amount and the if-wins and if-loses P/L. Callers push
 * values in through setGreenButton, setWinPL, setLosePL and setWinner, resize the row with
 * changeHeight, and redraw the bar with formatBar, which gives the LinePanel whatever width the
 * buttons leave.
 */
package com.calrilia.jsonshared;

import static com.calrilia.jsonshared.Utils.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RunnerLinePanel extends JPanel{

	public LinePanel linePanel;
	public JPanel buttonPanel;
	/**
	 * Each button sits in its own BorderLayout backing panel: index 0 holds the green button on
	 * dark grey, 1 and 2 the if-wins and if-loses buttons on white.
	 */
	public JPanel[] bgPanel = new JPanel[3];
	public JPanel barBg = new JPanel(new BorderLayout());
	public JButton greenButton = new JButton("Green");

	private JButton ifWinsButton = new JButton(),
		ifLosesButton = new JButton();

	private Dimension greenDim = new Dimension();

	private double minStake;

	private String runnerName;

	private long selectionId;

	private int oldHeight = 0;

	private String currency;

	public RunnerLinePanel(long selectionId, int height, int width, Color bgColor, boolean liveMode, String runnerName, URL picURL, double minStake){

		setBackground(Color.gray);
		setLayout(new BorderLayout(1,0));
		setBorder(new EmptyBorder(0,0,1,0));

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));

		buttonPanel.setBackground(Color.pink);

		this.runnerName = runnerName;
		this.selectionId = selectionId;

		// cache the account currency for the P/L buttons
		currency = AccountDetails.getCurrencyString();

		linePanel = new LinePanel(selectionId, height, width, bgColor, liveMode, runnerName, picURL);

		// All three buttons share this one Dimension, sized by setButtonDim from the sample text
		// at the row height, so they stay the same width; changeHeight changes it in place.
		greenDim = setButtonDim("00000.00", height);

		customiseButton(greenButton, 0, 0, Color.darkGray, Color.black, greenDim, font11);
		customiseButton(ifWinsButton, 0, 0, Color.white, Color.black, greenDim, font11);
		customiseButton(ifLosesButton, 0, 0, Color.white, Color.black, greenDim, font11);

		greenButton.setText("");
		ifWinsButton.setText("");
		ifLosesButton.setText("");

		greenButton.setEnabled(false);

		// The action command carries the selection id, so one listener shared by many rows can
		// tell which runner's green button fired.
		greenButton.setActionCommand(String.valueOf(selectionId));

		for(int i=0; i<bgPanel.length; i++){

			bgPanel[i] = new JPanel(new BorderLayout());

			if(i == 0){

				bgPanel[i].setBackground(Color.darkGray);	
			} else {

				bgPanel[i].setBackground(Color.white);
			}
		}

		bgPanel[0].add(greenButton, BorderLayout.CENTER);
		bgPanel[1].add(ifWinsButton, BorderLayout.CENTER);
		bgPanel[2].add(ifLosesButton, BorderLayout.CENTER);

		this.minStake = minStake;

		barBg.setBackground(Color.darkGray);

		barBg.add(linePanel, BorderLayout.CENTER);

		buttonPanel.add(bgPanel[0]);
		buttonPanel.add(Box.createRigidArea(new Dimension(1,1)));
		buttonPanel.add(bgPanel[1]);
		buttonPanel.add(Box.createRigidArea(new Dimension(1,1)));
		buttonPanel.add(bgPanel[2]);

		add(barBg, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.EAST);
	}

	public LinePanel getLinePanel(){

		return linePanel;
	}

	public JButton getGreenButton(){

		return greenButton;
	}

	public String getRunnerName(){

		return runnerName;
	}

	public long getSelectionId(){

		return selectionId;
	}

	public void setGreenButton(double plAmount, double volume){

		// Negative volume and volume below minStake are handled alike: the button is blanked,
		// greyed and disabled. For example, minStake 2 with volume 1.5 disables it, while volume 2
		// enables it.
		if(volume < 0){
			
			greenButton.setBackground(Color.darkGray);
			greenButton.setText("");
			greenButton.setEnabled(false);
		} else if(volume < minStake){

			greenButton.setBackground(Color.darkGray);
			greenButton.setText("");
			greenButton.setEnabled(false);
		} else {

			// Zero counts as green; a NaN amount matches neither test and keeps the previous
			// colour.
			if(plAmount >= 0){

				greenButton.setBackground(cGreenUp);
			} else if(plAmount < 0){

				greenButton.setBackground(cRedUp);
			}

			greenButton.setText(twoPlaces.format(plAmount));
			greenButton.setEnabled(true);
		}
	}

	public void changeHeight(int newHeight){

		// oldHeight starts at 0, so the first call with any positive height is applied and
		// repeated calls with the same height do nothing.
		if(newHeight != oldHeight){

			oldHeight = newHeight;
			setVisible(false);
			linePanel.changeHeight(newHeight);
			// Only the height of the shared dimension changes, so all three buttons take the new
			// height and keep their width.
			greenDim.setSize(greenDim.getWidth(), newHeight);
			setPreferredSize(new Dimension(getWidth(), newHeight));
			greenButton.setPreferredSize(greenDim);
			greenButton.setMinimumSize(greenButton.getPreferredSize());
			ifWinsButton.setPreferredSize(greenDim);
			ifWinsButton.setMinimumSize(ifWinsButton.getPreferredSize());
			ifLosesButton.setPreferredSize(greenDim);
			ifLosesButton.setMinimumSize(ifLosesButton.getPreferredSize());
			setVisible(true);
			repaint();
		}
	}

	public void formatBar(double lastMatchedPrice, int unitWidth, int panelWidth){

		// The bar gets the panel width less three button widths and 2 pixels for the gaps; for
		// example, panelWidth 500 with 60-pixel buttons leaves 500 - 180 - 2 = 318.
		int barWidth = panelWidth - (int)greenDim.getWidth() * 3 - 2;

		linePanel.formatBar(lastMatchedPrice, unitWidth, barWidth);
		repaint();
	}

	public void setWinPL(double plAmount){

		// Both P/L buttons use the currency cached at construction, not the current account
		// setting.
		formatZeroPlButton(currency, ifWinsButton, plAmount);
	}	

	public void setLosePL(double plAmount){

		formatZeroPlButton(currency, ifLosesButton, plAmount);
	}	

	public void setWinner(){

		// Only the background changes; the text set by setWinPL stays.
		ifWinsButton.setBackground(cLightGreen);
	}	

}
