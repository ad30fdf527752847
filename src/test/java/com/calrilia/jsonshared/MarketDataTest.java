/*
 * Logs in once, then drives the market fetchers, favourite finder, ladder, race catalogue helpers,
 * race status and scores fetchers against fixed market, runner and event ids, and checks what
 * comes back; ProvResult's winner order is checked at the end. Fetchers run on their own threads,
 * so their results are read through waitFor, which retries a supplier until it gives non-null.
 * Each fetcher is reached through static calls and is stopped at the end of its test so it does
 * not keep polling into later tests.
 */
package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.JList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J18, J19, J21, J23 and J24 (with ProvResult) with books, catalogues, race details and scores from the stand-in. */
class MarketDataTest {

	static final String WIN = "1.200000011"; // Newton Abbot 2m4f Hcap Hrd, four runners
	static final String FLAT = "1.200000031"; // Kempton 1m2f Hcap
	/**
	 * An id with no market behind it, used to check the null and empty results.
	 */
	static final String UNKNOWN = "1.999999999";

	@BeforeAll
	static void login() {
		StandIn.login();
	}

	@SuppressWarnings("unchecked")
	static JSONArray bestOffers() {
		JSONArray a = new JSONArray();
		a.add("EX_BEST_OFFERS");
		return a;
	}

	static JSONArray runners(String marketId) {
		JSONArray ids = new JSONArray();
		ids.add(marketId);
		return (JSONArray) ((JSONObject) JSONQuery.listMarketBook(ids, bestOffers(), false).get(0)).get("runners");
	}

	static RaceObject race(String marketId) {
		// Takes the first catalogue entry, so a market with no entry throws here rather than
		// returning.
		return new RaceObject((JSONObject) JSONQuery.listMarketCatalogue(marketId, 1, true, true).get(0), null, "");
	}

	static <T> T waitFor(Supplier<T> s) throws InterruptedException {
		// Polls up to 200 times, 50 ms apart, which is about 10 seconds, before failing the test.
		for (int i = 0; i < 200; i++) {
			T t = s.get();
			if (t != null) return t;
			Thread.sleep(50);
		}
		return fail("nothing came back");
	}

	static String row(JList<?> list, Ladder ladder, double price) {
		// Prices are matched by exact double equality, so the value passed must be the ladder's
		// own step, such as 3.45.
		for (int i = 0; i < ladder.getPriceListSize(); i++)
			if (ladder.getPrice(i) == price) return (String) list.getModel().getElementAt(i);
		return fail("no ladder row for " + price);
	}

	@Test
	void fetchersPollMarketBooks() throws Exception {
		// Constructing the fetcher starts it; markets are then added through static calls, and an
		// unknown id yields no book rather than an error.
		new MarketFetcher(bestOffers(), 5, false);
		MarketFetcher.addMarket(WIN);
		MarketFetcher.addMarket(UNKNOWN);
		JSONObject book = waitFor(() -> MarketFetcher.getMarketBook(WIN));
		assertEquals(4, ((JSONArray) book.get("runners")).size());
		assertNull(MarketFetcher.getMarketBook(UNKNOWN));
		MarketFetcher.stopRunning();

		new MarketFetcherx(bestOffers(), false);
		// The market is started twice, so it needs two removeMarket calls before polling stops and
		// getRefreshTime returns -1.
		MarketFetcherx.startMarket(WIN, 5);
		MarketFetcherx.startMarket(WIN, 5);
		assertEquals(WIN, waitFor(() -> MarketFetcherx.getMarketBook(WIN)).get("marketId"));
		MarketFetcherx.setSlowRefreshRate(5); // every running updater waits 500 ms after a fetch
		// Waits for three successive refresh-time changes and checks only the last gap, so a fetch
		// cycle already waiting when the rate changed cannot decide the result.
		long[] refreshed = { MarketFetcherx.getRefreshTime(WIN), 0, 0, 0 };
		for (int i = 1; i < refreshed.length; i++) {
			long last = refreshed[i - 1];
			refreshed[i] = waitFor(() -> MarketFetcherx.getRefreshTime(WIN) != last ? MarketFetcherx.getRefreshTime(WIN) : null);
		}
		assertTrue(refreshed[3] - refreshed[2] >= 500, "slowed");
		MarketFetcherx.removeMarket(WIN);
		assertTrue(MarketFetcherx.getRefreshTime(WIN) > 0, "still polled for the second start");
		MarketFetcherx.removeMarket(WIN);
		assertEquals(-1, MarketFetcherx.getRefreshTime(WIN));
		MarketFetcherx.stopRunning();
	}

