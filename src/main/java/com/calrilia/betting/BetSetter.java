/*
 * Turns an amount and a price into one exchange-ready JSONBet. It applies, in this order, a tick
 * offset, a lay price cap, a stake conversion, a liability cap and the account minimum size.
 * Settings given at construction apply to every bet, and only maxLiability can be changed later.
 * Each makeBet call resets stakeReduced and the stored bet, so isStakeReduced describes only the
 * most recent call.
 */
package com.calrilia.betting;

import com.calrilia.jsonshared.AccountDetails;
import com.calrilia.jsonshared.Utils;

public class BetSetter {

	private boolean testMode;
	private String marketId;
	private double minSize;
	private double maxLiability;
	private double maxLayPrice;
	private boolean submitMin;
	private boolean inPlayMarket;
	private boolean keep;
	private Utils.OrderTypeEnum orderTypeEnum;
	private String currencyString;
	private boolean stakeReduced;
	private JSONBet jsonBet;

	public BetSetter(boolean testMode, String marketId, double minSize, double maxLiability, double maxLayPrice,
			boolean submitMin, boolean inPlayMarket, boolean keep, Utils.OrderTypeEnum orderTypeEnum,
			String currencyString) {

		this.orderTypeEnum = Utils.OrderTypeEnum.LIMIT;
		this.keep = true;
		stakeReduced = false;
		jsonBet = null;

		this.testMode = testMode;
		this.marketId = marketId;
		this.minSize = minSize;
		this.maxLiability = maxLiability;
		this.maxLayPrice = maxLayPrice;
		this.submitMin = submitMin;
		this.inPlayMarket = inPlayMarket;
		this.orderTypeEnum = orderTypeEnum;
		this.currencyString = currencyString;
		this.keep = keep;

	}

	/**
	 * Returns null when AccountDetails.getMinSize gives a negative size, so callers must handle
	 * null. The bet's persistence comes from keep: PERSIST when true, LAPSE otherwise.
	 */
	public JSONBet makeBet(Utils.BetTypeEnum betType, Utils.TradeTypeEnum tradeType, Utils.BotTypeEnum botType, long selectionId,
			String runnerName, double amount, double userPrice, Utils.StakeModeEnum stakeMode, int regularOffset) {

		jsonBet = null;

		double stake = amount;
		double price = userPrice;

		stakeReduced = false;
		// The offset is applied before the lay cap, so a shifted lay price above maxLayPrice is
		// still pulled back to the cap. A maxLayPrice of 0 or less turns the cap off.
		price = Utils.adjustTicks(price, regularOffset);

		if (betType == Utils.BetTypeEnum.LAY && maxLayPrice > 0 && price > maxLayPrice) {
			price = maxLayPrice;
		}

		// Any mode other than STAKE treats amount as a liability. For example, amount 20 at price
		// 5 gives a stake of 20 / 4 = 5.
		if (stakeMode != Utils.StakeModeEnum.STAKE) {
			stake = stake / (price - 1);
		}

		// For a back bet the stake itself is the amount at risk; for a lay it is stake × (price −
		// 1). Example lay: stake 10 at price 6 risks 50, so with maxLiability 30 the stake drops
		// to 30 / 5 = 6 and stakeReduced is set.
		if (betType == Utils.BetTypeEnum.BACK) {
			if (stake > maxLiability) {
				stake = maxLiability;
				stakeReduced = true;
			}
		} else {
			if (stake * (price - 1) > maxLiability) {
				stake = maxLiability / (price - 1);
				stakeReduced = true;
			}
		}

		double betSize = minSize;
		betSize = AccountDetails.getMinSize(stake, price, betType, submitMin);
		if (betSize < 0) {
			return jsonBet;
		}
		betSize = Utils.roundDouble(betSize);

		jsonBet = new JSONBet(betType, tradeType, botType, orderTypeEnum, selectionId, marketId, betSize, price,
				currencyString, runnerName, testMode, inPlayMarket, keep ? Utils.PersistenceTypeEnum.PERSIST : Utils.PersistenceTypeEnum.LAPSE);

		return jsonBet;
	}

	/**
	 * Same steps as the other makeBet, except that the caller passes the persistence type instead
	 * of it coming from keep.
	 */
	public JSONBet makeBet(Utils.BetTypeEnum betType, Utils.TradeTypeEnum tradeType, Utils.BotTypeEnum botType, long selectionId,
			String runnerName, double amount, double userPrice, Utils.StakeModeEnum stakeMode, int regularOffset, Utils.PersistenceTypeEnum persistenceType) {

		jsonBet = null;

		double stake = amount;
		double price = userPrice;

		stakeReduced = false;
		price = Utils.adjustTicks(price, regularOffset);

		if (betType == Utils.BetTypeEnum.LAY && maxLayPrice > 0 && price > maxLayPrice) {
			price = maxLayPrice;
		}

		if (stakeMode != Utils.StakeModeEnum.STAKE) {
			stake = stake / (price - 1);
		}

		if (betType == Utils.BetTypeEnum.BACK) {
			if (stake > maxLiability) {
				stake = maxLiability;
				stakeReduced = true;
			}
		} else {
			if (stake * (price - 1) > maxLiability) {
				stake = maxLiability / (price - 1);
				stakeReduced = true;
			}
		}

		double betSize = minSize;
		betSize = AccountDetails.getMinSize(stake, price, betType, submitMin);
		if (betSize < 0) {
			return jsonBet;
		}
		betSize = Utils.roundDouble(betSize);

		jsonBet = new JSONBet(betType, tradeType, botType, orderTypeEnum, selectionId, marketId, betSize, price,
				currencyString, runnerName, testMode, inPlayMarket, persistenceType);

		return jsonBet;
	}
	
	/**
	 * Adjust the Maximum Stake Liability for Betting. 
	 * @param maxLiability
	 * 		Input Max Liability.
	 */
	public void adjustMaxLiability(double maxLiability){
		// Takes effect from the next makeBet call.
		this.maxLiability = maxLiability;
	}

	/**
	 * Was Stake reduced before submitting Bet?
	 * @return stakeReduced
	 * 		boolean determining if Stake was reduced due to MaxLiability setting.
	 */
	public boolean isStakeReduced() {
		return stakeReduced;
	}
	
	
}
