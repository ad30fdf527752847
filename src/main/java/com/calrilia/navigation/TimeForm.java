/*
 * Scrapes the Timeform day page into a CSV of the day's runners. The constructor runs every step
 * in order: it fetches the day page, finds each recognised course, follows each racecard link
 * under it, and reads the race time and runner names from that card. Each row is appended to
 * csvString with "~" as the row separator, and writeCSV then splits on "~", writes the file and
 * reports the result in a dialog.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import javax.swing.JOptionPane;

public class TimeForm 
{
	private static URL homeURL;
	private static URLConnection connection = null;
	private static BufferedReader pageReader = null;	
	private static String homeString = "http://form.timeform.betfair.com/daypage";
	private StringBuilder firstPage;
	private String dateString;
	private String csvString = "";
	/**
	 * The heading ends with "~" so that splitting puts it in the first row of the file.
	 */
	private String heading = "Date,Time,Meeting,Horse~";
	private String fileName = "dutch.csv";
	int raceCardIndex = 0;
	int count = 0;
	
	public TimeForm(String scope)
	{		
		fileName = scope + File.separator + fileName;
		dateString = Utils._dogsFormat.format(new Date());
		homeURL = getURL(homeString);
		if (homeURL != null) pageReader = getReader(homeURL);		
		if (pageReader != null) firstPage = readPage(pageReader);
		if (firstPage != null) getMeetings(firstPage);
		// This runs even when the day page could not be read, in which case csvString is empty and
		// only the "Problem writing CSV" dialog appears.
		writeCSV();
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
	 * Each failure is printed and leaves the reader null, and callers skip their later steps on
	 * null.
	 */
	private BufferedReader getReader(URL myURL)
	{
		BufferedReader br = null;
		InputStream is = null;
		try 
		{
			connection = myURL.openConnection();
		}
		catch(Exception e) 
		{
			System.out.println(e.getMessage());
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
	 * The page's lines are joined with no separator. The loop ends when readLine returns null, or
	 * when it throws, because str was set to null first.
	 */
	private StringBuilder readPage(BufferedReader br)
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
		return sb;
	}
	
	private void getMeetings(StringBuilder stringBuilder)
	{
		String course = "";
		String meetings = "";
		String s;
		int si = 0;
		int ei = 0;
		String str = "";
		// Each pass moves si to the next "courseId=" and takes the link text between the following
		// ">" and "<". The loop stops on the first pass that yields no course, either because no
		// link is left or because the name is not a recognised track.
		do
		{
			course = "";
			// We're going to make our way down the string as we look
			si = stringBuilder.indexOf("courseId=", si);
			if (si > 0) si = stringBuilder.indexOf(">", si) + 1;
			if (si > -1) ei = stringBuilder.indexOf("<", si);
			if (si > -1 && ei > 0) course = stringBuilder.substring(si, ei);
			if (course.length() > 0) 
			{
				course = course.trim();
				// Only the first word is kept and upper-cased, so a link reading "Ascot
				// Racecourse" gives "ASCOT".
				if (course.indexOf(" ") > -1) course = course.substring(0,  course.indexOf(" "));
				course = course.toUpperCase();
				if (Utils.getTrack(course).equals("")) course = "";
			}
			// If the course string has value we need look for the racecard ids.
			if (course.length() > 0)
			{
				str = "";
				// Racecards are searched only between this course name and the next courseId=, or
				// the end of the page for the last meeting, so each race belongs to one course.
				int nextCourse = stringBuilder.indexOf("courseId=", ei);
				String stringToSearch = stringBuilder.substring(ei, nextCourse > -1 ? nextCourse : stringBuilder.length());
				getRaceIds(course, stringToSearch);
			}
		} while (!course.equals(""));
	}
	
	private void getRaceIds(String course, String stringToSearch)
	{
		String rc = "";
		int cei = 0;
		String address = "";
		do
		{
			rc = "";
		 	// The racecard path runs from "racecard?id=" up to the next double quote, so a link
		 	// "racecard?id=123" yields rc = "racecard?id=123". The loop ends when no further match
		 	// is found.
		 	raceCardIndex = stringToSearch.indexOf("racecard?id=", raceCardIndex);
		 	// Next quotes.
		 	cei = stringToSearch.indexOf("\"", raceCardIndex);
		 	if (raceCardIndex > 0) 
		 	{
		 		rc = stringToSearch.substring(raceCardIndex, cei);
		 		raceCardIndex = cei;
		 	}
		 	// Stepping past the closing quote makes the next search start beyond the card just
		 	// taken.
		 	raceCardIndex++;
		 	if (!rc.equals("")) getTimeform(course, rc);
		} while (!rc.equals(""));
		this.count++;
		System.out.println("Countt: " + count);
	}

	private void getTimeform(String course, String rc)
	{
		BufferedReader br = null;
		StringBuilder stringBuilder = null;
		String str = "";
		URL url = getURL("http://form.timeform.betfair.com/" + rc);
		if (url != null) br = getReader(url);
		if (br != null) stringBuilder = readPage(br);
		if (stringBuilder != null)
		{
			int si = 0;
			int ei = 0;
			// The race time is the text inside the dtstart abbr element.
			si = stringBuilder.indexOf("<abbr class=\"dtstart\" title=", si);
			si = stringBuilder.indexOf(">", si) + 1;
			ei = stringBuilder.indexOf("</abbr>", si);
			str = stringBuilder.substring(si, ei);
			String time = "";
			if (!str.equals(""))
			{
				time = str;							
				// The runners are listed after the Timeform 1-2-3 heading.
				course = course.toUpperCase();			
				int offset = stringBuilder.indexOf("Timeform 1-2-3");			
				String runner = "";
				if (offset > 0)
				{
					// As we travel through the horses we'll append them to the CSV string.
					do
					{	
						runner = "";
						// Start looking at where we met Timeform 1-2-3. The horse tag prepares us for the horse name.
						offset = stringBuilder.indexOf("i13n-sec-comments i13n-ltxt-horse", offset);
						if (offset > 0)
						{
							offset = stringBuilder.indexOf(">", offset);
							offset++;
							runner = stringBuilder.substring(offset, stringBuilder.indexOf("<", offset));
							runner = Utils.cleanUpRunner(runner);
							// Date,Time,Meeting,Horse
							if (!runner.equals("")) csvString += dateString + "," + time + "," + course + "," + runner + "~";						
						}
					} while (!runner.equals(""));					
				}
			}
		}
	}

	private void writeCSV()
	{
		String t = "Problem writing CSV";
		if (csvString.length() > 0)
		{
			csvString = heading + csvString;
			String[] parts = csvString.split("~");
			try {				
				File file = new File(fileName);		      
				// Passing false to FileWriter replaces any earlier file of the same name.
				BufferedWriter output = new BufferedWriter(new FileWriter(file, false));
				for (int i = 0; i < parts.length; i++)
				{
					output.write(parts[i]);
					output.newLine();
				}
				output.close();
				t = "CSV Saved:\n\n";
			} catch (IOException e) { 
				System.err.println("Caught IOException: " );
				t = "There was a problem saving your " + "Bet Results\n";
			}
		}
		// The message stays "Problem writing CSV" when there were no rows to write.
		JOptionPane.showMessageDialog(null, t);
	}
}
