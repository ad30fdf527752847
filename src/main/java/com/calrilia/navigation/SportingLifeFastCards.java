package com.calrilia.navigation;

import com.calrilia.jsonshared.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches the Sporting Life racecards index once, then for each meeting follows its fast-card
 * link. Each page found is stored in cardHash under the meeting name as passed in, upper-cased and
 * with apostrophes removed.
 */
public class SportingLifeFastCards 
{
	private String errorMessage = "";
	private String track = "";	
	private URL homeURL;
	private HttpsURLConnection connection = null;
	private BufferedReader pageReader = null;
	private String homeString = "https://www.sportinglife.com/racing/racecards";		
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	private StringBuilder stringBuilder = null;	

	// Maps in Java allow data to be associated with keys so that when 
	// you need to query the map you only need to ask for the key.  In 
	// this case we keep the meeting name as the key and the upper-cased 
	// fast card page as the value. 
	private static HashMap<String, String> cardHash;

	private final String USER_AGENT = "Mozilla/5.0";
	
	public SportingLifeFastCards(LinkedList<String> meetings)
	{
		String fc_url = homeString; 
		String course = "";
		BufferedReader br = null;
		BufferedReader br_fc = null;
		// cardHash is static and replaced here, so getRunnerForm and checkForFastCard only see the
		// meetings loaded by the most recent instance.
		cardHash = new HashMap<String, String>();
		StringBuilder sb = null;		
		URL url = getURL(fc_url);
		if (url != null) br = getReader(url);
		if (br != null) stringBuilder = buildString(br);
		
		if (stringBuilder != null && stringBuilder.length() > 0)
		{
			if (stringBuilder.indexOf("Meeting Not found") < 0)
			{
				// Meetings is a list of meetings.
				// Now we edit each one and look for fast cards.
				for (String meeting : meetings)
				{
					// Must convert name to Sporting Life format for Royal Ascot and Bangor.
					course = configTrack(meeting);					
					// Now we know what our URL for fast cards looks like we can build one and
					// navigate to the page.
					fc_url = findFastCard(stringBuilder, course);
					// Reset for each meeting so a failed lookup never reuses the previous
					// meeting's URL, reader or page.
					url = null;
					if (!fc_url.equals("")) url = getURL(fc_url);
					br_fc = null;
					if (url != null) br_fc = getReader(url);
					sb = new StringBuilder();
					if (br_fc != null) sb = buildString(br_fc);
					// Fast card found so we read into HashMap key=meeting name.
					if (sb.length() > 0) 
					{
						// Upper-cased to match the upper-cased horse names that getRunnerForm
						// searches for.
						cardHash.put(meeting, sb.toString().replaceAll("'", "").toUpperCase());										
					}							
				}
			}
		}
	}
	
	public String getErrorMessage()
	{
		return errorMessage;
	}
	
	private URL getURL(String str)
	{
		URL myURL = null;
		try 
		{
			myURL = new URL(str);
		}
		catch(Exception e) 
		{
			System.out.println(e.getMessage());
		}		
		return myURL;
	}
	
	/**
	 * Retries until HTTP 200, at most 60 passes spaced at least a second apart, so about a minute
	 * at worst. The first pass starts after roughly 10 ms.
	 */
	private BufferedReader getReader(URL myURL)
	{
		BufferedReader br = null;
		InputStream is = null;
		// Cleared so that if openConnection fails, an earlier URL's connection is not read.
		connection = null;
		
		int responseCode = -1;
		int counter = 0;
		long timer = System.currentTimeMillis() + 10;
		while (responseCode != HttpsURLConnection.HTTP_OK)
		{	
			if (counter >= 60) break;
			if (System.currentTimeMillis() > timer)
			{	
				// Trying to initialise periodically.
				try 
				{
					counter++;
					// Add 1 second to timer on every pass.
					timer = System.currentTimeMillis() + 1000;
					connection = (HttpsURLConnection)myURL.openConnection();
					connection.setRequestProperty("User-Agent", USER_AGENT);
					responseCode = connection.getResponseCode();
				} 
				catch(Exception e) 
				{
					System.out.println(e.getMessage());
				}
			}			
		}
		if (connection != null)	
		{
			try 
			{
				is = connection.getInputStream();
			} 
			catch(Exception e) 
			{
				System.out.println(e.getMessage());
			}
		}
		if (is != null)	
		{
			try 
			{
				br = new BufferedReader(new InputStreamReader(is));
			} 
			catch(Exception e) 
			{
				System.out.println(e.getMessage());
			}			
		}
		return br;
	}
	
