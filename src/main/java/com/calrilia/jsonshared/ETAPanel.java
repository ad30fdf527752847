/*
 * Shows an estimated time on a flat button next to a going chooser. The chooser's listener is
 * attached only in setTrack, so no time is computed before that call. When the going changes, the
 * listener looks up the going-adjusted standard time for the track, shows it as minutes and
 * seconds, and stores it in timeMs as milliseconds. setCountDown then shows timeMs minus now, or
 * the negative whole seconds in the warning colour once that difference drops below zero.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ETAPanel extends JPanel
{
	private String track;
	private CustomButton timeButton;
	private GoingChooserPanel goingChooser;
	private String going;
	private StandardTimes standardTimes;
	private double time;
	private long timeMs = -1;
	private Color fontColor = Color.black;
		
	public ETAPanel() {
		makePanel();
	}
	
	private void makePanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setOpaque(false);
		
		goingChooser = new GoingChooserPanel();
		standardTimes = new StandardTimes();
		
		timeButton = new CustomButton("ETA: mmm:mmm", 20, Utils.bgColor, Color.black);
		timeButton.setText("");
		
		add(timeButton);
		add(Box.createRigidArea(Utils.spacer));
		add(goingChooser.panel);
	}
	
	public void setTrack(String track) {
		this.track = track;
		goingChooser.chooser.addActionListener(goingListener);
		goingChooser.setValue("Good");
	}
	
	public void setCountDown(long now) {
		long cd;
		String str="ETA: ";
		fontColor = Utils.cInPlay;
	
			// timeMs stays -1 until a positive time is found, and then the text is only "ETA: ".
			// With timeMs 90000 and now 95000, cd is -5000, so the text shows -5 in the warning
			// colour.
			if (timeMs > 0) {
				cd = timeMs - now;
				if (cd >= 0)
					str += Utils.getCountDown(cd, false, false);
				else {
					fontColor = Utils.cWarning;
					str += ""+(int)(cd/1000);
				}
			}
		timeButton.setForeground(fontColor);
		timeButton.setText(str);
	}
	
	
	ActionListener goingListener = new ActionListener() {
		double minutes=0;
		double secs=0;
		int secsInt=0;
		String timeString;
		
		@Override
		public void actionPerformed(ActionEvent event)  {
			
			timeString = "ETA: ";
			going = goingChooser.getValue();
			time = StandardTimes.getGoingAdjustedTime(track, going);
			if (time > 0) {
				timeMs = (long)(time*1000);
				minutes = time/60;
				// Because time is positive here, the minute part always shows. For example, 75.0
				// gives "ETA: 1:15", and 65.0 gives "ETA: 1:05" through the zero pad.
				if (minutes > 0)
					timeString += (int)(minutes)+":";
				secs = time%60;
				secsInt = (int)secs;
				if (secs<10)
					timeString += "0";
				timeString += secsInt;
			}
			else timeMs = -1;
			timeButton.setText(timeString);
		}
	};
}
