package com.calrilia.jsonshared;

import static com.calrilia.jsonshared.Utils.*;

import java.util.Calendar;
import java.util.LinkedList;

import javax.swing.JButton;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Background poller that fetches the books of the markets in runList. It settles at most one
 * market per cycle and builds up session, day and month P/L. All of this state is static, so every
 * instance shares it.
 */
public class ResultFetcher extends Thread{

	// static values as they can be accessed by multiple instances
	// across the jvm
	private static JSONArray cumList = new JSONArray();
	/**
	 * runList holds each polled market id once. resultList gets one entry per result set, so a
	 * market with two sets appears twice. cumList gets one entry per add and loses one per remove;
	 * runList drops a market only when cumList has no entry left for it.
	 */
	private static JSONArray runList = new JSONArray();
	private static JSONArray resultList = new JSONArray();

	private static JSONArray outBookArray = new JSONArray();
	private static JSONArray priceDataArray;
	private static LinkedList<RunnerResultSet> runnerResultSetList;
	private static LinkedList<RunnerResultSet> settledResultList;
	private static LinkedList<String> marketSettledList;

	private static JSONArray marketBookArray = new JSONArray();

	private static double sessionPL = 0, dayPL = 0, monthPL = 0, highestSessionPL = 0;

	public static JButton newResultButton;

	public static int resultCount = 0;

	private static int columns;
	private static int colCount = 0, refreshRate, day = -1, month = -1;
	private static String resultString = "", outString = "", resultCSV = "";
	private static long refreshTime = 0, roundTrip = 0;
	private long delay = 1000, rtStart = 0;
	private boolean virtualise = false;
	private static boolean keepRunning = false;

	private static Calendar cal;

	/**
	 * Each construction replaces the shared result-set list and newResultButton, then starts
	 * another daemon thread.
	 */
	public ResultFetcher(JSONArray priceDataArray, int refreshRate, int columns, boolean virtualise){

		this.priceDataArray = priceDataArray;
		this.virtualise = virtualise;
		this.columns = columns;

		// Integer division, so refreshRate must be above zero. For example, 4 gives 250 ms, and
		// anything over 1000 gives 0.
		this.delay = 1000/refreshRate;

		cal = Calendar.getInstance();

		day = cal.get(Calendar.DAY_OF_WEEK);
		month = cal.get(Calendar.MONTH);

		runnerResultSetList = new LinkedList<RunnerResultSet>();
		marketSettledList = new LinkedList<String>();

		newResultButton = new JButton();

		keepRunning = true;

		setDaemon(true);
		start();
	}

	/**
	 * Same setup as the other constructor, but with a fixed 5 second delay; the test flag only
	 * selects this constructor.
	 */
	public ResultFetcher(JSONArray priceDataArray, int refreshRate, int columns, boolean virtualise, boolean test){

		this.priceDataArray = priceDataArray;
		this.virtualise = virtualise;
		this.columns = columns;

		this.delay = 1000 * 5;

		cal = Calendar.getInstance();

		day = cal.get(Calendar.DAY_OF_WEEK);
		month = cal.get(Calendar.MONTH);

		runnerResultSetList = new LinkedList<RunnerResultSet>();
		marketSettledList = new LinkedList<String>();

		newResultButton = new JButton();

		keepRunning = true;

		setDaemon(true);
		start();
	}

	public void run(){

		JSONArray innerList;

		while(keepRunning){

			// a copy, so markets added or removed meanwhile do not change the list being sent
			synchronized(ResultFetcher.class){ innerList = (JSONArray)runList.clone(); }

			if(innerList.size() > 0){

				marketBookArray = null;
				rtStart = System.currentTimeMillis();

				// If this returns null, the previous outBookArray and refreshTime stay in place.
				marketBookArray = JSONQuery.listMarketBook(innerList, priceDataArray, virtualise);

				roundTrip = System.currentTimeMillis() - rtStart;

				if(marketBookArray != null){

					outBookArray = marketBookArray;
					refreshTime = System.currentTimeMillis();

					sortBookArray(outBookArray);
				}
			}

			// Interrupts are swallowed. Only stopRunning ends the loop, and it is seen after the
			// sleep.
			try{Thread.sleep(delay);}catch(InterruptedException e){}
		}
	}

