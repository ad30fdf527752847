/*
 * Builds the closing bet for a matched bet: calcGreenBet and calcRedBet each return a bet on the
 * opposite side of the same selection and market. The price comes from a tick offset or a
 * percentage move away from the average matched price. Green lowers the price after a back and
 * raises it after a lay; red does the opposite. Sizes come from Utils.getEqualStake or a hedge
 * percentage, are capped by maxLiability and passed through AccountDetails.getMinSize. A result
 * that is not positive gives null. Each call also sets colorString.
 */
package com.calrilia.betting;

import com.calrilia.jsonshared.AccountDetails;
import com.calrilia.jsonshared.Utils;

public class GreenUp {

	private String currencyString; // CurrencyCode from JSON
	private String colorString; // Back or Lay String for Button
	private double maxLiability; // Max Lay Liability
	private double minimumSize;
	private boolean inPlayMarket; // Inplay or Not
	private boolean testMode; // Test or Live Mode
	private boolean submitMin; // On or Off

	public GreenUp(boolean inPlayMarket, String currencyString, double minimumSize, boolean submitMin, double maxLiability, boolean testMode) {
		// Constructor for GreenUp
		this.inPlayMarket = inPlayMarket;
		this.currencyString = currencyString;
		this.minimumSize=minimumSize;
		this.submitMin=submitMin;
		this.maxLiability=maxLiability;
		this.testMode=testMode;
	}

	public JSONBet calcGreenBet(JSONBet jsonBet, int offset, double matchPercent, boolean equalStakes,
			double hedgePercent) {

		JSONBet greenBet = null;
		double greenSize = 0;
		double greenPrice = 0;
		Utils.BetTypeEnum betType;

		double price = jsonBet.getAvgPriceMatched();
		if (jsonBet.getBetType() == Utils.BetTypeEnum.BACK) {
			betType = Utils.BetTypeEnum.LAY;
			// The offset takes priority; matchPercent is used only when the offset is 0 or less.
			// Example: matchPercent 20 on a matched price of 3.0 gives 1 + 2 × 0.8 = 2.6, which
			// getBFPrice then snaps to a valid price.
			if (offset > 0) {
				price = Utils.subtractTicks(price, offset);
			} else if (matchPercent > 0) {
				price = Utils.getBFPrice(1 + (price - 1) * ((100 - matchPercent) / 100));
			}

			// Floors the price at 1.01, so (price − 1) in the divisions below stays positive.
			if (price < 1.01) {
				price = 1.01;
			}

			double desiredSize = 0;
			if (equalStakes) {
				desiredSize = Utils.getEqualStake(jsonBet.getAvgPriceMatched(), jsonBet.getSizeMatched(), price);
			} else {
				// The full hedge size is matched × (avg − 1) / (price − 1), and hedgePercent sets
				// how much of its excess over the matched size is added. Example: 10 matched at
				// 3.0, laid at 2.5, gives a full size of about 13.33; with hedgePercent 50 the
				// size is 10 + 3.33 × 0.5 ≈ 11.67.
				desiredSize = jsonBet.getSizeMatched() * (jsonBet.getAvgPriceMatched() - 1) / (price - 1);
				desiredSize = desiredSize - jsonBet.getSizeMatched();
				desiredSize = jsonBet.getSizeMatched() + desiredSize * hedgePercent / 100;
			}

			// Reduce stake if over max liability
			if (desiredSize * (price - 1) > maxLiability) {
				desiredSize = maxLiability / (price - 1);
			}
			greenSize = desiredSize;
			greenPrice = price;
			colorString = Utils.lightBackString;
		} else {
			// Set greenBet to BACK
			betType = Utils.BetTypeEnum.BACK;

			if (offset > 0) {
				price = Utils.addTicks(price, offset);
			} else if (matchPercent > 0) {
				price = Utils.getBFPrice(1 + (price - 1) * ((100 + matchPercent) / 100));
			}

			if (price < 1.01) {
				price = 1.01;
			}

			double desiredSize = 0;

			if (equalStakes) {
				desiredSize = Utils.getEqualStake(jsonBet.getAvgPriceMatched(), jsonBet.getSizeMatched(), price);
			} else {
				desiredSize = jsonBet.getSizeMatched();
				double neuSize = jsonBet.getSizeMatched() * (jsonBet.getAvgPriceMatched() - 1) / (price - 1);
				// Example: a lay of 10 matched at 3.0, backed at 3.5, gives neuSize 10 × 2 / 2.5 =
				// 8. The size is then 8 + 2 × hedgePercent / 100, which is 10 at hedgePercent 100.
				desiredSize = neuSize + (Math.abs(desiredSize - neuSize) * hedgePercent / 100);
			}

			// For a back bet the stake itself is the liability, so it is capped directly.
			if (desiredSize > maxLiability) {
				desiredSize = maxLiability;
			}

			greenSize = desiredSize;
			greenPrice = price;
			colorString = Utils.lightLayString;
		}

		// Check Min Size
		double minSize = AccountDetails.getMinSize(greenSize, greenPrice, betType, submitMin);
		// The rounded value is tested below, so a negative result from getMinSize gives no bet.
		minSize = Utils.roundDouble(minSize);

		if (minSize > 0) {
			// The closing bet keeps the original bet's bot type, order type, selection, market and
			// runner name.
			greenBet = new JSONBet(betType, Utils.TradeTypeEnum.GREEN, jsonBet.getBotType(), jsonBet.getOrderType(),
					jsonBet.getSelectionId(), jsonBet.getMarketId(), minSize, greenPrice, currencyString,
					jsonBet.getRunnerName(), testMode, inPlayMarket);
		}
		return greenBet;
	}

