/*
 * Holds a runner's selection id, back price and back size, and derives the implied percentage from
 * the price.
 */
package com.calrilia.jsonshared;

public class FavObject {

	private long selectionId;
	private double backPrice;
	private double backSize;

	public FavObject(long selId, double backPrice, double backSize) {

		this.selectionId = selId;
		this.backPrice = backPrice;
		this.backSize = backSize;
	}

	public long getSelectionId() {
		return this.selectionId;
	}

	public double getBackPrice() {
		return backPrice;
	}

	public double getBackPercent() {
		double percent = 0;
		// A price of 4.0 gives 25; a zero or negative price leaves 0.
		if (backPrice > 0)
			percent = 100 / backPrice;
		return percent;
	}

	public double getBackSize() {
		return backSize;
	}

}