	@Test
	void favouritesInPriceOrder() {
		FavFinder finder = new FavFinder();
		// Runners come back ordered from shortest price to longest; a null book returns false,
		// while an empty array returns true but leaves no favourite at index 0.
		assertTrue(finder.findNow(runners(WIN)));
		assertEquals(Arrays.asList(10000011L, 10000012L, 10000013L, 10000014L),
				finder.getFavObjectList().stream().map(FavObject::getSelectionId).collect(Collectors.toList()));
		assertFalse(finder.findNow(null));
		assertTrue(finder.findNow(new JSONArray()));
		assertNull(finder.getFav(0), "an empty book has no favourite");

		FavFinder added = new FavFinder();
		added.addFavObject(new FavObject(7L, 5.0, 10));
		added.addFavObject(new FavObject(8L, 2.0, 10));
		// findNow with no argument orders the hand-added objects, putting 8 at 2.0 ahead of 7 at
		// 5.0.
		assertTrue(added.findNow());
		assertEquals(8L, added.getFav(0).getSelectionId());
		FavPanel panel = new FavPanel(Utils.BetTypeEnum.BACK);
		panel.setFavSelected(1, true);
		assertTrue(panel.isFavSelected(1));
	}

	@Test
	@SuppressWarnings("unchecked")
	void ladderShowsTheBookOnItsPriceRows() {
		JSONObject silverFerry = (JSONObject) runners(WIN).get(0); // back 3.45/120 3.4/80 3.35/200, lay 3.5/95 3.55/60 3.6/150
		Ladder ladder = new Ladder(false);
		assertEquals(1.01, ladder.getPrice(349), "350 rows from 1000 down to 1.01");
		ladder.updatePrices(silverFerry);
		// The best back size, 120, shows on the 3.45 row and the third lay level, 150, on the 3.6
		// row; 3.5 holds only lay volume, so its back cell is blank.
		assertEquals("120", row(ladder.backPricesList, ladder, 3.45));
		assertEquals("150", row(ladder.layPricesList, ladder, 3.6));
		assertEquals("", row(ladder.backPricesList, ladder, 3.5));
		// Null and an empty object are both ignored, which keeps the cells from the last real
		// book.
		ladder.updatePrices(null);
		ladder.updatePrices(new JSONObject());
		assertEquals("120", row(ladder.backPricesList, ladder, 3.45), "an empty book changes nothing");

		JSONObject ex = new JSONObject();
		ex.put("availableToLay", ((JSONObject) silverFerry.get("ex")).get("availableToLay"));
		JSONObject layOnly = new JSONObject();
		layOnly.put("ex", ex);
		Ladder fresh = new Ladder(true);
		fresh.updatePrices(layOnly);
		assertEquals("95", row(fresh.layPricesList, fresh, 3.5));
		for (int i = 0; i < fresh.getPriceListSize(); i++)
			assertEquals("", fresh.backPricesList.getModel().getElementAt(i), "no lay volume in the back column");

		// matched at several prices: the volume shows on the nearest ladder row
		fresh.initHashes();
		// 3.47 is 0.02 from 3.45 and 0.03 from 3.5, so the 10.00 lands on the 3.45 row, and it
		// shows only after setBetCells runs.
		fresh.setMatchedBets(ResultsJobsTest.bet("1", 7L, "Runner", Utils.BetTypeEnum.BACK, 10, 3.47));
		fresh.setBetCells();
		assertEquals("10.00", row(fresh.unMatchedBacksList, fresh, 3.45));
	}

