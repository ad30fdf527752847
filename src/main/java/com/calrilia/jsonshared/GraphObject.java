/*
 * Holds one runner's label, line path and layout coordinates for the event graph, plus a green-up
 * figure and its colour. update() rebuilds the label from the name and odds, and decides whether
 * the green-up text is shown. Callers store positions, boxes and font metrics through the setters
 * and read them back. The highlight methods only switch background colours.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/*
 * Holds the drawing data for one runner on the event graph
 */
public class GraphObject {
	private long selectionId;
	private int fontHeight;
	private int descender;
	private int greenSpace = 0; //space left beside the green man text
	private int nameWidth;
	private double minStake;
	private double greenSize;
	private double greenPL = 0;
	private float nameX;
	private float nameY;
	private int yPoint;
	private float textTop;
	private float textLeft;
	private float textRight;
	private float textBottom;
	private boolean nonRunner = false;
	private Rectangle2D textBox; 
	private Rectangle2D greenBox;
	private Color color;
	private Color textBg = Color.darkGray;
	private Color greenBg;
	private GeneralPath poly = new GeneralPath();
	private String runnerName;
	private String text;
	private String greenText = " ";
	private FontMetrics metrics;
	
	public GraphObject(long selectionId, String runnerName, Color color, double minStake) {
		this.selectionId = selectionId;
		// Seeds the path with a zero-length segment at the origin, so getPoly returns a usable
		// path before setPoly is called.
		poly.reset();
		poly.moveTo(0, 0);
		poly.lineTo(0,0);
		nameX = 1;
		nameY = 1;
		this.runnerName = runnerName;
		text = this.runnerName;
		// The width is measured once from the name. Neither update nor setNonRunner recomputes it.
		nameWidth = Utils.getStringWidth(this.runnerName, Utils.eventGraphFont);
		this.color = color;
		this.minStake = minStake;
	}
	
	public void update(double trueOdds, double pl, double greenAmount) {
		text = runnerName;
		greenSize = greenAmount;
		greenPL = pl;
		// Odds of 0 or below leave the plain name.
		if (trueOdds > 0) {
			text += " " + Utils.legendFormat.format(trueOdds);
		}
		greenText = " ";
		// With greenPL 12.5 and greenSize at or above minStake, greenText becomes " 12.50 ".
		// Otherwise it stays a single space and the green box is cleared.
		if (greenSize >= minStake) greenText += Utils.twoPlaces.format(greenPL) + " ";
		else greenBox = null;
		// Pixel room left in a 40-pixel slot. It goes negative when the text is wider than 40.
		greenSpace = 40 - Utils.getStringWidth(greenText, Utils.eventGraphFont);
		// A zero figure counts as green.
		if (greenPL < 0) greenBg = Utils.cRedUp;
		else greenBg = Utils.cGreenUp;
	}
	
	public void setNonRunner() {
		nonRunner = true;
		// The shown text keeps the old name until the next update. After that, the label holds
		// only the odds.
		runnerName = "";
	}
	
	public double getGreenManSize() {
		return greenSize;
	}
	
	public int getGreenSpace() {
		return greenSpace;
	}
	
	public long getSelectionId() {
		return selectionId;
	}
	
	public Color getColor() {
		return color;
	}
	
	public Color getGreenColor() {
		return greenBg;
	}
	
	public GeneralPath getPoly() {
		return poly;
	}
	
	public void setNameY(float y) {
		nameY = y;
	}
	
	public float getNameY() {
		return nameY;
	}
	
	public void setYPoint(int y) {
		yPoint = y;
	}
	
	public int getYPoint() {
		return yPoint;
	}
	
	public void setNameX(float x) {
		nameX = x;
	}
	
	public float getNameX() {
		return nameX;
	}
	
	public void setPoly(GeneralPath path) {
		poly = path;
	}
	
	public String getText() {
		return text;
	}
	
	public void setTextLeft(float x) {
		textLeft = x;
	}
	
	public void setTextRight(float x) {
		textRight = x;
	}
	
	public String getGreenText() {
		return greenText;
	}
	
	public void setTextBottom(float y) {
		// setDescender and setFontHeight must be called first. Example: y 100, descender 3 and
		// height 15 give bottom 103 and top 88.
		textBottom = y + descender;
		textTop = textBottom - fontHeight;
	}
	
	public float getTextLeft() {
		return textLeft;
	}
	
	public float getTextRight() {
		return textRight;
	}
	
	public float getTextBottom() {
		return textBottom;
	}
	
	public float getTextTop() {
		return textTop;
	}
	
	public void setTextBox(Rectangle2D rect) {
		textBox = rect;
	}
	
	public Rectangle2D getTextBox() {
		return textBox;
	}
	
	public void setGreenBox(Rectangle2D rect) {
		greenBox = rect;
	}
	
	public Rectangle2D getGreenBox() {
		return greenBox;
	}
	
	public void cancelGreenBox() {
		greenBox = null;
	}
	
	public Color getTextBg() {
		return textBg;
	}
	
	public void setFontHeight(int height) {
		fontHeight = height;
	}
	
	public void setDescender(int desc) {
		descender = desc;
	}
	
	/**
	 * Returns the value stored by setFontHeight(int).
	 */
	public int setFontHeight() {
		return fontHeight;
	}
	
	public int getNameWidth() {
		return nameWidth;
	}
	
	public void highLight(boolean b) {
		if (b) textBg = Color.gray;
		else textBg = Color.darkGray;
	}
	
	/**
	 * Uses brighter variants of the colours update picks, with the same sign rule: zero or above
	 * is green.
	 */
	public void greenHighLight(boolean b) {
		if (b) {
			if (greenPL >= 0) greenBg = Utils.cGreenUp.brighter();
			else greenBg = Utils.cRedUp.brighter();
		} else {
			if (greenPL >= 0) greenBg = Utils.cGreenUp;
			else greenBg = Utils.cRedUp;
		}
	}
}
