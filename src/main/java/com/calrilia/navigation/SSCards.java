package com.calrilia.navigation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Scrapes race card pages into the static buffer sb. getPage must succeed before getRaceURL,
 * getSurfaceAndGoing or getRaceTitle, since they all search sb.
 */
public class SSCards {

	private static URL homeURL ;
	private static HttpsURLConnection connection = null ;
	private static BufferedReader pageReader = null ;

	/**
	 * homeString and sb are static, so the constructor and getPageData change the page used by
	 * every instance.
	 */
	private static String  homeString = "https://www.racingpost.com/racecards/tomorrow" ;
	private static StringBuilder sb ;
	private String errorMessage = "";
	private String track = "" ;

	private LinkedList<String>okList = new LinkedList<String>() ;
	private static Hashtable<String,StringBuilder> cardHash ;

	
	private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11";
	 
	
	/**
	 * "TODAY" reads today's cards; any other value reads tomorrow's.
	 */
	public SSCards(String whichDay) {
		
		if (whichDay.equals("TODAY")){
			homeString = "https://www.racingpost.com/racecards" ;
		} else homeString = "https://www.racingpost.com/racecards/tomorrow" ;
	}
	
	// gets the data of either tomorrow or today's Racing Card Data from the current URL
	public boolean getPage(){
		boolean foundPage = false ;
		String url = homeString ;

		BufferedReader br = null ;
		// Cleared first so that a failed load leaves no earlier page for the parse methods.
		sb = null;
	
		URL hostURL = getURL(url);
		if (hostURL != null) {
			br = getReader(hostURL);
		}if (br != null) {
			sb = buildString(br);
		}
		if ((sb != null) && (sb.length() >= 1))  {
			foundPage = true ;
			errorMessage = "RaceCards found & loaded from Racing Post." ;
		} else {
			errorMessage = "Problem: RaceCards  not found at Racing Post. " ;
		}
		return foundPage ;
	}

	public String getErrorMessage() { return errorMessage ;}

	private URL getURL(String url) {
		URL newURL = null ;

		try{
			newURL = new URL(url) ;
		} catch (Exception e) { System.out.println(e.getMessage()); }
		return newURL ;
	}

	private static BufferedReader getReader(URL hostURL) {
		System.out.println(hostURL) ;
		BufferedReader br = null ;
		InputStream is =  null ;
		connection = null ;
		int status = -1 ;
	
		// retries about once a second, up to 60 attempts, until the server answers 200
		int tries = 0;
		// The first attempt runs after 10 ms and later ones 1000 ms apart. The loop spins between
		// attempts rather than sleeping, so 60 failures hold the caller for about a minute.
		long tryAgain = System.currentTimeMillis() + 10;
		while ((status != HttpURLConnection.HTTP_OK) && (tries < 60)) {
			if (System.currentTimeMillis() > tryAgain) {
				try {
					tries += 1;
					tryAgain = System.currentTimeMillis() + 1000;
					connection = (HttpsURLConnection) hostURL.openConnection();
					connection.setRequestProperty("User-Agent", USER_AGENT);
					status = connection.getResponseCode();
				} catch (Exception e1) {
					System.out.println(e1.getMessage());
				}	
			}
		}

		// If no attempt returned 200, the last connection is still read. An exception from
		// getInputStream leaves is, and so br, null.
		if (connection != null) {
			try {
				is = connection.getInputStream();
			} catch (Exception e) { System.out.println(e.getMessage()); }
		}
		if (is != null) {
			try {
				br = new BufferedReader(new InputStreamReader(is));
			} catch (Exception e) { System.out.println(e.getMessage()); }
		}
		return br ;
	}
	
	private static StringBuilder buildString(BufferedReader br) {

		String nextLine = "" ;
		StringBuilder sb = new StringBuilder() ;


		// Lines are joined with no separator, so sb holds the page as one line. A read exception
		// leaves nextLine null, which ends the loop with what was read so far.
		while (nextLine != null) {
			nextLine = null;
			 try {
				 nextLine = br.readLine() ;
				 if (nextLine != null) {
					 sb.append(nextLine) ;
				 }
			 } catch(Exception e) { }

		}
		return sb ;
	}


