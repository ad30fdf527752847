package com.calrilia.jsonshared;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Orders runners from the lowest best back price upward, either from a JSON runner array or from
 * FavObjects added one at a time.
 */
public class FavFinder {

	private LinkedList<FavObject> favObjectList;
	private LinkedList<FavObject> tempObjectList;
	private LinkedList<Long> favIdList;
	private LinkedList<Double> priceList;
	private JSONObject runner;

	/**
	 * Find the track runners
	 */
	public FavFinder() {

		init();
	}

	// ******************************* Public methods **************************************
	/*
	 * initiate the objects.
	 */
	public void init() {
		this.favObjectList = new LinkedList<FavObject>();
		this.tempObjectList = new LinkedList<FavObject>();
		this.favIdList = new LinkedList<Long>();
		this.priceList = new LinkedList<Double>();
	}

	/**
	 * Find the current live favs from the JSON runner array.
	 * 
	 */
	public boolean findNow(JSONArray runArray) {
		
		if(runArray == null) {
			return false;
		}

		favObjectList.clear();
		tempObjectList.clear();
		favIdList.clear();
		double price = 1000, back = 0, size = 1000000000, backSize = 0;
		long fId = 0;
		int runSize = runArray.size();
		// Each pass picks the cheapest runner not yet picked, so tempObjectList ends up in
		// ascending price. On a tie the earlier runner wins. Runners with no back offer or a price
		// of 0 are never picked. This takes size squared steps.
		for (int t = 0; t < runSize; t++) {
			price = 1000;
			size = 1000000000;
			back = 0;
			backSize = 0;
			fId = 0;
			for (int i = 0; i < runArray.size(); i++) {
				runner = (JSONObject) runArray.get(i);
				// Each runner must hold an "ex" object. Price and size are read as Double, and
				// selectionId as Long.
				JSONObject ex = (JSONObject) runner.get("ex");
				JSONArray backJArray = null;
				backJArray = (JSONArray) ex.get("availableToBack");
				if (backJArray != null && backJArray.size() > 0) {
					JSONObject bk = null;
					if (backJArray != null) {
						bk = (JSONObject) backJArray.get(0);
					}
					if (bk != null) {
						// the prices
						back = (Double) bk.get("price");
						backSize = (Double) bk.get("size");
					}
					// if zero value.
					if (back > 0) {
						long selectionId = (Long) runner.get("selectionId");

						if (!favIdList.contains(selectionId) && (back < price)) {
							fId = selectionId;
							price = back;
							size = backSize;
						}
					}
				}
			}
			if (fId > 0) {
				FavObject obj = new FavObject(fId, price, size);
				tempObjectList.add(obj);
				favIdList.add(fId);
			}
		}
		// insert the top favorite
		if (tempObjectList.size() > 0) {
			FavObject tempObj = tempObjectList.getFirst();
			favObjectList.add(tempObj);
		}
		// insert the remaining favs in order
		for (int i = 1; i < tempObjectList.size(); i++) {
			FavObject cur = null, last = null;
			last = tempObjectList.get(i - 1);
			cur = tempObjectList.get(i);
			// General case: if this price > last price.
			if (cur.getBackPrice() > last.getBackPrice()) {
				favObjectList.add(cur);
			}
			// Last price == this price? goto most back volume.
			else if (cur.getBackSize() >= last.getBackSize()) {
				favObjectList.add(cur);
			}
			// switch their order
			else {
				favObjectList.remove(last);
				favObjectList.add(cur);
				favObjectList.add(last);
			}
		}
		return true;
	}

	/**
	 * Return the currently calculated FavObject
	 * 
	 * @param position (0- n)
	 */
	public FavObject getFav(int position) {
		// Position must not be negative. A position past the end returns null.
		FavObject obj = null;
		if (this.favObjectList.size() > position && this.favObjectList.get(position) != null) {
			obj = favObjectList.get(position);
		}
		return obj;
	}
	
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public LinkedList<FavObject> getFavObjectList() {
		return this.favObjectList;
	}

	/**
	 * Set a FavObject externally
	 * 
	 * @param obj
	 */
	public void addFavObject(FavObject obj) {
		this.favObjectList.add(obj);
		// priceList keeps each price once, and only init() clears it.
		double key = obj.getBackPrice();
		if (!priceList.contains(key)) {
			priceList.add(key);
		}
	}

	/**
	 * Determine the current favorite runners in the ExternalMarket
	 * 
	 * @return boolean if the Favorites have been set.
	 */
	public boolean findNow() {

		// tempObjectList is not cleared here, so it keeps entries from earlier calls unless init()
		// or findNow(JSONArray) ran in between. Each selection id is taken once, in ascending
		// price.
		boolean hasFavs = false;
		double price = 0;
		Collections.sort(priceList);
		LinkedList<Long> selIdList = new LinkedList<Long>();
		Iterator it = priceList.iterator();
		while (it.hasNext()) {
			price = (Double) it.next();
			for (FavObject obj : favObjectList) {
				if (price == obj.getBackPrice()) {
					long sId = obj.getSelectionId();
					if (!selIdList.contains(sId)) {
						selIdList.add(sId);
						tempObjectList.add(obj);
					}
				}
			}
		}
		favObjectList.clear();
		// check if there are any 'same' priced faves.
		for (int y = 0; y < tempObjectList.size(); y++) {
			FavObject obj = tempObjectList.get(y);
			if (favObjectList.size() < 1) {
				favObjectList.add(obj);
			} else {
				FavObject tempObj = favObjectList.getLast();
				if (obj.getBackPrice() == tempObj.getBackPrice()) {
					if (obj.getBackSize() < tempObj.getBackSize()) {
						favObjectList.removeLast();
						favObjectList.add(obj);
						favObjectList.add(tempObj);
					} else {
						favObjectList.add(obj);
					}
				} else {
					favObjectList.add(obj);
				}
			}
		}
		if (favObjectList.size() > 0) {
			hasFavs = true;
		}
		return hasFavs;
	}
}
