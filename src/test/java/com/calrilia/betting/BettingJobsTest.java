/*
 * Builds bets with BetSetter, GreenUp, ManGreenUp and Dutcher and checks their sizes and prices
 * against hand-worked stake, liability, tick and hedge arithmetic. After StandIn.login() it
 * places, polls and cancels orders through BetRoutines. The helper matched() gives the green and
 * red tests bets whose matched state is already set, so their price and size feed straight into
 * the hedge formulas. DelayBets, Transaction and BetsPanel are checked for release timing, for
 * matched and unmatched bookkeeping from the long and short order-status forms, and for layout
 * choice. Doubles are compared exactly unless a tolerance is given, so each expected value is
 * already rounded to two places or is a ladder price.
 */
package com.calrilia.betting;

import static org.junit.jupiter.api.Assertions.*;

import com.calrilia.jsonshared.AccountDetails;
import com.calrilia.jsonshared.BetsPanel;
import com.calrilia.jsonshared.GreenManPanel;
import com.calrilia.jsonshared.GreenSlider;
import com.calrilia.jsonshared.KeepPanel;
import com.calrilia.jsonshared.StakeParamsPanel;
import com.calrilia.jsonshared.StandIn;
import com.calrilia.jsonshared.Transaction;
import com.calrilia.jsonshared.Utils;
import com.calrilia.jsonshared.Utils.BetTypeEnum;
import com.calrilia.jsonshared.Utils.BotTypeEnum;
import com.calrilia.jsonshared.Utils.GreenModeEnum;
import com.calrilia.jsonshared.Utils.OrderStatus;
import com.calrilia.jsonshared.Utils.OrderTypeEnum;
import com.calrilia.jsonshared.Utils.StakeModeEnum;
import com.calrilia.jsonshared.Utils.TradeTypeEnum;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.BoxLayout;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;

/** Betting jobs J9 to J17 and the stake, green and dutching rules they rest on. */
class BettingJobsTest {

	/**
	 * Tolerance used only for the computed sizes in the stake-mode table; prices there are
	 * compared exactly because they must land on a ladder step.
	 */
	private static final double EPS = 0.005;

	/** A test-mode bet fully matched at its price. */
	private static JSONBet matched(BetTypeEnum side, double size, double price) {
		JSONBet bet = new JSONBet(side, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, OrderTypeEnum.LIMIT, 7L, "1.9",
				size, price, "\u00a3", "Runner", true, false);
		// Marks the bet as matched at its own price, which the green and red calculations below
		// hedge against.
		bet.setTestOrderStatus(price);
		return bet;
	}

	private static JSONObject limitOrder(JSONBet bet) {
		// Size, price and persistence sit in the nested limitOrder map of the instruction, not at
		// its top level beside side and selectionId.
		return (JSONObject) bet.getInstruction().get("limitOrder");
	}

	@Test
	void buildsABetFromTheStakePanels() {
		StakeParamsPanel lay = new StakeParamsPanel("", BetTypeEnum.LAY, "X", "\u00a3");
		lay.setStake(10);
		lay.setStakeMode(StakeModeEnum.LIABILITY);
		KeepPanel keep = new KeepPanel();
		BetSetter setter = new BetSetter(false, "1.9", 2, 100, 0, false, true, true, OrderTypeEnum.LIMIT, "\u00a3");
		// The stake panel feeds a liability of 10 at price 3.0, so the lay size is the liability
		// over price minus one, and the KeepPanel default of PERSIST goes through unchanged.
		JSONBet bet = setter.makeBet(BetTypeEnum.LAY, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, 7L, "Runner",
				lay.getStake(), 3.0, lay.getStakeMode(), lay.getTicks(), keep.getValue());
		assertEquals("LAY", bet.getInstruction().get("side"));
		assertEquals(7L, bet.getInstruction().get("selectionId"));
		assertEquals(3.0, limitOrder(bet).get("price")); // a new panel is on 0 ticks
		assertEquals(5.0, limitOrder(bet).get("size")); // liability 10 / 2
		assertEquals("PERSIST", limitOrder(bet).get("persistenceType"));
		// The display string gives the size with two decimals and the price as stored.
		assertEquals("5.00 @ 3.0", bet.getBetString());
	}

