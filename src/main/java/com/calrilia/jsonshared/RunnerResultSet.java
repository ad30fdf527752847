/*
 * Collects per-runner results for one market and, once settled, turns them into HTML tables, a CSV
 * string and a market profit/loss after commission. Callers add runners and winners first, then
 * call setSettled. It flags a dead heat when more winners were added than the market pays, builds
 * the tables, and then optionally the CSV and linear strings, each later step overwriting what
 * earlier ones wrote to the same fields. setSessionPL or setPlaceSessionPL must follow setSettled,
 * since they append a closing row to the results table it built.
 */
package com.calrilia.jsonshared;

import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

public class RunnerResultSet{
	private String marketId;
	private long numberOfWinners;
	/**
	 * Keyed by runner id, so adding the same id again replaces the earlier result. Hashtable
	 * iteration order is unspecified, so output rows need not follow insertion order.
	 */
	private Hashtable<Long,RunnerResult> runnerHash;
	private String currency;
	private String headerColor = "#d6dceb";
        private String marketDisplay = "center";
	private Utils.BotTypeEnum botTypeEnum = Utils.BotTypeEnum.DEFAULT;
	private double PL = 0;
	private double sessionPL = 0;
	private double commissionRate;
	private double commission;
	private boolean settled = false;
	private boolean deadHeat = false;
	private boolean linear = false;
	private boolean testMode = false;
	private String resultsTable;
	private String detailsTable;
	private String csv = "";
	private String marketName;
	private boolean formatCSV = false;
	private String linearString = "";
	/**
	 * Every addWinner call appends, so the same id added twice counts twice toward the dead-heat
	 * test.
	 */
	private LinkedList<Long> winnerList;
	
	public RunnerResultSet(String marketId, long numberOfWinners, String marketName,
			double commissionRate, String currency, boolean testMode){
		this.marketId = marketId;
		this.numberOfWinners = numberOfWinners;
		this.marketName = marketName;
		this.commissionRate = commissionRate;
		this.runnerHash = new Hashtable<Long,RunnerResult>();
		this.currency = currency;
		this.winnerList = new LinkedList<Long>();
		this.testMode = testMode;
	}
	
	/*
	 * Produces linear (one row per runner) results
	 */
	public RunnerResultSet(String marketId, long numberOfWinners, String marketName,
			double commissionRate, String currency, String linearString, boolean testMode){
		this.marketId = marketId;
		this.numberOfWinners = numberOfWinners;
		this.marketName = marketName;
		this.commissionRate = commissionRate;
		this.linearString = linearString;
		this.runnerHash = new Hashtable<Long,RunnerResult>();
		this.currency = currency;
		this.winnerList = new LinkedList<Long>();
		this.testMode = testMode;
		this.linear = true;
	}

	public void setMarketDisplay(String marketDisplay) {
		this.marketDisplay = marketDisplay;
	}

	/**
	 * Passing false switches to linear output even on an object made with the non-linear
	 * constructor, in which case linearString stays empty.
	 */
	public void setFormatCSV(boolean nonLinear){
		this.formatCSV = true; 
		if(nonLinear) linear = false;
		else linear = true;
	}
	public void setFormatFGBOT(){
		this.formatCSV = true; 
		linear = false;
		this.botTypeEnum = Utils.BotTypeEnum.FGBOT;
	}
	public void addRunner(long runnerId, RunnerResult result){
		runnerHash.put(runnerId, result);
	}
	public RunnerResult getRunner(long runnerId){
		return runnerHash.get(runnerId);
	}
	public void setBetType(Utils.BetTypeEnum betType){
		//LAY bets get their own header colour
		if(betType == Utils.BetTypeEnum.LAY) headerColor = "#ead1e3"; 
	}
	public String getMarketId(){
		return marketId;
	}
	public void setSettled(){
		// Example: a market paying one winner with two ids in winnerList calls each WINNER
		// runner's adjustForDeadHeat(1, 2) before any P/L is summed, so every later total uses the
		// adjusted figures.
		if(winnerList.size() > numberOfWinners) {
			//dead heat
			adjustForDeadHeat();
		}
		makeTables();
		if(formatCSV) makeCSVString();
		// Runs last, so in linear mode it replaces the resultsTable, csv and market P/L that
		// makeTables and makeCSVString produced.
		if(linear) makeLinearStrings();
		settled = true;
	}
	private void adjustForDeadHeat(){
		deadHeat = true;
		if(runnerHash != null && !runnerHash.isEmpty()){
			for(RunnerResult runner: runnerHash.values()){
				if(runner.getStatus() == Utils.RunnerStatusEnum.WINNER){
					//runner is a winner
					runner.adjustForDeadHeat(numberOfWinners, winnerList.size());
				}			
			}
		}
	}
	
