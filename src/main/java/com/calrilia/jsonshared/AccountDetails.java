package com.calrilia.jsonshared;

import java.util.Currency;

import org.json.simple.JSONObject;

/**
 Wrapper for Getting Account Details from Betfair's API-NG JSON-RPC
 <br><br>
 You call new AccountDetails() and then use the get methods to retrieve the information.
 <br><br>
 Generally you must check that isOk() returns true before calling other methods. 
 <br><br>
 isOk is only true if the Account Details could be retrieved from Betfair.
 <br><br>
*/

public class AccountDetails
 {
/**
 * All fields are static, so every instance shares them and the static getters return whatever the
 * last successful construction stored.
 */
private static String region="",timezone="",currencyCode="",
					  localeCode="",firstName="",lastName="",currencyString="";
/**
 * Static, so setJurisdiction changes it for every caller of getMinSize(double, double,
 * Utils.BetTypeEnum, boolean).
 */
private static String jurisdiction="UK/International";

private static long pointsBalance=0;
private static double discountRate=0d;
private static double minSize=1d;
/**
 * Stays -1 until setMinSize runs, which happens only after a successful account lookup.
 */
private static double minPayout=-1d;
private static Currency currency;
private static boolean ok=false;
/**
 * Only the boolean constructor sets this, and nothing here resets it, so once enabled it stays on
 * for all later instances.
 */
private static boolean minPayoutEnabled=false;

private JSONObject obj = null;

/**
 Gets Account Details from Betfair, isOk() is true if this is successful
 retrieve values via get methods 
 <br><br>Sets relevant minimum stake and minimum payout values.
*/

 public AccountDetails()
  {
   // A null result leaves every static field, including ok, at its previous value.
   obj=  JSONQuery.getAccountDetails();
   if (obj !=null)
	{
		ok=true;
		if (obj.containsKey("region")) region = (String)obj.get("region");
		if (obj.containsKey("timezone")) timezone = (String)obj.get("timezone");
		if (obj.containsKey("localeCode")) localeCode = (String)obj.get("localeCode");
		if (obj.containsKey("firstName")) firstName = (String)obj.get("firstName");
		if (obj.containsKey("lastName")) lastName = (String)obj.get("lastName");
		// json-simple yields Long for whole numbers and Double for decimals; these casts rely on
		// that.
		if (obj.containsKey("pointsBalance")) pointsBalance = (Long)obj.get("pointsBalance");
		if (obj.containsKey("discountRate")) discountRate = (Double)obj.get("discountRate");
		if (obj.containsKey("currencyCode")) 
		{
			currencyCode = (String)obj.get("currencyCode");
		    // Currency.getInstance throws IllegalArgumentException for a code it does not
		    // recognise.
		    currency = Currency.getInstance(currencyCode);
		}
	 // Both setters read currencyCode, so they must run after it is set; with no currencyCode key
	 // they use the earlier or empty code.
	 setMinSize();
	 setCurrencyString();
	}	 	 
 } 


 
/**
 Gets Account Details from Betfair, isOk() is true if this is successful
 retrieve values via get methods 
 <br><br>Sets relevant minimum stake and minimum payout values.
 Also enables the minimum payout check in getMinSize(double, double, Utils.BetTypeEnum, boolean)
*/

public AccountDetails(boolean enablePayout)
 {
   // Set before the lookup, so the payout check stays enabled even if the lookup fails.
   minPayoutEnabled = true;
   obj=  JSONQuery.getAccountDetails();
   if (obj !=null)
	{
		ok=true;
		if (obj.containsKey("region")) region = (String)obj.get("region");
		if (obj.containsKey("timezone")) timezone = (String)obj.get("timezone");
		if (obj.containsKey("localeCode")) localeCode = (String)obj.get("localeCode");
		if (obj.containsKey("firstName")) firstName = (String)obj.get("firstName");
		if (obj.containsKey("lastName")) lastName = (String)obj.get("lastName");
		if (obj.containsKey("pointsBalance")) pointsBalance = (Long)obj.get("pointsBalance");
		if (obj.containsKey("discountRate")) discountRate = (Double)obj.get("discountRate");
		if (obj.containsKey("currencyCode")) 
		{
			currencyCode = (String)obj.get("currencyCode");
		    currency = Currency.getInstance(currencyCode);
		}
	 
		setMinSize();
	 	setCurrencyString();
   }
 } 
 
/**
*  Returns true if the Account Details were retrieved from Betfair
*/
 
 public static boolean isOk()
  {
	  return(ok);
  }
/**
 *  Returns a String for the user's account Currency: "$" for AUD, CAD, HKD and USD, "kr." for DKK, NOK and SEK,
 *  "\u20ac" for EUR and "\u00a3" for GBP. All others are ""
*/
 
 public static String getCurrencyString()
  {
	 return(currencyString);
  }

 /**
 * Gets the Points Balance of an Account and returns this as a long 
*/

public static long getPointsBalance()
{
 return(pointsBalance);
}


/**
 *  Gets the Discount Rate of an Account easily from the AccountDetails return and returns this as a double 
*/
 
 public static double getDiscountRate()
  {
	return(discountRate);  
  }

/**
 *  Gets the Client Timezone easily from the AccountDetails return and returns this as a String 
*/
public static String getTimeZone()
  {
	return(timezone);  
  }
 
  
/**
 *  Gets the Minimum Size for betting in the account currency
 *  <br><br>Note, this number is used internally within the minimum size and minimum payout functions
*/

public static double getMinSize() 
{
 return(minSize);
}

/**
 *  Gets the Minimum Amount of Profit for betting in the account currency
 *  <br><br>Note, this number is used internally within the getMinSize(double stake, double odds, Utils.BetTypeEnum betType, boolean useMinSize) function
*/

public static double getMinPayout() 
{
 return(minPayout);
}

/**
 * Set the minSize and minPayout based on the currencyCode returned from the AccountDetails command
*/

private void setMinSize() 
{
	// Minimum stake and minimum profit per currency; any unlisted code, GBP and an empty code
	// included, gets 1 and 10.
	if (currencyCode.equals("AUD"))
	{ 
	  minSize = 1.0;
	  minPayout = 30;
	}
	else if (currencyCode.equals("BRL")) 
	{
	  minSize = 5.0;
	  minPayout = 50;
	}
	else if (currencyCode.equals("CAD")) 
	{
	  minSize = 2;
	  minPayout = 30;
	}
	else if (currencyCode.equals("DKK")) 
	{
	  minSize = 15;
	  minPayout = 150;
	}
	else if (currencyCode.equals("EUR")) 
	{
	  minSize = 2.0;
	  minPayout = 20;
	}
	else if (currencyCode.equals("HKD")) 
	{
	  minSize = 10;
	  minPayout = 125;
	}
	else if (currencyCode.equals("HUF")) 
	{
	  minSize = 400;
	  minPayout = 4000;
	}
	else if (currencyCode.equals("MXN")) 
	{
	  minSize = 30;
	  minPayout = 300;
	 }
	else if (currencyCode.equals("NOK")) 
	{
	  minSize = 5;
	  minPayout = 50;
	 }
	else if (currencyCode.equals("PEN")) 
	{
	  minSize = 5;
	  minPayout = 50;
	 }
	else if (currencyCode.equals("RON")) 
	{
	  minSize = 10;
	  minPayout = 150;
	}
	else if (currencyCode.equals("SGD")) 
	{
	  minSize = 2;
	  minPayout = 30;
	}
	else if (currencyCode.equals("SEK")) 
	{
	  minSize = 15;
	  minPayout = 150;
	}
	else if (currencyCode.equals("USD")) 
	{
	  minSize = 1;
	  minPayout = 20;
	 }
	else
	{
  	  minSize = 1d;
	  minPayout = 10d;
	}
}




/**
 * Set the currencyString to be correct for the currencyCode recieved from the AccountDetails command
*/


private void setCurrencyString() 
{
	// Unlisted codes, including an empty code, give an empty string.
	if (currencyCode.equals("AUD") || currencyCode.equals("CAD") || currencyCode.equals("HKD") || currencyCode.equals("USD")) 
	{
	  currencyString = "$";
	}
	else if (currencyCode.equals("DKK") || currencyCode.equals("NOK") || currencyCode.equals("SEK")) 
	{
	  currencyString = "kr.";
	}
	else if (currencyCode.equals("EUR"))    
	{
	  currencyString = "\u20ac";
	}
	else if (currencyCode.equals("GBP"))    
	{
	  currencyString = "\u00a3";
	}
	else
	{
		currencyString = "";
	}
}

/**
* By default new accounts are for UK and International betting. 
* The minimum payout check in getMinSize(double, double, Utils.BetTypeEnum, boolean) only applies to "UK/International"
* @param jurisdiction the jurisdiction to use for betting calculations
*/

public void setJurisdiction(String jurisdiction)
{
  // The field is static, so this writes the shared value despite the instance reference.
  this.jurisdiction = jurisdiction ;
}
 

/**
 * Returns the value that will be used for a minimum possible Stake and is dependent on the size 
 * of the input Stake and the Utils.BetTypeEnum
 * <br><br>The minimum stake and payouts are based on the values set for each currency type
 * <br><br>The minimum payout check only relates to BACK bets in the UK/International jurisdiction  
 * <br><br>If no stake can be determined a value of -1d is returned
 * 
 * @param stake is the input stake after any initial calculations for Partial Green Up or Forcasetd Green Up
 * @param odds is the odds that the orders would be requested for after all intial calculations
 * @param betType will be one of Utils.BetTypeEnum.BACK or Utils.BetTypeEnum.LAY
 * @param useMinSize is set to true to use the minimum size when the stake is below it
 * @return the final Stake for the Order Request or a -1d 
*/

public static double getMinSize(double stake, double odds, Utils.BetTypeEnum betType, boolean useMinSize)
{
	// -1 is returned when the stake is below minSize and neither useMinSize nor the payout rule
	// supplies a value.
	double finalStake=-1d;
	double returnStake = stake;
	if (returnStake < minSize)
	{ 
        if (useMinSize) finalStake = minSize;
		// When the payout rule applies, its result replaces the minSize chosen above.
		if (minPayoutEnabled)
	    {	
			if (jurisdiction.equals("UK/International"))
			{
		      if (betType == Utils.BetTypeEnum.BACK) 
		      {
		  	    // Example in EUR (minSize 2, minPayout 20): stake 1.5 at odds 21 gives profit 30,
		  	    // so 1.5 is kept; at odds 5 profit is 6, so the stake becomes 20/(5-1) = 5.
		  	    double testProfit = returnStake*(odds-1);
			    if (testProfit >= minPayout)
			    {
			        finalStake = returnStake;
			    }
			    else
			    {
				  // Needs odds above 1; at exactly 1 the double division gives Infinity.
				  finalStake = minPayout/(odds-1);
			    }
		     }
			}
	    }	
	}
	else
	{
	// A stake at or above minSize is returned unchanged.
	finalStake = returnStake;
	} 
	return(finalStake);
}



 
}
