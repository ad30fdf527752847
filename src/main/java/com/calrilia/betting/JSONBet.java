/*
 * Models one betting order and the two pairs of Swing buttons that display it. A constructor
 * stores the order details and then calls makeBet, which builds the JSON instruction. Depending on
 * test mode and trade type, makeBet also creates the cancel buttons and possibly the matched
 * buttons. Later reports update the size, price and status fields, and each update either
 * refreshes the cancel buttons or hides them in favour of the matched buttons. The reports come
 * through setInstructionReport after placement, through either setOrderStatus overload, or through
 * setTestOrderStatus in test mode. The shared betString is rewritten by whichever update method
 * ran last, and cancelTestBetListener routes a cancel-button click to cancelBet.
 */
package com.calrilia.betting;

import com.calrilia.jsonshared.CustomButton;
import com.calrilia.jsonshared.Utils;
import com.calrilia.jsonshared.Utils.BetTypeEnum;
import com.calrilia.jsonshared.Utils.BotTypeEnum;
import com.calrilia.jsonshared.Utils.InstructionReportStatus;
import com.calrilia.jsonshared.Utils.OrderStatus;
import com.calrilia.jsonshared.Utils.OrderTypeEnum;
import com.calrilia.jsonshared.Utils.PersistenceTypeEnum;
import com.calrilia.jsonshared.Utils.TradeTypeEnum;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

import org.json.simple.JSONObject;

public class JSONBet {
	private BetTypeEnum betTypeEnum;			// Back or Lay bet
	private BotTypeEnum botTypeEnum;			// Internal or external bet
	private TradeTypeEnum tradeTypeEnum;	// Green, Red or First bet
	/**
	 * LIMIT is replaced by both constructors. orderStatus keeps EXECUTABLE until a status update
	 * or a test match changes it.
	 */
	private OrderTypeEnum orderTypeEnum = OrderTypeEnum.LIMIT;
	private OrderStatus     orderStatus = OrderStatus.EXECUTABLE;       

	/**
	 * PERSIST is only kept when the short constructor is used. makeBet writes it into the
	 * instruction only for in-play limit orders.
	 */
	private PersistenceTypeEnum persistenceType = PersistenceTypeEnum.PERSIST;
	
	private String marketId;					// The ID of the market
	private String actionCommand;
	/**
	 * Rewritten from the current size by updateCancelButton, from sizeMatched by
	 * updateMatchedButton, and set to empty by cancelBet.
	 */
	private String betString;					// "100.00 @ 2.5"
	private String buttonString;				// Html string used with button
	private String runnerName;				// "Runner name"
	private String currencyString;		// The user's currency sign
	/**
	 * Fixed at construction. getBetString returns this until something has matched.
	 */
	private String submittedBetString;	// Holds initial form of bet string
	/**
	 * Empty until makeBet, showButton or a successful instruction report assigns it. Its value is
	 * baked into button action commands when the buttons are built.
	 */
	private String betId = "";							// Bet ID from betfair
	private String matchedTimeString = "";
	/**
	 * Initial text of each matched button. updateMatchedButton replaces it straight away.
	 */
	private String dummyString = "mmmmmmmmmmmm \u00A310000 @ 00.00";

	/**
	 * Holds -1 until setTransactionId is called.
	 */
	private int transactionId = -1;
	private int width;								// Width of the button (used by html)
	private int betNumber = 0;
	private int betPeriod = 0;
	private int prf = 0; 
	
	private long selectionId;					// ID of the selection
	/**
	 * Holds -1 until a SUCCESS instruction report supplies a placed date.
	 */
	private long placedTimeMillis = -1;

	private double size;							// The size of the back or lay 
	private double price;							// The price of the back or lay    
	/**
	 * The submitted price and size are copied once in the constructors and never rewritten here.
	 * All getSubmitted* calculations use them.
	 */
	private double submittedPrice = -1;				
	private double submittedSize = -1;
	/**
	 * The value -1 in these four fields means no report has supplied it yet. sizeCancelled is only
	 * written by the two-argument setOrderStatus.
	 */
	private double sizeMatched = -1;
	private double avgPriceMatched = -1;
	private double sizeRemaining = -1;
	private double sizeCancelled = -1;
	
