package com.calrilia.jsonshared;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 Wrapper for Betfair's API-NG Authentication calls.
 <br><br>
 The login method returns a new sessionToken or PROBLEM.
*/

public class Authentication2
{

/**
 * Static, so a non-empty otherTarget changes the login address for every later call. The method
 * name is appended directly, so the target must end with "/".
 */
private static String target = "https://identitysso.betfair.com/api/";
private static String appKey;
private static String statusMessage="",errorMessage="";
private static long timeDifference=0L,serverTime=0L;

private static SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz",Locale.ENGLISH);

/**
  Sets the appKey sent with the login call, using the default login target.
*/
 
public Authentication2(String appKey)
  {
  // Static, so the key from the most recently constructed instance is the one login sends.
  this.appKey = appKey;
  } 

/**
  Sets the appKey sent with the login call.
  <br><br>
  If otherTarget is not empty it replaces the default login target.
*/
public Authentication2(String appKey,String otherTarget)
  {
  this.appKey = appKey;
  // An empty otherTarget keeps the current target, which may be one set by an earlier instance.
  if (!otherTarget.equals("")) target = otherTarget;
  } 
  

/**
  login to the API-NG with username and password
  <br><br>
  If successful login will return a new sessionToken, if unsucessful will return PROBLEM.
  <br><br>
  Does not attempt to login again if failure
  <br><br>
  Can use getStatusMessage and getErrorMessage to read resulting messages
  <br><br>
  Also sets getTimeDifference and getServerTime (for timezone issues)
*/

 
 public static String login()
 {
  // Returns "PROBLEM" unless the status is SUCCESS and a token is present.
  String status="",tokenString="PROBLEM";
  Object obj = null;  	
  obj = Authentication2.makeCall("login",Credentials.getUsername(),Credentials.getPassword());        
  if (obj !=null)
  {
   JSONObject jObj = (JSONObject)obj;
   if (jObj.containsKey("status")) 
   {
    status =  (String)jObj.get("status");
    // Status and error are overwritten only when their keys are present, so they can still hold
    // values from an earlier login.
    statusMessage = status;
   }
   if (jObj.containsKey("error")) errorMessage =  (String)jObj.get("error");
   if (status.equals("SUCCESS"))
   {
	if (jObj.containsKey("token"))
	{ 
      tokenString =  (String)jObj.get("token");
	}
   }
  }
  return(tokenString);
 }



 
private static Object makeCall(String method, String user, String pass)
  {
   String httpsUrl = target+method;
   int responseCode;
   String postData ="",tempDateString="";
   String output = "";
   Object obj = null;
   Date date = null;
   try 
    {
     URL httpsURL = new URL(httpsUrl);
	 postData = "username="+URLEncoder.encode(user,"UTF-8");
     postData = postData+"&password="+URLEncoder.encode(pass,"UTF-8");
	 HttpsURLConnection conn=null;

	 conn = (HttpsURLConnection)httpsURL.openConnection();
     conn.setRequestMethod("POST");
     conn.setRequestProperty("Accept","application/json");
     conn.setRequestProperty("X-Application",appKey);
     conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
     conn.setDoOutput(true);
	 DataOutputStream out = new DataOutputStream(conn.getOutputStream());
     out.writeBytes(postData);
     out.flush();
     out.close();
     conn.disconnect();
 	 responseCode = conn.getResponseCode();
     // Any non-200 response leaves obj null, so login returns "PROBLEM".
     if (responseCode == HttpsURLConnection.HTTP_OK) 
	 {
  	  BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
 	  String inputLine="";
 	  while ((inputLine = in.readLine()) != null) {   output = output+inputLine; 	  }
 	  in.close();
 	  if (!output.equals("")) obj = JSONValue.parse(output);
 	  tempDateString = conn.getHeaderField("Date");      
 	  try { date = format.parse(tempDateString); } catch (Exception e) {   System.out.println(e.getMessage());    }   
      if (date !=null) 
      { 
		  serverTime = date.getTime();
          long clientTime = System.currentTimeMillis();
          // Positive when the server clock is ahead; server 10:00:05 against client 10:00:00 gives
          // 5000.
          timeDifference = serverTime-clientTime; 
      }
     }
    } catch (Exception e) { }
   return(obj);
  }  

	/*
	 * Difference in milliseconds between the server time and the local clock, 0 if not known
	 */
	
public static long getTimeDifference()
{
 long tDiff=0L;
 // 0 means either not yet measured or both clocks agree.
 if (timeDifference != 0L) tDiff = timeDifference;
 return(tDiff);
}


public static long getServerTime()
{
	return(serverTime);
}



public static String getStatusMessage()
{
	return(statusMessage);
}



public static String getErrorMessage()
{
	return(errorMessage);
}



/**
 * Prints each response header name followed by its values, one per line.
 */
private static void showHeaders(HttpsURLConnection conn)
{
 Map<String, List<String>> map = conn.getHeaderFields();

 for (String key:map.keySet())
  {
   System.out.println(key + " = ");

   //headers' values is a list 
   List<String> list = map.get(key);
    
   //print out each individual key and value
   for (int i=0;i<list.size();i++)
   {
    Object value = list.get(i);
    System.out.println(value + ", ");
   }
  }
  System.out.println("------------------");
}

  


}
