/*
 * Builds results for one market from bet ids grouped by runner. addRunner and addRunnerName
 * register selections, and optional setters pick the layout before getDetailsTable queries settled
 * cleared orders for every registered bet id. That call sums profit per selection into HTML
 * details and results tables, takes commission from a non-negative market total and adds the net
 * total to the ResultFetcher session figure. Depending on formatCSV and linear it then fills csv
 * through makeCSVString and/or replaces resultsTable and csv through makeLinearStrings.
 * makeProfitLossHash runs last so that getRunnerPl can read per-selection totals. Only selections
 * given a name appear, since every loop walks runnerNameHash keys.
 */
package com.calrilia.jsonshared;

import com.calrilia.navigation.MenuUtils;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This class provides a collection for useful data related to a market
 * Examples include profit/loss on runners in the market, market profit/loss
 * no of winners on a market..
 *
 */

public class RealResultSet {

    private String marketId;

    private long numberOfWinners;

    /**
     * Selection to its bet ids; only getRunner reads it, and the ids are also copied into
     * betIdList for the query.
     */
    private Hashtable<Long, LinkedList<String>> runnerHash;

    /**
     * Its keys drive every per-runner loop, so a selection added by addRunner without a name is
     * queried but never reported.
     */
    private Hashtable<Long, String> runnerNameHash;

    /**
     * Filled only by makeProfitLossHash after settlement; getRunnerPl falls back to 0.0 for
     * missing entries.
     */
    private Hashtable<Long, Double> profitLossHash;

    /**
     * Created only by setFormatFGBOT; when present, makeCSVString writes one extra column per
     * runner from it.
     */
    private Hashtable<Long, String> steamerHash;

    /**
     * Created only by setFormatFGBOT; when present, makeCSVString uses it instead of the full
     * names, and a selection missing from it is written as "null".
     */
    private Hashtable<Long, String> shortRunnerNameHash;

    private String currency;

    /**
     * setBetType switches this to a different colour for LAY.
     */
    private String headerColor = "#d6dceb"; // back coloured header

    /**
     * Used as the align value of the market P/L row.
     */
    private String marketDisplay = "center";

    private Utils.BotTypeEnum botTypeEnum = Utils.BotTypeEnum.DEFAULT;

    /**
     * Summed in getDetailsTable and never reset, so repeated calls add the same profits again.
     */
    private double marketPL = 0.0;

    private double sessionPL = 0.0;

    private double commissionRate;

    private double commission;

    private boolean settled = false;

    private boolean deadHeat = false;

    /**
     * Set by the second constructor or by setFormatCSV(false); turns on makeLinearStrings.
     */
    private boolean linear = false;

    /**
     * Turns on makeCSVString; set by setFormatCSV and setFormatFGBOT.
     */
    private boolean formatCSV = false;

    private String resultsTable;

    private String detailsTable;

    private String csv = "";

    private String marketName;

    /**
     * Prefix put in front of every runner record by both CSV builders.
     */
    private String linearString = "";

    private JSONObject dateRange;

    private LinkedList<Long> winnerList;

    /**
     * Every bet id passed to addRunner, duplicates included, in the order given; this is what the
     * query sends.
     */
    private LinkedList<String> betIdList = new LinkedList<String>();

    /**
     * Constructor for a RealResultSet
     */
    public RealResultSet(String marketId, long numberOfWinners,
            String marketName, double commissionRate, String currency) {

        this.marketId = marketId;
        this.numberOfWinners = numberOfWinners;
        this.marketName = marketName;
        this.commissionRate = commissionRate;

        runnerHash = new Hashtable<Long, LinkedList<String>>();
        runnerNameHash = new Hashtable<Long, String>();
        profitLossHash = new Hashtable<Long, Double>();
        this.currency = currency;
        winnerList = new LinkedList<Long>();

        dateRange = MenuUtils.getSelectedDates(-1, 1);
    }