	@Test
	void raceObjectDescribesItsMarket() {
		RaceObject hurdle = race(WIN);
		assertEquals("Hrd", hurdle.getRaceType());
		assertEquals("Jumps", hurdle.getRaceCode());
		assertEquals(3, hurdle.getPlaces());
		assertFalse(hurdle.isPlaceMarket());
		// The win market's place market id ends one higher, and race 1.200000021 gets its own
		// place market, not the first race's.
		assertEquals("1.200000012", hurdle.getPlaceMarketId(Utils.MarketTypeEnum.PLACE));
		assertEquals("1.200000022", race("1.200000021").getPlaceMarketId(Utils.MarketTypeEnum.PLACE), "the later race's own");
		assertEquals(0, JSONQuery.listMarketCatalogue(UNKNOWN, 1, true, true).size());

		RaceObject flat = race(FLAT);
		assertEquals("Flat", flat.getRaceType());
		assertEquals("Kempton 1m2f", flat.getTrackandDistance());
		assertEquals(127, StandardTimes.getStandardTime(flat.getTrackandDistance())); // no instance needed
		// A track and distance text that is not known gives -1 rather than an exception.
		assertEquals(349, StandardTimes.getStandardTime("Warwick 3m1fHrd"));
		assertEquals(-1, StandardTimes.getStandardTime("Nowhere"));
		ETAPanel eta = new ETAPanel();
		eta.setTrack(flat.getTrackandDistance()); // Good going: 127 s * 1.02 = 129.54 s
		assertTrue(MarketViewsTest.texts(eta).contains("ETA: 2:09"));
		eta.setTrack("Nowhere 9m"); // no standard time: the countdown shows no ETA
		eta.setCountDown(0);
		assertTrue(MarketViewsTest.texts(eta).contains("ETA: "), MarketViewsTest.texts(eta).toString());
		GoingChooserPanel going = new GoingChooserPanel();
		going.setValue("Soft");
		// Soft going gives an allowance of 1.065, against the 1.02 used for Good in the ETA
		// example.
		assertEquals(1.065, going.getGoingAllowance());
	}

	@Test
	void raceStatusAndTennisScores() throws Exception {
		String raceId = race(WIN).getRaceStatusId();
		RaceStatusFetcher.addRace(raceId);
		// update fetches statuses for the races added so far; an id that was never added reads as
		// an empty string.
		RaceStatusFetcher.update();
		assertEquals("DORMANT", RaceStatusFetcher.getRaceStatus(raceId));
		assertEquals("", RaceStatusFetcher.getRaceStatus("30100001.0001"));

		String eventId = "30300001";
		new ScoresFetcher(10000);
		ScoresPanel panel = new ScoresPanel(eventId, "Match Odds", System.currentTimeMillis());
		assertTrue(panel.isScores());
		JSONObject scores = waitFor(() -> ScoresFetcher.getScoresObject(eventId));
		assertEquals("IN_PROGRESS", scores.get("eventStatus"));
		// The incidents object can arrive before it holds values, so the wait keeps going until
		// that key is present.
		JSONObject incident = waitFor(() -> {
			JSONObject o = ScoresFetcher.getIncidentsObject(eventId);
			return o != null && o.containsKey("values") ? o : null;
		});
		assertEquals("1", ((JSONObject) incident.get("values")).get("server"));
		panel.update();
		List<String> shown = MarketViewsTest.texts(panel);
		// list.contains compares whole strings, so each expected value must be the full text of a
		// shown label, not a substring.
		for (String s : new String[] { "In Progress", "Scores Status: OK", "6", "3", "4", "5", "30", "15", "*" })
			assertTrue(shown.contains(s), s + " in " + shown);
		// An event id with no scores makes isScores false.
		assertFalse(new ScoresPanel("39999999", "Match Odds", 0).isScores());
		ScoresFetcher.stopRunning();

		// ProvResult(2) keeps the two shortest prices in order: 2 at 1.5, then 1 at 3.0, leaving
		// out 3 at 6.0.
		ProvResult result = new ProvResult(2);
		result.addRunner(1L, 3.0);
		result.addRunner(2L, 1.5);
		result.addRunner(3L, 6.0);
		assertEquals(Arrays.asList(2L, 1L), result.getWinners());
	}
}
