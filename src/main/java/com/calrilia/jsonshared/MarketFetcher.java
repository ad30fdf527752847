/*
 * Runs one daemon thread that repeatedly fetches market books for every registered market id and
 * serves the latest results to other threads. addMarket and removeMarket keep a reference count in
 * cumList and a distinct list in runList under the class lock. run copies runList in batches of 36
 * and queries each batch outside the lock. It then publishes all books of a cycle at once with the
 * cycle's time and round trip. All this state is static and shared by every instance, and the
 * constructor starts the thread itself.
 */
package com.calrilia.jsonshared;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MarketFetcher extends Thread{


    /**
     * Holds one entry per addMarket call, so duplicates count how many callers still want a
     * market.
     */
    private static JSONArray cumList = new JSONArray();
    private static JSONArray runList = new JSONArray();
    /**
     * Replaced by a whole new array at the end of a cycle and never filled in place, so
     * getMarketBook sees either the previous cycle's books or the new ones.
     */
    private static JSONArray outBookArray = new JSONArray();
    private static JSONArray priceDataArray;

    /**
     * Refreshes per second; must stay above zero because getDelay divides 1000 by it.
     */
    private static int refreshRate = 5;
    private static int sizeLimit = 25;
    private static int currentLimit = sizeLimit;
    private static int count = 0;
    private static long refreshTime = 0;
    private static long roundTrip = 0;
    private long delay = 200;
    private long rtStart = 0;

    private boolean virtualise = false;
    private static boolean keepRunning = false;

    public MarketFetcher(JSONArray priceDataArray, int refreshRate, boolean virtualise){
        this.priceDataArray = priceDataArray;
        this.virtualise = virtualise;
        MarketFetcher.refreshRate = refreshRate;
        keepRunning = true;
        // setDaemon must come before start, since Thread rejects it once running; daemon status
        // lets the JVM exit while this loop still runs.
        setDaemon(true);
        start();
    }

    public void run(){
        
       while (keepRunning){
           JSONArray outArray = new JSONArray();
           JSONArray tempArray = new JSONArray();
           JSONArray inArray = new JSONArray();
           
           int start = 0;
           rtStart = System.currentTimeMillis();
           if(runList.size() > 0){
                // request the market books in batches of 36 markets
                while (start < runList.size()){
                    tempArray = new JSONArray();
                    inArray = null;
                    String marketId;
                    // removeMarket holds the same lock, so the list cannot shrink between the check and the get
                    synchronized (MarketFetcher.class){
                        // Example: 80 ids give batches 0 to 35, 36 to 71 and 72 to 79; the bound
                        // check stops the short last batch.
                        for (int i=start; i<(start)+36; i++){
                            if (i<runList.size()){
                                tempArray.add(runList.get(i));
                            }
                        }
                    }
                        inArray = JSONQuery.listMarketBook(tempArray, priceDataArray, virtualise);
                        // A null reply skips the batch and null entries are dropped, so a failed
                        // batch just leaves its markets out of this cycle.
                        if(inArray != null){
                                JSONObject m = null;
                                for (int i=0; i<inArray.size(); i++){
                                    m = (JSONObject)inArray.get(i);
                                    if (m != null){
                                        outArray.add(m);
                                    }
                                }
                        }
                        start = start + 36;
                }
            }
            
            // A cycle that produced no books keeps the previous array, refresh time and round
            // trip.
            if (outArray.size() > 0){
                outBookArray = outArray;
                refreshTime = System.currentTimeMillis();
                roundTrip = refreshTime - rtStart;
            }

            delay = getDelay(rtStart);
            try {
                Thread.sleep (delay);
            }catch (InterruptedException ie){
                // ignore
            }
        } // end while keepRunning
    } // end run

    /**
     * Sets the refresh rate
     * @param r refreshes per second
     */
    public static void setRefreshRate(int r){
        refreshRate = r;
    }


     /**
     * Get the time left to wait before the next refresh, never negative
     * @param tStart
     * @return delay time
     */
    private long getDelay(long tStart){
        // Example: at 5 per second the period is 200 ms; a cycle that took 150 ms waits 50 ms,
        // while one that took 250 ms gives -50, clamped to 0. Integer division makes 3 per second
        // a 333 ms period.
        long delayTime = ((1000/refreshRate) - (System.currentTimeMillis() - tStart));
        if (delayTime < 0) delayTime = 0;
       return delayTime;
    }

    /**
     * Returns roundTrip
     * @return roundTrip
     */
    public static long getRoundTrip(){
        return roundTrip;
    }


    /**
     * Returns the marketBook for passed marketId
     * @param marketId
     * @return JSONObject marketBook
     */
    public static JSONObject getMarketBook(String marketId){
        JSONObject marketBook = null;
        JSONObject outMarketBook = null;
        String thisMarketId = "";
        for (int i=0; i<outBookArray.size(); i++){
            outMarketBook = (JSONObject)outBookArray.get(i);
            thisMarketId = (String)outMarketBook.get("marketId");
               if (thisMarketId.equals(marketId)){
                   marketBook = outMarketBook;
                   break;
               }
        }
        return marketBook;
    }


    public static synchronized void addMarket(String marketId){
        // Example: adding "1.2" twice leaves two entries in cumList but one in runList.
        cumList.add(marketId);
        if (!runList.contains(marketId))
            runList.add(marketId);
    }

    public static synchronized void removeMarket(String marketId){
        // JSONArray is an ArrayList, so remove drops only the first occurrence; the id leaves
        // runList only when its last occurrence is gone.
        cumList.remove(marketId);
        if (!cumList.contains(marketId))
            runList.remove(marketId);
    }

    public static long getRefreshTime(){
        return refreshTime;
    }

    public static void stopRunning(){
        keepRunning = false;
    }

    
}