    /**
     * Constructor for a RealResultSet
     */
    public RealResultSet(String marketId, long numberOfWinners,
            String marketName, double commissionRate, String currency,
            String linearString) {

        this.marketId = marketId;
        this.numberOfWinners = numberOfWinners;
        this.marketName = marketName;
        this.commissionRate = commissionRate;
        this.linearString = linearString;

        runnerHash = new Hashtable<Long, LinkedList<String>>();
        runnerNameHash = new Hashtable<Long, String>();
        profitLossHash = new Hashtable<Long, Double>();
        this.currency = currency;
        winnerList = new LinkedList<Long>();

        dateRange = MenuUtils.getSelectedDates(-1, 1);
        // Linear output is on from the start for this constructor.
        linear = true;

    }

    /**
     * Add the list of betIds for a given Runner
     * @param selId
     * @param betIds
     */
    public void addRunner(long selId, LinkedList<String> betIds) {
        // Replacing a selection's list does not remove its earlier ids from betIdList, so those
        // ids are still queried.
        runnerHash.put(selId, betIds);
        for (String s : betIds) {
            betIdList.add(s);
        }
    }

    /**
     * Add a steamer mode and minutes
     * @param runnerId
     * @param str
     */
    public void addSteamerMode(long runnerId, String str) {
        // Requires setFormatFGBOT to have run first, since steamerHash is created there.
        steamerHash.put(runnerId, str);
    }

    /**
     * Get the list of betIds for a runner
     * @param selId
     */
    public LinkedList<String> getRunner(long selId) {
        return runnerHash.get(selId);
    }

    /**
     * Add the name of a runner
     * @param selId
     * @param runnerName
     */
    public void addRunnerName(long selId, String runnerName) {
        // A later call for the same selection replaces the name.
        runnerNameHash.put(selId, runnerName);
    }

    /**
     * Add the short name of a runner
     * @param selId
     * @param name
     */
    public void addShortRunnerName(long selId, String name) {
        // Requires setFormatFGBOT to have run first, since shortRunnerNameHash is created there.
        shortRunnerNameHash.put(selId, name);
    }

    /**
     * Get the name of a runner
     * @param selId
     * @return the runner name
     */
    public String getRunnerName(long selId) {
        return runnerNameHash.get(selId);
    }

    /**
     * Get the marketId of this market
     * @return marketId
     */
    public String getMarketId() {
        return marketId;
    }

    /**
     * True or false if there are results for this market
     */
    public boolean isSettled() {
        return settled;
    }

    /**
     * Get results of the market.  If no settled results, marketPL == 0.0
     * @return marketPL
     */
    public double getMarketPL() {
        return marketPL;
    }

    public void setMarketDisplay(String str) {
        marketDisplay = str;
    }

    /**
     * Passing true turns linear output off and passing false turns it on; formatCSV ends up true
     * either way.
     */
    public void setFormatCSV(boolean linear) {
        this.formatCSV = true;
        if (linear)
            this.linear = false;
        else
            this.linear = true;
    }

    /**
     * FGBOT output is CSV only, with short names, steamer columns and appended market totals.
     */
    public void setFormatFGBOT() {
        formatCSV = true;
        linear = false;
        this.steamerHash = new Hashtable<Long, String>();
        shortRunnerNameHash = new Hashtable<Long, String>();
        botTypeEnum = Utils.BotTypeEnum.FGBOT;
    }

    public void setBetType(Utils.BetTypeEnum betType) {
        // Only LAY changes the colour; other bet types leave the current one.
        if (betType == Utils.BetTypeEnum.LAY)
            headerColor = "#ead1e3";
    }

