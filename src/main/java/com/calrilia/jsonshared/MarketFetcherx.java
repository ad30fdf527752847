/*
 * Polls market books with one daemon Updater thread per market id. startMarket records each call
 * in removeList, keeps distinct ids in runList and creates an Updater in updaterHash for a new,
 * non-empty id. The static getters read the matching Updater, and removeMarket stops it only once
 * every start for that id has been matched. Each Updater repeatedly requests its one market, keeps
 * the latest book and timing, and passes slow round trips to LogFrame.addRecord when logging is
 * on. The constructors only set shared static settings, which an Updater copies when it is
 * created.
 */
package com.calrilia.jsonshared;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MarketFetcherx extends Thread{


    private static LinkedList<String> runList = new LinkedList<String>();
    private static LinkedList<String> removeList = new LinkedList<String>();

    private static Hashtable<String, Updater> updaterHash = new Hashtable<String, Updater>();

    private static JSONArray priceDataArray;
    private static boolean virtualise = false;
    private static boolean logging = false;
    /**
     * Round trip in milliseconds above which a record is logged; read only once logging is
     * enabled.
     */
    private static int threshold = 100000; // milliseconds
    /**
     * Offset in milliseconds added to the response time before it is formatted for the log.
     */
    private static long timeDiff = 0;
    private static String logString;
    private static String tab = "\t";


    public MarketFetcherx(JSONArray priceDataArray, boolean virtualise){
        MarketFetcherx.priceDataArray = priceDataArray;
        MarketFetcherx.virtualise = virtualise;
    }

      public MarketFetcherx(JSONArray priceDataArray, boolean virtualise, boolean logging){
        MarketFetcherx.priceDataArray = priceDataArray;
        MarketFetcherx.virtualise = virtualise;
        MarketFetcherx.logging = logging;

    }



    public static synchronized void startMarket(String marketId, int refreshRate){

        // Added before the duplicate check, so every call counts: starting "1.5" twice gives two
        // removeList entries but one Updater, which runs until removeMarket has been called twice.
        removeList.add(marketId);

        if (runList.contains(marketId)){
            return;
        }else{
            JSONArray initArray = new JSONArray();
            runList.add(marketId);
            // An empty id is still listed in runList and removeList but gets no Updater, so the
            // getters return null or -1 for it.
            if (marketId == null || marketId.equals(""))
                return;
            Updater updater = new Updater(marketId, refreshRate, priceDataArray, virtualise);
            updaterHash.put(marketId, updater);
        }

    }

   // Individual Market updater Thread Class
    private static class Updater extends Thread{
        private JSONArray marketBookArray = new JSONArray();
        /**
         * Single-id request list built once and sent on every cycle.
         */
        private JSONArray marketList = new JSONArray();
        private JSONObject marketBook;
        private boolean keepRunning = true;
        private int refreshRate;
        private long refreshTime = 0;
        private long roundTrip = 0;
        private long delay = 500;
        private long rtStart = 0;
        private String marketId;
        private Timestamp ts;
        private JSONArray priceDataArray;
        private boolean virtualise;
        /**
         * Once set, each pause is a fixed 500 ms whatever the refresh rate; nothing in the class
         * clears it.
         */
        private boolean slow = false;

        public Updater(String marketId, int refreshRate, JSONArray priceDataArray, boolean virtualise){
            this.marketList.add(marketId);
            this.marketId = marketId;
            this.refreshRate = refreshRate;
            this.priceDataArray = priceDataArray;
            this.virtualise = virtualise;
            // setDaemon must precede start, since Thread rejects it on a running thread.
            setDaemon(true);
            start();
        }

        public void run(){
            while(keepRunning){
                // marketBook is cleared before each request, so getMarketBook can return null
                // while a request is in flight or after one that returned nothing.
                marketBookArray = null;
                marketBook = null;
                rtStart = System.currentTimeMillis();
                marketBookArray = JSONQuery.listMarketBook(marketList, priceDataArray, virtualise);
                if (marketBookArray != null && (marketBookArray.size() > 0)){
                    // The request holds a single id, so the first book is this market's.
                    marketBook = (JSONObject)marketBookArray.get(0);
                    refreshTime = System.currentTimeMillis();
                    roundTrip = refreshTime - rtStart;

                    // logging
                    if (logging && roundTrip > threshold){
                        long logTime = refreshTime + timeDiff;
                        ts = new Timestamp(logTime);
                        MarketFetcherx.logString = ts.toString() + tab + marketId + tab + roundTrip;
                        LogFrame.addRecord(logString);
                    } 
                }
                 
               
                if (slow){
                    delay = 500;
                }else{
                    delay = getDelay(rtStart);
                }
                try{
                    Thread.sleep(delay);
                }catch (InterruptedException ie){
                    // ignore;
                }
                
            }
        }

         /**
         * Get the time left to wait before the next refresh, never negative
         * @param tStart
         * @return delay time
         */
        private long getDelay(long tStart){
            // Example: refreshRate 2 gives a 500 ms period; a request taking 120 ms leaves a 380
            // ms sleep. refreshRate must be above zero.
            long delayTime = ((1000/refreshRate) - (System.currentTimeMillis() - tStart));
            if (delayTime < 0) delayTime = 0;
           return delayTime;
        }

        public JSONObject getMarketBook(){
            return marketBook;
        }

        public long getRefreshTime(){
            return refreshTime;
        }

        public long getRoundTrip(){
            return roundTrip;
        }

        public void setRefreshRate(int refreshRate){
            this.refreshRate = refreshRate;
        }

        public void stopRunning(){
            keepRunning = false;
        }

        public void setSlow(){
            slow = true;
        }
    }  // end Updater class

    public static JSONObject getMarketBook(String marketId){
        JSONObject marketBook = null;
        // marketId must not be null; an empty id, or one with no Updater, returns null.
        if(!marketId.equals("")){
            Updater updater = updaterHash.get(marketId);
            if (updater != null){
                marketBook = updater.getMarketBook();
            }
        }
        return marketBook;
    }

    public static void removeMarket(String marketId){
        if (!marketId.equals("")){
            Updater updater = updaterHash.get(marketId);
            // LinkedList.remove drops one occurrence, matching one earlier startMarket call.
            removeList.remove(marketId);
            // only remove on last occurence of marketId and if updater exists
            if (updater != null && !removeList.contains(marketId)){
                // The thread ends once it next checks keepRunning, after its current request and
                // sleep.
                updater.stopRunning();
                runList.remove(marketId);
                updaterHash.remove(marketId);
                updater = null;
            }

        }
    }

    public static long getRefreshTime(String marketId){
        // -1 means there is no Updater for the id; 0 means one exists but has had no reply yet.
        // getRoundTrip uses the same convention.
        long refreshTime = -1;
        if (!marketId.equals("")){
            Updater updater = updaterHash.get(marketId);
            if (updater != null){
                refreshTime = updater.getRefreshTime();
            }

        }
        return refreshTime;
    }

    public static long getRoundTrip(String marketId){
        long roundTrip = -1;
        if (!marketId.equals("")){
            Updater updater = updaterHash.get(marketId);
            if (updater != null){
               roundTrip = updater.getRoundTrip();
            }

        }
        return roundTrip;
    }

    public static void setRefreshRate(String marketId, int refreshRate){
        Updater updater = updaterHash.get(marketId);
        if (updater != null){
            updater.setRefreshRate(refreshRate);
        }
    }

    public static void setSlowRefreshRate(int refreshRate){
        // Marks every Updater that exists now as slow; ones started later keep their computed
        // delay.
        for (Updater updater : updaterHash.values()){
            updater.setSlow();
        }
    }

    public static void stopRunning(){
        
        for (String marketId: removeList){
            Updater updater = updaterHash.get(marketId);
            // removeList may hold a marketId more than once, or one without an updater
            if (updater != null){
                updater.stopRunning();
            }
            runList.remove(marketId);
            updaterHash.remove(marketId);
            updater = null;
        }
        // Both collections are emptied after the loop, so later startMarket calls begin fresh
        // counts.
        updaterHash.clear();
        removeList.clear();

    }

    /**
     * Takes effect for every running Updater, since they read these static fields on each cycle.
     */
    public static void setLogging(int threshold, long timeDiff){
        logString = new String();
        MarketFetcherx.timeDiff = timeDiff;
        MarketFetcherx.threshold = threshold;
        logging = true;
    }

}