	private boolean testMode;
	private boolean submitted = false;
	private boolean fullyMatched = false;
  /**
   * Read by updateCancelButton to drop the click listener and recolour the buttons, and by
   * setSubmitted as a gate.
   */
  private boolean active = false;
  private boolean committed = false;
  private boolean cancelled = false;
	private boolean inPlayMarket;

	/**
	 * Always a two-slot array once built. A slot becomes null when that button is cancelled or
	 * replaced by a matched button.
	 */
	public CustomButton cancelButton[];
	private CustomButton matchedButton[] 	= null;   
	private JSONObject instruction;

	/**
	 * 	Bet constructor
	 */
	public JSONBet(BetTypeEnum betTypeEnum, TradeTypeEnum tradeTypeEnum, BotTypeEnum botTypeEnum,
			OrderTypeEnum orderTypeEnum, long selectionId, String marketId, double size, double price,
			String currencyString, String runnerName, boolean testMode, boolean inPlayMarket) {
		this.betTypeEnum		 = betTypeEnum;
		this.orderTypeEnum  = orderTypeEnum;
		this.selectionId 	 = selectionId; 
		this.marketId 		 = marketId;
		this.size            = size;
		this.submittedSize   = size;
		this.price           = price;
		this.submittedPrice  = price;
		this.currencyString  = currencyString;
		this.runnerName      = runnerName;
		this.botTypeEnum     = botTypeEnum;
		this.testMode        = testMode;
		this.inPlayMarket    = inPlayMarket; 
		this.tradeTypeEnum   = tradeTypeEnum;
		// Must run after every field above is assigned, because makeBet reads size, price, the
		// enums and inPlayMarket.
		makeBet();
	}

	public JSONBet(BetTypeEnum betTypeEnum, TradeTypeEnum tradeTypeEnum, BotTypeEnum botTypeEnum,
			OrderTypeEnum orderTypeEnum, long selectionId, String marketId, double size, double price,
			String currencyString, String runnerName, boolean testMode, boolean inPlayMarket, PersistenceTypeEnum persistenceType) {
		this.betTypeEnum		 	= betTypeEnum;
		this.orderTypeEnum  	= orderTypeEnum;
		this.selectionId 	 		= selectionId; 
		this.marketId 		 		= marketId;
		this.size           	= size;
		this.submittedSize  	= size;
		this.price          	= price;
		this.submittedPrice 	= price;
		this.currencyString 	= currencyString;
		this.runnerName      	= runnerName;
		this.botTypeEnum     	= botTypeEnum;
		this.testMode        	= testMode;
		this.inPlayMarket    	= inPlayMarket;
		this.tradeTypeEnum  	= tradeTypeEnum;
		// persistenceType has to be set before makeBet, which copies it into the limit-order
		// instruction.
		this.persistenceType 	= persistenceType;
		makeBet();
	}