    /**
     * Main results retriever.  Get a JSONObject containing profit/loss results for a market
     * Process the results and build the results table for display, as well as a CSV string
     * and a PL hashtable
     */
    public void getDetailsTable() {
        JSONArray betIdArray = new JSONArray();
        JSONArray marketIdArray = new JSONArray();
        marketIdArray.add(marketId);

        for (String betId : betIdList) {
            betIdArray.add(betId);
        }

        JSONObject results = JSONQuery.listClearedOrders(
                Utils.BetStatusEnum.SETTLED, betIdArray,
                Utils.GroupByEnum.BET, new Boolean(false));

        JSONArray profitLoss = new JSONArray();
        String details = "";
        detailsTable = "<table cellspacing = '2' width = '"
                + (Utils.getStringWidth("results") - 12) + "'>";

        resultsTable = "<table cellspacing = '2' width = '"
                + Utils.getStringWidth("results") + "'><tr bgcolor = '"
                + headerColor + "'><td colspan = '2'>" + marketName
                + "</td></tr>";

        // With no results, no clearedOrders key or an empty list, only the opening tags are left,
        // csv and profitLossHash are untouched and settled stays false.
        if (results != null && results.containsKey("clearedOrders")) {

            JSONArray clearedOrders = (JSONArray) results.get("clearedOrders");
            if (clearedOrders.size() > 0) {

                Enumeration<Long> hashIds = runnerNameHash.keys();

                while (hashIds.hasMoreElements()) {
                    double runnerProfitLoss = 0.0;
                    long selId = hashIds.nextElement();

                    for (int s = 0; s < clearedOrders.size(); s++) {
                        JSONObject clear = (JSONObject) clearedOrders.get(s);

                        // The casts require selectionId to be a Long and profit a Double; orders
                        // on unnamed selections add to no total.
                        long selectionId = (Long) clear.get("selectionId");
                        double profit = (Double) clear.get("profit");

                        if (selectionId == selId) {
                            runnerProfitLoss += profit;
                            marketPL += profit;
                        }
                    }
                    details += "<tr><td align = 'left' nowrap>"
                            + runnerNameHash.get(selId) + "</td>";

                    details += "<td align = 'right'>";

                    // Negative amounts are shown red, zero and positive green.
                    if (runnerProfitLoss < 0)
                        details += "<font color = '#cc0000'>";
                    else
                        details += "<font color = '#006600'>";

                    details += currency
                            + Utils.twoPlaces.format(runnerProfitLoss);
                    details += "</font>";
                    details += "<td></tr>";
                }

                if (marketPL < 0) {
                    details += "<tr><td  colspan = '2' nowrap align = '"
                            + marketDisplay + "'>Mkt P/L: <font color = '#cc0000'>"
                            + currency + Utils.twoPlaces.format(marketPL)
                            + "</font></td></tr>";

                }

                else if (marketPL >= 0) {
                    // E.g. total 10.00 at rate 0.05 gives commission 0.50 and marketPL 9.50;
                    // commission is worked out before either value is rounded.
                    commission = marketPL * commissionRate;
                    marketPL -= commission;
                    commission = Utils.roundDouble(commission);
                    marketPL = Utils.roundDouble(marketPL);

                    // A zero total or zero rate leaves commission at 0, so the plain row without
                    // the commission figure is used.
                    if (commission > 0)
                        details += "<tr><td colspan = '2'  nowrap align = '"
                                + marketDisplay + "'>Mkt P/L: <font color = '#006600'>" + currency + Utils.twoPlaces
                                        .format(marketPL) + " com: " + currency
                                + Utils.twoPlaces.format(commission)
                                + "</font></td></tr>";
                    else
                        details += "<tr><td colspan = '2'  nowrap align = '"
                                + marketDisplay + "'>Mkt P/L: " + currency + Utils.twoPlaces
                                        .format(marketPL) + "</td></tr>";
                }

                else
                    details += "<tr><td colspan = '2'  nowrap align = '"
                            + marketDisplay + "'>Mkt P/L: " + currency + Utils.twoPlaces
                                    .format(marketPL) + "</td></tr>";

                detailsTable += details;
                detailsTable += "</table>";

                resultsTable += details;

                // The net figure is added to the shared session total before it is read back, so
                // the session row includes this market.
                ResultFetcher.addSessionPL(marketPL);

                double sessionPL = ResultFetcher.getSessionPL();

                resultsTable += "<tr><td colspan = '2' align = 'center'>Session P/L: "
                        + currency;

                if (sessionPL < 0) {
                    resultsTable += "<font color = '#cc0000'>";
                } else {
                    resultsTable += "<font color = '#006600'>";
                }

                resultsTable += Utils.twoPlaces.format(sessionPL);
                resultsTable += "</font>";
                resultsTable += "<td></tr>";

                resultsTable += "</table>";

                // Runs before the linear builder, which matters because makeLinearStrings resets
                // csv.
                if (formatCSV) {
                    makeCSVString(clearedOrders);
                }

                // When both formatCSV and linear are set, the linear records replace the CSV
                // written just before, and resultsTable is replaced too.
                if (linear) {
                    // make a Linear strings
                    makeLinearStrings(clearedOrders);

                }
                
                // Runs whatever the output format, so getRunnerPl works after any settled call.
                makeProfitLossHash(clearedOrders);
                // yes we've got result so:
                settled = true;

            }
        }
    }