	@Test
	void placesMatchesAndCancelsBetsThroughTheStandIn() {
		// Every BetRoutines call below needs a logged-in session, so the login must come first.
		StandIn.login();
		String market = "1.200000061";
		long runner = 10000063L;
		BetSetter setter = new BetSetter(false, market, 2, 100, 0, false, false, true, OrderTypeEnum.LIMIT, "\u00a3");
		// A back at 1.01 sits at the bottom of the ladder and is taken at once at a better price,
		// while the backs at 500 stay open; twin is identical to open, so the two must still get
		// distinct bet ids and be cancelled separately.
		JSONBet taken = setter.makeBet(BetTypeEnum.BACK, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, runner, "R", 2, 1.01,
				StakeModeEnum.STAKE, 0);
		JSONBet open = setter.makeBet(BetTypeEnum.BACK, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, runner, "R", 2, 500,
				StakeModeEnum.STAKE, 0);
		JSONBet twin = setter.makeBet(BetTypeEnum.BACK, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, runner, "R", 2, 500,
				StakeModeEnum.STAKE, 0);
		BetRoutines routines = new BetRoutines(market, true);
		// All three come back placed, with their bet ids filled in on the same JSONBet objects
		// that were passed in.
		LinkedList<JSONBet> placed = routines.getSubmittedBets(new LinkedList<>(Arrays.asList(taken, open, twin)));
		assertEquals(3, placed.size());
		assertFalse(open.getBetId().isEmpty() || open.getBetId().equals(taken.getBetId()) || open.getBetId().equals(twin.getBetId()));
		assertEquals(2.0, taken.getSizeMatched());
		assertTrue(taken.getAvgPriceMatched() > 1.01 && routines.getBetDelay() >= 0);

		// Polling status updates those same objects: the 1.01 back is complete, and the 500 back
		// still has its full 2.0 unmatched.
		routines.getBetStatus(placed);
		assertEquals(OrderStatus.EXECUTION_COMPLETE, taken.getOrderStatus());
		assertEquals(OrderStatus.EXECUTABLE, open.getOrderStatus());
		assertEquals(2.0, open.getSizeRemaining());
		// A fully matched transaction has nothing to cancel: nothing goes out.
		assertEquals("PROBLEM", routines.cancelBets(new Transaction(taken).getCancelIdList()));
		Transaction t = new Transaction(open);
		// Cancelling open's unmatched id succeeds and flags the bet cancelled; the next poll shows
		// nothing left, so a second cancel of that id gives FAILURE while twin, never cancelled,
		// still gives SUCCESS.
		assertEquals("SUCCESS", routines.cancelBets(t.getCancelIdList()));
		assertTrue(open.isCancelled() && !taken.isCancelled());
		routines.getBetStatus(placed);
		assertEquals(OrderStatus.EXECUTION_COMPLETE, open.getOrderStatus());
		assertEquals(0.0, open.getSizeRemaining());
		assertEquals("FAILURE", routines.cancelBets(new LinkedList<>(Arrays.asList(open.getBetId()))));
		assertEquals("SUCCESS", routines.cancelBets(new LinkedList<>(Arrays.asList(twin.getBetId()))));

		// A bot's bet goes through its own place call; a stake under the exchange's minimum is refused.
		JSONBet bot = setter.makeBet(BetTypeEnum.LAY, TradeTypeEnum.FIRST, BotTypeEnum.TESTBOT, runner, "R", 2, 1.01,
				StakeModeEnum.STAKE, 0);
		// Built directly because BetSetter turns a stake under the minimum into either no bet or
		// the minimum, so only this way does a size of 1.0 reach the place call.
		JSONBet small = new JSONBet(BetTypeEnum.LAY, TradeTypeEnum.FIRST, BotTypeEnum.TESTBOT, OrderTypeEnum.LIMIT, runner,
				market, 1.0, 1.01, "", "R", false, false);
		// The refused bet is left out of the returned list and keeps an empty bet id.
		assertTrue(routines.getSubmittedBets(BotTypeEnum.TESTBOT, new LinkedList<>(Arrays.asList(small))).isEmpty());
		assertEquals("", small.getBetId());
		assertEquals(1, routines.getSubmittedBets(BotTypeEnum.TESTBOT, new LinkedList<>(Arrays.asList(bot))).size());
		assertEquals("SUCCESS", routines.cancelBets(new LinkedList<>(Arrays.asList(bot.getBetId()))));
	}