	/**
	 * Make bet details and toolbar buttons
	 */
	private void makeBet() {
		buttonString = Utils.buttonString;
		// This width becomes the HTML table width in both button texts.
		width = Utils.getStringWidth("button");
		// Create the bet string and "cancel" button.
		betString = Utils.twoPlaces.format(size) + " @ " + price;
		submittedBetString = betString;

		// The instruction holds orderType, selectionId and side, plus at most one inner order
		// object.
		instruction = new JSONObject();
		instruction.put("orderType",    orderTypeEnum.name());
		instruction.put("selectionId",  selectionId);
		instruction.put("side",         betTypeEnum.name());

		// A LIMIT order nests size, price and persistence. MARKET_ON_CLOSE sends the size as its
		// liability, and any other order type gets no inner object.
		if(orderTypeEnum == OrderTypeEnum.LIMIT) {
			JSONObject innerInstruction = new JSONObject();        
			innerInstruction.put("size",         size);
			innerInstruction.put("price",        price);
			// Only in-play markets use the configured persistence. All other markets are sent the
			// literal "LAPSE".
			if(inPlayMarket == true) {
				innerInstruction.put("persistenceType",  persistenceType.name());
			} 
			else {
				innerInstruction.put("persistenceType",  "LAPSE");
			}

			instruction.put("limitOrder",   innerInstruction);
		}
		else if(orderTypeEnum == OrderTypeEnum.MARKET_ON_CLOSE) {
			JSONObject innerInstruction = new JSONObject();
			innerInstruction.put("liability",       size);
			instruction.put("marketOnCloseOrder",   innerInstruction);
		}

		// In test mode the bet gets a clock-based ID, sizeRemaining equal to size, and both button
		// pairs. A live RED bet gets only cancel buttons, and live FIRST or GREEN bets get none
		// until showButton or a report builds them.
		if(testMode == true) {
			sizeRemaining = size; 
			betId = "" + System.currentTimeMillis(); 
			makeButtons();
		}
		else if(tradeTypeEnum == Utils.TradeTypeEnum.RED) {
			betId = "" + System.currentTimeMillis(); 
			makeCancelButton();
		}

		// FIRST and GREEN bets start active. In test mode setActive runs first so their existing
		// cancel buttons take the side colour.
		if((tradeTypeEnum == Utils.TradeTypeEnum.FIRST) ||
				(tradeTypeEnum == Utils.TradeTypeEnum.GREEN)) {
			if(testMode == true) {
				setActive(); 
			}
			active = true; 
		}
	}

	/**
	 * Activate the bet 
	 */
	public void setActive() {
		// Flip the background colour
		if(cancelButton != null) {    	
			// active is set only inside this loop when a slot holds a button, so with no cancel
			// buttons the flag is left unchanged.
			for(int i=0; i<2; i++) {
				if(this.getCancelButton(i) != null) {
					active = true;
					cancelButton[i].setBackground(getBgColor());
				}
			}
		}
	}
	
	public void setNumber(int betNumber) {
	  this.betNumber = betNumber;
	}
	
	public int getNumber() {
	  return(betNumber);
	}
	
  public void setPeriod(int betPeriod) {
    this.betPeriod = betPeriod;
  }

  public int getPeriod() {
    return(betPeriod);
  }
  
  /**
   * The cast truncates toward zero: 2.9 is stored as 2, and -2.9 as -2.
   */
  public void setPRF(double prf) {
    this.prf = (int)prf;
  }

  public int getPRF() {
    return(prf);
  }

	public boolean isActive() {
	  return active;
	}
	
	public void setTransactionId(int transactionId)	{
		this.transactionId = transactionId;
	}

	private void makeButtons() {
		makeCancelButton();
		makeMatchedButton();
	}

	/**
	 * RED trades get the warning colour. Every other trade type gets dark green.
	 */
	private Color getFgColor(Utils.TradeTypeEnum tradeType) {
		Color fgColor = Utils.cDarkGreen;
		if(tradeType == Utils.TradeTypeEnum.RED) {
			fgColor = Utils.cWarning;
		}
		return(fgColor);
	}

	/**
	 * LAY bets use the lay shade. Every other side uses the back shade.
	 */
	private Color getBgColor() {
		Color bgColor = Utils.cLightBack;
		if(betTypeEnum == Utils.BetTypeEnum.LAY) {
			bgColor = Utils.cLightLay;
		}
		return(bgColor);
	}