    /**
     * Create the profitLossHash.  An enumeration of selectionIds and Profit/Loss
     * @param clearedOrders
     */
    private void makeProfitLossHash(JSONArray clearedOrders) {
        Enumeration<Long> hashIds = runnerNameHash.keys();

        while (hashIds.hasMoreElements()) {
            double runnerProfitLoss = 0.0;
            long selId = hashIds.nextElement();
            long selectionId = 0L;

            for (int s = 0; s < clearedOrders.size(); s++) {
                JSONObject clear = (JSONObject) clearedOrders.get(s);
                selectionId = (Long) clear.get("selectionId");

                if (selectionId == selId) {
                    double profit = (Double) clear.get("profit");                   
                    runnerProfitLoss += profit;
                }
            }
        // Every named selection gets an entry, 0.0 when no cleared order matched it.
        profitLossHash.put(selId, runnerProfitLoss);
        }    
    }

    /**
     * Create a results list in the descr,stake,price,pl format
     * @param clearedOrders
     */
    private void makeCSVString(JSONArray clearedOrders) {
        String details = "";
        double allProfitLoss = 0.0;
        csv = "";

        Enumeration<Long> hashIds = runnerNameHash.keys();

        while (hashIds.hasMoreElements()) {
            double runnerProfitLoss = 0.0;
            double price = 0.0;
            double reqPrice = 0.0;
            double stake = 0.0;
            long selId = hashIds.nextElement();
            double sizeSettled = 0.0;

            // With several orders on one selection, price and stake keep the last order's values
            // while profit is summed, e.g. settled sizes 2.00 then 3.00 give stake 3.00.
            for (int s = 0; s < clearedOrders.size(); s++) {
                JSONObject clear = (JSONObject) clearedOrders.get(s);
                long selectionId = (Long) clear.get("selectionId");

                if (selectionId == selId) {
                    price = (Double) clear.get("priceMatched");
                    double profit = (Double) clear.get("profit");
                    reqPrice = (Double) clear.get("priceRequested");
                    sizeSettled = (Double) clear.get("sizeSettled");
                    runnerProfitLoss += profit;
                    allProfitLoss += profit;
                    stake = Utils.roundDouble(sizeSettled);
                }

            }

            // Each record is linearString, name, the optional steamer field, stake, price and P/L,
            // ended by ",,~".
            details += linearString;

            if (shortRunnerNameHash != null)
                details += shortRunnerNameHash.get(selId) + ",";
            else
                details += runnerNameHash.get(selId) + ",";

            if (steamerHash != null)
                details += steamerHash.get(selId) + ",";

            details += Utils.twoPlaces.format(stake) + ",";

            details += price + ",";

            details += Utils.twoPlaces.format(runnerProfitLoss) + ",,~";
        }

        // Take off the trailing ",~"
        if (!details.equals("") && details.length() > 2)
            details = details.substring(0, details.length() - 2);

        // Trimming two characters keeps one comma, e.g. "A,2.00,3.5,1.50,,~" becomes
        // "A,2.00,3.5,1.50,", so the FGBOT totals that follow are comma-separated from it.
        csv += details;

        // FGBOT appends the gross total of all matched profits, then the net figure.
        if (botTypeEnum == Utils.BotTypeEnum.FGBOT) {
            csv += Utils.twoPlaces.format(Utils.roundDouble(allProfitLoss));

            csv += ",";

            // Commission is taken only from a positive total, e.g. 10.00 at rate 0.05 gives 9.50;
            // zero or negative totals are written unchanged.
            if (allProfitLoss > 0.0) {
                double newPL = allProfitLoss - (allProfitLoss * commissionRate);

                csv += Utils.twoPlaces.format(newPL);
            } else
                csv += Utils.twoPlaces.format(allProfitLoss);

        }

    }

