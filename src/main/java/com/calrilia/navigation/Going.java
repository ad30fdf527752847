/*
 * Downloads a racing going page once and answers per-track going lookups from its text. The
 * constructor calls getPage, which fetches the page (getReader retries the connection) and stores
 * its lines joined by buildString in the static pageText shared by every instance. The static
 * getDataGoing and getGoing then search that text for the track's table cell, so a Going must be
 * built before they return page data; until then they return their defaults. getGoing also maps
 * the raw going words onto a small set of categories.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

public class Going{
	private static URL homeURL;
	private static HttpsURLConnection connection = null;
	private static BufferedReader pageReader = null;
	private static String homeString = "https://www.sportinglife.com/racing/going";
	/**
	 * Lines are joined with no separators, so searches must not span a line break.
	 */
	private static StringBuilder pageText;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private LinkedList<String> okList = new LinkedList<String>();
	private String errorMessage = "";
	private String track = "";
	private static Hashtable<String, StringBuilder> cardHash;
	private static final String USER_AGENT = "Mozilla/5.0";
	private static boolean allWeather = false;

	public Going(){
		getPage();
	}
	
	/**
	 * The result is reported through errorMessage; an empty or missing page leaves pageText null
	 * or empty.
	 */
	public void getPage(){
		Date theDate = new Date();
		String dateStr = dateFormat.format(theDate);
		String urlString = homeString;
		BufferedReader theReader = null;
	    URL theURL = null;
	    pageText = null;
		theURL = getURL(urlString);

		if(theURL != null){
			theReader = getReader(theURL);
		}
		
		if(theReader != null){
			pageText = buildString(theReader);
			try{
				theReader.close();
			}catch(Exception e){
				System.out.println(e.getMessage());
			}
		}
		
		if(pageText == null || pageText.length() < 1){
			errorMessage = "Problem: Going not found at Sporting Life. ";
		} else {
			errorMessage = "Going found & Loaded from Sporting Life.";
			System.out.println(errorMessage);
		}
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	
	private URL getURL(String urlStr){
		URL theURL = null;
		try{
			theURL = new URL(urlStr);
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
		
		return theURL;
	}
	
	/**
	 * Retries up to 60 times until HTTP 200, the first try after 10 ms and later ones at least 1 s
	 * apart, busy-waiting in between; after 60 failures it still reads from the last connection,
	 * if any.
	 */
	private static BufferedReader getReader(URL theURL){
		BufferedReader theReader = null;
		InputStream inputStream = null;
		connection = null;
		int responseCode = -1;
		int tries = 0;
		long waitTime = System.currentTimeMillis() + 10;
		
		// Try keeping seeing if we have a good read.
		while(responseCode != HttpURLConnection.HTTP_OK && tries < 60){
			//Adding Delay:
			if(System.currentTimeMillis() > waitTime){
				try{
					tries++;
					waitTime = System.currentTimeMillis() + 1000;
					connection = (HttpsURLConnection) theURL.openConnection();
					connection.setRequestProperty("User-Agent", USER_AGENT);
					responseCode = connection.getResponseCode();
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
			}
		}
		if(connection != null){
			try{
				inputStream = connection.getInputStream();
			}catch(Exception e){
				System.out.println(e.getMessage());
			}}
		if(inputStream != null){
		try{
			theReader = new BufferedReader(new InputStreamReader(inputStream));
		}catch(Exception e){
			System.out.println(e.getMessage());
			}}
		
		return theReader;
	}
	
	/**
	 * Reading stops at end of stream or at the first read error.
	 */
	private static StringBuilder buildString(BufferedReader breader){
		String strLine = "";
		StringBuilder theText = new StringBuilder();
		
		while(strLine != null){
			strLine = null;
			try{
				strLine = breader.readLine();
				theText.append(strLine);
			}catch(Exception e){
				// a read error leaves strLine null and ends the loop
				}
			}

		return theText;
	}
	
	/**
	 * During June, Ascot is replaced by "Royal", which getGoing then uses directly as the name to
	 * search for.
	 */
	private static String configTrack(String trackStr){
		Calendar calendar = Calendar.getInstance();
		
		// Good for Royal Ascot.
		if(trackStr.equals("Ascot") && calendar.get(Calendar.MONTH)== Calendar.JUNE){
			trackStr = "Royal";
		}
		
		return trackStr;
	}
	
	/**
	 * Any name containing "Ascot" becomes "Ascot"; otherwise the text before the first space and
	 * then the first hyphen is kept, e.g. "Kempton-Park 14:30" gives "Kempton".
	 */
	private static String configTrackName(String track){
		String bfTrackName = "";
		
		// Royal Ascot Horseracing returns Ascot for BF.
		if(track.indexOf("Ascot") > -1){
			track = "Ascot";
		}
		
		String[] splitTime = track.split(" ");
		String[] splitName = splitTime[0].split("-");
		bfTrackName = splitName[0];
		System.out.println(bfTrackName);
		
		return bfTrackName;
	}
	
	/**
	 * Returns the raw cell text, or "GOOD" when the name is empty, the page is missing or the
	 * track is not found.
	 */
	public static String getDataGoing(String trackName){
		int startIndex = -1;
		int endIndex = -1;
		String tempStr = "";
		String going = "GOOD";
		
		if(trackName == null || trackName.isEmpty()){
			return going;
		}
		
		String tempForename = configTrackName(trackName);
		startIndex = 0;
		
		if(tempForename.length() > 0 && pageText != null){
			endIndex = -1;
			// Searches after the going table header for a quote-bracket followed by the track
			// name, moves one character past it, then finds the next quote-bracket and takes text
			// up to the next cell end.
			startIndex = pageText.indexOf(">Going</th",0);
			
			if(startIndex > -1){
				tempStr = "\">" + tempForename;
				startIndex = pageText.indexOf(tempStr,startIndex);
				if(startIndex > -1){
					startIndex++;
				}
			}
			
			if(startIndex > -1){
				startIndex = pageText.indexOf("\">",startIndex);
			}
			
			if(startIndex > -1){
				startIndex = startIndex + 2;
				endIndex = pageText.indexOf("</td>",startIndex);
				going = pageText.substring(startIndex,endIndex);
			}
		}
		
		return going;
	}
	
	/**
	 * Like getDataGoing, but the track name is converted through configTrack and
	 * Utils.getForenameFromBfName, and the result is mapped to a category; the default is "Good".
	 */
	public static String getGoing(String trackName){
		int startIndex = -1;
		int endIndex = -1;
		String tempStr = "";
		String going = "Good";
		
		String tempForename = "";
		String bfTrackName = configTrack(trackName);

		if(pageText != null && pageText.length() > 0){
			if(bfTrackName.equals("Royal")){
				tempForename = bfTrackName;
			} else {
				tempForename = Utils.getForenameFromBfName(bfTrackName);
			}
		}
		
		if(tempForename.length() > 0){
			endIndex = -1;
			startIndex = pageText.indexOf(">Going</th",0);
			
			if(startIndex > -1){
				tempStr = "\">" + tempForename;
				startIndex = pageText.indexOf(tempStr,startIndex);
				if(startIndex > -1){
					startIndex++;
				}
			}
			
			if(startIndex > -1){
				startIndex = pageText.indexOf("\">",startIndex);
			}
			
			if(startIndex > -1){
				startIndex = startIndex + 2;
				endIndex = pageText.indexOf("</td>",startIndex);
				going = pageText.substring(startIndex,endIndex);
			}
			
			if(going.length() > 0){
				String goingStr = going.toUpperCase();
				System.out.println(bfTrackName + ": " + goingStr);
				
				// An exact "GOOD" keeps the cell text as found. Otherwise the first chain picks a
				// category from the first keyword it tests for, and the second chain overrides it
				// for combined terms.
				if(!goingStr.equals("GOOD")){
				if(goingStr.indexOf("STANDARD") > -1){
					going = "Good";
				} else if(goingStr.indexOf("SLOW") > -1){
					going = "Soft";
				} else if(goingStr.indexOf("FAST") > -1){
					going = "Firm";
				} else if(goingStr.indexOf("HARD") > -1){
					going = "Firm";
				} else if(goingStr.indexOf("FIRM") > -1){
					going = "Firm";
				} else if(goingStr.indexOf("HEAVY") > -1){
					going = "Heavy";
				} else if(goingStr.indexOf("SOFT") > -1){
					going = "Soft";
				} else if(goingStr.indexOf("YIELDING") > -1){
					going = "Good/Soft";
				}
				
				// E.g. "SOFT (HEAVY IN PLACES)" gives Heavy in the first chain, then Soft here
				// because SOFT is at position 0; "GOOD TO SOFT" goes Soft, then Good/Soft.
				if(goingStr.indexOf("FIRM") > -1 && goingStr.indexOf("GOOD") > -1){
					going = "Good/Firm";
				} else if(goingStr.indexOf("STANDARD") > -1 && goingStr.indexOf("FAST") > -1){
					going = "Good/Firm";
				} else if(goingStr.indexOf("SOFT") == 0){
					going = "Soft";
				} else if(goingStr.indexOf("SLOW") == 0){
					going = "Soft";
				} else if(goingStr.indexOf("HEAVY") == 0){
					going = "Heavy";
				} else if(goingStr.indexOf("GOOD") > -1 && goingStr.indexOf("SOFT") > -1){
					going = "Good/Soft";
				} else if(goingStr.indexOf("STANDARD") > -1 && goingStr.indexOf("SLOW") > -1){
					going = "Good/Soft";
				}
				}
				}
		}
		
		return going;
	}
}