	public void setSessionPL(double sessionPL){
		this.sessionPL = sessionPL;
		this.sessionPL = Utils.roundDouble(this.sessionPL);
		// Linear mode appends a cell to the open last row, whose closing tags makeLinearStrings
		// stripped. Otherwise a full-width row is added and the table opened by makeTables is
		// closed here.
		if(linear) resultsTable += "<td>";
		else resultsTable += "<tr><td colspan = '2' align = 'center'>Session P/L: ";
		if(sessionPL < 0) resultsTable += "<font color = '#cc0000'>" + currency + Utils.twoPlaces.format(this.sessionPL) + "</font>";
		else resultsTable += "<font color = '#006600'>" + currency + Utils.twoPlaces.format(this.sessionPL) + "</font>";
		resultsTable += "</td></tr>";
		if (!linear) resultsTable += "</table>";
	}
        public void setPlaceSessionPL(double sessionPL){
		this.sessionPL = sessionPL;
		this.sessionPL = Utils.roundDouble(this.sessionPL);
		if(linear) resultsTable += "<td>";
		else resultsTable += "<tr><td colspan = '2' align = 'center'>PLACE Session P/L: ";
		if(sessionPL < 0) resultsTable += "<font color = '#cc0000'>" + currency + Utils.twoPlaces.format(this.sessionPL) + "</font>";
		else resultsTable += "<font color = '#006600'>" + currency + Utils.twoPlaces.format(this.sessionPL) + "</font>";
		resultsTable += "</td></tr>";
		if (!linear) resultsTable += "</table>";
	}
	/**
	 * Only winners and losers count. Each row ends ",,~", and stripping two characters leaves a
	 * trailing comma. FGBOT then appends gross,net: P/L 10.00 at rate 0.05 gives "10.00,9.50".
	 * The P/L is summed in a local, so the market P/L keeps its makeTables value.
	 */
	private void makeCSVString(){
		String row;
		csv = "";
		double PL = 0;
		if(runnerHash != null && !runnerHash.isEmpty()){
			for(RunnerResult runner: runnerHash.values()){
				if(runner.getStatus() == Utils.RunnerStatusEnum.WINNER || runner.getStatus() == Utils.RunnerStatusEnum.LOSER){
					PL += runner.getPL();
					row = linearString;
					if(formatCSV) row += runner.getDutchCSV() + ",," + "~";
					else row += runner.getResultCSV() + ",," + "~";	
					csv += row;
				}
			}
			//remove ",~" at end
			if(csv.length() > 0) {
				csv = csv.substring(0, csv.length() - 2);
				if(this.botTypeEnum == Utils.BotTypeEnum.FGBOT){
					csv += Utils.twoPlaces.format(Utils.roundDouble(PL));
					csv += ",";
					if(PL > 0) {
						double commission = PL * commissionRate;
						PL -= commission;
					}
					csv += Utils.twoPlaces.format(Utils.roundDouble(PL));
				}
			}
		}

	}
	