	/**
	 * Only run calls this, passing outBookArray itself, so listArray.size() bounds the reads of
	 * outBookArray. It settles the first tracked market that has a WINNER runner, and the rest
	 * wait for later cycles.
	 */
	private static synchronized void sortBookArray(JSONArray listArray){

		JSONObject marketObject = null;
		JSONArray runnerArray = null;
		JSONObject runnerObject = null;

		String marketId = "";

		// settle at most one market per refresh
		for(int m=0; m<listArray.size(); m++){

			boolean winnerFound = false;

			marketObject = (JSONObject)outBookArray.get(m);
			marketId = (String)marketObject.get("marketId");

			if(resultList.contains(marketId)){

				if(marketObject.containsKey("runners")){

					runnerArray = (JSONArray)marketObject.get("runners");

					if(runnerArray != null){

						// loop the runner list of results
						for(int i=0; i<runnerArray.size(); i++){

							runnerObject = (JSONObject)runnerArray.get(i);

							// Enum.valueOf throws on a null status or one with no matching
							// constant.
							if(RunnerStatusEnum.valueOf((String)runnerObject.get("status")) == RunnerStatusEnum.WINNER){

								winnerFound = true;
							}
						}
					}
				}
			}

			if(winnerFound){

				setSettled(marketId, marketObject, runnerArray);
				break;
			}
		}
	}

	// settle every result set for this market and remove all traces
	// of this market from the results lists
	private static void setSettled(String marketId, JSONObject marketObject, JSONArray runnerArray){

		JSONObject runnerObject = null;

		Long selectionId = null;

		// Matches are copied first because removeRunnerResultSet changes runnerResultSetList,
		// which must not change while it is being iterated.
		settledResultList = new LinkedList<RunnerResultSet>();

		// loop all results create a new list
		// of those for this market
		for(RunnerResultSet r : runnerResultSetList){

			if(r.getMarketId().equals(marketId)) settledResultList.add(r);
		}

		// remove each result set of this market from tracking
		// and update its runners with their settled status
		for(RunnerResultSet r : settledResultList){

			// Each set removes one resultList entry and one cumList entry, so two sets for a
			// market clear both.
			removeRunnerResultSet(r);

			for(int i=0; i<runnerArray.size(); i++){

				runnerObject = (JSONObject)runnerArray.get(i);

				selectionId = (Long)runnerObject.get("selectionId");

				// read the settled status of every runner in this market
				RunnerStatusEnum rse = RunnerStatusEnum.valueOf((String)runnerObject.get("status"));

				// if this is the winner then log the winner
				// for dead heat purposes 
				if(rse == RunnerStatusEnum.WINNER) r.addWinner(selectionId);

				RunnerResult rs = r.getRunner(selectionId);

				// if this selection is one of ours,
				// then update its status in the result set
				if(rs != null) rs.setStatus(rse);
			}

			// update the sessionPL
			// with this market's win or loss
			r.setSettled();

			// The market's P/L goes into all three totals. The running session total is stored on
			// the set so its results row shows it.
			sessionPL = sessionPL + r.getMarketPL();
			dayPL = dayPL + r.getMarketPL();
			monthPL = monthPL + r.getMarketPL();

			r.setSessionPL(sessionPL);

			// The set's isTestMode value decides whether newResultButton is clicked.
			addResult(r.getResultsTable(), r.isTestMode());
			addCSV(r.getCSV());
		}
	}

	private static void setMarketSettled(String marketId){

		if(!marketSettledList.contains(marketId)) marketSettledList.add(marketId);
		removeRealResultMarket(marketId);
	}

	public static void addCSV(String csv){

		if(csv.equals("")) return;

		// A table set's CSV has its last "~" cut: closing it keeps the next set's runners on lines
		// of their own.
		if(!csv.endsWith("~")) csv += "~";
		resultCSV = resultCSV + csv;
	}

	public static void addResult(String result, boolean newTable){

		if(result.equals("")) return;

		// colCount only resets in multi-column mode. With one column, the header therefore
		// replaces resultString on the first result only.
		if(colCount == 0){

			if(columns > 1){

				resultString = resultString + "<tr>"; 
			} else {

				resultString = "<tr><td>Date</td><td>Country</td><td>Race</td>"
					+ "<td align = center>Threshold</td>"
					+ "<td align = center>Start</td>"
					+ "<td align = center>End</td>"
					+ "<td align = center>Min SP</td>"
					+ "<td align = center>Reduction %</td>"
					+ "<td>Runner</td>"
					+ "<td>Runner P/L</td>"
					+ "<td align = right>Session P/L</td>"
					+ "</tr>";
			}
		}

		if(columns > 1){

			resultString = resultString + "<td valign = top>" + result + "</td>";
		} else {

			resultString = resultString + result;
		}

		colCount++;

		// With columns 3, the row closes after the 3rd, 6th, 9th result.
		if((columns > 1) && (colCount%columns == 0)){

			resultString = resultString + "</tr>";	
			colCount = 0;
		}

		outString = "<html><table cellspacing = 2>" + resultString + "</table></html>";

		if(newTable) newResultButton.doClick();		
	}

