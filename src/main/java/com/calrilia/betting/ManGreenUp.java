package com.calrilia.betting;

import com.calrilia.jsonshared.AccountDetails;
import com.calrilia.jsonshared.Utils;
import com.calrilia.jsonshared.Utils.BetTypeEnum;
import com.calrilia.jsonshared.Utils.BotTypeEnum;
import com.calrilia.jsonshared.Utils.GreenModeEnum;
import com.calrilia.jsonshared.Utils.OrderTypeEnum;
import com.calrilia.jsonshared.Utils.TradeTypeEnum;

public class ManGreenUp {
  private long selectionId;
  private String marketId;
  private String runnerName;
  private String currencyString;
  private BetTypeEnum betTypeEnum;
  private double maxLiability;
  private double maxLayPrice;
  private double minSize;
  private double matchedBetsPrice = -1;
  private double greenTarget = -1;
  private double greenPrice = -1;
  private double greenSize = -1;
  private double greenPL = 0;
  private double laySize = 0;
  private double layReturn = 0;
  private double backSize = 0;
  private double backReturn = 0;
  private double layPrice = 0;
  private double backPrice = 0;
  private boolean inPlayMarket;
  private boolean testMode;
  private boolean submitMin;
  
  public ManGreenUp(long selectionId, String marketId, String runnerName, boolean inPlayMarket, String currencyString,
          double maxLiability, double maxLayPrice, double minSize, boolean submitMin, boolean testMode) {
    this.selectionId = selectionId;
    this.marketId = marketId;
    this.runnerName = runnerName;
    this.inPlayMarket = inPlayMarket;
    this.currencyString = currencyString;
    this.maxLiability = maxLiability;
    this.maxLayPrice = maxLayPrice;
    this.minSize = minSize;
    this.submitMin = submitMin;
    this.testMode = testMode;
  }

  /**
   * Clears the outputs first, so an early return leaves bet type null and size and P/L at 0;
   * matchedBetsPrice and greenTarget keep their values from the previous call.
   */
  public void setGreenManParams(GreenModeEnum greenMode, double firstAmount, double secondAmount, double greenPrice) {
    this.greenPrice = 0;
    greenSize = 0;
    greenPL = 0;
    betTypeEnum = null;
    
    // Equal P/Ls on both outcomes are already green, so nothing is set.
    if (firstAmount == secondAmount)
      return;
    
    if (greenPrice < 0)
      return;
    
    // set matched bets rate
    matchedBetsPrice = Utils.roundDouble(Math.abs(firstAmount) / Math.abs(secondAmount) + 1);
    
    // set greenTarget as target win or loss irrespective of mode
    greenTarget = Math.abs(firstAmount) + Math.abs(secondAmount);
    this.greenPrice = greenPrice;

    // positive P/Ls on bets need greenup LAY
    if (firstAmount > secondAmount) { // green up on LAY
      betTypeEnum = BetTypeEnum.LAY; // set bet type
      
      // if greening price is greater than max lay price then correct
      if (maxLayPrice > 0 && this.greenPrice > maxLayPrice)
        this.greenPrice = maxLayPrice;

      // calc greening size and resulting profit
      if (greenMode == GreenModeEnum.LIABILITY) {
        greenSize = Math.abs(secondAmount);
        // At the matched price all three modes agree: with 10, -5 and price 3, the size is 5 and
        // the P/L is 0.
        greenPL = firstAmount - (greenSize * (this.greenPrice - 1));
      } else if (greenMode == GreenModeEnum.PROFIT) {
        greenSize = Math.abs(firstAmount) / (this.greenPrice - 1);
        greenPL = greenSize - Math.abs(secondAmount);
      } else {
        greenSize = greenTarget / this.greenPrice;
        greenPL = greenSize - Math.abs(secondAmount);
      }
    } else { // green up on BACK
      betTypeEnum = BetTypeEnum.BACK; // set bet type
      
      // calc greening size and resulting profit
      if (greenMode == GreenModeEnum.LIABILITY) {
        // firstAmount is negative, secondAmount positive so only use firstAmount
        greenSize = Math.abs(firstAmount) / (this.greenPrice - 1);
        greenPL = secondAmount - greenSize;
      } else if (greenMode == GreenModeEnum.PROFIT) {
        greenSize = Math.abs(secondAmount);
        greenPL = (greenSize * (this.greenPrice - 1)) - Math.abs(firstAmount);
      } else {
        greenSize = greenTarget / this.greenPrice;
        greenPL = secondAmount - greenSize;
      }
    }
    greenPL = Utils.roundDouble(greenPL);
    
    // P/L and max liability sanity check
    if (betTypeEnum == BetTypeEnum.BACK) { // green up on BACK
      if (greenPL < 0 ) { // greenPL < 0 so reduce size to not exceed max liability
        // On a BACK the stake is the liability, so the size is capped directly.
        if (greenSize > maxLiability)
          greenSize = maxLiability;

          if (greenMode == GreenModeEnum.LIABILITY) {
            greenPL = secondAmount - greenSize;
          } else if (greenMode == GreenModeEnum.PROFIT) {
            greenPL = (greenSize * (this.greenPrice - 1)) - Math.abs(firstAmount);
          } else {
            greenPL = secondAmount - greenSize;
          }
      }
    } else { // green up on LAY
      if (greenPL < 0 ) { // greenPL < 0 so reduce size to not exceed max liability
        // On a LAY the liability is size * (price - 1), so the cap is divided back into a size.
        if ((greenSize * (this.greenPrice - 1)) > maxLiability)
          greenSize = maxLiability / (this.greenPrice - 1);

          if (greenMode == GreenModeEnum.LIABILITY) {
            greenPL = firstAmount - (greenSize * (this.greenPrice - 1));
          } else if (greenMode == GreenModeEnum.PROFIT) {
            greenPL = greenSize - Math.abs(secondAmount);
          } else {
            greenPL = greenSize - Math.abs(secondAmount);
          }
      }
    }
    // A negative result aborts here, and greenSize keeps that negative value.
    greenSize = AccountDetails.getMinSize(greenSize, this.greenPrice, betTypeEnum, submitMin);
    if (greenSize < 0)
      return;
    
    // finally abort if outside price ranges, with a negative size as above
    if (this.greenPrice < 1.01 || this.greenPrice > 1000) {
      greenSize = -1;
      return;
    }
    
    // round green size and profit for return
    greenSize = Utils.roundDouble(greenSize);
    greenPL = Utils.roundDouble(greenPL);
  }
  
  public double getGreenPL() {
    return Utils.roundDouble(greenPL);
  }
  
  public double getGreenSize() {
    return Utils.roundDouble(greenSize);
  }
  
  /**
   * Builds the bet from the current fields, so after an aborted call the bet type may be null.
   */
  public JSONBet getBet() {
    return new JSONBet(betTypeEnum, TradeTypeEnum.FIRST, BotTypeEnum.GREENMAN, OrderTypeEnum.LIMIT,
      selectionId, marketId, greenSize, greenPrice, currencyString, runnerName, testMode, inPlayMarket);
  }
}