	public String getPageData(String input) {

		String pageStart = "";
		int startPt = 0 ;
		int endPt = 0 ;

		if ((input != null) && (!input.isEmpty())) {

			homeString = input ;
			System.out.println("HomeString: "  + homeString );

			if (getPage()) {
				// Returns at most the first 400 characters of the page.
				pageStart = sb.substring(0, Math.min(400, sb.length())) ;
			}
		}

		return pageStart ;
	}

	public String getRaceURL(String input) {
		
		String raceCardURL = "" ;
		String next = "";
		String openTag = "" ;
		String triggerString = "" ;
		int mark = 0 ;
		int anchor = 0 ;

		// input is the race time and the track name separated by '~'
		String[]raceArray = input.split("~");
		// For example, "12:40~newcastle" searches for data-race-time="12:40 after the first
		// "newcastle".
		if (raceArray != null) { 
			if (raceArray.length > 1){
				triggerString = "data-race-time=" + "\"" + raceArray[0];
				String trackName = raceArray[1] ;

				// find the track, then the race time after it, then the track again after the race time
				int start = sb.indexOf(trackName, mark) ;
				// A match at index 0 is treated the same as not found.
				if (start > 0) {
					start = sb.indexOf(triggerString, start) ;
				}
				if (start > 0) {
					start = sb.indexOf(trackName, start) ;
				}

				// the link follows as the next href, skipping href=" and one more character
				if (start > 0) {
					next = "href=" + "\"" ;	  
					int linkStart = sb.indexOf(next, start) ;
					// href=" is 6 characters. The base URL ends in '/', so dropping a leading '/'
					// from the link avoids a doubled slash.
					linkStart = linkStart + 7 ;
					int endPt = sb.indexOf("\"", linkStart) ;
					next = sb.substring(linkStart, endPt) ;
					if (!next.equals("")) {
						raceCardURL = "https://www.racingpost.com/" + next ;
					}
				}
			
			} // end if
		} // end if  

		return raceCardURL ;
	}

	
	/* looks for the accordion row of the track, then the course name span
	 * (containing "(AW)" for all weather tracks) and then the text after
	 * <b>GOING</b> up to the next </div>, returning "surface~going"
	 */
	
	public String getSurfaceAndGoing(String input) {

		String result = "" ;
		String type = "Turf" ;
		String next = "" ;
		int mark = 0 ;
		int start = 0 ;
		int endPt = 0 ;

		// Only the first word is used, so "Newcastle Today" searches for
		// data-accordion-row=newcastle.
		String[]trackAndDay = input.split(" ");
		if (trackAndDay.length > 0){
			input = trackAndDay[0] ;
		}

		String trackRow = "data-accordion-row=" + input.toLowerCase() ;
		
		start = sb.indexOf(trackRow,mark) ;

		// Each step must find its text past mark. A -1 from indexOf therefore stops every later
		// step.
		if ((start < sb.length()) && (start > mark)){ 
			mark = start ;
			// the surface type is in the course name span
			start = sb.indexOf("RC-accordion__courseName",start) ;

		}

		if ((start < sb.length()) && (start > mark)){ 
			mark = start ;
			next = "" ;
			endPt = sb.indexOf("</span",start) ;
			if ((endPt > start) && (endPt < sb.length())){
				next = sb.substring(start,endPt) ;
			}				
			if ((!next.equals("")) && (!next.isEmpty())){
				if (next.indexOf("(AW)") > -1) {
					type = "AllWeather" ;
				}
			}
			// result becomes "Turf~" or "AllWeather~" before the going is appended.
			result = result + type + "~"  ;
			start = endPt ;
		}
		
		
		if ((start < sb.length()) && (start > mark)){ 
			mark = start ;
			start = sb.indexOf("<b>GOING</b>",start) ;
			// <b>GOING</b> is 12 characters. A miss gives -1 + 12 = 11, which stays below mark and
			// fails the next check.
			start = start + 12  ;
		}
		if ((start < sb.length()) && (start > mark)){ 

			next = "" ;
			endPt = sb.indexOf("</div>",start) ;
			if ((endPt > start) && (endPt < sb.length())){
				next = sb.substring(start,endPt) ;
			}				
			if ((!next.equals("")) && (!next.isEmpty())){
				// Text from '(' on is dropped, then everything up to ':'. Commas become spaces, so
				// "Good, Soft" gives "Good  Soft".
				if (next.indexOf("(") > -1) {
					next =  next.substring(0,next.indexOf("(")) ;
				}
				if (next.indexOf(":") > -1) {
					next =  next.substring(next.indexOf(":") +1,next.length()) ;
				}
				
				// replace commas with spaces
				next = next.replaceAll(",", " ").trim() ;
			    result = result + next   ;
				
			}
			
		}

	
		return result ;
	}



