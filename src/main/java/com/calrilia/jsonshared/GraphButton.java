/*
 * Icon button that, when clicked, opens a BfGraphFrame with the stored market ids, selection id,
 * title and screen point. The ids arrive as strings, and only the text after the first dot is
 * parsed. setParams repeats that parsing so one button can be repointed. disableButton swaps in a
 * blank icon and detaches the click listener.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class GraphButton extends JButton {

	int marketId;
	int placeMarketId;
	int selectionId;
	Point point = new Point(0,0);
	String title;
	
	public GraphButton(String mId, String pmId, long sId, String title, Color col) {
		super();
		Utils.setMac(this);
		// For "1.234567", indexOf returns 1, so substring(2) gives 234567. With no dot, indexOf
		// returns -1 and the whole string is parsed.
		marketId = Integer.parseInt(mId.substring(mId.indexOf(".")+1, mId.length()));
		placeMarketId = Integer.parseInt(pmId.substring(pmId.indexOf(".")+1, pmId.length()));
		selectionId = (int) sId;
		this.title = title;
		// The test is by reference, so only the Color.black constant itself selects the dark icon.
		if (col == Color.black) Utils.makeIconButton("blackgraph", this, Utils.bgColor);
    	else Utils.makeIconButton("graph", this, Utils.bgColor);
		addActionListener(graphButtonListener);
	}
	
	/**
	 * This constructor leaves the ids at 0 and the title null until setParams is called.
	 */
	public GraphButton(Color col) {
		super();
		if (col == Color.black) Utils.makeIconButton("blackgraph", this, Utils.bgColor);
    	else Utils.makeIconButton("graph", this, Utils.bgColor);
    	addActionListener(graphButtonListener);
	}
	
	ActionListener graphButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent a) {
			new BfGraphFrame(marketId, placeMarketId, selectionId, title, point);
		}
	};	
	
	public void setPosition(Point p) {
		point = p;
	}
	
	public void setParams(String mId, String pmId, long sId, String title) {
		marketId = Integer.parseInt(mId.substring(mId.indexOf(".")+1, mId.length()));
		placeMarketId = Integer.parseInt(pmId.substring(pmId.indexOf(".")+1, pmId.length()));
		selectionId = (int) sId;
		this.title = title;
	}
	
	/**
	 * The size comes from whatever icon is currently set.
	 */
	public Dimension getDim() {
		Icon icon = getIcon();
		return new Dimension(icon.getIconWidth(), icon.getIconHeight());
	}
	
	public void disableButton() {
		Utils.makeIconButton("blankbutton", this, Utils.bgColor);
		removeActionListener(graphButtonListener);
	}
}
