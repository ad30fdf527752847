/*
 * Sends bets to the exchange through JSONQuery, pairs the returned instruction reports with the
 * bets sent, and keeps each placed bet in a map keyed by bet id. Placement, status polling and
 * cancelling are the three paths. cancelBets looks bets up in that map, so it relies on them
 * having gone through a getSubmittedBets call on the same instance. betDelay is overwritten by
 * each placement call and read through getBetDelay.
 */
package com.calrilia.betting;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.PlayWav;
import com.calrilia.jsonshared.Utils;

import java.util.Hashtable;
import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BetRoutines {

	/**
	 * Bets placed by this instance, keyed by bet id; cancelBets reads them back from here.
	 */
	private Hashtable<String, JSONBet> betHash;
	private String marketId;
	/**
	 * Milliseconds from sending a placement to getting a non-null response. It is reset to 0 at
	 * the start of each placement call, so it stays 0 when no response comes.
	 */
	private long betDelay=0;
	private boolean alarm;

	public BetRoutines(String marketId, boolean alarm) {
		this.marketId = marketId;
		this.alarm = alarm;
		betHash = new Hashtable<>();

	}

	/**
	 * Places all bets in one request and returns, in betList order, only those whose report came
	 * back in a SUCCESS response. Any other status, a null response, or a bet with no matching
	 * report leaves that bet out of the result and out of betHash.
	 */
	public LinkedList<JSONBet> getSubmittedBets(LinkedList<JSONBet> betList) {

		JSONObject jsonObj;

		betDelay = 0;
		String status = "";
		long startTime = System.currentTimeMillis();
		JSONArray instructions = new JSONArray();
		JSONArray instructionReports = null;

		LinkedList<JSONBet> placedList = new LinkedList<>();

		for (JSONBet jsonBet : betList) {
			instructions.add(jsonBet.getInstruction());
		}

		jsonObj = JSONQuery.placeOrders(marketId, instructions);

		if (jsonObj != null) {

			if (jsonObj.get("status") != null) {
				status = (String) jsonObj.get("status");
			}
			// Taken only once a response has arrived, so it covers the full round trip of the
			// request.
			betDelay = System.currentTimeMillis() - startTime;
			if (alarm) {
				// Alarm Bell Chime
				new PlayWav("ding.wav").start();
			}
		}

		// PLACE ORDER SUCCESS?
		if (status.equals(Utils.ExecutionReportStatus.SUCCESS.name())
				&& jsonObj.get("instructionReports") != null) {
			// Reached only on SUCCESS. When the response is null, status stays "", so the test
			// above fails before jsonObj is ever dereferenced.
			instructionReports = (JSONArray) jsonObj.get("instructionReports");
		}

		if (instructionReports != null) {
			for (JSONBet jsonBet : betList) {
				for (int i = 0; i < instructionReports.size(); i++) {
					JSONObject jsonReport = (JSONObject) instructionReports.get(i);
					// A report is paired with a bet by comparing the JSON text of the
					// instructions, so both must serialise with the same keys, values and order. A
					// paired report is removed, so two identical bets get one report each.
					if (jsonReport != null
							&& ((JSONObject) jsonReport.get("instruction")).toString()
									.equals(jsonBet.getInstruction().toString())) {
						jsonBet.setInstructionReport(jsonReport);
						// The key is read with getBetId only after the report has been attached to
						// the bet.
						betHash.put(jsonBet.getBetId(), jsonBet);
						placedList.add(jsonBet);
						instructionReports.remove(i);
						break;
					}
				}
			}
		}

		return placedList;
	}

	/**
	 * Follows the same steps as the other getSubmittedBets. botType picks which JSONQuery call
	 * carries the request, and any type other than the three named here goes through placeOrders.
	 */
	public LinkedList<JSONBet> getSubmittedBets(Utils.BotTypeEnum botType, LinkedList<JSONBet> betList) {

		JSONObject jsonObj = null;

		betDelay = 0;
		String status = "";
		long startTime = System.currentTimeMillis();
		JSONArray instructions = new JSONArray();
		JSONArray instructionReports = null;

		LinkedList<JSONBet> placedList = new LinkedList<>();

		for (JSONBet jsonBet : betList) {
			instructions.add(jsonBet.getInstruction());
		}

		if (botType == Utils.BotTypeEnum.TESTBOT) {
			jsonObj = JSONQuery.placeTestBotOrders(marketId, instructions);
		} else if (botType == Utils.BotTypeEnum.PYTHIA) {
			jsonObj = JSONQuery.placePythiaOrders(marketId, instructions);
		} else if (botType ==Utils.BotTypeEnum.PLACEBACKER){
			jsonObj = JSONQuery.placePlaceBotOrders(marketId, instructions);
		}else {
			jsonObj = JSONQuery.placeOrders(marketId, instructions);
		}

		if (jsonObj != null) {

			if (jsonObj.get("status") != null) {
				status = (String) jsonObj.get("status");
			}
			betDelay = System.currentTimeMillis() - startTime;
			if (alarm) {
				// Alarm Bell Chime
				new PlayWav("ding.wav").start();
			}
		}

		// PLACE ORDER SUCCESS?
		if (status.equals(Utils.ExecutionReportStatus.SUCCESS.name())
				&& jsonObj.get("instructionReports") != null) {
			instructionReports = (JSONArray) jsonObj.get("instructionReports");
		}

		if (instructionReports != null) {
			for (JSONBet jsonBet : betList) {
				for (int i = 0; i < instructionReports.size(); i++) {
					JSONObject jsonReport = (JSONObject) instructionReports.get(i);
					// Pairing and removal work exactly as in the other getSubmittedBets.
					if (jsonReport != null
							&& ((JSONObject) jsonReport.get("instruction")).toString()
									.equals(jsonBet.getInstruction().toString())) {
						jsonBet.setInstructionReport(jsonReport);
						betHash.put(jsonBet.getBetId(), jsonBet);
						placedList.add(jsonBet);
						instructionReports.remove(i);
						break;
					}
				}
			}
		}

		return placedList;
	}

	/**
	 * Asks for the current orders of all given bets in one request and hands each returned order
	 * to the bet with the same id. Bets missing from the reply keep their old status. Nothing is
	 * returned, because the results are stored on the bets.
	 */
	public void getBetStatus(LinkedList<JSONBet> betStatusList){
		
		JSONArray betIdArray=new JSONArray();

		for (JSONBet jsonBet : betStatusList) {
			betIdArray.add(jsonBet.getBetId());
		}
		JSONObject jsonObj = JSONQuery.listCurrentOrders(betIdArray);

		if (jsonObj != null) {
			JSONArray currentOrders = (JSONArray) jsonObj.get("currentOrders");
			if (currentOrders != null) {
				for (int i = 0; i < currentOrders.size(); i++) {
					JSONObject order = (JSONObject) currentOrders.get(i);

					for (JSONBet jsonBet : betStatusList) {
						String betId = "";
						if (order.containsKey("betId")) {
							betId = (String) order.get("betId");
							// An empty id never matches, so an order with a blank betId updates no
							// bet.
							if (!betId.equals("") && jsonBet.getBetId().equals(betId)) {
								jsonBet.setOrderStatus(order);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns "PROBLEM" when there is no response or no status, otherwise the exchange status.
	 * An empty betIdList sends nothing and gives "PROBLEM", since the exchange would cancel every
	 * bet on the market. Only ids found both in a report and in betIdList are marked cancelled locally.
	 */
	public String cancelBets(LinkedList<String> betIdList) {
		JSONObject jsonObj;
		String status = "PROBLEM";
		JSONArray instructionReports = null;
		if (betIdList.isEmpty()) {
			return status;
		}
		jsonObj = JSONQuery.cancelOrders(marketId, betIdList);
		if (jsonObj != null && jsonObj.get("status") != null) {
			status = (String) jsonObj.get("status");
		}
		if (status.equals(Utils.ExecutionReportStatus.SUCCESS.name())
				&& jsonObj.get("instructionReports") != null) {
			instructionReports = (JSONArray) jsonObj.get("instructionReports");
		}

		if (instructionReports != null) {
			String betId="";
			for (int i = 0; i < instructionReports.size(); i++) {
				JSONObject jsonReport = (JSONObject) instructionReports.get(i);
				JSONObject instruction = (JSONObject) jsonReport.get("instruction");
				if (jsonObj!=null){
					betId=(String) instruction.get("betId"); 
				}
				for (String cancelledId : betIdList) {
					if (!betId.equals("") && betId.equals(cancelledId))	{
						// The bet is found by the id from betIdList, so it must have been placed
						// through this instance.
						JSONBet jsonBet = betHash.get(cancelledId);
						jsonBet.cancelBet();
						break;
					}
				}
			}
		}
		return status;
	}

	/**
	 * Time of the latest placement call in milliseconds; 0 if that call got no response.
	 */
	public long getBetDelay() {
		return betDelay;
	}

}
