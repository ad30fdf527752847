package com.calrilia.navigation;

import com.calrilia.jsonshared.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches the going page into the static sb. getGoing then answers lookups from that shared text
 * until the next fetch.
 */
public class Going {
    
    private static URL homeURL;
    private static HttpsURLConnection connection = null;
    private static BufferedReader pageReader = null;
    private static String homeString = "https://www.sportinglife.com/racing/going";
    private static StringBuilder sb;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LinkedList<String> okList = new LinkedList<String>();
    private String errorMessage = "";
    private String track = "";
    private static Hashtable<String, StringBuilder> cardHash;
    private final static String USER_AGENT = "Mozilla/5.0";
    private static boolean allWeather = false;
    
    
    // constructors:
    
    public Going(){
        // The constructor blocks until the fetch either succeeds or gives up.
        getPage();
    }
    
    //methods:
    public void getPage() {
        
        Date date = new Date();
        
        String today = dateFormat.format(date);
        
        // fetch the going page:
        
        String urlString = homeString;
        
        BufferedReader reader = null;
        
        InputStream is = null;
        
        // Cleared first so that a failed fetch leaves getGoing returning its default of "Good".
        sb = null;
        
        URL url = getURL(urlString);
        
        if(url != null){
            
            reader = getReader(url);
            
        }
        
        if(reader != null){
            
            sb = buildString(reader);

        }
        
        if(sb != null && sb.length() >= 1){
            
            System.out.println("Going Updated");
            
            
        }else{
            
            // Set only on failure and never cleared, so a later successful fetch still reports the
            // old message.
            errorMessage = "Races not found at Sporting Life. ";
            
        }
    }
        
    public String getErrorMessage() {
        
        return errorMessage;
        
    }
    
    private URL getURL(String urlString) {
        
        URL url = null;
        
        try {
            
            url = new URL(urlString);
        }
        
        catch (Exception twe) {
            System.out.println(twe.getMessage());
        }
        
        return url;
    }
    
    private static BufferedReader getReader(URL url) {
        
        BufferedReader reader = null;
        
        InputStream in = null;
        
        connection = null;
        
        //connect to the site, wait till it's available
        
        int attemptCounter = 0;
        
        int response = -1;
        
        // The first attempt fires after about 10 ms, then retries are 1 s apart for up to 60
        // attempts, so the wait is roughly a minute. The loop polls the clock between attempts.
        long timer = System.currentTimeMillis();
        
        timer += 10;
        
        while (response != 200 && attemptCounter < 60) {
            
            if (System.currentTimeMillis() > timer) {
                
                try {
                    
                    attemptCounter++;
                    
                    timer = System.currentTimeMillis();
                    
                    timer += 1000;
                    
                    connection = (HttpsURLConnection) url.openConnection();
                    
                    // optional default is GET
                    
                    connection.setRequestProperty("User-Agent", USER_AGENT);
                    
                    response = connection.getResponseCode();
                    
                }// end try
                
                catch (Exception twi) {
                    
                    System.out.println(twi.getMessage());
                }
                
            }// end if time has expired
            
        }// end while not connected and below max tries
        
        // The connection may come from the last non-200 attempt. If getInputStream throws, the
        // error is printed and null is returned.
        if (connection != null) {
            
            try {
                
                in = connection.getInputStream();
            }
            
            catch (Exception twu) {
                System.out.println(twu.getMessage());
            }
            
        }// if not null
        
        if (in != null) {
            
            try {
                
                reader = new BufferedReader(new InputStreamReader(in));
                
            }
            
            catch (Exception twq) {
                System.out.println(twq.getMessage());
            }
        }
        
        return reader;
        
    }
    