	/**
	 * Mirrors calcGreenBet with the price moved the other way: it is raised for a lay after a back
	 * and lowered for a back after a lay.
	 */
	public JSONBet calcRedBet(JSONBet jsonBet, int offset, double matchPercent, boolean equalStakes,
			double hedgePercent) {

		JSONBet redBet = null;
		double redSize = 0;
		double redPrice = 0;
		Utils.BetTypeEnum betType;

		// Back first RedBet
		double price = jsonBet.getAvgPriceMatched();
		if (jsonBet.getBetType() == Utils.BetTypeEnum.BACK) {
			betType = Utils.BetTypeEnum.LAY;
			if (offset > 0) {
				price = Utils.addTicks(price, offset);
			} else if (matchPercent > 0) {
				price = Utils.getBFPrice(1 + (price - 1) * ((100 + matchPercent) / 100));
			}

			if (price < 1.01) {
				price = 1.01;
			}

			double desiredSize = 0;
			if (equalStakes) {
				desiredSize = Utils.getEqualStake(jsonBet.getAvgPriceMatched(), jsonBet.getSizeMatched(), price);
			} else {
				desiredSize = jsonBet.getSizeMatched() * (jsonBet.getAvgPriceMatched() - 1) / (price - 1);
				// Example: 10 matched at 3.0, laid at 3.5, gives a full size of 10 × 2 / 2.5 = 8.
				// The difference is 2, so hedgePercent 50 gives 10 − 1 = 9.
				desiredSize = Math.abs(jsonBet.getSizeMatched() - desiredSize);
				desiredSize = jsonBet.getSizeMatched() - desiredSize * hedgePercent / 100;
			}

			// Reduce stake if over max liability
			if (desiredSize * (price - 1) > maxLiability) {
				desiredSize = maxLiability / (price - 1);
			}
			redSize = desiredSize;
			redPrice = price;
			colorString = Utils.lightBackString;
		} else {
			// Set redBet as BACK
			betType = Utils.BetTypeEnum.BACK;
			if (offset > 0) {
				price = Utils.subtractTicks(price, offset);
			} else if (matchPercent > 0) {
				price = Utils.getBFPrice(1 + (price - 1) * ((100 - matchPercent) / 100));
			}

			if (price < 1.01) {
				price = 1.01;
			}

			double desiredSize = 0;

			if (equalStakes) {
				desiredSize = Utils.getEqualStake(jsonBet.getAvgPriceMatched(), jsonBet.getSizeMatched(), price);
			} else {
				desiredSize = jsonBet.getSizeMatched() * (jsonBet.getAvgPriceMatched() - 1) / (price - 1);
				// Example: a lay of 10 matched at 3.0, backed at 2.5, gives a full size of about
				// 13.33. The size is then reduced by 3.33 × hedgePercent / 100.
				desiredSize = desiredSize - Math.abs(jsonBet.getSizeMatched() - desiredSize) * hedgePercent / 100;
			}

			// Reduce stake if over max liability
			if (desiredSize > maxLiability) {
				desiredSize = maxLiability;
			}

			redSize = desiredSize;
			redPrice = price;
			colorString = Utils.lightLayString;
		}

		double minSize = Utils.roundDouble(AccountDetails.getMinSize(redSize, redPrice, betType, submitMin));

		if (minSize > 0) {

			redBet = new JSONBet(betType, Utils.TradeTypeEnum.RED, jsonBet.getBotType(), jsonBet.getOrderType(),
					jsonBet.getSelectionId(), jsonBet.getMarketId(), minSize, redPrice, currencyString,
					jsonBet.getRunnerName(), testMode, inPlayMarket);
		}
		return redBet;
	}

}