	// input is the race time and the track name separated by '~'; returns the title
	// of the race as shown on the race card page, followed by '|' and the going details

	/*
	 * <a class="RC-accordion__row   " 
	 * 
	 * data-race-time="12:40" 
	 * 
	 * data-racecourse="newcastle" 
	 * 
	 * >

    		<div class="RC-accordion__button" tabindex="0" role="button">

       		 	<time class="RC-accordion__time">12:40</time>
        		<div class="RC-accordion__info">Listed Maiden Stakes</div>
       			 <div class="RC-accordion__going">&middot; 5 runners</div>
          			</div>
    			</a> 
    		
	 *  
	 */

	public String getRaceTitle(String input){

		String raceTitle = "" ;
		String type = "" ;
		String goingDetails = "" ;
		String opener =  "" ;
		int mark = 0 ;
		int start = 0 ;
		int endPt = 0 ;

		String[]firstAndRest = input.split("~");

		if ((firstAndRest != null) && (firstAndRest.length > 1 )) {

			 opener = "data-race-time=" + "\"" + firstAndRest[0];

			 String tester = "data-racecourse=" + "\"" +  firstAndRest[1];

			 start = sb.indexOf(opener,start) ;
			 // The race at that time must be on the named course.
			 while (start > -1 && sb.indexOf(tester, start) != sb.indexOf("data-racecourse=", start))
				 start = sb.indexOf(opener, start + 1) ;

			 if ((start < sb.length()) && (start > mark)){ 
				 mark = start ;
				 start = sb.indexOf("__info\">", start) ;
				 // "__info\">" is 8 characters, and the title runs from there to the next '<'.
				 start = start + 8 ;
			 }


			 if ((start < sb.length()) && (start > mark)){ 
				 
				 mark = start ;

				 endPt = sb.indexOf("<",start) ;
				 if ((endPt > start) && (endPt < sb.length())){
					 raceTitle = sb.substring(start,endPt) ;
				 }
			 }

			 raceTitle = raceTitle.trim() ;

			 if (!raceTitle.equals("")){

				 start = sb.indexOf("__going\">",endPt);
				 // "__going\">" is 9 characters. The match must also leave at least 10 characters
				 // of page after it.
				 if ((start < sb.length() - 10 ) && (start > mark)){ 
					 mark = start  ;
					 start = start + 9 ;
					 // The going text runs to the next '<', the tag that closes its element.
					 endPt = sb.indexOf("<",start) ;
				 }

				 String going = "" ;
				 // Without a going element after the title, the title is returned alone.
				 if ((start > mark) && (endPt > start) && (endPt < sb.length())) {
					 // The character before the closing tag is dropped along with it. Spaces are
					 // then removed and commas become spaces.
					 going = sb.substring(start,endPt -1) ;
					 goingDetails = going.replaceAll(" ", "") ;
					 goingDetails = goingDetails.replaceAll(",", " ") ;
					 goingDetails = goingDetails.replaceAll("Â", "");
					 goingDetails = goingDetails.replaceAll("\"", "");
					 goingDetails.trim() ;
					 
					 // The result has the form "Listed Maiden Stakes|" plus the going text. An
					 // empty title returns "".
					 goingDetails = raceTitle + "|" + goingDetails ;
					 
					 raceTitle = goingDetails ;
				 }
			}
		}

		// remove commas, stray characters and quotes from the resulting title
		raceTitle = raceTitle.replaceAll(",", " ");
		raceTitle = raceTitle.replaceAll("Â", "");
		raceTitle = raceTitle.replaceAll("\"", "");
		
		return raceTitle ;

	}

}