	/**
	 * Builds one HTML row per winner or loser, each stamped with the current date and the market
	 * name, and one "~"-terminated CSV entry per runner. The last row's filler cell is then
	 * swapped for a market P/L cell, leaving the table ending in an unclosed row.
	 */
	private void makeLinearStrings(){
		String row = "";
		String cells;
		resultsTable = "";
		csv = "";
		PL = 0;
		int count = 0;
		if(runnerHash != null && !runnerHash.isEmpty()){
			for(RunnerResult runner: runnerHash.values()){
				if(runner.getStatus() == Utils.RunnerStatusEnum.WINNER || runner.getStatus() == Utils.RunnerStatusEnum.LOSER){
					PL += runner.getPL();
					cells = "<td>"+ Utils._daydmy.format(new Date()) + "</td>";
					cells += "<td>" +marketName+ "</td>";
					cells += runner.getResultHTML();
					if(formatCSV) csv += linearString + runner.getDutchCSV() + "~";
					else csv += linearString + runner.getResultCSV() + "~";
					row = "<tr>" + cells + "<td></td></tr>";
					resultsTable += row;
					count++;
				}
				if(csv.length() > 0) {
					csv = csv.substring(0, csv.length());
				}
			}
			//strip the trailing "<td></td></tr>"
			if(resultsTable.length() > 0) resultsTable = resultsTable.substring(0, (resultsTable.length() - 14));
			if(count > 0) {
				// Unlike makeTables, commission applies only to a strictly positive P/L. A zero or
				// negative total is shown unrounded in red with no commission, and a positive
				// total whose commission rounds to zero is also shown in red.
				if(PL > 0) {
					commission = PL * commissionRate;
					PL -= commission;
					commission = Utils.roundDouble(commission);
					PL = Utils.roundDouble(PL);
					if(commission > 0) resultsTable += "<td><font color = '#006600'>"+currency+ Utils.twoPlaces.format(PL) + " com: "+currency+ Utils.twoPlaces.format(commission)+"</font></td>"; 
					else resultsTable += "<td><font color = '#cc0000'>"+currency+ Utils.twoPlaces.format(PL) + "</font></td>";
				}
				else resultsTable += "<td><font color = '#cc0000'>"+currency+ Utils.twoPlaces.format(PL) + "</font></td>";

			}
		}
	}
	
	/**
	 * Commission is charged when the total is zero or more: a total of 20.00 at rate 0.02 gives
	 * commission 0.40 and shows "Mkt P/L: 19.60 com: 0.40" in green.
	 */
	private void makeTables(){
		String row = "";
		PL = 0;
		int count = 0;
		if(runnerHash != null && !runnerHash.isEmpty()){
			for(RunnerResult runner: runnerHash.values()){
				if(runner.getStatus() == Utils.RunnerStatusEnum.WINNER || runner.getStatus() == Utils.RunnerStatusEnum.LOSER){
					PL += runner.getPL();
					row += runner.getResultString();		
					count++;
				}
			}
			if(count > 0) {
				if(PL >= 0){
					commission = PL * commissionRate;
					PL -= commission;
					commission = Utils.roundDouble(commission);
					PL = Utils.roundDouble(PL);
					row += "<tr><td colspan = '2' nowrap align = '"+marketDisplay+"'>Mkt P/L: <font color = '#006600'>"+currency+ Utils.twoPlaces.format(PL) + " com: "+currency+ Utils.twoPlaces.format(commission)+"</font></td></tr>"; 
				}
				else row += "<tr><td colspan = '2' nowrap align = '"+marketDisplay+"'>Mkt P/L: <font color = '#cc0000'>"+currency+ Utils.twoPlaces.format(PL) + "</font></td></tr>";
			}
		}
		// With no counted runners, row stays empty and both tables keep their previous values,
		// which are null on a fresh object.
		if ( !row.equals("")){
			// resultsTable is left unclosed so a session P/L row can be appended. detailsTable
			// holds the same rows in a table 12 narrower and is closed at once.
			resultsTable = "<table cellspacing = '2' width = '"+ Utils.getStringWidth("results") + "'><tr bgcolor = '"+headerColor+"'><td colspan = '2'>"+marketName+"</td></tr>";
			resultsTable += row;
			detailsTable= "<table cellspacing = '2' width = '"+ (Utils.getStringWidth("results") - 12) +"'>";
			detailsTable += row + "</table>";
		}
	}

	public boolean isSettled() {
		return settled; 
	}

	/**
	 * Before setSettled this is 0.
	 */
	public double getMarketPL() {
		return PL;
	}
	
	public void addWinner(long winnerId){
		winnerList.add(winnerId);
	}
	
	public LinkedList<Long> getWinnerList(){
		return winnerList;
	}

	public String getResultsTable() {
		return resultsTable;
	}
	public String getDetailsTable(){
		return detailsTable;
	}
	public String getCSV(){
		return csv;
	}

	public boolean isTestMode() {
		return this.testMode;
	}
	public double gerSessionPL(){
		return sessionPL;
	}
}
