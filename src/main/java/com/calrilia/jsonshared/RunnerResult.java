/*
 * Holds one selection's outcome in a market: the funds it leaves if it wins and if it loses, plus
 * an optional price, stake, price gap and steamer class used only for display. After setStatus
 * records the settled status, getPL and each renderer use winPL for WINNER and losePL for any
 * other status, including no status at all. adjustForDeadHeat rescales both amounts in place, so
 * it has to run before rendering for the shared payout to show.
 */
package com.calrilia.jsonshared;

import static com.calrilia.jsonshared.Utils.*;

public class RunnerResult{

	private long selectionId;
	private String marketId;
	private String runnerName;
	private String currency;
	private String priceGap = ""; // only used in results 
	private String steamerClass = "ZERO";

	private double // winPL = funds if this runner wins,
		// losePL = funds if this runner loses
		// betPrice = back or lay price
		// depending on the bet type
		winPL, losePL, betPrice = -1, requestedPrice = -1;

	private boolean deadHeat = false;

	private String deadHeatString = "";

	/**
	 * -1 marks stake and price as unset; getResultHTML writes each one only when it is above zero.
	 */
	private double stake = -1,
		price = -1;

	private RunnerStatusEnum status;

	public RunnerResult(long selectionId, String marketId, String runnerName, double winPL, double losePL, String currency){

		this.selectionId = selectionId;
		this.marketId = marketId;
		this.runnerName = runnerName;
		this.winPL = winPL;
		this.losePL = losePL;
		this.currency = currency;
	}

	public RunnerResult(long selectionId, String marketId, String runnerName, double winPL, double losePL, String currency, BetTypeEnum betType, double requestedPrice, double backPrice, double layPrice){

		this.selectionId = selectionId;
		this.marketId = marketId;
		this.runnerName = runnerName;
		this.winPL = winPL;
		this.losePL = losePL;
		this.currency = currency;
		this.requestedPrice = requestedPrice;
		// The lay price is the default and is replaced only for BACK, so any other bet type,
		// including null, records the lay price.
		betPrice = layPrice;

		if(betType == BetTypeEnum.BACK){

			betPrice = backPrice;
		}
	}

	// price gap shown in the results HTML and CSV
	public void addPriceGap(String amount){

		priceGap = amount;
	}

	public void setStake(double stake){

		this.stake = stake;
	}

	public void setPrice(double price){

		this.price = price;
	}

	public void setSteamerClass(String steamerClass){

		this.steamerClass = steamerClass;
	}

	public long getSelectionId(){

		return selectionId;
	}

	public String getMarketId(){

		return marketId;
	}

	public String getRunnerName(){

		return runnerName;
	}

	public double getIfWins(){

		return winPL;
	}

	public double getIfLoses(){

		return losePL;
	}

	public void setStatus(RunnerStatusEnum status){

		this.status = status;
	}

	public RunnerStatusEnum getStatus(){

		return status;
	}

	public double getPL(){

		// assume all losers
		double pl = losePL;

		// Before setStatus(WINNER), winPL 12.5 and losePL -5 give -5; after it, they give 12.5.
		if(status == RunnerStatusEnum.WINNER){

			pl = winPL;
		}

		return pl;
	}

	public String getResultString(){

		// A two-cell row of name and P/L, with negatives in red; unlike getResultHTML, it wraps
		// its own tr.
		String row = "<tr><td nowrap>" + runnerName + "</td>";

		double pl = losePL;

		if(status == RunnerStatusEnum.WINNER){

			pl = winPL;			
		}

		if(pl < 0){

			row = row + "<td align = 'right' color = '#cc0000'>" + currency + twoPlaces.format(pl) + "</td>";
		} else {

			row = row + "<td align = 'right'>" + currency + twoPlaces.format(pl) + "</td>";
		}

		row = row + "</tr>";

		return row;
	}

	public String getResultHTML(){

		// Returns cells without a tr, so the caller supplies the row; the cell count depends on
		// which optional values are set, down to just name and P/L.
		String result = "<td nowrap>" + runnerName + "</td>";

		// the price gap and bet price only show
		// when a price gap has been added
		if(!priceGap.equals("")){

			result = result + "<td align = 'right'>" + priceGap + "</td>";
			// betPrice is written here unrounded, while both CSV methods pass it through
			// roundDouble.
			result = result + "<td align = 'right'>" + betPrice + "</td>";
		}

		// price only shows once it has been set
		if(price > 0){

			result = result + "<td align = 'center'>" + roundDouble(price) + "</td>";
		}

		// stake only shows once it has been set
		if(stake > 0){

			result = result + "<td align = 'right'>" + currency + twoPlaces.format(stake) + "</td>";
		}

		double pl = losePL;

		if(status == RunnerStatusEnum.WINNER){

			pl = winPL;			
		}

		if(pl < 0){

			result = result + "<td align = 'right' color = '#cc0000'>" + currency + twoPlaces.format(pl) + "</td>";
		} else {

			result = result + "<td align = 'right'>" + currency + twoPlaces.format(pl) + "</td>";
		}

		return result;
	}

	public String getResultCSV(){

		String csvString = "";

		csvString = runnerName + ",";

		// The gap field appears only when it is set, but betPrice is always written, even while it
		// is still -1.
		if(!priceGap.equals("")){

			csvString = csvString + priceGap + ",";
		}

		csvString = csvString + roundDouble(betPrice) + ",";

		double pl = losePL;

		if(status == RunnerStatusEnum.WINNER){

			pl = winPL;
		}

		csvString = csvString + twoPlaces.format(roundDouble(pl));

		return csvString;
	}

	/**
	 * Always writes five fields: name, steamer class (ZERO unless set), stake, bet price and
	 * settled P/L; stake is written even while it is still -1.
	 */
	public String getDutchCSV(){

		String csvString = "";

		csvString = runnerName + ",";
		csvString = csvString + steamerClass + ",";
		csvString = csvString + twoPlaces.format(roundDouble(stake)) + ",";
		csvString = csvString + roundDouble(betPrice) + ",";

		double pl = losePL;

		if(status == RunnerStatusEnum.WINNER){

			pl = winPL;
		}

		csvString = csvString + twoPlaces.format(roundDouble(pl));

		return csvString;
	}

	/**
	 * Both P/L values are multiplied by places before dividing by winners, then rounded. For
	 * example, winPL 10 with places 1 and winners 2 gives 5.0.
	 */
	public void adjustForDeadHeat(long places, int winners){

		deadHeat = true;

		// For example, losePL -6 with places 1 and winners 3 gives -2.0; winners 0 gives infinity
		// or NaN from the double division rather than an exception.
		winPL = winPL * places;
		losePL = losePL * places;

		winPL = winPL/winners;
		losePL = losePL/winners;

		winPL = roundDouble(winPL);
		losePL = roundDouble(losePL);
	}

}