    /**
     * Create the results strings for linear results
     * @param clearedOrders
     */
    private void makeLinearStrings(JSONArray clearedOrders) {
        String details = "";
        String row = "";
        // Both outputs are rebuilt from scratch, with one row and one record per named selection.
        resultsTable = "";
        csv = "";

        Enumeration<Long> hashIds = runnerNameHash.keys();

        while (hashIds.hasMoreElements()) {
            double runnerProfitLoss = 0.0;
            double price = 0.0;
            double reqPrice = 0.0;
            double sizeSettled = 0.0;
            long selId = hashIds.nextElement();

            for (int s = 0; s < clearedOrders.size(); s++) {
                JSONObject clear = (JSONObject) clearedOrders.get(s);
                long selectionId = (Long) clear.get("selectionId");

                if (selectionId == selId) {
                    price = (Double) clear.get("priceMatched");
                    double profit = (Double) clear.get("profit");
                    reqPrice = (Double) clear.get("priceRequested");
                    sizeSettled = (Double) clear.get("sizeSettled");
                    runnerProfitLoss += profit;

                }

            }

            // The date shown is the moment the rows are built, not a date from the orders.
            Date today = new Date();

            row = "<tr><td>" + Utils._daydmy.format(today) + "</td>";

            row += "<td>" + marketName + "<td>"
                    + runnerNameHash.get(selId) + "</td>";

            // The price is printed with Double's default text; a selection with no matched order
            // shows 0.0.
            row += "<td align = 'center'>" + price + "</td>";

            row += "<td align = 'center'>" + currency
                    + Utils.twoPlaces.format(sizeSettled) + "</td>";

            // The CSV record carries the raw summed profit as default Double text, without
            // twoPlaces and without commission, ended by "~".
            details = linearString + runnerNameHash.get(selId) + ","
                    + Utils.twoPlaces.format(sizeSettled) + "," + price + ","
                    + runnerProfitLoss + "~";

            if (runnerProfitLoss < 0)
                row += "<td><font color = '#cc0000'>" + currency
                        + Utils.twoPlaces.format(runnerProfitLoss) + "</font></td>";
            else {
                // Commission is taken per runner for zero or positive P/L, e.g. 4.00 at 0.05 shows
                // 3.80; the commission field is overwritten for each runner.
                commission = runnerProfitLoss * commissionRate;
                double newPL = runnerProfitLoss - commission;
                commission = Utils.roundDouble(commission);

                double newProfitLoss = Utils.roundDouble(newPL);

                row += "<td><font color = '#006600'>" + currency + Utils.twoPlaces
                        .format(newProfitLoss)
                        + "</font></td>";
            }

            // Each row shows the same session figure, which already includes this market.
            double sessionPL = ResultFetcher.getSessionPL();

            if (sessionPL < 0)
                row += "<td><font color = '#cc0000'>" + currency + Utils.twoPlaces
                        .format(sessionPL)
                        + "</font></td>";
            else
                row += "<td><font color = '#006600'>" + currency + Utils.twoPlaces
                        .format(sessionPL)
                        + "</font></td>";

            row += "</tr>";
            resultsTable += row;
            csv += details;
        }
        csv = csv.substring(0, csv.length() - 0);

    }

    public String getDetailsTableString() {
        return detailsTable;
    }

    public String getResultsTable() {
        return resultsTable;
    }

    public String getCSV() {
        return csv;
    }

    /**
     * Returns 0.0 before settlement and for any selection without an entry.
     */
    public double getRunnerPl(long selectionId) {
        double runnerProfitLoss = 0.0;
        if (profitLossHash.get(selectionId) != null)
            runnerProfitLoss = profitLossHash.get(selectionId);

        return runnerProfitLoss;

    }

}
