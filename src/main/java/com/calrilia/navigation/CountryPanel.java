/*
 * Asks JSONQuery.listCountries for the countries that have events of the given event type ids and
 * prints each country code with the name Countries.getCountryFromCode2 returns for it; the panel
 * adds no visible components.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;

import javax.swing.JPanel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CountryPanel extends JPanel {
	private JSONArray countryIdList;
	private JSONArray countryArray;
	private JSONObject filter = new JSONObject();
	private JSONObject currentObject;

	public CountryPanel(JSONArray theIdList) {
		countryIdList = theIdList;
		makePanel();
	}

	private void makePanel(){
		String countryCode = "";
		// The id array is placed into the filter as given, under eventTypeIds.
		filter.put("eventTypeIds", countryIdList);
		countryArray = JSONQuery.listCountries(filter);
		for(int i=0; i<countryArray.size(); i++){
			currentObject = (JSONObject) countryArray.get(i);
			countryCode = (String)currentObject.get("countryCode");
			System.out.println(countryCode + ": " + Countries.getCountryFromCode2(countryCode, "iso"));
		}
	}
}
