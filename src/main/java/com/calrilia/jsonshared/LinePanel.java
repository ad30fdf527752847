package com.calrilia.jsonshared;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LinePanel extends JPanel {	
	
	private		int				height;
	private		int				width;
	private		int 			xIndex					= 0;
	private		int 			captionX				= 0;
	private		int 			captionWidth			= 0;
	private		int 			gap						= 0;

	private 	double 			yPoint;
	private 	double 			barLength				= 0;
	private 	double 			lastMatchedPrice		= 0.00d;

	private 	String 			caption					= "";
	private 	String 			runnerName;
	private 	String 			dummyString;
	private 	String			mouseName;
	private		String			mouseOffName			= "Mouse Betting OFF";
	private		String			fixedPrices				= "";

	private 	boolean 		isRunner;
	private 	boolean 		mouseBetting			= false;
	private		boolean			capsLocked				= false;
	
	private 	Color 			bgColor 				= Color.darkGray;
	private 	Color 			captionColor 			= bgColor;
	private 	Color			barColor;
	
	private 	long 			selectionId;
	
	private 	BasicStroke		barStroke;
	private 	Font 			font;
	
	private 	Graphics2D		graph2D;
	private 	Line2D.Double 	bar;
	
	JLabel 			title 			= new JLabel();
	BufferedImage 	image 			= null;
	URL				url 			= null;
	Dimension 		dim				= new Dimension();

	public LinePanel(long p_selectionId, int p_height, int p_width, Color p_color, boolean p_isRunner, String p_name, URL p_url) {
		
		//set requesting context properties
		isRunner 			= p_isRunner;
		selectionId			= p_selectionId;
		
		//deal with URL
		
		url = p_url;		
		if (url != null) {
			// An unreadable URL leaves image null. The panel then draws text only.
			try {image = ImageIO.read(url);} catch (IOException e) {}
		}
		
		//presentational properties
		height 			= p_height;
		width 			= p_width;
		dim.setSize(width,height);
		setPreferredSize(dim);
		// Integer division: height 21 gives yPoint 10.
		yPoint 		= height / 2;
		setFocusable(true);

		//painting properties
		barStroke 	= new BasicStroke(height,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL);
		barColor	= p_color;
		bar 		= new Line2D.Double(0,0,0,0);
		runnerName 	= p_name;
		mouseName 	= p_name;

		// The caption width is measured on the name plus " 00.0" as a price placeholder. It is
		// then padded by 10px, plus 30px more when there is an image.
		dummyString = runnerName + " 00.0";
		font 		= Utils.font11b;
		captionWidth = Utils.getStringWidth(dummyString,font);
		captionWidth += 10;
		if (image !=null) captionWidth += 30;
		// A header panel paints its background in the bar colour.
		if (!isRunner) bgColor = barColor;
	
	}

	public void paintComponent(Graphics p_graph) {
		
		graph2D 		= (Graphics2D) p_graph;
		graph2D.setFont(font);

		//wipe existing bar
		graph2D.setColor(bgColor);
		graph2D.fillRect(0, 0, width, height);
		graph2D.setStroke(barStroke);
		
		//draw updated bar
		bar = new Line2D.Double(0,yPoint,barLength,yPoint);
		graph2D.setColor(barColor);
		graph2D.draw(bar);

		graph2D.setColor(captionColor);
        // Draw the image to the graphic
        if (image != null) {
        	//this silly bit of code to make sure the image isn't off the left side during a refresh
        	xIndex = (int) (barLength - image.getWidth());
        	if (xIndex < 0) { 
        		xIndex = 0;
        		captionX = 40;
        	}
        	
        	graph2D.drawString(caption,captionX,(int) (yPoint + 4));
        	graph2D.drawImage(image, null, xIndex, (int) (yPoint - 9));}
        else {
        	graph2D.drawString(caption,captionX,(int) (yPoint + 4));
        }
	}
	
	public void formatBar(double p_lastMatchedPrice, int p_unitWidth, int p_totalWidth) {
		
		//set global width
		width = p_totalWidth;
		
		//format the bar
		
		//the 1-N of the 1-N list
		lastMatchedPrice 	= p_lastMatchedPrice;

		//scaled length of the bar
		barLength = width - (lastMatchedPrice - 1) * p_unitWidth - gap;

		//header bar
		if (!isRunner) {
			barLength = 0;
		}
		
		//min/max barlength: any bar has to be at least 2 pixels long, 
		//but no longer if the price is at 1
		if (barLength < 2 || lastMatchedPrice < 1.01) barLength = 2;

		//the text at the end of the line
		caption = runnerName;
		if (isRunner) {
			// A price of 0 or less shows the name alone.
			if(lastMatchedPrice > 0) {
				caption = caption + "   " + Utils.formatDouble(lastMatchedPrice);
			}
		}
		else {
			caption = caption + "  " + fixedPrices;
		}	

        //adjust caption offset and colour so it displays sensibly in all cases
        if (barLength > captionWidth) {
        	captionX = (int) barLength - captionWidth;
        	captionColor = bgColor;
        }
        else {
        	captionX = (int) barLength + 20;
        	captionColor = Color.lightGray;
        }

	}
	
	public void changeHeight(int p_newHeight) {

		//the panel is one pixel taller than the requested height
		p_newHeight++;;
		
		// Nothing is rebuilt when the height is unchanged.
		if (p_newHeight != height) {

			height = p_newHeight;
			dim.setSize(width,height);
			setPreferredSize(dim);
			setMinimumSize(getPreferredSize());

			yPoint = height / 2;
			
			barStroke 	= new BasicStroke(height,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL);
		}
	}

	public void setCaptionFocus(boolean p_focus) {
	
		//focus handling
		Cursor cursor = Cursor.getDefaultCursor();		
	
		if (p_focus == true) {
			bgColor = Color.darkGray.brighter();
			cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			requestFocusInWindow();
		}
		else {	
			bgColor = Color.darkGray;
			cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		}
		setCursor(cursor);		
		repaint();
	
	}
	
	public void switchMouse() {
		
		// The toggle keys on runnerName. While off, mouseName keeps the real name for switching
		// back. The caption only changes at the next formatBar.
		if (!runnerName.equals(mouseOffName)) {
			//turn mouse betting off and show the "off" caption
			mouseBetting = false;
			fixedPrices = "";
			runnerName = mouseOffName;
		}
		
		else {	
		//turn mouse betting on and set up for editing
		mouseBetting = true;
		runnerName = mouseName;
		}
	
		repaint();
	}


	public String getRunnerName() {return runnerName;}
	public long getSelectionId() {return selectionId;}
	
}