	/**
	 * 
	 * Make cancel button. The background colour of this button is also used
	 * for the active button.
	 */
	private void makeCancelButton() {
		// A FIRST bet gets black text on the side colour. Other trade types get their trade-type
		// text colour on light gray.
		Color fgColor = Color.black;
		if(tradeTypeEnum != Utils.TradeTypeEnum.FIRST) {
			fgColor = getFgColor(tradeTypeEnum);
		}
		Color bgColor  = Color.lightGray;
		if(tradeTypeEnum == TradeTypeEnum.FIRST) {
			bgColor = getBgColor();
		}

		// For example, selectionId 123, betId "456" and BACK give "123~456~BACK~DUMMY". Cutting at
		// the last "~" leaves "123~456~BACK" in both branches below.
		String fullCommand = "" + selectionId + "~" + betId + "~" + betTypeEnum.toString() + "~DUMMY";
		String command = null;
		// Old buttons are hidden and dropped before the pair is rebuilt. If any old button
		// existed, the new pair takes the side colour instead of light gray.
		if(cancelButton != null) {
			for(int i=0; i<2; i++) {
				if(cancelButton[i] != null) {
					cancelButton[i].setVisible(false);
					cancelButton[i] = null;
					bgColor  = getBgColor();
				}
			}
			command = fullCommand.substring(0, fullCommand.lastIndexOf("~"));
		}
		else {
			command = fullCommand.substring(0, fullCommand.lastIndexOf("~"));
		}
		cancelButton  = new CustomButton[2];
		for(int i=0; i<2; i++) {
			cancelButton[i] = new CustomButton(buttonString, 20, bgColor, fgColor);
			cancelButton[i].setHorizontalAlignment(SwingConstants.LEFT);
			updateCancelButton(i);
			if(cancelButton[i] != null) {
				cancelButton[i].setActionCommand(command);
			
				// Only need action listener on test bet
				if(testMode == true || cancelButton[i].getBackground() == Color.lightGray) {
				  cancelButton[i].addActionListener(cancelTestBetListener);
				}
			}
		}
	}

	/**
	 * Update the text displayed on the button. 
	 */
	private void updateCancelButton(int i) {
		if(cancelButton != null) {
			if(getCancelButton(i) != null) {
				// Because status updates set size to the remaining size, this shows only the
				// unmatched part, for example 40 left at price 3.0.
				betString = Utils.twoPlaces.format(size) + " @ " + price;
				String html = "<html><table width = " + width + "><tr><td nowrap>" + runnerName + "</td><td align = " +
						"right nowrap>" + currencyString + betString +"</td></tr></table></html>";
				// If an active bet, then no longer need to listen for button
				if(active == true) {
					cancelButton[i].removeActionListener(cancelTestBetListener);
					cancelButton[i].setBackground(getBgColor());
				}
				cancelButton[i].setText(html);
			}
		}
	}

	/**
	 * Matched buttons start hidden and become visible in updateMatchedButton once sizeMatched is
	 * above zero. Their command has no fourth segment.
	 */
	private void makeMatchedButton() {
		matchedButton  = new CustomButton[2];
		for(int i=0; i<2; i++) {
			matchedButton[i] = new CustomButton(dummyString, 20, getBgColor(), Color.black);
			matchedButton[i].setHorizontalAlignment(SwingConstants.LEFT);
			matchedButton[i].setVisible(false);
			updateMatchedButton(i);
			if(matchedButton[i] != null) {
				String command = "" + selectionId + "~" + betId + "~" + betTypeEnum.toString();
				matchedButton[i].setActionCommand(command);
			}
		}
	}

	/**
	 * Update the text displayed on the button. 
	 */
	private void updateMatchedButton(int i) {
		if(matchedButton != null) {
			if(matchedButton[i] != null) {
				// The text uses sizeMatched with the current price, not avgPriceMatched, followed
				// by any matched time added through addMatchedTime.
				betString = Utils.twoPlaces.format(sizeMatched) + " @ " + price;
				String html = "<html><table width = " + width + "><tr><td nowrap>" + runnerName + "</td><td align = " +
						"right>" + currencyString + betString + matchedTimeString + "</td></tr></table></html>";
				matchedButton[i].setText(html);
				if(sizeMatched > 0) {
					matchedButton[i].setVisible(true);
				}
			}
		}
	}

