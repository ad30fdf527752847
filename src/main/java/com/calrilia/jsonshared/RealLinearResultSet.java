/*
 * Collects one market's bets, asks for the settled cleared orders matching their bet ids, and
 * turns the result into HTML tables and a CSV record string. addBet must be called for each bet
 * before getDetailsTable. That method sends the gathered ids in a single listClearedOrders
 * request, sums profit per selection into runner rows and a market total, takes commission from a
 * positive total and adds the net total to the ResultFetcher session figure. It then hands the
 * same cleared orders to makeLinearStrings, which replaces resultsTable with per-runner rows, and
 * to makeCSVString, which appends one record per bet.
 */
package com.calrilia.jsonshared;

import com.calrilia.betting.JSONBet;
import com.calrilia.navigation.MenuUtils;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This class provides a collection for useful data related to a market
 * Examples include profit/loss on runners in the market and market profit/loss.
 *
 */

public class RealLinearResultSet {

    private String marketId;

    /**
     * Keyed by bet id, so adding the same id twice keeps only the later bet; makeCSVString walks
     * these keys.
     */
    private Hashtable<String, JSONBet> betHash;

    /**
     * Selection id to runner name; its keys decide which selections get rows, in Hashtable
     * enumeration order rather than the order bets were added.
     */
    private Hashtable<Long, String> runnerNameHash = new Hashtable<Long, String>();

    private String currency;

    /**
     * Written after each CSV field except the last one of a record, which ends with "~" instead.
     */
    private String tab = ",";

    /**
     * SIRBOT switches the placed-date format and adds the number and PRF columns to each CSV
     * record.
     */
    private Utils.BotTypeEnum botTypeEnum = Utils.BotTypeEnum.DEFAULT;

    /**
     * Summed from cleared profits in getDetailsTable and never reset, so a second call adds the
     * same profits again.
     */
    private double marketPL = 0.0;

    private double sessionPL = 0.0;

    private double commissionRate;

    /**
     * Set only when the market total is positive.
     */
    private double commission;

    /**
     * Becomes true only after a non-empty cleared-order list has been processed.
     */
    private boolean settled = false;

    private boolean deadHeat = false;

    private boolean byBet = false;

    private String resultsTable;

    private String detailsTable;

    /**
     * Only ever appended to, so records build up across calls.
     */
    private String csvString = "";

    /**
     * Inserted as given after the placed date in every record; no separator is added after it, so
     * any separator must be part of this string.
     */
    private String csvRaceDetails = "";

    private String marketName;

    private String linearString = "";

    /**
     * Inserted right after each opening row tag in the linear table, as leading cells.
     */
    private String htmlString = "";

    private JSONObject dateRange;

    private LinkedList<Long> winnerList;

    /**
     * Keeps every added id in order, duplicates included, and is the list sent in the
     * cleared-orders query.
     */
    private LinkedList<String> betIdList = new LinkedList<String>();

    /**
     * Constructor for a RealLinearResultSet
     */
    public RealLinearResultSet(String marketId, String marketName,
            String csvRaceDetails, String htmlString, double commissionRate,
            String currency) {

        this.marketId = marketId;
        this.marketName = marketName;
        this.htmlString = htmlString;
        this.currency = currency;
        betHash = new Hashtable<String, JSONBet>();
        dateRange = MenuUtils.getSelectedDates(-1, 1);

        this.commissionRate = commissionRate;
        this.csvRaceDetails = csvRaceDetails;
    }

    /**
     * Set the tab char for CSV separation
     */
    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setBotType(Utils.BotTypeEnum botTypeEnum) {
        this.botTypeEnum = botTypeEnum;
    }

    /**
     * Add a bet to this result set.
     * The bet is stored by its betId and its runner name is recorded once per selection.
     * @param jsonBet - the bet to add
     */
    public void addBet(JSONBet jsonBet) {
        long selectionId = jsonBet.getSelectionId();
        String betId = jsonBet.getBetId();
        String runnerName = jsonBet.getRunnerName();

        // Duplicate ids stay in this list even though betHash keeps one entry per id.
        betIdList.add(betId);

        betHash.put(betId, jsonBet);

        // Only the first name seen for a selection is kept; later bets on that selection do not
        // change it.
        if (!runnerNameHash.containsKey(selectionId))
            runnerNameHash.put(selectionId, runnerName);

    }

