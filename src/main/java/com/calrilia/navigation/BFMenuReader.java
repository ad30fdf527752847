/*
 * Fetches the remote navigation menu on demand and returns the top-level entry for one sport id,
 * without building any UI. Each getSport call creates a fresh Caller, downloads the whole
 * gzip-compressed menu with the stored token and application key, and scans only the first level
 * of children.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.RaceObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JButton;
import javax.swing.JTree;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * BFMenuReader delivers Sport objects from the Betfair menu of the specified sporttype
 * Uses the appKey and token to authenticate the request
 */
public class BFMenuReader{
	private static String endPoint = "https://api.betfair.com/exchange/betting/rest/v1/en/navigation/menu.json";
	private Caller caller;
	/**
	 * Static, so the token from the most recently constructed reader is used by every instance.
	 */
	private static String token;
	private static String appKey;
	private RaceObject currentMarket;
	private JSONObject menu;
	public JTree tree;
	public JButton marketButton = new JButton();
	private int clicks = 1;
	private int exchangeId = 1;
	private boolean treeCollapsed = false;
	private LinkedList<String> sportPrefsList = new LinkedList<String>();

	public BFMenuReader(String theToken, String theAK){
		token = theToken;
		appKey = theAK;
		caller = new Caller(endPoint, appKey);
	}

	/**
	 * Returns the first top-level child whose id equals sportId, or null when the download fails,
	 * the menu has no children, or no id matches. Each call downloads the full menu again.
	 */
	public JSONObject getSport(String sportId){
		JSONObject currentObject = null, result = null;
		JSONArray topChildren = null;
		String id = "";
		caller = new Caller(endPoint, appKey);
		menu = caller.makeCall(token);
		if(menu!=null && menu.containsKey("children")) {
			topChildren = (JSONArray) menu.get("children");
			for(int i=0; i<topChildren.size(); i++){
				currentObject = (JSONObject) topChildren.get(i);
				if(currentObject.containsKey("id")){
					// Matching is exact string equality, and entries without an id are skipped.
					if(((String) currentObject.get("id")).equals(sportId)) return currentObject;
				}
			}
		}
		return result;
	}

	private static class Caller{
		private JSONObject outObject;
		private BufferedReader reader;
		private URL url;
		private HttpsURLConnection conn;
		private InputStream responseStream;
		private String appKey;
		private String token;
		private String endPoint;
		private String line = null;
		private StringBuilder content;
		private Object obj;

		public Caller(String theEndPoint, String theAK){
			appKey = theAK;
			endPoint = theEndPoint;
		}

		/**
		 * Returns null on a bad URL, an I/O error, or a body that does not parse to a JSON object;
		 * the body is always decompressed as gzip, so an uncompressed response fails at the
		 * GZIPInputStream constructor.
		 */
		public JSONObject makeCall(String theToken){
			outObject = null;
			reader = null;
			conn = null;
			responseStream = null;
			line = null;
			content = new StringBuilder();
			obj = null;
			try{url  = new URL(endPoint);}
			catch(MalformedURLException e){
				e.printStackTrace();
				return outObject;
			}
			try{
				conn = (HttpsURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("X-Authentication", theToken);
				conn.setRequestProperty("X-Application", appKey);
				conn.setRequestProperty("Accept-Encoding", "gzip ,deflate, sdch");
			}catch(Exception e){}
			try{
				responseStream = conn.getInputStream();
				reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(responseStream)));
			}catch(IOException e){
				e.printStackTrace();
				return outObject;
			}
			if(reader != null){
				try{
					do{
						line = null;
						line = reader.readLine();
						if(line!=null) content.append(line);
					}while(line!=null);
					reader.close();
					obj = JSONValue.parse(content.toString());
				    outObject = (JSONObject) obj;
				}catch(Exception e){
					e.printStackTrace();
				}
				return outObject;
			}
			return outObject;
		}
	}

	public RaceObject getCurrentMarket(){
		return currentMarket;
	}
}