	public BetTypeEnum getBetType() {
		return(betTypeEnum);
	}

	public BotTypeEnum getBotType() {
		return(botTypeEnum);
	}

	public OrderTypeEnum getOrderType() {
		return(orderTypeEnum);
	}
	
	public TradeTypeEnum getTradeType() {
		return(tradeTypeEnum);
	}

	public int getTransactionId() {
		return(transactionId);
	}

	public String getMarketId() {
		return(marketId);
	}

	public long getSelectionId() {
		return(selectionId);
	} 

	public String getRunnerName() {
		return(runnerName);
	}

	public String getBetId() {
		return(betId);
	}

	public double getSize() {
		return(size);
	}

	public double getPrice() {
		return(price);
	}

	/**
	 * The formula uses the matched amount and the average price. A BACK of 10 matched at 3.0 gives
	 * 10*(3.0-1) = 20, and the same LAY gives -20.
	 */
	public double getIfWins() {
		double ifWins = 0;
		if(betTypeEnum == BetTypeEnum.BACK) {
			ifWins = sizeMatched * (avgPriceMatched - 1);
		}
		else {
			ifWins = -(sizeMatched * (avgPriceMatched - 1));
		}
		return(ifWins);
	}

	/**
	 * BACK loses its matched stake, so 10 gives -10. LAY keeps the backer's stake, so 10 gives
	 * +10.
	 */
	public double getIfLoses() {
		double ifLoses = 0;
		if(betTypeEnum == BetTypeEnum.BACK) {
			ifLoses = -sizeMatched;
		}
		else {
			ifLoses = sizeMatched;
		}
		return(ifLoses);
	}
	
	/**
	 * Uses the values fixed at construction. A LAY of 10 at 4.0 gives -(10*3.0) = -30 here and +10
	 * in getSubmittedIfLoses.
	 */
	public double getSubmittedIfWins() {
		double ifWins = 0;
		if(betTypeEnum == BetTypeEnum.BACK) {
			ifWins = submittedSize * (submittedPrice - 1);
		}
		else {
			ifWins = -(submittedSize * (submittedPrice - 1));
		}
		return(ifWins);
	}

	public double getSubmittedIfLoses() {
		double ifLoses = 0;
		if(betTypeEnum == BetTypeEnum.BACK) {
			ifLoses = -submittedSize;
		}
		else {
			ifLoses = submittedSize;
		}
		return(ifLoses);
	}

	public String getBetString() {
	  String betString = "";
	  
	  // The live string is returned only once something has matched. Until then the text captured
	  // at construction is returned.
	  if(sizeMatched > 0) {
      betString = this.betString;
	  }
	  else {
	    betString = submittedBetString;
	  }
	  
		return(betString);
	}
	
	public CustomButton getCancelButton(int i) {
		CustomButton returnButton = null; 
		if(cancelButton != null) {
			// Returns null when no array exists or the slot was cleared. The index must be 0 or 1,
			// since only the array is null-checked.
			if(cancelButton[i] != null) {
				returnButton = cancelButton[i];
			}
		}
		return(returnButton);
	}

	public CustomButton getMatchedButton(int i) {
		CustomButton returnButton = null; 
		if(matchedButton != null) {
			if(matchedButton[i] != null) {
				returnButton = matchedButton[i];
			}
		}
		return(returnButton);
	}

	/**
	 * Cancel this bet
	 */
	public void cancelBet() {
		// Acts only on slots that still hold a button. Once both slots are cleared by a match or
		// an earlier cancel, the call changes nothing. Otherwise it marks the bet cancelled and
		// sets both size and sizeRemaining to -1.
		if(cancelButton != null) {
			for(int i=0; i<2; i++) {
				if(getCancelButton(i) != null) {
					cancelButton[i].setEnabled(false);
					cancelButton[i].setVisible(false);
					cancelButton[i] = null;
					betString = "";
					cancelled = true;
					sizeRemaining = -1;
					size = sizeRemaining;
				}
			}
		}
	}

