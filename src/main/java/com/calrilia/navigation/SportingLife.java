/*
 * Fetches the racecards page over HTTPS in the constructor and reads it into one string. The track
 * name must appear in that string, and the text "Meeting Not found" must not. The surface line
 * after the track's heading is then checked, and isOK reports true only when that text does not
 * mention Turf. Failures print to the console, and a missing track also sets the message returned
 * by getErrorMessage.
 */
package com.calrilia.navigation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

public class SportingLife
{
	//	Web	scraping	
	private URL homeURL;
	private HttpsURLConnection connection = null;
	private	BufferedReader	pageReader = null;
	private String homeString = "https://www.sportinglife.com/racing/racecards";
	//	Working	stuff
	private StringBuilder firstPage;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	private LinkedList<String> okList = new LinkedList<String>();
	private String errorMessage = "";
	private String track = "";
	private boolean ok = false;
	private final String USER_AGENT = "Mozilla/5.0";

	public SportingLife(String inTrack) {
		//	Working	stuff
		track = inTrack;
		Date date = new Date();
		String todayDate = dateFormat.format(date);
		String urlString = homeString;
		System.out.println(urlString);
		BufferedReader lineReader = null;
		StringBuilder racesStringBuilder = null;
		URL url = null;
		url = getURL(urlString);
		if (url != null) lineReader = getReader(url);

		if (lineReader != null) racesStringBuilder = buildString(lineReader);
		// The surface check runs only on a non-empty page; otherwise ok stays false.
		if ((racesStringBuilder != null) && (racesStringBuilder.length() > 0) && (racesStringBuilder.indexOf("Meeting Not found"
		) < 0))
			ok = findSurface(racesStringBuilder);
	}

	//	Public	field	
	public String getErrorMessage() {
		return errorMessage;
	}

	//	Internal	methods
	private URL getURL(String inString) {
		URL url = null;
		try {
			url = new URL(inString);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return url;
	}

	private BufferedReader getReader(URL url) {
		BufferedReader returnReader = null;
		InputStream input = null;
		connection = null;
		int responseCode = -1;
		int count = 0;
		//	Make	sure	we	wait	a	second	by	looping	short	waits	<1000ms	
		long nextCall = System.currentTimeMillis() + 10;
		// Attempts are spaced at least a second apart by polling the clock. After 60 attempts the
		// loop breaks, keeping the last connection opened.
		while (!(responseCode == HttpsURLConnection.HTTP_OK)) {
			if (count < 60) {
				if (System.currentTimeMillis() > nextCall) {
					try {
						count++;
						nextCall = System.currentTimeMillis() + 1000;
						connection = (HttpsURLConnection)url.openConnection();
						connection.setRequestProperty("User-Agent",USER_AGENT);
						responseCode = connection.getResponseCode();
					} catch (Exception e) {
						System.out.println(e.getMessage());
					} //	enddtry	backoff
				}
			} //	endif	count	too	high
			else break;
		} //	enddwhile	!	RC	=	200
		// A connection that never returned 200 still reaches here; if getInputStream throws, input
		// stays null and a null reader is returned.
		if (connection != null) {
			try {
				input = connection.getInputStream();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		if (input != null) {
			try {
				returnReader = new BufferedReader(new InputStreamReader(input));
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return returnReader;
	}

	//	Build	string	from	page
	private StringBuilder buildString(BufferedReader linesReader) {
		String line = "";
		StringBuilder thisStringBuilder = new StringBuilder();
		// Line breaks are dropped, so the page becomes one long line. A read exception leaves line
		// null and ends the loop.
		while (line != null) {
			line = null;
			try {
				line = linesReader.readLine();
				thisStringBuilder.append(line);
			} catch (Exception e) {	}
		}
		// Returning null makes the constructor skip the surface check.
		if (thisStringBuilder.indexOf(track) < 0) {
			errorMessage = track + " meeting not found at Sporting Life.";
			thisStringBuilder = null;
		}
		return thisStringBuilder;
	}

	//	Find	what	type	surface
	private boolean findSurface(StringBuilder sb) {
		boolean ok = false;
		int end17 = -1;
		int pos2 = 0;
		// Matching the closing anchor and h2 tags finds the meeting heading rather than other
		// mentions of the track.
		String trackHeading = track	+ "</a></h2>";
		//	Find	first	position	of	this	track
		int trackPos = sb.indexOf(trackHeading);
		//	If	present
		if (trackPos > 0) {
			//	Find	start	of	right	race
			int surfacePos = sb.indexOf(">Surface:"
					,trackPos);
			//	Check	the	surface	is	not	turf
			if ((surfacePos > 0) && (sb.substring(surfacePos,surfacePos + 200).indexOf("Turf") < 0)) ok = true;
		}
		return ok;
	}

	public boolean isOK() {
		return ok;
	}

}
