/*
 * Splits a total stake across several selections from their prices. addPrice must be called for
 * every selection first, since both stake methods divide by the running totals it builds.
 */
package com.calrilia.betting;

import com.calrilia.jsonshared.Utils;

public class Dutcher {

	private double stake;
	private double percent;
	private double totalWinProbability;

	public Dutcher(double totalStake) {
		this.stake = totalStake;
		percent = 0;
		totalWinProbability = 0;
	}

	public void addPrice(double price) {
		percent += 100 / price;
		totalWinProbability += 1 / price;
	}

	public double getBackStake(double price) {

		double tempPercent = 100 / price;
		// Back stakes are shared in proportion to 1/price. With prices 2 and 4, percent is 75, so
		// price 2 gets 50/75 of 30 = 20 and price 4 gets 10.
		double backStake = (tempPercent / percent) * stake;
		return Utils.roundDouble(backStake);
	}
	
	public double getLayStake(double price){

		double stakeMultiplier = 0;
		price = 1 / price;
		stakeMultiplier = 1 / (1 - totalWinProbability);
		return Utils.roundDouble((stakeMultiplier - 1) * stake * price / totalWinProbability);
	}
	
	public void setStake(double stake){
		this.stake = stake;
	}

public double getTotalWinProbability() {
	return totalWinProbability;
}

}