	public double getSizeMatched() {
		return(sizeMatched);
	}

	public double getAvgPriceMatched() {
		return(avgPriceMatched);
	}
   
  public double getSizeRemaining() {
    return(sizeRemaining);
  }

  public long getPlacedTimeMillis() {
    return(placedTimeMillis);
  }

	// Apply the instruction report returned after placing the bet
	public void setInstructionReport(JSONObject instructionReport) {

		// Only a SUCCESS report is applied, and any other status leaves the bet untouched. The
		// numeric casts need Double values; json-simple's parser yields Long for integral
		// literals, and such a value would throw ClassCastException.
		if(((String)instructionReport.get("status")).equals(InstructionReportStatus.SUCCESS.name())) {
			placedTimeMillis = Utils.jsonToTimestamp((String)instructionReport.get("placedDate")).getTime();
			betId = (String)instructionReport.get("betId");
			if(instructionReport.containsKey("averagePriceMatched")) {
			  avgPriceMatched = (double)instructionReport.get("averagePriceMatched");	
			}
			if(instructionReport.containsKey("sizeMatched")) {
			  sizeMatched = (double)instructionReport.get("sizeMatched");	
			}
	     // For market-on-close orders, the liability reported back replaces size.
	     if(instructionReport.containsKey("marketOnCloseOrder")) {
	        JSONObject marketOnCloseOrder = (JSONObject)instructionReport.get("marketOnCloseOrder");
	        if(marketOnCloseOrder.containsKey("liability")) {
	          this.size = (double)marketOnCloseOrder.get("liability");
	        }
	      }
			// Rebuilds both button pairs so their action commands carry the betId just received.
			makeButtons();
		}
	}
	
	/**
	 * Set test order status: the bet is marked as fully matched
	 * @param avgPriceMatched 
	 */
	public void setTestOrderStatus(double avgPriceMatched) {
		// Applies only to slots still holding a cancel button. Each such slot is hidden and its
		// matched button is refreshed with sizeMatched equal to size, so it shows whenever size is
		// above zero.
		if(cancelButton != null) {
			for(int i=0; i<2; i++) {
				if(cancelButton[i] != null) {
					this.avgPriceMatched = avgPriceMatched;
					if(orderTypeEnum == OrderTypeEnum.MARKET_ON_CLOSE) {
						price = avgPriceMatched;
					}
					sizeMatched = size;
					sizeRemaining = 0;
					orderStatus = OrderStatus.EXECUTION_COMPLETE;
					cancelButton[i].setEnabled(false);
					cancelButton[i].setVisible(false);
					cancelButton[i] = null;
					// Now add the matched buttons
					updateMatchedButton(i);
				}
			}
		}
	}