	@Test
	void stakeModesLiabilityCapMaxLayPriceTicksAndMinimum() {
		BetSetter setter = new BetSetter(false, "1.9", 2, 20, 10, false, false, true, OrderTypeEnum.LIMIT, "");
		// Column 3 indexes StakeModeEnum.values(). Worked rows: a back of 50 is cut to the
		// setter's cap of 20; a lay of 10 at 5.0 has liability 40, so it is cut to 20/(5.0-1)=5;
		// mode index 1 on a back turns 10 at 3.0 into 10/(3.0-1)=5; a lay at 12 is capped to the
		// max lay price 10, and 9.8 moved two ticks also stops at 10. Ticks follow the ladder step
		// at each price: +1 from 2.0 is 2.02, -1 is 1.99, +1 from 4.0 is 4.1, and moves past 1000
		// or below 1.01 stop at the ends.
		double[][] cases = { // side (0 back, 1 lay), amount, price, mode, ticks -> size, price, reduced
				{0, 10, 3.0, 0, 0, 10, 3.0, 0}, {0, 10, 3.0, 1, 0, 5, 3.0, 0}, {1, 10, 3.0, 2, 0, 5, 3.0, 0},
				{0, 50, 3.0, 0, 0, 20, 3.0, 1}, {1, 10, 5.0, 0, 0, 5, 5.0, 1}, {1, 2, 12, 0, 0, 2, 10, 0},
				{1, 2, 9.8, 0, 2, 2, 10, 0}, {0, 5, 2.0, 0, 1, 5, 2.02, 0}, {0, 5, 2.0, 0, -1, 5, 1.99, 0},
				{0, 5, 4.0, 0, 1, 5, 4.1, 0}, {0, 5, 1000, 0, 3, 5, 1000, 0}, {0, 5, 1.01, 0, -2, 5, 1.01, 0}};
		for (double[] c : cases) {
			JSONBet bet = setter.makeBet(c[0] == 0 ? BetTypeEnum.BACK : BetTypeEnum.LAY, TradeTypeEnum.FIRST,
					BotTypeEnum.DEFAULT, 7L, "R", c[1], c[2], StakeModeEnum.values()[(int) c[3]], (int) c[4]);
			String at = Arrays.toString(c);
			assertEquals(c[5], bet.getSize(), EPS, at);
			assertEquals(c[6], bet.getPrice(), at);
			// isStakeReduced is false again after unreduced rows, so it reflects only the latest
			// makeBet call and must be read straight after it.
			assertEquals(c[7] == 1, setter.isStakeReduced(), at);
		}
		// A stake under the minimum gives no bet, or the minimum when submitMin is on.
		assertNull(setter.makeBet(BetTypeEnum.LAY, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, 7L, "R", 0.5, 3.0,
				StakeModeEnum.STAKE, 0));
		BetSetter min = new BetSetter(false, "1.9", 2, 20, 0, true, true, false, OrderTypeEnum.LIMIT, "");
		JSONBet bet = min.makeBet(BetTypeEnum.LAY, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, 7L, "R", 0.5, 3.0,
				StakeModeEnum.STAKE, 0);
		assertEquals(AccountDetails.getMinSize(), bet.getSize());
		// keep=false lets an in-play bet lapse.
		assertEquals("LAPSE", limitOrder(bet).get("persistenceType"));
	}