    /**
     * Main results retriever.  Get a JSONObject containing profit/loss results for a market
     * Process the results and build the results table for display, as well as
     * the linear and CSV strings
     */
    public void getDetailsTable() {
        JSONArray betIdArray = new JSONArray();
        JSONArray marketIdArray = new JSONArray();
        marketIdArray.add(marketId);

        for (String betId : betIdList) {
            betIdArray.add(betId);
        }

        // Asks for settled orders grouped by bet, restricted to exactly the ids in betIdList.
        JSONObject results = JSONQuery.listClearedOrders(
                Utils.BetStatusEnum.SETTLED, betIdArray,
                Utils.GroupByEnum.BET, new Boolean(false));

        JSONArray profitLoss = new JSONArray();
        String details = "";
        // The details table is 12 narrower than the results table, whose width comes from
        // Utils.getStringWidth.
        detailsTable = "<table cellspacing = 2 width = "
                + (Utils.getStringWidth("results") - 12) + ">";

        resultsTable = "<table cellspacing = 2 width = "
                + Utils.getStringWidth("results")
                + "><tr bgcolor = #d6dceb><td colspan = 2>" + marketName
                + "</td></tr>";

        // With no results, no clearedOrders key or an empty list, only the opening tags are left
        // in both tables, the CSV is untouched and settled stays false.
        if (results != null && results.containsKey("clearedOrders")) {

            JSONArray clearedOrders = (JSONArray) results.get("clearedOrders");
            if (clearedOrders.size() > 0) {

                Enumeration<Long> hashIds = runnerNameHash.keys();

                while (hashIds.hasMoreElements()) {
                    double runnerProfitLoss = 0.0;
                    long selId = hashIds.nextElement();

                    // Each cleared order is checked against every selection; orders whose
                    // selectionId is not a key of runnerNameHash count toward neither a runner nor
                    // the market total. The casts require selectionId to be a Long and profit a
                    // Double.
                    for (int s = 0; s < clearedOrders.size(); s++) {
                        JSONObject clear = (JSONObject) clearedOrders.get(s);

                        long selectionId = (Long) clear.get("selectionId");
                        double profit = (Double) clear.get("profit");

                        if (selectionId == selId) {
                            runnerProfitLoss += profit;
                            marketPL += profit;
                        }
                    }
                    details += "<tr><td align = left nowrap>"
                            + runnerNameHash.get(selId) + "</td>";

                    details += "<td align = right>";
                    // Negative amounts are wrapped in red; zero and positive amounts are shown
                    // plain.
                    if (runnerProfitLoss < 0)
                        details += "<font color = #cc0000>";

                    details += currency
                            + Utils.twoPlaces.format(runnerProfitLoss);

                    if (runnerProfitLoss < 0)
                        details += "</font>";

                    details += "<td></tr>";
                }

                if (marketPL < 0) {
                    details += "<tr><td  colspan = 2 nowrap align = center>Mkt P/L: <font color = #cc0000>"
                            + currency
                            + Utils.twoPlaces.format(marketPL)
                            + "</font></td></tr>";

                }

                else if (marketPL > 0) {
                    // Commission is taken from the unrounded total before both values are rounded,
                    // e.g. total 20.00 at rate 0.05 gives commission 1.00 and marketPL 19.00.
                    commission = marketPL * commissionRate;
                    marketPL -= commission;
                    commission = Utils.roundDouble(commission);
                    marketPL = Utils.roundDouble(marketPL);

                    details += "<tr><td colspan = 2  nowrap align = center>Mkt P/L: "

                    + currency + Utils.twoPlaces.format(marketPL)
                            + " com: " + currency + Utils.twoPlaces.format(commission)
                            + "</td></tr>";
                }

                else {
                    details += "<tr><td colspan = 2  nowrap align = center>Mkt P/L: "

                    + currency + Utils.twoPlaces.format(marketPL) + "</td></tr>";
                }

                // The same runner rows and market row go into both tables; resultsTable also gets
                // the market-name header and the session row.
                detailsTable += details;
                detailsTable += "</table>";

                resultsTable += details;

                // The net market figure is added to the shared session total before it is read
                // back, so the session shown already includes this market.
                ResultFetcher.addSessionPL(marketPL);
                
                double sessionPL = ResultFetcher.getSessionPL();

                resultsTable += "<tr><td colspan = 2 align = center>Session P/L: "
                        + currency;

                if (sessionPL < 0) {
                    resultsTable += "<font color = #cc0000>";
                }

                resultsTable += Utils.twoPlaces.format(sessionPL);

                if (sessionPL < 0) {
                    resultsTable += "</font>";
                }    

                resultsTable += "<td></tr>";

                resultsTable += "</table>";

                // make a Linear strings
                makeLinearStrings(clearedOrders);

                // Appends a record for each bet in betHash that has a matching cleared order.
                makeCSVString(clearedOrders);

                // yes we've got result so:
                settled = true;

            }
        }
    }