	/**
	 * Update status of this bet
	 */
	public void setOrderStatus(JSONObject currentBetOrder) {
	  // Enum.valueOf throws IllegalArgumentException for a status string outside OrderStatus, and
	  // NullPointerException if "status" is absent.
	  orderStatus = OrderStatus.valueOf((String)currentBetOrder.get("status"));
		// Both key spellings are accepted. "averagePriceMatched" wins when both are present.
		if(currentBetOrder.containsKey("averagePriceMatched")) {
		  avgPriceMatched = (double)currentBetOrder.get("averagePriceMatched");	
		}
    else if(currentBetOrder.containsKey("avgPriceMatched")) {
      avgPriceMatched = (double)currentBetOrder.get("avgPriceMatched");  
    }

		if(currentBetOrder.containsKey("sizeRemaining")) {
			sizeRemaining  = (double)currentBetOrder.get("sizeRemaining");	
			size = sizeRemaining;
		}
    if(currentBetOrder.containsKey("sizeMatched")) {
      sizeMatched = (double)currentBetOrder.get("sizeMatched");  
    }

		// A LIMIT order counts as finished on EXECUTION_COMPLETE or on a remaining size of exactly
		// 0. The unreported value -1 does not count.
		if(orderTypeEnum == OrderTypeEnum.LIMIT) {
			if((orderStatus == OrderStatus.EXECUTION_COMPLETE) ||
			   (sizeRemaining == 0)) {
				for(int i=0; i<2; i++) {
					if(cancelButton != null) {
						if(cancelButton[i] != null) {
							cancelButton[i].setEnabled(false);
							cancelButton[i].setVisible(false);
							cancelButton[i] = null;
						}
					}
					// Now add the matched buttons
					updateMatchedButton(i);
				}
			}
			// Still something to match
			else {
			  for(int i=0; i<2; i++) {
          updateCancelButton(i);
  				// update the matched buttons
  				updateMatchedButton(i);
  				// matchedButton is dereferenced directly, so the matched buttons must already
  				// exist whenever sizeMatched is above zero, or this throws NullPointerException.
  				if(sizeMatched > 0) {
  					matchedButton[i].setVisible(true);
  				}
			  }			
			}
		}
		else if(orderTypeEnum == OrderTypeEnum.MARKET_ON_CLOSE) {
			// Market-on-close bets ignore the status here. They swap to matched buttons only once
			// something has matched.
			if(sizeMatched > 0) {
				for(int i=0; i<2; i++) {
					if(cancelButton != null) {
						if(cancelButton[i] != null) {
							cancelButton[i].setEnabled(false);
							cancelButton[i].setVisible(false);
							cancelButton[i] = null;
						}
					}
					// update the matched buttons
					updateMatchedButton(i);
				}
			}
		}
	}

	
  /**
   * Update status of this bet
   */
  public void setOrderStatus(JSONObject currentBetOrder, boolean showBets) {
    // A status of "E" means executable, and every other value means complete. A missing "status"
    // throws NullPointerException.
    if(((String)currentBetOrder.get("status")).equals("E")) {
      orderStatus = OrderStatus.EXECUTABLE;
    }
    else {
      orderStatus = OrderStatus.EXECUTION_COMPLETE;      
    }
    // The derived status is printed to standard output on every call.
    System.out.println("At BetStatus: " + orderStatus);
    double avpValue = -1;
    // The value under "avp" is stored in avgPriceMatched, but only when it is zero or more. The
    // keys "sm" and "sc" follow the same pattern below.
    if(currentBetOrder.containsKey("avp")) {
      avpValue  = Utils.getDoubleFromObject(currentBetOrder.get("avp"));
      if(avpValue >=0) {
        avgPriceMatched = avpValue;
      }
    }

    double srValue = -1;
    if(currentBetOrder.containsKey("sr")) {
      srValue  = Utils.getDoubleFromObject(currentBetOrder.get("sr"));
      // size follows a reported remaining size only, so a report without "sr" keeps it
      if(srValue >=0) {
        sizeRemaining = srValue;
        size = sizeRemaining;
      }
    }

    double smValue = -1;
    if(currentBetOrder.containsKey("sm")) {
      smValue  = Utils.getDoubleFromObject(currentBetOrder.get("sm"));
      if(smValue >=0) {
        sizeMatched = smValue;
      }
    }
    
    double scValue = -1;
    if(currentBetOrder.containsKey("sc")) {
      scValue  = Utils.getDoubleFromObject(currentBetOrder.get("sc"));
      // Only a cancelled size above zero cancels the bet here.
      if(scValue > 0) {
        sizeCancelled = scValue;
        // cancelBet then sets sizeRemaining and size to -1, overriding any "sr" value applied
        // above. For example, "sr" 5 followed by "sc" 5 leaves sizeRemaining at -1.
        this.cancelBet();
      }
    }

    // Unlike the single-argument overload, LIMIT completion here depends only on the status, not
    // on sizeRemaining reaching 0.
    if(orderTypeEnum == OrderTypeEnum.LIMIT) {
      if(orderStatus == OrderStatus.EXECUTION_COMPLETE) {
        for(int i=0; i<2; i++) {
          if(cancelButton != null) {
            if(getCancelButton(i) != null) {
              cancelButton[i].setEnabled(false);
              cancelButton[i].setVisible(false);
              cancelButton[i] = null;
            }
          }
          // Now add the matched buttons
          updateMatchedButton(i);
        }
      }
      // Still something to match
      else {
        for(int i=0; i<2; i++) {
          updateCancelButton(i);
          // update the matched buttons
          updateMatchedButton(i);
          // Same precondition as the other overload: the matched buttons must exist once
          // sizeMatched is above zero.
          if(sizeMatched > 0) {
            matchedButton[i].setVisible(true);
          }
        }
      }
    }
    else if(orderTypeEnum == OrderTypeEnum.MARKET_ON_CLOSE) {
      if(sizeMatched > 0) {
        for(int i=0; i<2; i++) {
          if(cancelButton != null) {
            if(getCancelButton(i) != null) {
              cancelButton[i].setEnabled(false);
              cancelButton[i].setVisible(false);
              cancelButton[i] = null;
            }
          }
          // update the matched buttons
          updateMatchedButton(i);
        }
      }
    }
  }