	public static String getResultString(){

		return outString;
	}

	public static String getCSVString(){

		return resultCSV;
	}

	/**
	 * Returns null for an empty id or when no book has that marketId.
	 */
	public static JSONObject getMarketBook(String marketId){

		JSONObject marketObject = null, returnObject = null;

		String bookMarketId = "";

		if(marketId.equals("")) return returnObject;

		for(int i=0; i<outBookArray.size(); i++){

			returnObject = (JSONObject)outBookArray.get(i);

			bookMarketId = (String)returnObject.get("marketId");

			if(bookMarketId.equals(marketId)) return returnObject;
		}

		return marketObject;
	}

	public static synchronized void addRunnerResultSet(RunnerResultSet runnerResultSet){

		String marketId = runnerResultSet.getMarketId();

		runnerResultSetList.add(runnerResultSet);
		resultList.add(marketId);
		cumList.add(marketId);
		// runList holds the market once however many result sets it has.
		if(!runList.contains(marketId)) runList.add(marketId);
	}

	private static void removeRunnerResultSet(RunnerResultSet runnerResultSet){

		String marketId = runnerResultSet.getMarketId();

		runnerResultSetList.remove(runnerResultSet);
		resultList.remove(marketId);
		cumList.remove(marketId);
		// only if this market has not been refreshed on the user's screen
		// then remove it from the runList for the next cycle
		if(!cumList.contains(marketId)) runList.remove(marketId);
	}

	private static void removeRealResultMarket(String marketId){

		if(marketId.equals("")) return;

		resultList.remove(marketId);
		cumList.remove(marketId);
		// only if this market has not been refreshed on the user's screen
		// then remove it from the runList for the next cycle
		if(!cumList.contains(marketId)) runList.remove(marketId);

	}

	public static synchronized void addMarket(String marketId){

		if(marketId.equals("")) return;

		cumList.add(marketId);
		if(!runList.contains(marketId)) runList.add(marketId);
	}

	public static synchronized void refreshMarket(String marketId){

		if(marketId.equals("")) return;

		// Unlike addMarket, repeated calls add at most one cumList entry per market.
		if(!cumList.contains(marketId)){ 

			cumList.add(marketId);
			if(!runList.contains(marketId)) runList.add(marketId);
		}
	}

	public static synchronized void removeMarket(String marketId){

		if(marketId.equals("")) return;

		cumList.remove(marketId);
		// Removes a single cumList entry; polling stops only once none remain.
		if(!cumList.contains(marketId)) runList.remove(marketId);
	}

	public static double getSessionPL(){

		return sessionPL;
	}

	/**
	 * Returns the total from before any reset. The first call on a new weekday returns the old
	 * total and then zeroes it. Days are compared by DAY_OF_WEEK, so a gap of exactly seven days
	 * does not reset.
	 */
	public static double getDayPL(){

		double amount = dayPL;
		int newDay;

		cal = Calendar.getInstance();

		if((newDay = cal.get(Calendar.DAY_OF_WEEK)) != day){

			dayPL = 0;
			day = newDay;
		}

		return amount;
	}

	public static double getMonthPL(){

		double amount = monthPL;
		int newMonth;

		cal = Calendar.getInstance();

		if((newMonth = cal.get(Calendar.MONTH)) != month){

			monthPL = 0;
			month = newMonth;
		}

		return amount;
	}

	public static double getTrailingStopLoss(double trailing){

		// The peak only rises, and only when this is called. For example, a peak of 120 with
		// trailing 30 gives 90.
		if(sessionPL > highestSessionPL) highestSessionPL = sessionPL;

		return roundDouble(highestSessionPL - trailing);
	}

	public static void addSessionPL(double pl){

		sessionPL = sessionPL + pl;
		dayPL = dayPL + pl;
		monthPL = monthPL + pl;
	}

	/**
	 * highestSessionPL is left as it is.
	 */
	public static void resetSessionPL(){

		sessionPL = 0;
		dayPL = 0;
		monthPL = 0;
	}

	public static long getRefreshTime(){

		return refreshTime;
	}

	public static long getRoundTrip(){

		return roundTrip;
	}

	public static void stopRunning(){

		keepRunning = false;
	}

	public static void initialize(){

		resultCSV = "";
	}
}