    private static StringBuilder buildString(BufferedReader reader){
        
        String line = "";
        
        StringBuilder sb = new StringBuilder();
        
        // Lines are joined with no separators, so the searches in getGoing must not rely on line
        // breaks.
        whileLoop: while(line != null){
            
            line = null;
            
            try{
                
                line = reader.readLine();
                
                sb.append(line);
                
            }catch(Exception w){
                
                break whileLoop;
            }
            
            
        }
        
        return sb;
    }
    
    private static String configTrack(String trackName){

    	Calendar cal = Calendar.getInstance();
    	
        // MONTH is zero-based, so 5 is June. Ascot in that month is looked up under "Royal".
        if (trackName.equals("Ascot") && cal.get(Calendar.MONTH) == 5) {

        	trackName = "Royal";
        	
        }
        
        return trackName;
    }
    
    public static String getGoing(String trackName){
        
        String going = "Good";

        int index = 0;
        
        String track = "";
        
        String configured = configTrack(trackName);
        
        String t = configured;
        
        if(sb != null && sb.length() > 0){
            
        	if(t.equals("Royal")){
                 track = t;   
        	}else{
                track = Utils.getForenameFromBfName(t);  
        	}
        }
        
        if(track.length() > 0){

        	// Finds the Going header, then `">` followed by the track name, then the next <td>,
        	// and skips its 4 characters to read the cell text.
        	index = sb.indexOf(">Going</th", 0);
        	
        	if(index > -1){
                
        		t = "\">" + track;
        		
        		index = sb.indexOf(t, index); 
        		
        		// The increment also turns a miss (-1) into 0, so the <td> search then starts from
        		// the top of the page.
        		index++;
        	}
        	if(index > -1){
                
        		index = sb.indexOf("<td>", index);
        		
        	}
        	
        	if(index > -1){
                
        		index +=4;
        		
        		going = sb.substring(index, sb.indexOf("</td>", index));
        	}
        	
        	if(going.length() > 0){
                
        		t = going.toUpperCase();
        		
        		System.out.println(configured + ": " + t);
        		
        		// The first chain picks by the first keyword in listed order. The second chain
        		// overrides for combinations and leading words. "GOOD TO FIRM" becomes Firm and
        		// then Good/Firm. "SOFT (HEAVY IN PLACES)" becomes Heavy and then Soft. Text with
        		// no keyword is returned as scraped.
        		if(!t.equals("GOOD")){
                
        			if(t.indexOf("STANDARD") > -1){
                
        				going = "Good";
                
        			}else if(t.indexOf("SLOW") > -1){
                
        				going = "Soft";
                
        			}else if(t.indexOf("FAST") > -1){
                
        				going = "Firm";
                
        			}else if(t.indexOf("HARD") > -1){
                
        				going = "Firm";
                
        			}else if(t.indexOf("FIRM") > -1){
                
        				going = "Firm";
                
        			}else if(t.indexOf("HEAVY") > -1){
                
        				going = "Heavy";
                
        			}else if(t.indexOf("SOFT") > -1){
                
        				going = "Soft";
                
        			}else if(t.indexOf("YIELDING")> -1){
                
        				going = "Good/Soft";
                
        			}
        			
        			if(t.indexOf("FIRM") > -1 && t.indexOf("GOOD") > -1){
                
        				going = "Good/Firm";
                
        			}else if(t.indexOf("STANDARD") > -1 && t.indexOf("FAST") > -1){
                        
        				going = "Good/Firm";
                          
        			}else if(t.indexOf("SOFT") == 0){
                
        				going = "Soft";
                
        			}else if (t.indexOf("SLOW") == 0){
                
        				going = "Soft";
                
        			}else if(t.indexOf("HEAVY") == 0){
                
        				going = "Heavy";
                
        			}else if(t.indexOf("GOOD") > -1 && t.indexOf("SOFT") > -1){
                
        				going = "Good/Soft";
                
        			}else if(t.indexOf("STANDARD") > -1 && t.indexOf("SLOW") > -1){
                
        				going = "Good/Soft";
                
        			}
        		}
        	}
        }
        
        return going;
    }
    
}//End class
