package com.calrilia.jsonshared;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * All state is static. Constructing an instance with a URL changes the endpoint for every later
 * call from anywhere.
 */
public class KeepAlive {
    
	private static String 		target = "https://identitysso.betfair.com/api/";
	private static long 		timeDifference = 0;
	private static long			serverTime = 0;
	private static SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	
	
	public KeepAlive() {}	
	public KeepAlive(String p_endpoint) {target = p_endpoint;}
	
	//the prime method invoked to keep the session alive/extend the validity of the session token
	//returns a new session token
	public static String keepAlive(String p_token, String p_appKey) {
		
		// "PROBLEM" comes back when makeCall returns null or the reply has no "token" key.
		String theToken = "PROBLEM";		
		Object retVal = null;
		
		//do a keep-alive
		retVal = makeCall("keepAlive", p_token, p_appKey);
		
		//interpret the return object
		if (retVal != null) {
			JSONObject rawJSON = (JSONObject) retVal;
			if (rawJSON.containsKey("token")) {theToken = (String) rawJSON.get("token");}
		}
		return theToken;
	}

	//the prime method invoked to logout (expire) the session token
	public static String logout(String token, String appKey) {
		
		String 	theStatus = "PROBLEM";		
		Object 	retVal = null;
		
		//do a logout
		retVal = makeCall("logout", token, appKey);
		
		//interpret the return object
		if (retVal != null) {
			JSONObject rawJSON = (JSONObject) retVal;
			if (rawJSON.containsKey("status")) {theStatus = (String) rawJSON.get("status");}
		}
		return theStatus;
	}
	
	//internal method for actually calling the server.
	private static Object makeCall(String keepType, String token, String appKey) {
		
		Object 	theResult = null;
		
		String 	sURL = ""; 					//URL to Betfair
		URL 	url = null;							//URL connection
		HttpsURLConnection connection = null;
		DataOutputStream wr = null;
		BufferedReader rd  = null;
		String 	stringBuffer = "";					//accumulates the reply lines
		String 	stringReply = null;
		String serverDateTime = null;
		Date serverDate =null;
		
		
		// Logout always posts to the .com endpoint. Because target is static, this reset also
		// applies to every later keepAlive until a KeepAlive(endpoint) is constructed again.
		if (keepType.equals("logout")) target = "https://identitysso.betfair.com/api/";
		sURL = target + keepType;
		// HTTPS request
		try {
    		//open a URL connection
			url = new URL(sURL);
			connection = (HttpsURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			// The output stream is opened and closed with no body, so only the headers carry the
			// token and app key.
			connection.setDoOutput(true);
			connection.setRequestProperty("Accept" ,"application/json");
			connection.setRequestProperty("X-Application", appKey);
			connection.setRequestProperty("X-Authentication", token);

			if (connection != null) {
				wr = new DataOutputStream(connection.getOutputStream());
		    	wr.flush();
		    	wr.close();
		    	connection.disconnect();
			
			
		    	if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
		    		//get RAW reader for results
		    		rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		       
		    		if (rd != null) {
		    			do 	{
		   					stringReply = null;
		   					stringReply = rd.readLine();
		   					if (stringReply!= null) stringBuffer = stringBuffer + stringReply;
		    		} 		while (stringReply!=null);
		    			stringReply = stringBuffer;
		    			theResult = JSONValue.parse(stringReply);
		    		}
		    	
		    		//work out the offset between server time and local time
		    		serverDateTime = connection.getHeaderField("Date");
		    		try {
		    			// A missing or unparseable Date header leaves serverDate null, so the
		    			// previous serverTime and timeDifference stay as they were.
		    			serverDate = format.parse(serverDateTime);
		    		}catch(Exception e) {
		    			System.out.println(e.getMessage());
		    		}
		    		if (serverDate != null) {
		    			serverTime = serverDate.getTime();
		    			long myTime = System.currentTimeMillis();
		    			// A positive value means the server clock is ahead. For example, server
		    			// 10,000 ms and local 9,500 ms give +500.
		    			timeDifference = serverTime - myTime; } }}
		} 	
		catch (Exception e) {e.printStackTrace();}
		return theResult;
	}
	
	/**
	 * Returns 0 until a successful call has recorded an offset.
	 */
	public static long getTimeDifference() {
		long theTime = 0;
		if (timeDifference != 0) {
			theTime = timeDifference;
		}
		return theTime; 
	}
	
	public static long getServerTime() {
		return serverTime;
	}
	
}