    /**
     * Create the results strings for linear results
     * @param clearedOrders
     */
    private void makeLinearStrings(JSONArray clearedOrders) {
        String rows = "";
        // Clearing resultsTable discards the table getDetailsTable just built.
        resultsTable = "";

        Enumeration<Long> hashIds = runnerNameHash.keys();

        while (hashIds.hasMoreElements()) {
            double runnerProfitLoss = 0.0;
            double price = 0.0;
            double reqPrice = 0.0;
            long selId = hashIds.nextElement();

            // If a selection has several cleared orders, price and reqPrice keep the last order's
            // values while profit is summed, e.g. orders at 3.0 then 4.0 leave price 4.0.
            for (int s = 0; s < clearedOrders.size(); s++) {
                JSONObject clear = (JSONObject) clearedOrders.get(s);
                long selectionId = (Long) clear.get("selectionId");

                if (selectionId == selId) {
                    price = (Double) clear.get("priceMatched");
                    double profit = (Double) clear.get("profit");
                    reqPrice = (Double) clear.get("priceRequested");
                    runnerProfitLoss += profit;

                }

            }

            // Both prices are printed with Double's default text, not twoPlaces; a selection with
            // no cleared order shows 0.0 for both prices and 0.00 profit.
            rows += "<tr>" + htmlString + "<td>"
                    + runnerNameHash.get(selId) + "</td><td align = right>"
                    + reqPrice + "</td><td align = right>" + price + "</td>";

            if (runnerProfitLoss < 0)
                rows += "<td align = right><font color = #cc0000>"
                        + currency + Utils.twoPlaces.format(runnerProfitLoss)
                        + "</font></td>";
            else
                rows += "<td align = right>" + currency
                        + Utils.twoPlaces.format(runnerProfitLoss) + "</td>";

            rows += "<td></td></tr>";

        }

        // Cutting at the last placeholder removes only the final row's empty cell and closing tag,
        // so the session P/L cell goes on the last runner row while earlier rows keep their empty
        // cells.
        String str = rows.substring(0, rows
                .lastIndexOf("<td></td></tr>"));

        // add in the session P/L
        double sessionPL = ResultFetcher.getSessionPL();

        // This session value already includes the current market, because getDetailsTable added it
        // before calling here.
        if (sessionPL < 0)
            str += "<td align = right><font color = #cc0000>"
                    + currency + Utils.twoPlaces.format(sessionPL)
                    + "</font></td>";
        else
            str += "<td align = right>" + currency
                    + Utils.twoPlaces.format(sessionPL) + "</td>";

        str += "</tr>";

        // resultsTable now holds bare rows with no enclosing table tags.
        resultsTable += str;

    }

    /**
     * Create the CSV Results
     * @param clearedOrders
     */
    private void makeCSVString(JSONArray clearedOrders) {
        
        // For each stored bet, every cleared order is scanned for one with the same betId.
        Enumeration<String> betIds = betHash.keys();

        while (betIds.hasMoreElements()) {
            String betId = betIds.nextElement();
           
            for (int s = 0; s < clearedOrders.size(); s++) {
                JSONObject clear = (JSONObject) clearedOrders.get(s);

                String clearBetId = (String) clear.get("betId");
                // Requires every cleared order to carry a betId string.
                if (clearBetId.equals(betId)) {
                    String strPlacedDate = "";

                    JSONBet jb = betHash.get(betId);

                    // Without a placedDate the date field is left empty, but its separator is
                    // still written.
                    if (clear.containsKey("placedDate")) {
                        String placedDate = (String) clear.get("placedDate");
                        long timestamp = MenuUtils.jsonToTimestamp(placedDate)
                                .getTime();

                        Date d = new Date(timestamp);

                        if (botTypeEnum == Utils.BotTypeEnum.SIRBOT)
                            strPlacedDate = Utils._ymdhm.format(d);
                        else
                            strPlacedDate = Utils._dogsFormat.format(d);
                    }

                    csvString += strPlacedDate + tab;
                    csvString += csvRaceDetails;

                    String sn = jb.getRunnerName();
                    // Keeps the text after the first "]" when there is one, e.g. "[2]Fast Lad"
                    // becomes "Fast Lad"; a name without "]" is used whole.
                    String[] spl = sn.split("]");
                    if (spl != null && spl.length > 1) {
                        sn = spl[1];
                    }

                    csvString += sn + tab;

                    if (botTypeEnum == Utils.BotTypeEnum.SIRBOT) {
                        csvString += jb.getNumber() + tab;
                        csvString += jb.getPRF() + tab;
                    }

                    // The matched size comes from the stored bet, not from the cleared order.
                    csvString += jb.getSizeMatched() + tab;

                    // A missing priceMatched is written as -1.00.
                    double priceMatched = -1.0;
                    if (clear.containsKey("priceMatched"))
                        priceMatched = (Double) clear.get("priceMatched");
                    

                    priceMatched = Utils.roundDouble(priceMatched);

                    csvString += Utils.twoPlaces.format(priceMatched) + tab;

                    // without a profit entry the rounded matched price is written
                    double profit = priceMatched;
                    if (clear.containsKey("profit"))
                        profit = (Double) clear.get("profit");

                    // A record then looks like date, race details, name, size, price and profit,
                    // separated by the tab value and ended with "~".
                    csvString += Utils.twoPlaces.format(profit) + "~";

                }

            }

        }
    }

    public String getDetailsTableString() {
        return detailsTable;
    }

    /**
     * Before settlement this is the unclosed header table; after it, the linear rows.
     */
    public String getResultsTable() {
        return resultsTable;
    }

    public String getCSV() {
        return csvString;
    }

    public boolean isSettled() {
        return settled;
    }

    public double getMarketPL() {
        return marketPL;
    }

}