	@Test
	void greenUpFromTheSliderForABackAndALay() {
		GreenSlider slider = new GreenSlider(Utils.GreenTypeEnum.G, Utils.cGreenUp);
		slider.setTicks(2);
		slider.setEqualise(true);
		// The lay liability cap here is 1000, far above anything in this test; the capped case
		// below uses 5.
		GreenUp green = new GreenUp(false, "\u00a3", 2, false, 1000, false);

		JSONBet back = matched(BetTypeEnum.BACK, 10, 3.0);
		// Equalising a back of 10 at 3.0: two ticks down gives 2.96, since ticks under 3 are 0.02,
		// and the lay size is 10*3.0/2.96=10.135, rounded to 10.14, so both outcomes net about the
		// same small profit.
		JSONBet lay = green.calcGreenBet(back, slider.getTicks(), 0, slider.isEqualise(), slider.getPercent());
		assertEquals(BetTypeEnum.LAY, lay.getBetType());
		assertEquals(TradeTypeEnum.GREEN, lay.getTradeType());
		assertEquals(2.96, lay.getPrice());
		assertEquals(10.14, lay.getSize());
		assertEquals(0.13, 20 - lay.getSize() * (lay.getPrice() - 1), 0.01); // if it wins
		assertEquals(0.14, lay.getSize() - 10, 0.01); // if it loses

		// For a matched lay of 10 at 3.0 the hedge is a back two ticks up at 3.1, since steps are
		// 0.05 above 3, sized 10*3.0/3.1=9.677 and rounded to 9.68.
		JSONBet backBet = green.calcGreenBet(matched(BetTypeEnum.LAY, 10, 3.0), 2, 0, true, -1);
		assertEquals(BetTypeEnum.BACK, backBet.getBetType());
		assertEquals(3.1, backBet.getPrice());
		assertEquals(9.68, backBet.getSize());
		assertEquals(0.33, backBet.getSize() * 2.1 - 20, 0.01);
		assertEquals(0.32, 10 - backBet.getSize(), 0.01);

		// Percent modes: 10% off the odds, full hedge; red out the other way.
		JSONBet hedge = green.calcGreenBet(back, 0, 10, false, 100);
		assertEquals(2.8, hedge.getPrice());
		assertEquals(11.11, hedge.getSize());
		// Red moves the price the other way: from the back at 3.0 two ticks up to 3.1, sized
		// 30/3.1=9.68. From a lay at 3.0, 5 percent gives 1+2*0.95=2.9.
		JSONBet red = green.calcRedBet(back, 2, 0, true, -1);
		assertEquals(TradeTypeEnum.RED, red.getTradeType());
		assertEquals(3.1, red.getPrice());
		assertEquals(9.68, red.getSize());
		assertEquals(2.9, green.calcRedBet(matched(BetTypeEnum.LAY, 10, 3.0), 0, 5, true, -1).getPrice());

		// The lay liability cap, the lowest price, and a green stake under the minimum.
		assertEquals(2.55, new GreenUp(false, "", 2, false, 5, false).calcGreenBet(back, 2, 0, true, -1).getSize());
		// A matched price of 1.0 is off the ladder, so both the green and the red result are held
		// at the lowest price, 1.01.
		assertEquals(1.01, green.calcGreenBet(matched(BetTypeEnum.BACK, 10, 1.0), 0, 0, true, -1).getPrice());
		assertEquals(1.01, green.calcRedBet(matched(BetTypeEnum.LAY, 10, 1.0), 0, 0, true, -1).getPrice());
		// A back of 0.5 needs a green lay of about 0.5, which is under the minimum size, so no bet
		// is returned.
		assertNull(green.calcGreenBet(matched(BetTypeEnum.BACK, 0.5, 3.0), 2, 0, true, -1));
	}

