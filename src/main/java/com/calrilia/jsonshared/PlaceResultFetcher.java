/*
 * Runs as a daemon thread that polls the market books of tracked markets and settles their
 * results. Market ids flow through three static lists. cumList holds one entry per request,
 * runList holds each requested id once and is what gets polled, and resultList marks markets that
 * are waiting for a result. Once a book shows a WINNER, the matching RunnerResultSets receive
 * runner statuses and add their P/L to the session, day and month totals. Their HTML table and CSV
 * text are appended to shared strings, and newResultButton can be clicked to announce the change.
 * All state is static and shared by every instance.
 */
package com.calrilia.jsonshared;

import java.util.Calendar;
import java.util.LinkedList;

import javax.swing.JButton;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PlaceResultFetcher
extends Thread
{
  /**
   * Holds one entry per add call, so an id added twice needs two removals before polling of that
   * market stops.
   */
  private static JSONArray cumList = new JSONArray();
  /**
   * Holds the distinct ids sent to listMarketBook each cycle; an id is dropped only once cumList
   * holds no entry for it.
   */
  private static JSONArray runList = new JSONArray();
  /**
   * Holds ids of markets with result sets still unsettled; sortBookArray checks only these.
   */
  private static JSONArray resultList = new JSONArray();
  private static JSONArray outBookArray = new JSONArray();
  /**
   * Static, although the constructors assign it through this; every poll passes it unchanged to
   * listMarketBook.
   */
  private static JSONArray priceDataArray;

  private static LinkedList<RunnerResultSet> runnerResultSetList;
  private static LinkedList<RunnerResultSet> settledResultList;
  private static LinkedList<String> marketSettledList;

  private static JSONArray marketBookArray = new JSONArray();
  /**
   * Settled market P/L is added to all three totals; getDayPL and getMonthPL zero theirs when the
   * day or month changes.
   */
  private static double sessionPL = 0.0;
  private static double dayPL = 0.0;
  private static double monthPL = 0.0;
  private static double highestSessionPL = 0.0;
  /**
   * addResult clicks it to fire its action listeners when a result is added with refresh
   * requested.
   */
  public static JButton newResultButton;
  public static int resultCount = 0;
  /**
   * Above 1, results form a grid with this many cells per row; otherwise each table is appended
   * under a single header row.
   */
  private static int columns;
  private static int colCount = 0;
  private static int refreshRate;
  private static int day = -1;
  private static int month = -1;
  private static String resultString = "";
  private static String outString = "";
  private static String resultCSV = "";
  private static long refreshTime = 0;
  private static long roundTrip = 0;

  /**
   * Milliseconds between polls, for example 1000/4 = 250 with refresh rate 4; integer division
   * means the rate must be above zero.
   */
  private long delay = 1000;
  private long rtStart = 0;
  private boolean virtualise = false;
  /**
   * Static, so stopRunning ends the loop of every instance once its current sleep finishes.
   */
  private static boolean keepRunning = false;

  private static Calendar cal;
  
  /**
   * Captures today's weekday and month so the P/L getters can detect a change later, then starts
   * polling at once.
   */
  public PlaceResultFetcher(JSONArray priceDataArray, int refreshRate, int columns, boolean virtualise)
  {
    this.priceDataArray = priceDataArray;
    this.virtualise = virtualise;
    this.columns = columns;
    this.delay = 1000/refreshRate;
    cal = Calendar.getInstance();
    day = cal.get(Calendar.DAY_OF_WEEK);
    month = cal.get(Calendar.MONTH);
    runnerResultSetList = new LinkedList<>();
    marketSettledList = new LinkedList<>();
    newResultButton = new JButton();

    keepRunning = true;
    // A daemon thread does not keep the JVM alive after the other threads end.
    setDaemon(true);
    start();
  }

  /**
   * Test variant: polls every 5000 ms whatever refreshRate is given, and ignores the test flag
   * itself.
   */
  public PlaceResultFetcher(JSONArray priceDataArray, int refreshRate, int columns, boolean virtualise, boolean test)
  {
    this.priceDataArray = priceDataArray;
    this.virtualise = virtualise;
    this.columns = columns;
    this.delay = 5000;
    cal = Calendar.getInstance();
    day = cal.get(Calendar.DAY_OF_WEEK);
    month = cal.get(Calendar.MONTH);
    runnerResultSetList = new LinkedList<>();
    marketSettledList = new LinkedList<>();
    newResultButton = new JButton();

    keepRunning = true;
    setDaemon(true);
    start();
  }

  @SuppressWarnings("static-access")
  public void run()
  {
    while (keepRunning)
    {
      JSONArray torunList;
      // a copy, so markets added or removed meanwhile do not change the list being sent
      synchronized (PlaceResultFetcher.class) { torunList = (JSONArray) runList.clone(); }

      if (torunList.size() > 0)
      {
        marketBookArray = null;

        rtStart = System.currentTimeMillis();
        marketBookArray = JSONQuery.listMarketBook(torunList, priceDataArray, virtualise); 
        // Measured even when the call returns null, so it reflects failed requests too.
        roundTrip = System.currentTimeMillis() - rtStart;

        // A null reply keeps the previous book, so getMarketBook goes on serving the last good
        // data.
        if (marketBookArray != null)
        {
          outBookArray = marketBookArray;
          refreshTime = System.currentTimeMillis();

          sortBookArray(outBookArray);

        }
      }

      try {
        // An interrupt only shortens this sleep; the loop stops only when keepRunning is false.
        Thread.currentThread().sleep(delay);
      } 
      catch (InterruptedException ie) 
      {
      }
    }
  }


  // Settles the first tracked market that has a runner marked as WINNER
  @SuppressWarnings("null")
  private static synchronized void sortBookArray(JSONArray bookArray)
  {
    JSONObject marketBook = null;

    JSONArray runners = null;
    JSONObject runnerObject = null;
    String marketId = "";
    int status = 0;


    // run passes outBookArray as bookArray, so the bound and the elements read come from the same
    // array.
    for (int i = 0; i < bookArray.size(); i++)
    {
      // Reset for each market so that a WINNER in an earlier book does not settle a later one.
      status = 0; 
      marketBook = (JSONObject) outBookArray.get(i);

      marketId = (String) marketBook.get("marketId");

      if (resultList.contains(marketId))
      {
        if(marketBook.containsKey("runners"))
        {
          runners = (JSONArray) marketBook.get("runners");
          if (runners != null)
          {
            for (int j = 0; j < runners.size(); j++)
            {
              runnerObject = (JSONObject) runners.get(j);
              // valueOf needs the status text to match a RunnerStatusEnum constant name exactly.
              if (Utils.RunnerStatusEnum.valueOf((String)runnerObject.get("status")) == Utils.RunnerStatusEnum.WINNER) status = 1;
            }
          }
        }  

        if (status == 1) 
        {
          setSettled(marketId, marketBook, runners);
          // At most one market settles per poll; any others are picked up on later cycles.
          break;
        }
      }
    }

  }

  /**
   * Matching sets are copied into settledResultList first, because removing from
   * runnerResultSetList while iterating it would throw ConcurrentModificationException.
   */
  private static void setSettled(String marketId, JSONObject marketBook, JSONArray runners)
  {
    Long selectionId = null;
    settledResultList = new LinkedList<>();

    for (RunnerResultSet rrs : runnerResultSetList)
    {
      if (rrs.getMarketId().equals(marketId)) settledResultList.add(rrs);
    }

    for (RunnerResultSet rrs: settledResultList)
    {
      // Also removes the id from resultList and one entry from cumList per set, so polling of the
      // market stops when no other requests remain.
      removeRunnerResultSet(rrs);

      for(int i = 0; i < runners.size(); i++)
      {
        JSONObject runner = (JSONObject) runners.get(i);

        selectionId = (Long) runner.get("selectionId");
        Utils.RunnerStatusEnum rse = Utils.RunnerStatusEnum.valueOf((String)runner.get("status"));

        if (rse == Utils.RunnerStatusEnum.WINNER)
        {
          // Every WINNER is recorded, so a set can end up with several winners.
          rrs.addWinner(selectionId);
        }
        // Null for runners the set does not track; those runners are skipped.
        RunnerResult rr = rrs.getRunner(selectionId);

        if (rr != null)
        {
          rr.setStatus(rse);
        }
      }
      rrs.setSettled();

      // Example: session 5.0 plus a market P/L of -2.0 gives 3.0, which the set then stores for
      // its own table.
      sessionPL += rrs.getMarketPL();
      dayPL += rrs.getMarketPL();
      monthPL += rrs.getMarketPL();
      rrs.setPlaceSessionPL(sessionPL);
      // The refresh button is clicked only for sets in test mode.
      PlaceResultFetcher.addResult(rrs.getResultsTable(), rrs.isTestMode());
      PlaceResultFetcher.addCSV(rrs.getCSV());
    }
  }

  /**
   * Records the id once, then stops tracking the market as a result market.
   */
  private static void setMarketSettled(String marketId)
  {
    if (!marketSettledList.contains(marketId)) marketSettledList.add(marketId);
    removeRealResultMarket(marketId);
  }

  /**
   * Empty text is ignored; otherwise each set's CSV is appended to one running string.
   */
  public static void addCSV(String csv)
  {
    if (csv.equals("")) return;

    // A table set's CSV has its last "~" cut: closing it keeps the next set's runners on lines
    // of their own.
    if (!csv.endsWith("~")) csv += "~";
    resultCSV += csv;
  }

  /**
   * Example with columns 3: the first table opens a <tr>, the third closes it, and colCount
   * restarts. With columns 1 or less, colCount never resets, so the header replaces resultString
   * only on the first call.
   */
  public static void addResult(String resultTable, boolean bRefresh)
  {
    if (resultTable.equals("")) return;

    if (colCount == 0)
    {
      if (columns > 1)
      {
        resultString += "<tr>";
      }
      else
      {
        resultString = "<tr><td>Date</td><td>Country</td><td>Race</td><td align = center>Threshold</td><td align = center>Start</td><td align = center>End</td>";
        resultString += "<td align = center>Min SP</td><td align = center>Reduction %</td><td>Runner</td><td>Runner P/L</td><td align = right>Session P/L</td></tr>";
      }
    }

    if (columns > 1)
    {
      resultString += "<td valign = top>" + resultTable + "</td>";
    }
    else
    {
      resultString += resultTable;
    }
    colCount++;
    if ((columns > 1) && (colCount % columns) ==  0)
    {
      resultString += "</tr>";
      colCount = 0;
    }
    // Rebuilt on every call, so a grid row that is still open is shown without its closing tag.
    outString = "<html><table cellspacing = 2>" + resultString + "</table></html>";
    if (bRefresh) newResultButton.doClick();
  }

  public static String getResultString()
  {
    return outString;
  }

  public static String getCSVString()
  {
    return resultCSV;
  }

  /**
   * Searches the most recent polled book by id; returns null for an empty id or a market that is
   * not in it.
   */
  @SuppressWarnings("null")
  public static JSONObject getMarketBook(String marketId)
  {
    JSONObject listingsObject = null;
    JSONObject marketBook = null;
    String mId = "";

    if (marketId.equals("")) return listingsObject;

    for (int i = 0; i < outBookArray.size(); i++)
    {
      marketBook = (JSONObject) outBookArray.get(i);

      mId = (String) marketBook.get("marketId");

      if (mId.equals(marketId)) return marketBook;
    }

    return listingsObject;
  }


  /**
   * Adds to resultList and cumList on every call, but to runList only once per id.
   */
  public static synchronized void addRunnerResultSet(RunnerResultSet rrs)
  {
    String marketId = rrs.getMarketId();
    runnerResultSetList.add(rrs);
    resultList.add(marketId);
    cumList.add(marketId);

    if (!runList.contains(marketId)) runList.add(marketId);
  }
  
  /**
   * Called only from setSettled, which runs under the class lock held by sortBookArray.
   */
  private static void removeRunnerResultSet(RunnerResultSet rrs)
  {
    String marketId = rrs.getMarketId();
    runnerResultSetList.remove(rrs);
    resultList.remove(marketId);
    cumList.remove(marketId);

    if (!cumList.contains(marketId)) runList.remove(marketId);

  }
  
  private static void removeRealResultMarket(String marketId)
  {
    if (!marketId.equals(""))
    {
      resultList.remove(marketId);
      cumList.remove(marketId);

      if (!cumList.contains(marketId)) runList.remove(marketId);
    }
  }
  
  public static synchronized void addMarket(String marketId)
  {
    if (!marketId.equals(""))
    {
      cumList.add(marketId);

      if (!runList.contains(marketId)) runList.add(marketId);
    }
  }

  /**
   * Unlike addMarket, it adds an entry only when the id has none, so repeated refreshes do not
   * stack requests.
   */
  public static synchronized void refreshMarket(String marketId)
  {
    if (!marketId.equals(""))
    {
      if (!cumList.contains(marketId))
      {
        cumList.add(marketId);

        if (!runList.contains(marketId)) runList.add(marketId);
      }
    }
  }
  
  /**
   * Removes one request; polling of the id continues while other requests remain.
   */
  public static synchronized void removeMarket(String marketId)
  {
    if (!marketId.equals(""))
    {
      cumList.remove(marketId);

      if (!cumList.contains(marketId)) runList.remove(marketId);
    }
  }

  public static double getSessionPL()
  {
    return sessionPL;
  }

  /**
   * Returns the total held before the check, so the first call on a new weekday still returns the
   * previous day's total and only later calls see zero.
   */
  public static double getDayPL()
  {
    double dpl = dayPL;
    int dow = 0;

    cal = Calendar.getInstance();
    dow = cal.get(Calendar.DAY_OF_WEEK);
    if (dow != day)
    {
      dayPL = 0.0;
      day = dow;
    }

    return dpl;
  }

  /**
   * Same pattern as getDayPL: the old total is returned and the reset to zero shows on the next
   * call.
   */
  public static double getMonthPL()
  {
    double mpl = monthPL;
    int m = 0;

    cal = Calendar.getInstance();
    m = cal.get(Calendar.MONTH);
    if (m != month)
    {
      monthPL = 0.0;
      month = m;
    }

    return mpl;
  }
  
  /**
   * highestSessionPL only rises. Example: a peak of 12.5 with distance 5 gives a stop of 7.5, even
   * if the session has since dropped to 9.
   */
  public static double getTrailingStopLoss(double distance)
  {
   double tsl = 0;
   
   if (sessionPL > highestSessionPL) highestSessionPL = sessionPL;
   tsl = highestSessionPL - distance;
   tsl = Utils.roundDouble(tsl);
   
   return tsl;
  }

  public static void addSessionPL(double pl)
  {
    sessionPL += pl;
    dayPL += pl;
    monthPL += pl;
  }

  public static void resetSessionPL()
  {
    sessionPL = 0.0;
    dayPL = 0.0;
    monthPL = 0.0;
  }

  public static long getRefreshTime()
  {
    return refreshTime;
  }

  public static long getRoundTrip()
  {
    return roundTrip;
  }

  public static void stopRunning()
  {
    keepRunning = false;
  }

  /**
   * Clears only the CSV text; the HTML result string is kept.
   */
  public static void initialize()
  {
    resultCSV = "";
  }
}