	/**
	 * Mark this bet as submitted if it is active
	 */
	public void setSubmitted() {
	  // An inactive bet stays unsubmitted, so setActive or makeBet must have set active first.
	  if(active == true) {
	    submitted = true;
	  }
	}
	
	public boolean isSubmitted() {
	  return(submitted);
	}

	/**
	 * Set if betfair has accepted this bet request
	 */
	public void setCommitted()	{
		// Set without any check, and never cleared in the code shown.
		committed = true;
	}

	public boolean isCommitted() {
		return(committed);
	}

	/**
	 * Add matched time to match button
	 * @param matchedTimeMillis
	 */
	public void addMatchedTime(long matchedTimeMillis) {
		// Takes effect only on the next updateMatchedButton call, which appends this text after
		// the bet string.
		matchedTimeString = "&nbsp[" + Utils.getCountDown(matchedTimeMillis, false, true) + "]" ;
	}

	public void showButton() {
		// Flip the ID and show button
		if(testMode == false) {
			// A live bet gets a fresh clock-based ID and rebuilt cancel buttons. A test bet keeps
			// its existing buttons.
			betId = "" + System.currentTimeMillis(); 
			makeCancelButton();
		}
		if(cancelButton != null) {
			for(int i=0; i<2; i++) {
				if(getCancelButton(i) != null) {
					// Every present cancel button is forced to light gray with the trade-type text
					// colour and made visible.
					cancelButton[i].setBackground(Color.lightGray);
					cancelButton[i].setForeground(getFgColor(tradeTypeEnum));
					cancelButton[i].setVisible(true);
				}
			}
		}
	}

	public boolean isCancelled() {
		return(cancelled);
	}

	public JSONObject getInstruction() {
		return(instruction);
	}

	public OrderStatus getOrderStatus() {
		return(orderStatus);
	}
	
	/**
	 * BACK returns the negative stake, and LAY returns the negative potential payout. For example,
	 * a LAY of 10 at 4.0 gives -30.
	 */
	public double getSubmittedLiability() {
		double liability = 0;
		if(betTypeEnum == BetTypeEnum.BACK) {
			liability = getSubmittedIfLoses();
		}
		else {
			liability = getSubmittedIfWins();
		}
		return liability;
	}

  /**
   * BACK returns the potential winnings, and LAY returns the kept stake. For example, a BACK of 10
   * at 4.0 gives 30.
   */
  public double getSubmittedProfit() {
    double profit = 0;
    if(betTypeEnum == BetTypeEnum.BACK) {
      profit = getSubmittedIfWins();
    }
    else {
      profit = getSubmittedIfLoses();
    }
    return profit;
  }
	
	// Listen for active test bets
	ActionListener cancelTestBetListener  = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			cancelBet();
		}
	};
}