	@Test
	void manualGreenUpInEachMode() {
		GreenManPanel panel = new GreenManPanel(BotTypeEnum.LADDER, java.awt.Color.black);
		panel.setGreenModeEnum(GreenModeEnum.PROFIT);
		// The argument 10 after 1000 is the max lay price that the last table row runs into.
		ManGreenUp man = new ManGreenUp(7L, "1.9", "Runner", false, "\u00a3", 1000, 10, 2, false, false);
		// In PROFIT mode, with 10 if it wins and -5 if it loses at 2.0, the lay is 10, which
		// leaves 0 if it wins and 5 if it loses; getGreenPL reports the 5.
		man.setGreenManParams(panel.getGreenModeEnum(), 10, -5, 2.0);
		JSONBet bet = man.getBet();
		assertEquals(BetTypeEnum.LAY, bet.getBetType());
		assertEquals(BotTypeEnum.GREENMAN, bet.getBotType());
		assertEquals(10.0, bet.getSize());
		assertEquals(2.0, bet.getPrice());
		assertEquals(5.0, man.getGreenPL());

		// Worked rows: EQUALISE lays (10+5)/2.0=7.5 to leave 2.5 either way; LIABILITY at 2.0 lays
		// 5 for a liability of 5; with -10 and 5 at 4.0 the hedge is a back, and EQUALISE gives
		// 15/4=3.75 with 1.25 either way; the last row's price 12 is capped to 10 before sizing,
		// so 15/10=1.5 leaves -3.5.
		Object[][] cases = { // mode, if wins, if loses, price -> size, P/L
				{GreenModeEnum.EQUALISE, 10, -5, 2.0, 7.5, 2.5}, {GreenModeEnum.LIABILITY, 10, -5, 2.0, 5.0, 5.0},
				{GreenModeEnum.EQUALISE, -10, 5, 4.0, 3.75, 1.25}, {GreenModeEnum.LIABILITY, -10, 5, 4.0, 3.33, 1.67},
				{GreenModeEnum.PROFIT, -10, 5, 4.0, 5.0, 5.0}, {GreenModeEnum.EQUALISE, 10, -5, 12.0, 1.5, -3.5}};
		for (Object[] c : cases) {
			man.setGreenManParams((GreenModeEnum) c[0], (int) c[1], (int) c[2], (double) c[3]);
			assertEquals((double) c[4], man.getGreenSize(), Arrays.toString(c));
			assertEquals((double) c[5], man.getGreenPL(), Arrays.toString(c));
		}
		assertEquals(10.0, man.getBet().getPrice()); // capped at the max lay price
		man.setGreenManParams(GreenModeEnum.EQUALISE, 5, 5, 2.0); // already level: nothing to do
		assertEquals(0.0, man.getGreenSize());
		assertEquals(0.0, man.getGreenPL());
	}

	@Test
	void dutchingStakesReturnTheSame() {
		// Back stakes split the total in proportion to 1/price: the chances 0.5 and 0.25 sum to
		// 0.75, so price 2 gets 30*0.5/0.75=20 and price 4 gets 10, and each returns 40.
		Dutcher dutcher = new Dutcher(30);
		dutcher.addPrice(2);
		dutcher.addPrice(4);
		assertEquals(20.0, dutcher.getBackStake(2));
		assertEquals(10.0, dutcher.getBackStake(4));
		// The lay stakes keep the same 2:1 split as the backs.
		assertEquals(60.0, dutcher.getLayStake(2));
		assertEquals(30.0, dutcher.getLayStake(4));
		assertEquals(0.75, dutcher.getTotalWinProbability());
		// setStake rescales the prices already added, so doubling to 60 doubles the price-2 stake
		// to 40.
		dutcher.setStake(60);
		assertEquals(40.0, dutcher.getBackStake(2));
	}

