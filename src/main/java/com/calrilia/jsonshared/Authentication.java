/*
 * Logs in to an identity service by POSTing form-encoded credentials and returns the session token
 * from the ssoid cookie, or "PROBLEM" on any failure. The country constructor chooses the regional
 * endpoint by overwriting the static target, so it must run before login and changes the endpoint
 * for every later call. Each response's Date header is parsed to record the server time and its
 * offset from the local clock, which the static getters expose.
 */
package com.calrilia.jsonshared;

import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class Authentication 
{
  private static String target = "https://identitysso.betfair.com/api/";
  private static String IT = "https://identitysso.betfair.it/api/";
  private static String ES = "https://identitysso.betfair.es/api/";
  private static String RO = "https://identitysso.betfair.ro/api/";
  private static String SE = "https://identitysso.betfair.se/api/";
  /**
   * Server minus local milliseconds, zero until a Date header parses; server 10:00:05 against
   * local 10:00:02 gives 3000.
   */
  private static long timeDifference = 0;
  private static long serverTime = 0;
  private static SimpleDateFormat format;
  
  static
  {
    // The pattern reads the zone suffix of the HTTP Date header (GMT), so the local zone plays no part.
    format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
  }
  
  public Authentication()
  {
    
  }
  
  /**
   * Any other country name leaves target as it was, and a null country throws NullPointerException
   * from equals.
   */
  public Authentication(String country)
  {
    if (country.equals(("Italy")))
    {
      target = IT;
    }
    else if (country.equals("Romania"))
    {
      target = RO;
    }
    else if (country.equals("Spain"))
    {
      target = ES;
    }
    else if (country.equals("Sweden"))
    {
      target = SE;
    }
  }
  
  public static String login()
  {
    String method = "login";
    String result = "PROBLEM";
    String postData = "";

    try
    {
      // Each field starts with '&', so the body begins "&username=…"; URLEncoder turns spaces into
      // '+' and reserved characters into %XX.
      postData += "&username=" + URLEncoder.encode(Credentials.getUsername(),"UTF-8");
      postData += "&password=" + URLEncoder.encode(Credentials.getPassword(),"UTF-8");
      postData += "&login=" + URLEncoder.encode("true", "UTF-8");
      postData += "&redirectMethod=" + URLEncoder.encode("POST", "UTF-8");
      postData += "&product=" + URLEncoder.encode("home.betfair.int", "UTF-8");
      postData += "&url=" + URLEncoder.encode("https://www.betfair.com/", "UTF-8");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return result;
    }

    if (!postData.equals(""))
    {
      result = makeCall(method, postData);
    }

    return result;
  }
  
  private static String makeCall(String method, String postData)
  {
    URL u = null;
    HttpsURLConnection uc = null;
    DataOutputStream dos = null;
    String result = "PROBLEM";
    // With the default target and method "login", this is ".../api/login".
    String url = target + method;

    try 
    {
      u=new URL(url);
      uc=(HttpsURLConnection)u.openConnection();

      uc.setRequestMethod("POST");

      uc.setDoOutput(true);
      uc.setDoInput(true);
      HttpsURLConnection.setFollowRedirects(true);

      if (uc != null) 
      {
        dos = new DataOutputStream(uc.getOutputStream());
        dos.writeBytes(postData);
        dos.flush();
        dos.close();
        uc.disconnect();
        
        
        int rc = uc.getResponseCode();
        
        String serverDateField = uc.getHeaderField("Date");
        Date serverDate = null;
        
        try
        {
          // A missing Date header makes parse throw; the catch then leaves serverTime and
          // timeDifference unchanged.
          serverDate = format.parse(serverDateField);
        }
        catch (Exception w)
        {
          System.out.println(w.getMessage());
        }
        if (serverDate != null)
        {
          serverTime = serverDate.getTime();
          long myTime = System.currentTimeMillis(); //get my local time
          timeDifference = serverTime - myTime;
        }

        if (method.equals("login"))
        {


          if(rc == HttpsURLConnection.HTTP_OK)
          {
            String key = null;  // The ith response header
            // Header index 0 is the status line, so the scan starts at 1 and ends when
            // getHeaderFieldKey returns null.
            for (int i=1; (key = uc.getHeaderFieldKey(i))!=null; i++)
            {
              if (key.equals("Set-Cookie"))
              {
                String sValue = uc.getHeaderField(i);
                  
                if (sValue.indexOf("ssoid") > -1)
                {
                  // For "ssoid=abc123; Path=/" this yields "abc123"; a later matching cookie
                  // overwrites an earlier one.
                  result = sValue.substring(sValue.indexOf("=") + 1,sValue.indexOf(";"));
                }
              }
            }
          }
        }
        else
        {
          if (rc == HttpsURLConnection.HTTP_OK)
          {
            // Methods other than login report success as the string "200".
            result = rc + "";
          }
          
        }
      }
    }
    catch (Exception e)
    {
      // Any failure leaves result as "PROBLEM".
      e.printStackTrace();
    }

    return result;
    }
    
    public static long getTimeDifference()
    {
      return timeDifference;
    }
    
    public static long getServerTime()
    {
      return serverTime;
    }
    
    public static long getBetfairTime()
    {
      long now = System.currentTimeMillis();
      // A local time of 1000 with a difference of 3000 gives 4000.
      return now + timeDifference;
    }
  }
