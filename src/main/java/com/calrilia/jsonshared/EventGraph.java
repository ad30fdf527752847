package com.calrilia.jsonshared;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Plots each runner's price history as a line, with a price grid, a name label per runner and an
 * optional green box beside it. Runners are kept by selection id.
 */
public class EventGraph extends JPanel {

	private Rectangle rec;
	private TextLayout textLayout;
	private TextLayout greenLayout;
	private FontRenderContext frc;
	private FontMetrics metrics;
	private int runnerCount;
	private int fontHeight;
	private int yPoint = 0;
	private int descender;
	private int greenWidth = 40;
	private int priceWidth;
	private int maxPrices;
	private int right = 2;
	private int lineStyle;
	private int skippedPoints = 4;
	private Font fSmall = new Font("sanserif", Font.PLAIN, 9);
	Font font;
	private double highestPrice;
	private double minStake;
	private float xScale;					// pixels per chart point
	private float yScale;					// y pixels per unit ie. 0.1
	private float leftMargin = 20;
	private float bottomMargin = 20;
	private float width;
	private float height;
	private float xWidth;
	private float yHeight;
	private float yIncrement;
	private float triggerPrice = 0;
	private float minPrice = 0;
	private float maxPrice = 0;
	private Color bgColor = Color.darkGray;
	private float[] dash1 = { 1f, 2f }; // Points
	private BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
	private String longestName = "";
	private LinkedList<Integer> yPointList = new LinkedList<Integer>();
	private Hashtable<Long, GraphObject> graphObjectHash;

	public EventGraph(double priceHigh, int maxEntries, String packName, int lineStyle, double minStake) {
		this.graphObjectHash = new Hashtable<Long, GraphObject>();
		this.highestPrice = priceHigh;
		this.maxPrices = maxEntries;
		this.minStake = minStake;
		this.packageName = packName;
		this.lineStyle = lineStyle;
		this.font = Utils.eventGraphFont;
		// This is the pixel width of a four-digit price in the graph font. The green box is placed
		// this far past the name.
		this.priceWidth = Utils.getStringWidth("1000", font);
	}

	@Override
	public void paintComponent(Graphics g) {

		// yPointList is rebuilt each round. formatPoly adds to it and sortNamePositions reads it,
		// so both must run between the same two paints.
		right = 2;
		yPointList.clear();
		runnerCount = graphObjectHash.size();
		Graphics2D g2 = (Graphics2D) g;
		frc = g2.getFontRenderContext();
		g2.setColor(bgColor);
		g2.setFont(fSmall);
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());
		// Must run before any drawing, since it sets width, height, yHeight and the scales used
		// below.
		setScale();

		// Draw the x and y axes.
		g2.setColor(Color.lightGray);
		g2.drawLine((int) leftMargin, 0, (int) leftMargin, (int) height);
		g2.drawLine(0, (int) yHeight, (int) width, (int) yHeight);

