package com.calrilia.jsonshared;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Plots a price series as a line, scaled so that a price of 1 sits on the bottom edge. Dashed
 * lines mark the running highest and lowest prices, and a label shows the last price.
 */
public class GraphPanel extends JPanel {

    GeneralPath poly = new GeneralPath();
    GeneralPath volumePoly = new GeneralPath();
    Color lineColor = new Color(204, 0, 0);
    Color bgColor = Color.white;
    Color textColor = Color.DARK_GRAY;
    LinkedList<Double> volumeList = new LinkedList<Double>();
    private float[] dashPattern = {1, 2};
    BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, dashPattern, 0.0f);
    BasicStroke plain = new BasicStroke(1.0f);
    Font font = new java.awt.Font("sanserif", 0, 10);
    private boolean firstShow = true;
    private double highest = 0;
    private double lowest = 10000;
    private double lastVolume = 0;
    private float graphHeight;//the height of the graph
    private float graphWidth;//the width of the graph
    private float graphXRange;//the right edge of the plotting area
    private float graphYRange;//the bottom of the plotting area
    private float minPos = 0;
    private float maxPos = 0;
    private float startPoint = 16;//where the lines begin
    private float volumeYPoint = 0;
    private float volumePointsMax = 0;
    private float volumePos = 0;
    private float highestVolume = 100;
    private float difference = 0;
    private float topLimit = 0;
    private float bottomLimit = 0;
    private float xScale = 1;//pixels per point (x axis/time)
    private float yScale = 1;//pixels per point (y axis/price)
    private float yPoint = 0;//x and y points during the drawing of the poly
    private float xPoint = 0;
    private float priceX = 0;//text of the label and its position
    private float priceY = 0;
    private float priceWidth = 24;//space kept clear for the price label
    private String priceString = "";
    private float volumeXScale = 1;
    private float volumeYScale = 1;
    private float maxFloat = 0;//top value of the scale
    private int loopStart = 0;//index to use from which to  begin drawing the poly
    private int selectionId = 0;
    private int volumeLoopStart = 0;
    private int count = 0;
    private int listSize = 0;
    boolean isShowVolume = false;
    boolean refreshVolume = true;

    /**
     * Recomputes the plotting area from the current size, so each formatPoly follows resizes. The
     * right edge is never left of startPoint + 2; a 20 px wide panel gives 20 - 16 = 4, which is
     * raised to 18.
     */
    public void initialize() {
        graphHeight = this.getSize().height;
        graphWidth = this.getSize().width;
        graphYRange = graphHeight;
        graphXRange = graphWidth - startPoint;

        if (graphXRange < startPoint) {
            graphXRange = startPoint + 2;
        }
    }

    /**
     * Draws only what formatPoly last computed. Before its first call the path is empty and the
     * top and bottom lines sit at y 0.
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(plain);
        g2.setFont(font);
        g2.setColor(Utils.bgColor);
        g2.fillRect(0, 0, (int) graphWidth, (int) graphHeight);
        g2.setColor(Color.gray);
        g2.setStroke(dashed);
        g2.draw(new Line2D.Float(startPoint, graphYRange - 1, graphXRange, graphYRange - 1));
        g2.draw(new Line2D.Float(startPoint, maxPos, graphXRange, maxPos));//draw the lines at the top and bottom of the graph
        g2.draw(new Line2D.Float(startPoint, minPos, graphXRange, minPos));
        double posDiff = minPos - maxPos;
        g2.setStroke(plain);
        g2.setColor(lineColor);
        g2.draw(poly);
        float startDraw = 0;

        // The label box starts 3 px right of the last point, or of the left margin if that lies
        // further right.
        if (priceX > startPoint) {
            startDraw = priceX + 3;
        } else {
            startDraw = startPoint + 3;
        }
        
        // Clamp the label baseline so it never drops below the bottom and stays at least 7 px
        // down, leaving room for the ascent at the top.
        if (priceY > graphYRange) {
            priceY = graphYRange;
        } else if (priceY < 7) {
            priceY = 7;
        }
        
        FontMetrics fontMetrics = g2.getFontMetrics();
        Rectangle2D stringBounds = fontMetrics.getStringBounds(priceString, g2);
        g2.setColor(Color.white);//white out the rectangle then draw the text
        g2.fillRect((int) startDraw, (int) (priceY - fontMetrics.getAscent()), (int) stringBounds.getWidth(), (int) stringBounds.getHeight());
        g2.setColor(Color.black);

        // With a single price the white box is still filled but no text is drawn.
        if (listSize > 1) {
            g2.drawString(priceString, startDraw, priceY);
        }

        //labels
        g2.setColor(textColor);
        g2.drawString(Utils.formatDouble(1), 0, graphYRange);//1 at the bottom

        if (maxPos > 7) {
            g2.drawString(Utils.formatDouble(highest), 0, maxPos + 3);//highest at the top
        } else {
            g2.drawString(Utils.formatDouble(highest), 0, 7);//highest at the top
        }

        if (minPos < graphYRange - 5) {
            g2.drawString(Utils.formatDouble(1), 0, graphYRange);//show the 1 when the lowest is clear of the bottom
            // Skip the lowest label when it would crowd the highest label above it.
            if (posDiff > 6) {
                g2.drawString(Utils.formatDouble(lowest), 0, minPos + 3);//lowest at its line
            }
        } else {
            g2.drawString(Utils.formatDouble(lowest), 0, graphYRange);//lowest showing at the bottom
        }


    }

    /**
     * Rebuilds the path from the list; an empty list leaves the previous drawing in place. On the
     * first call highest and lowest are the maximum and minimum of the whole list; after that only
     * the last price can move them. Neither value is ever reset.
     */
    public void formatPoly(LinkedList<Double> list) {

        if (list.size() < 1) {
            return;
        }

        initialize();
        listSize = list.size();
        double tempDouble;
        Iterator iterator;
        double lastPrice = list.getLast();

        if (firstShow) {
            iterator = list.iterator();

            while (iterator.hasNext()) {
                tempDouble = (Double) iterator.next();

                if (tempDouble > highest) {
                    highest = tempDouble;
                }
                if (tempDouble < lowest) {
                    lowest = tempDouble;
                }
            }
        } else {
            if (lastPrice > highest) {
                highest = lastPrice;
            }
        }

        firstShow = false;

        if (lastPrice < lowest) {
            lowest = lastPrice;
        }


        xScale = 1;
        yScale = 1;
        yPoint = 0;
        xPoint = 0;
        maxFloat = 2;
        loopStart = 0;//the index in the list to start drawing from
        count = 0;

        // If every point fits, they are spread over the width minus the margin and the label
        // space. With graphXRange 400 and 37 points: (400 - 40) / 36 = 10 px per point.
        if (list.size() <= graphXRange) {//scale as needed depending on whether there are more data points than pixels
            if (list.size() < 2) {
                xScale = 1;
            } else {
                xScale = (graphXRange - (startPoint + priceWidth)) / (list.size() - 1);//pixels per place in the list
            }
        } else {
            // Too many points: only the newest ones are drawn, 1 px apart. With 1000 points and
            // graphXRange 400, drawing starts at index 640, leaving 360 points. A panel too narrow
            // for any point still draws the last one.
            loopStart = list.size() - Math.max(1, (int) (graphXRange - (startPoint + priceWidth)));
        }


        tempDouble = list.get(loopStart);
        yPoint = (float) tempDouble;
        maxFloat = adjustMax(highest);
        maxPos = (float) highest;
        minPos = (float) lowest;

        // Shift so that a price of 1 maps to the bottom edge; prices below 1 plot beneath it.
        maxPos = maxPos - 1;
        minPos = minPos - 1;


        yPoint = yPoint - 1;//make 1 the baseline
        // With graphYRange 200 and highest 15, maxFloat is 16 and yScale is 200 / 15 ≈ 13.33. A
        // price of 4 lands at 200 - 13.33 * 3 = 160.
        yScale = graphYRange / (maxFloat - 1);//pixels on the y axis per 1 point along the y axis
        yPoint = graphYRange - (yScale * yPoint);//the actual y coordinate in pixels
        maxPos = graphYRange - (yScale * maxPos);
        minPos = graphYRange - (yScale * minPos);


        poly.reset();

        poly.moveTo(startPoint, yPoint);
        poly.lineTo(startPoint, yPoint);

        count = 0;
        // The first point is already placed by moveTo, so the loop starts at the next index.
        loopStart++;

        for (int k = loopStart; k < list.size(); k++) {
            count++;
            tempDouble = list.get(k);
            yPoint = (float) tempDouble;

            yPoint = yPoint - 1;

            yPoint = graphYRange - (yScale * yPoint);
            xPoint = startPoint + (count * xScale);

            poly.lineTo(xPoint, yPoint);
        }

        // tempDouble now holds the last list value, because the loop ran to the end of the list.
        priceString = "" + Utils.formatDouble(tempDouble);//get the price of last item in the list and draw a label for it

        priceX = xPoint + 1;
        // A baseline 4 px below the point roughly centres the text on the line end.
        priceY = yPoint + 4;

        repaint();
    }

    /**
     * Rounds the top of the scale up. Below 20 it goes to the next whole number (15 → 16, 15.5 →
     * 16). Otherwise it goes to 30, 40, 50, 100, 200, 300, 400 or 500. From 500 up it is 1000, so
     * prices above 1000 plot over the top edge.
     */
    private float adjustMax(double high) {

        float scaleTop = 0;

        if (high < 20) {
            scaleTop = (int) high + 1;
        } else if (high < 30) {
            scaleTop = 30;
        } else if (high < 40) {
            scaleTop = 40;
        } else if (high < 50) {
            scaleTop = 50;
        } else if (high < 100) {
            scaleTop = 100;
        } else if (high < 200) {
            scaleTop = 200;
        } else if (high < 300) {
            scaleTop = 300;
        } else if (high < 400) {
            scaleTop = 400;
        } else if (high < 500) {
            scaleTop = 500;
        } else {
            scaleTop = 1000;
        }

        return scaleTop;
    }

    /**
     * Keeps the given list and its last value; an empty list leaves lastVolume at 0.
     */
    public void setVolume(LinkedList<Double> volumeList) {
        lastVolume = 0;
        this.volumeList = volumeList;

        if (this.volumeList.size() > 0) {
            lastVolume = volumeList.getLast();
        }
    }

    public void setShowVolume(boolean isShowVolume) {
        this.isShowVolume = isShowVolume;
    }

    public float getGraphXRange() {
        return this.graphXRange;
    }
}