	/**
	 * Line breaks are dropped, so the page becomes one string. A read exception leaves str null,
	 * which ends the loop.
	 */
	private StringBuilder buildString(BufferedReader br)
	{
		String str = "";
		StringBuilder sb = new StringBuilder();
		while (str != null)
		{
			str = null;
			try
			{
				str = br.readLine();
				sb.append(str);
			}
			catch (Exception e)
			{
				
			}
		}
		if (sb.indexOf(track) < 0)
		{
			this.errorMessage = track + " meeting not found at Sporting Life.";
			sb = null;
		}
		return sb;
	}

	private String findFastCard(StringBuilder sb, String course)
	{
		String fast_card = "";
		String str = "fast-cards";
		int s = -1;
		int e = -1;
		String str2 = ">";
		// sb contains the page source, course is the name, we'll find the markup counting forwards.
		int course_offset = sb.indexOf(course + "</a></h2>");
		if (course_offset > 0)
		{
			s = sb.indexOf("fast-cards", course_offset);		
			s = sb.indexOf("href=", s);
			s += 6; // Length of href=".
			if (s > 0)
			{
				e = sb.indexOf(str2, s);
				fast_card = "https://www.sportinglife.com";
				// e - 1 drops the attribute's closing quote.
				fast_card += sb.substring(s, e - 1);
			}
		}
		return fast_card;
	}
	

	/**
	 * The month is taken from today's date in the default time zone, not from the meeting's date.
	 */
	private static String configTrack(String track)
	{		
		// Converts course names to the form used on the Sporting Life racecards.
		Calendar calendar = Calendar.getInstance();
		
		if (track.equals("Ascot") && calendar.get(Calendar.MONTH) == Calendar.JUNE)
		{	
			// Ascot in June is listed as Royal Ascot.
			track = "Royal"; 
		}
		if (track.equals("Bangor")) track = "Bangor-on-Dee"; 		
		return track;
	}

	///////////////////////
	//
	// getRunnerForm()
	//
	///////////////////////

	public static String getRunnerForm(String track, String horse_name)
	{
		// C = course, D = distance, CD = course and distance, left blank = something else.
		String s = cardHash.get(track); int si = -1; int ei = -1;
		
		String ss = "";
		// The track must already have a cached card (checkForFastCard true), otherwise s is null
		// here.
		horse_name = Utils.removeRunnerNumber(horse_name).replaceAll("'", "").toUpperCase();
		// The name is matched as a quoted value directly after a colon, in upper case and without
		// apostrophes, as the card is kept.
		horse_name = ":\"" + horse_name;
		si = s.indexOf(horse_name, 0);
		if (si > -1)
		{
			// The runner's block runs from its name to the next MEDICATION, and the flags are
			// searched only within it. Returns "" if either marker is missing.
			ei = s.indexOf("MEDICATION", si);
			if (ei > -1)
			{
				s = s.substring(si, ei);
				// COURSE and DISTANCE both occur inside COURSEDISTANCE, so without the else a CD
				// runner would give CDCD.
				if (s.indexOf("COURSEDISTANCE") > -1) ss += "CD";
				else {
					if (s.indexOf("COURSE") > -1) ss += "C";
					if (s.indexOf("DISTANCE") > -1) ss += "D";
				}
			}
		}
		return ss;
	}

	///////////////////////
	//
	// checkForFastCard()
	//
	///////////////////////

	public boolean checkForFastCard(String key)
	{
		boolean found = false;
		if (cardHash.get(key) != null) found = true;
		return found;
	}

}