	@Test
	void delayBetsReleasesEachBetOnceItsTimeHasPassed() throws InterruptedException {
		// Bets are held for 100 ms after they are added; sleeping 150 ms leaves a margin for timer
		// jitter.
		DelayBets delay = new DelayBets(100);
		JSONBet bet = matched(BetTypeEnum.BACK, 2, 3.0);
		JSONBet next = matched(BetTypeEnum.LAY, 2, 3.0);
		delay.addBet(bet);
		delay.addBet(next); // in the same millisecond
		assertTrue(delay.getDelayedBetList().isEmpty());
		Thread.sleep(150);
		assertEquals(new java.util.HashSet<>(Arrays.asList(bet, next)), new java.util.HashSet<>(delay.getDelayedBetList()));
		// Released bets are taken out, so a second read finds nothing.
		assertTrue(delay.getDelayedBetList().isEmpty());
	}

	@Test
	void transactionTracksItsBetsOnTheBetsPanel() {
		JSONBet bet = new JSONBet(BetTypeEnum.BACK, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, OrderTypeEnum.LIMIT, 7L,
				"1.9", 10, 3.0, "\u00a3", "Runner", true, false);
		// A new transaction lists the bet's id for cancelling and has an unmatched button at index
		// 0.
		Transaction t = new Transaction(bet);
		BetsPanel panel = new BetsPanel(true, 200, 0f);
		panel.addBackButton(t.getButton(0));
		assertEquals(BetTypeEnum.BACK, t.getFirstBetType());
		assertEquals(bet.getBetId(), t.getCancelIdList().getFirst());
		assertFalse(t.isFirstBetMatched());

		// Long status form: fully matched 10 at 3.0 gives if-wins 10*(3.0-1)=20 and if-loses -10,
		// moves the id from the cancel list to the matched list, and replaces the unmatched button
		// with a matched one.
		t.setOrderStatus(0, (JSONObject) JSONValue.parse(
				"{\"status\":\"EXECUTION_COMPLETE\",\"averagePriceMatched\":3.0,\"sizeMatched\":10.0,\"sizeRemaining\":0.0}"));
		panel.addMatchedBackButton(t.getMatchedButton(0));
		assertTrue(t.isFirstBetMatched() && t.isFirstBetFullyMatched());
		assertEquals(20.0, t.getIfWins());
		assertEquals(-10.0, t.getIfLoses());
		assertTrue(t.getCancelIdList().isEmpty());
		assertEquals(bet.getBetId(), t.getMatchedBetIdList().getFirst());
		assertTrue(t.getMatchedButton(0).isVisible() && t.getMatchedButton(0).getText().contains("10.00 @ 3.0"));
		assertNull(t.getButton(0));

		// Short status form: nothing cancelled keeps the bet, a cancelled size cancels it.
		JSONBet lay = new JSONBet(BetTypeEnum.LAY, TradeTypeEnum.FIRST, BotTypeEnum.DEFAULT, OrderTypeEnum.LIMIT, 7L,
				"1.9", 10, 3.0, "\u00a3", "Runner", true, false);
		Transaction t2 = new Transaction(lay);
		// The trailing true selects the short key form. With sr 6.0 the remaining size reads 6.0,
		// and 4.0 under sm at 3.0 gives if-wins -4*(3.0-1)=-8 for this lay.
		t2.setOrderStatus(0, (JSONObject) JSONValue.parse("{\"status\":\"E\",\"avp\":3.0,\"sr\":6.0,\"sm\":4.0,\"sc\":0.0}"), true);
		assertFalse(lay.isCancelled());
		assertEquals(-8.0, t2.getIfWins());
		assertEquals(6.0, lay.getSizeRemaining());
		// A non-zero sc marks the lay cancelled.
		t2.setOrderStatus(0, (JSONObject) JSONValue.parse("{\"status\":\"C\",\"sr\":0.0,\"sm\":4.0,\"sc\":6.0}"), true);
		assertTrue(lay.isCancelled());

		// The fourth constructor argument picks a BoxLayout when true and a BorderLayout when
		// false.
		assertTrue(new BetsPanel(false, 200, 0f, true).getLayout() instanceof BoxLayout);
		assertTrue(new BetsPanel(false, 200, 0f, false).getLayout() instanceof BorderLayout);
	}
}