		// The price axis starts at 1, which sits on the x axis, so grid lines below 1 are skipped.
		for (float y = yIncrement; y <= highestPrice; y += yIncrement) {
			if (y >= 1) {
				drawPriceLine(g2, Color.lightGray, y, false);
			}
		}
		// Trigger, lower and upper lines are drawn solid and only for this package name. A price
		// of 0 draws nothing.
		if (packageName.equals("testbot")) {
			// draw the price lines.
			drawPriceLine(g2, Utils.graphColors[1], triggerPrice, true);
			drawPriceLine(g2, Utils.graphColors[3], minPrice, true);
			drawPriceLine(g2, Utils.graphColors[0], maxPrice, true);
		}
		// draw the line text.
		g2.setStroke(new BasicStroke(1.0f));
		g2.setFont(font);
		metrics = g2.getFontMetrics();
		fontHeight = metrics.getHeight() + 1; // extra spacing
		descender = metrics.getDescent();
		float namePx;
		float namePy;
		String nameStr;
		int nameLen;
		int yShift = 0;
		Iterator it = graphObjectHash.values().iterator();
		while (it.hasNext()) {
			GraphObject go = null;			// the GraphObject.
			Rectangle2D rectBounds;
			Rectangle2D greenBounds;
			go = (GraphObject) it.next();
			namePx = 0;
			namePy = 0;
			nameLen = 0;
			nameStr = "";

			if (go != null) {

				go.setFontHeight(fontHeight);		// has some to do with the text settings.
				go.setDescender(descender);
				g2.setColor(go.getColor());
				namePx = go.getNameX();		// name upper left X pos offset.
				namePy = go.getNameY();		// name upper left Y pos offset.
				nameStr = go.getText();
				nameLen = Utils.getStringWidth(nameStr, font);
				// adjust when vertical off bottom
				if (namePy > (yHeight - fontHeight))
					namePy = yHeight - descender;
				// adjust on top ?
				else if (namePy < 8) {
					// adjust the y pos, and add a ^ to indicate there is a runner beyond this graph.
					if (namePy > 0) {
						namePy = 8;
					}
					// the name is above the top of the graph
					else {
						// graphIndex here is the x reached by the most recent formatPoly call, not
						// necessarily this runner's.
						if (graphIndex < (longest - 36)) {
							namePx = xWidth - longest;		// bump away from merge left border
						} else {
							namePx = leftMargin + 1;		// default
						}
						// Labels for lines above the top are stacked upward from the x axis, one
						// font height apart.
						namePy = yHeight - descender - yShift;
						nameStr += "^";						// this line goes beyond the top of the Y axis
						yShift += fontHeight;				// bump up the next one
					}
				}

				// set the TextLayout.
				textLayout = new TextLayout(nameStr, font, frc);

				greenLayout = new TextLayout(go.getGreenText(), font, frc);
				// Text starts 2 px right of the computed name x.
				go.setTextLeft(namePx + 2);										// the text left pos.
				go.setTextRight(namePx + nameLen + 2);							// the text right pos
				go.setTextBottom(namePy);
				g2.draw(go.getPoly());

				// iterations counts formatPoly calls and is never reset. Labels and boxes appear
				// only once more updates have arrived than there are runners.
				if (iterations > runnerCount) {
					rectBounds = textLayout.getBounds();
					greenBounds = greenLayout.getBounds();
					rectBounds.setRect(rectBounds.getX() + go.getTextLeft(),
							rectBounds.getY() + go.getTextBottom() + 2, rectBounds.getWidth(), fontHeight);
					go.setTextBox(rectBounds);
					g2.setColor(go.getColor());
					g2.setColor(go.getTextBg());
					g2.fillRect((int) go.getTextBox().getX(), (int) go.getTextBox().getY(),
							(int) (go.getTextBox().getWidth() + 2), (int) (go.getTextBox().getHeight()));
					g2.setColor(go.getColor());
					textLayout.draw(g2, (float) go.getTextBox().getX(),
							(float) (go.getTextBox().getY() + (fontHeight - descender) - 2.0));
					// cancelGreenBox in the else branch keeps findGreenRunner from hitting a box
					// that is no longer drawn.
					if (go.getGreenManSize() >= minStake) { // hide green man when not significant
						// write the green man Box
						go.setGreenBox(greenBounds);
						// Green box x = text box x + name width + priceWidth + 2. The box is
						// greenWidth wide and one font height tall.
						greenBounds.setRect(go.getTextBox().getX() + go.getNameWidth() + priceWidth + 2,
								rectBounds.getY(), greenWidth, fontHeight);
						g2.setColor(go.getGreenColor());
						g2.fillRect((int) go.getGreenBox().getX(), (int) go.getGreenBox().getY(), 
								(int) go.getGreenBox().getWidth(), (int) go.getGreenBox().getHeight());

						// show the greenman text.
						g2.setColor(Color.black);
						greenLayout.draw(g2, (float) (go.getGreenBox().getX() + go.getGreenSpace()),
								(float) (go.getGreenBox().getY() + (fontHeight - descender) - 2.0));
					} else {
						// make sure greenman hidden
						go.cancelGreenBox();
					}
				}
			}
		}
	}

	/**
	 * Example: a 420 px tall panel gives yHeight 400, and with highestPrice 11, yScale is 40 px
	 * per price unit. highestPrice must exceed 1, or yScale divides by zero.
	 */
	private void setScale() {

		width = getWidth();
		height = getHeight();
		xWidth = width - leftMargin; // xAxis length
		yHeight = height - bottomMargin; // yAxis length
		xScale = xWidth / maxPrices; // pixels per chart point
		yScale = yHeight / (float) (highestPrice - 1);
		lines = 20;										// set for now
		setIncrement();
	}
	/**
	 * Rounds highestPrice / 20 up to the next step, e.g. 30 / 20 = 1.5 gives 5, and 1000 / 20 = 50
	 * gives 50. A highestPrice of 2 or less uses 0.05.
	 */
	private void setIncrement() {
		// set the line Increment.
		yIncrement = (float) highestPrice / lines; // Y
		if(highestPrice <= 2) {
			yIncrement = 0.05f;
		} else if (yIncrement <= 0.1) {
			yIncrement = 0.1f;
		} else if (yIncrement <= 0.2) {
			yIncrement = 0.2f;
		} else if (yIncrement <= 0.25) {
			yIncrement = 0.25f;
		} else if (yIncrement <= 0.5) {
			yIncrement = 0.5f;
		} else if (yIncrement <= 1) {
			yIncrement = 1f;
		} else if (yIncrement <= 5) {
			yIncrement = 5f;
		} else if (yIncrement <= 10) {
			yIncrement = 10f;
		} else if (yIncrement <= 20) {
			yIncrement = 20f;
		} else if (yIncrement <= 30) {
			yIncrement = 30f;
		} else if (yIncrement <= 40) {
			yIncrement = 40f;
		} else if (yIncrement <= 50) {
			yIncrement = 50f;
		} else if (yIncrement <= 60) {
			yIncrement = 60f;
		} else if (yIncrement <= 70) {
			yIncrement = 70f;
		} else if (yIncrement <= 80) {
			yIncrement = 80f;
		} else if (yIncrement <= 90) {
			yIncrement = 90f;
		} else 
			yIncrement = 100f;
	}
	private void drawPriceLine(Graphics2D g2, Color color, float price, boolean odds) {
		// A price of 0 means unset and is not drawn.
		if (price == 0)
			return;
		String amnt = Utils.legendFormat.format(price);
		int len = Utils.getStringWidth(amnt, fSmall);
		len++;
		g2.setColor(color);
		g2.setStroke(dashed);
		if (odds) {
			g2.setStroke(new BasicStroke(1.0f));
		}
		// Price 1 maps to yHeight, and each unit above 1 moves up yScale pixels.
		float yCurrent = yHeight - ((price - 1) * yScale); // Y
		// The legend baseline is 3 px below the line and is clamped to 7..yHeight so the text
		// stays on screen. A position at or above the top edge is left as is.
		float posY = yCurrent + 3;
		// ensure the legend is shown.
		if (posY < 7 && posY > 0)
			posY = 7;
		else if (posY > yHeight)
			posY = yHeight;
		// draw the price line
		g2.drawString(amnt, (float) (leftMargin - len), posY);
		g2.draw(new Line2D.Float(leftMargin, yCurrent, width, yCurrent));
	}

	// ****************************** non GUI methods **********************************************

	private String packageName;

	private int iterations = 0;
	private float xIncrement;
	private float graphIndex;
	private float lines;

	private int longest;
	private int maxShows;

	// a new event is selected or event price list highest > autoScale
	public void setMaxPrice(double maxP) {

		// Truncates to a whole number, so 5.9 becomes 5.
		this.highestPrice = (int) maxP;

		repaint();
	}

	/**
	 * Needs at least skippedPoints + 1 points and a last price of at least 1. The first
	 * skippedPoints points are never plotted. Only a runner added through addRunner is updated,
	 * though iterations and graphIndex change either way.
	 */
	public void formatPoly(long selId, LinkedList<Double> amounts, double upSize, double downSize, boolean opps) {

		// runner not active.
		if (amounts.size() < skippedPoints + 1)
			return;
		if (amounts.getLast() < 1)
			return;

		float namePx = 0;
		float namePy = 0;
		iterations = iterations + 1;
		graphIndex = leftMargin;

		int start = skippedPoints;
		xIncrement = 1;

		// calculate x & y increments.
		maxShows = (int) (xWidth - longest);
		// maxShows is the pixel width left of the name area, at one pixel per point.
		if (amounts.size() > maxShows) {

			if (lineStyle == 1) {
				start = amounts.size() - maxShows;
			}
			// here we want all the Aghie line data etc... but need the reduced x scale.
			else {
				// Compresses the x step, e.g. 600 points in 300 px gives 0.5 px per point.
				xIncrement = (float) maxShows / amounts.size();
			}
		}
		// get the YPoint.
		double ypt = Utils.roundDouble(amounts.getLast());
		// the YPoint start. (works because the graph is drawn left to right)
		if (amounts.size() > maxPrices) {
			// maxPrices caps the plotted points and overrides the start chosen above.
			start = amounts.size() - maxPrices;
		}
		if (amounts.size() > start)
			ypt = amounts.get(start);

		yPoint = (int) (yHeight + 1 - (ypt - 1) * yScale);

		GraphObject go = graphObjectHash.get(selId);
		if (go != null) {
			// update the stats
			go.update(amounts.getLast(), upSize, downSize);
			// The path is rebuilt from scratch and begins on the y axis at the first plotted
			// price.
			go.getPoly().reset();
			go.getPoly().moveTo(leftMargin, yPoint);
			go.getPoly().lineTo(leftMargin, yPoint);

			for (int i = start; i < amounts.size(); i++) {
				// start advances with i, so this reads the current point.
				ypt = amounts.get(start);
				yPoint = (int) (yHeight + 1 - ((ypt - 1) * yScale));
				namePy = yPoint + descender - (fontHeight / 2);
				go.getPoly().lineTo(graphIndex, yPoint);
				graphIndex += xIncrement;
				start++;
			}
			// Only points below the top edge take part in label sorting.
			if (yPoint > 0)
				yPointList.add(yPoint);
			// set the position for the runner name
			go.setNameX(graphIndex + right);
			go.setNameY(namePy);
			go.setYPoint(yPoint);
		}
	}

	/**
	 * Sort the name list so names do not overlap
	 */
	public void sortNamePositions() {

		// Walks runners top to bottom by last y point and pushes each label at least one font
		// height below the previous one. With fontHeight 14, points 100 and 105 become 100 and
		// 114. Runners sharing a y point are each added once.
		LinkedList<Integer> yPLst = yPointList;
		if (yPLst.size() < 1) {
			return;
		}
		LinkedList<GraphObject> lst = new LinkedList<GraphObject>();
		float vals[] = new float[yPLst.size()];
		Iterator it = yPLst.iterator();
		GraphObject go;
		int i = 0;
		// load
		while (it.hasNext()) {
			vals[i] = (Integer) it.next();
			i++;
		}
		java.util.Arrays.sort(vals);
		// sort
		for (int u = 0; u < vals.length; u++) {
			for (GraphObject graphObject : graphObjectHash.values()) {
				if (graphObject.getYPoint() == vals[u] && !lst.contains(graphObject)) {
					lst.add(graphObject);
				}
			}
		}
		// Starting at -fontHeight lets the first label sit anywhere from 0 down.
		int nameInc = -fontHeight;
		Iterator it1 = lst.iterator();
		while (it1.hasNext()) {
			int position;
			go = (GraphObject) it1.next();
			position = go.getYPoint();
			if (position < nameInc + fontHeight) {
				position = nameInc + fontHeight;
			}
			nameInc = position;
			go.setNameY(position - (fontHeight / 2));
		}
		repaint();
	}

	/**
	 * When we set a new event, set the longest (runner) name for the event. This
	 * helps determine when and where to draw a boundary for the name containers.
	 */
	public void setLongestName(String name) {
		// Width includes a sample price suffix plus the green box width. The test compares
		// character counts, and longest never shrinks here.
		String testName = name + ": 00.000";
		if (testName.length() > longestName.length()) {
			longestName = testName;
			longest = Utils.getStringWidth(longestName, Utils.eventGraphFont) + greenWidth;
		}
	}

	/**
	 * When we change events, send a repaint to the EventGraph
	 */
	public void refreshGraph() {

		sortNamePositions();
		repaint();
	}
	
	/**
	 * Set the trigger, upper Whisker and lower Whisker prices for testers.
	 * @param trigger
	 * @param lower
	 * @param upper
	 */
	public void setPriceParams(double trigger, double lower, double upper) {

		// No repaint here, so the lines show on the next paint. A value of 0 hides its line.
		triggerPrice = (float) trigger;
		minPrice = (float) lower;
		maxPrice = (float) upper;
	}
	
	/**Set the Graph Line Style.
	 * @param style 1 = show only the latest points, otherwise compress the x scale
	 */
	public void setLineStyle(int style) {
		this.lineStyle = style;
	}
	
	public void addRunner(long selId, String runnerName, Color color) {
		
		// Adding an existing selection id replaces the old runner.
		GraphObject go = new GraphObject(selId, runnerName, color, minStake);
		this.graphObjectHash.put(go.getSelectionId(), go);
	}
	
	public void removeRunner(long selId) {
		
		GraphObject go = graphObjectHash.get(selId);
		if(go != null) {
			// The runner is marked as a non-runner before it leaves the table.
			go.setNonRunner();
			graphObjectHash.remove(selId);
		}
	}
	
	/**
	 * Clears every highlight, then highlights each runner whose text box holds the point. If boxes
	 * overlap, the last match is returned; -1 means none. Text boxes exist only after labels are
	 * drawn.
	 */
	public long findRunner(float X, float Y, boolean highLight) {
		
		long selId = -1;
		if(graphObjectHash.size() < 1) {
			return selId;
		}
		
		for(GraphObject go : graphObjectHash.values()) {
			if(go != null) {
				go.highLight(false);
				if(go.getTextBox() != null) {
					if (go.getTextBox().contains(X, Y)) {
						go.highLight(highLight);
						selId = go.getSelectionId();			// return this..
						repaint();
					}
				}
			}
		}
		return selId;
	}
	/**
	 * Search the Hashtable item Rec2D for Greenman under the mouse pointer
	 * @param X Mouse X pos
	 * @param Y Mouse Y pos
	 * @param highLight on/off
	 * @return The selection id of the GraphObject found, or -1.
	 */
	public long findGreenRunner(float X, float Y, boolean highLight) {
		long selId = -1;
		for(GraphObject go: graphObjectHash.values()) {
			go.greenHighLight(false);
			if(go.getGreenBox() != null) {
				if(go.getGreenBox().contains(X, Y)) {
					go.greenHighLight(highLight);
					selId = go.getSelectionId();
					repaint();
				}
			}
		}
		return selId;
	}
	/**
	 * The underlying contained graph size.
	 */
	public Dimension getGraphSize() {
		return this.getSize();
	}

	/**
	 * 
	 * @param cursorType set the cursor type
	 */
	public void setCursor(int cursorType) {
		setCursor(Cursor.getPredefinedCursor(cursorType));
	}
}
