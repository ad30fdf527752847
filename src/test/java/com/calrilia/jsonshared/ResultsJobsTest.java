package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calrilia.betting.JSONBet;
import com.calrilia.jsonshared.Utils.BetTypeEnum;
import com.calrilia.jsonshared.Utils.RunnerStatusEnum;

/**
 * J27 to J31: settling simulated and live bets, the summaries, the CSV records and the log window.
 * The stand-in has one settled market (1.200000001): Harbour Lights (10000001) won, the others
 * lost. Its seeded bets there: back 10 @ 3.5 on the winner, back 4 @ 5 on Copper Kettle (10000002),
 * lay 5 @ 6 on Quiet Quarry (10000003), lay 2 @ 3.4 on the winner.
 */
class ResultsJobsTest {

	static final String SETTLED = "1.200000001", OPEN = "1.200000011";
	static final long WINNER = 10000001L, LOSER2 = 10000002L, LOSER3 = 10000003L;

	@BeforeAll
	static void startFetchers() {
		// Their state is static, so one of each serves the whole class; 10 polls a second.
		new ResultFetcher(null, 10, 2, false);
		new PlaceResultFetcher(null, 10, 1, false);
	}

	@AfterAll
	static void stopFetchers() {
		ResultFetcher.stopRunning();
		PlaceResultFetcher.stopRunning();
	}

	// ---- J27 + J29: simulated bets settled from the stand-in's market book feed the summaries ----

	@Test
	void resultFetcherSettlesSimulatedBetsAndFeedsTheSummaries() throws Exception {
		StandIn.login();
		BetSummary summary = new BetSummary(false, 2);
		LayBetSummary laySummary = new LayBetSummary(false, 2);
		double session = ResultFetcher.getSessionPL(), day = ResultFetcher.getDayPL();

		RunnerResultSet back = new RunnerResultSet(SETTLED, 1, "Back set", 0.05, "£", true);
		back.addRunner(WINNER, new RunnerResult(WINNER, SETTLED, "Harbour Lights", 25, -10, "£"));
		back.addRunner(99L, new RunnerResult(99L, SETTLED, "Nobody Runs", 100, -100, "£"));
		RunnerResultSet lay = new RunnerResultSet(SETTLED, 1, "Lay set (LAY)", 0.05, "£", true);
		lay.setBetType(BetTypeEnum.LAY);
		lay.addRunner(LOSER3, new RunnerResult(LOSER3, SETTLED, "Quiet Quarry", -25, 5, "£"));
		lay.addRunner(WINNER, new RunnerResult(WINNER, SETTLED, "Harbour Lights", -4.8, 2, "£"));
		RunnerResultSet open = new RunnerResultSet(OPEN, 1, "Open set", 0.05, "£", true);
		open.addRunner(10000011L, new RunnerResult(10000011L, OPEN, "Silver Ferry", 25, -10, "£"));
		back.setFormatCSV(true);
		lay.setFormatCSV(true);
		ResultFetcher.addRunnerResultSet(open);
		ResultFetcher.addRunnerResultSet(back);
		ResultFetcher.addRunnerResultSet(lay);

		// The lay set settles last, and its click is the last step.
		waitFor(() -> text(laySummary).contains("Lay set (LAY)") && text(summary).contains("Lay set (LAY)")
				&& ResultFetcher.getCSVString().contains("Quiet Quarry"));
		assertEquals(23.75, back.getMarketPL(), 1e-9); // +25 less 5% commission
		assertEquals(0.19, lay.getMarketPL(), 1e-9); // +5 - 4.8 = 0.20, less 0.01
		assertEquals(RunnerStatusEnum.WINNER, back.getRunner(WINNER).getStatus());
		assertNull(back.getRunner(99L).getStatus(), "a runner the market does not have gets no status");
		assertFalse(back.getResultsTable().contains("Nobody Runs"));
		assertEquals(session + 23.94, ResultFetcher.getSessionPL(), 1e-9);
		assertEquals(day + 23.94, ResultFetcher.getDayPL(), 1e-9);
		assertTrue(lay.getResultsTable().contains("£" + Utils.twoPlaces.format(Utils.roundDouble(session + 23.94)) + "</font>"));
		assertTrue(text(summary).contains("Back set"));
		assertTrue(ResultFetcher.getResultString().startsWith("<html><table"));
		// Written through BetRecord, each settled runner of each set has a line of its own.
		for (String line : ResultFetcher.getCSVString().split("~"))
			assertTrue(line.matches("(Harbour Lights|Quiet Quarry),ZERO,[-0-9.,]*"), ResultFetcher.getCSVString());
		assertEquals(3, ResultFetcher.getCSVString().split("~").length);

		Thread.sleep(500); // a few more polls: the open market has no winner yet
		assertFalse(open.isSettled());
	}

	@Test
	void placeResultFetcherSettlesWithItsOwnSessionRow() throws Exception {
		StandIn.login();
		double session = PlaceResultFetcher.getSessionPL();
		// A place set pays two places; the stand-in's settled market has one winner.
		RunnerResultSet place = new RunnerResultSet(SETTLED, 2, "Place set", 0.05, "£", false);
		place.addRunner(WINNER, new RunnerResult(WINNER, SETTLED, "Harbour Lights", 10, -10, "£"));
		place.addRunner(LOSER2, new RunnerResult(LOSER2, SETTLED, "Copper Kettle", 4, -4, "£"));
		PlaceResultFetcher.addRunnerResultSet(place);

		waitFor(() -> PlaceResultFetcher.getResultString().contains("Place set"));
		assertEquals(5.7, place.getMarketPL(), 1e-9); // +10 - 4 = 6, less 0.30
		assertEquals(session + 5.7, PlaceResultFetcher.getSessionPL(), 1e-9);
		String results = PlaceResultFetcher.getResultString(); // one column: header row, then results
		assertTrue(results.contains("<td>Race</td>") && results.contains("PLACE Session P/L"), results);
	}

	// ---- the rules settling rests on ----

	@Test
	void profitAndLossOfBacksAndLaysOnWinnersAndLosersWithCommission() {
		// Back 10 @ 3.5: +25 if it wins, -10 if it loses. Lay 5 @ 6: -25 if it wins, +5 if it loses.
		assertEquals(23.75, settle(1, 0.05, runner(1, 25, -10, RunnerStatusEnum.WINNER)).getMarketPL(), 1e-9);
		assertEquals(-10, settle(1, 0.05, runner(1, 25, -10, RunnerStatusEnum.LOSER)).getMarketPL(), 1e-9);
		assertEquals(-25, settle(1, 0.05, runner(1, -25, 5, RunnerStatusEnum.WINNER)).getMarketPL(), 1e-9);
		assertEquals(4.75, settle(1, 0.05, runner(1, -25, 5, RunnerStatusEnum.LOSER)).getMarketPL(), 1e-9);

		// Commission is taken from the market total, not from each winning runner.
		RunnerResultSet both = settle(1, 0.05, runner(1, 25, -10, RunnerStatusEnum.WINNER),
				runner(2, 25, -10, RunnerStatusEnum.LOSER));
		assertEquals(14.25, both.getMarketPL(), 1e-9);
		assertTrue(both.getResultsTable().contains("Mkt P/L: <font color = '#006600'>£14.25 com: £0.75"));

		// FGBOT CSV ends with the market P/L before and after commission.
		RunnerResultSet fg = new RunnerResultSet("1.1", 1, "FG", 0.05, "£", false);
		fg.setFormatFGBOT();
		fg.addRunner(1, runner(1, 25, -10, RunnerStatusEnum.WINNER));
		fg.setSettled();
		assertTrue(fg.getCSV().endsWith("25.00,23.75"), fg.getCSV());
		// A linear set's last row carries the market P/L and commission.
		RunnerResultSet linear = new RunnerResultSet("1.1", 1, "Linear", 0.05, "£", "Newton Abbot,", false);
		linear.addRunner(1, runner(1, 25, -10, RunnerStatusEnum.WINNER));
		linear.setSettled();
		assertTrue(linear.getResultsTable().endsWith("<td><font color = '#006600'>£23.75 com: £1.25</font></td>"), linear.getResultsTable());
	}

	@Test
	void placeMarketsAndDeadHeats() {
		// Three places, three winners: each winner is paid in full.
		RunnerResultSet place = settleWithWinners(3, 3);
		assertEquals(30, place.getRunner(1).getIfWins(), 1e-9);
		// Two places, three winners (a dead heat for second): winners get 2/3 of their return.
		assertEquals(20, settleWithWinners(2, 3).getRunner(1).getIfWins(), 1e-9);
		// A win market with two winners halves it.
		assertEquals(15, settleWithWinners(1, 2).getRunner(1).getIfWins(), 1e-9);
	}

	// ---- J28: live bets from the stand-in's cleared orders ----

	@Test
	void realResultSetSettlesLiveBetsFromClearedOrders() {
		StandIn.login();
		double session = ResultFetcher.getSessionPL();
		RealResultSet set = new RealResultSet(SETTLED, 1, "2m1f Mdn Hrd", 0.05, "£", "Newton Abbot,");
		set.addRunner(WINNER, new LinkedList<>(Arrays.asList("100000000001", "100000000004")));
		set.addRunner(LOSER2, new LinkedList<>(Arrays.asList("100000000002")));
		set.addRunner(LOSER3, new LinkedList<>(Arrays.asList("100000000003")));
		set.addRunnerName(WINNER, "Harbour Lights");
		set.addRunnerName(LOSER2, "Copper Kettle");
		set.addRunnerName(LOSER3, "Quiet Quarry");
		set.addRunnerName(99L, "Nobody Runs"); // no bets on it: P/L 0
		set.getDetailsTable();

		assertTrue(set.isSettled());
		assertEquals(20.2, set.getRunnerPl(WINNER), 1e-9); // back wins +25, lay loses -4.8
		assertEquals(-4.0, set.getRunnerPl(LOSER2), 1e-9); // back on a loser
		assertEquals(5.0, set.getRunnerPl(LOSER3), 1e-9); // lay on a loser
		assertEquals(0.0, set.getRunnerPl(99L), 1e-9);
		assertEquals(20.14, set.getMarketPL(), 1e-9); // 21.20 less 5%
		assertEquals(session + 20.14, ResultFetcher.getSessionPL(), 1e-9);
		// The winner's linear row shows its own P/L net of commission (20.20 - 1.01), not the market's.
		assertTrue(set.getResultsTable().contains("£19.19"), set.getResultsTable());
		assertTrue(set.getCSV().startsWith("Newton Abbot,"), set.getCSV());

		// A bet that has not settled yet: nothing to settle, and the session total is unchanged.
		RealResultSet open = new RealResultSet(OPEN, 1, "2m4f Hcap Hrd", 0.05, "£");
		open.addRunner(10000011L, new LinkedList<>(Arrays.asList("999999999999")));
		open.addRunnerName(10000011L, "Silver Ferry");
		open.getDetailsTable();
		assertFalse(open.isSettled());
		assertEquals(session + 20.14, ResultFetcher.getSessionPL(), 1e-9);
	}

	@Test
	void realLinearResultSetWritesOneCsvRecordPerSettledBet() {
		StandIn.login();
		RealLinearResultSet set = new RealLinearResultSet(SETTLED, "2m1f Mdn Hrd", "Newton Abbot,",
				"<td>Newton Abbot</td>", 0.05, "£");
		set.addBet(bet("100000000001", WINNER, "[1] Harbour Lights", BetTypeEnum.BACK, 10, 3.5));
		set.addBet(bet("100000000002", LOSER2, "[2] Copper Kettle", BetTypeEnum.BACK, 4, 5));
		set.getDetailsTable();

		assertTrue(set.isSettled());
		assertEquals(19.95, set.getMarketPL(), 1e-9); // 25 - 4 = 21, less 1.05
		List<String> records = Arrays.asList(set.getCSV().split("~"));
		assertEquals(2, records.size(), set.getCSV());
		// Placed date, race details, name without its number, size, price, profit.
		for (String r : records) assertTrue(r.matches("\\d\\d/\\d\\d/\\d{4},Newton Abbot, .*"), r);
		assertTrue(records.stream().anyMatch(r -> r.endsWith(", Harbour Lights,10.0,3.50,25.00")), set.getCSV());
		assertTrue(records.stream().anyMatch(r -> r.endsWith(", Copper Kettle,4.0,5.00,-4.00")), set.getCSV());
	}

	// ---- J29: the summary's day and session totals ----

	@Test
	void betSummaryShowsDaySessionAndMonthTotals() {
		BetSummary summary = new BetSummary(false, true, 3);
		BetSummary.setSessionPL("£", 12.5, -3.0, 40.0);
		String labels = text(summary);
		assertTrue(labels.contains("Day P/L <font color = '#cc0000'>£-3.00</font>"), labels);
		assertTrue(labels.contains("Session P/L £12.50"), labels);
		assertTrue(labels.contains(new java.text.SimpleDateFormat("MMMM").format(new Date()) + " P/L £40.00"), labels);

		// The day row: total, high and low since the last new day, markets and strike rate.
		summary.setAutoLoad(true);
		BetSummary.setDayPL(20.0, 4, 2);
		BetSummary.setDayPL(-5.0, 8, 3);
		BetSummary.addResult("<b>R1</b>", System.currentTimeMillis());
		String table = text(summary);
		assertTrue(table.contains("Day P/L: <font color = '#cc0000'>£-5.00</font>"), table);
		assertTrue(table.contains("Day High: £20.00") && table.contains("Markets: 8"), table);
		assertTrue(table.contains("Strike Rate: 37.5%") && table.contains("<b>R1</b>"), table);

		// The footer keeps the session high and low across calls.
		BetSummary.setFooterString("£", 5, "");
		BetSummary.setFooterString("£", -3, "");
		BetSummary.setFooterString("£", 2, "");
		String footer = text(summary);
		assertTrue(footer.contains("Session High: £5.00") && footer.contains("Session Low: <font color = '#cc0000'>£-3.00"), footer);
	}

	// ---- J30: bet records ----

	@Test
	void betRecordsWriteCsvFilesWithTheHeaderOnce(@TempDir Path dir) throws Exception {
		String folder = dir.resolve("records").toString();
		new BetRecord("results", folder, "Runner,P/L").addRecord("A,5.00~B,-2.00");
		BetRecord again = new BetRecord("results", folder, "Runner,P/L");
		again.addRecord("");
		again.addRecord(null);
		again.addRecord("C,1.00");
		new LayBetRecord("results", folder, "Lay,P/L");
		LayBetRecord.addRecord("L,3.00~M,-1.00");
		new LayBetRecord("results", folder, "Lay,P/L");

		assertEquals(Arrays.asList("Runner,P/L", "A,5.00", "B,-2.00", "C,1.00"),
				Files.readAllLines(dir.resolve("records/results.csv")));
		assertEquals(Arrays.asList("Lay,P/L", "L,3.00", "M,-1.00"),
				Files.readAllLines(dir.resolve("records/laysresults.csv")));
	}

	// ---- J31: the log window ----

	@Test
	@Tag("window")
	void logFrameSavesTheDailyLogInTheHomeFolder(@TempDir Path home) throws Exception {
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		LogFrame frame = new LogFrame("bflogs", 400, 300);
		try {
			frame.setVisible(true);
			LogFrame.addRecord("12:00:01\t" + SETTLED + "\t85");
			frame.refreshFrame();
			assertTrue(Components.find(frame, JTextArea.class).get(0).getText().contains(SETTLED + "\t85"));
			// The shared content pane keeps earlier frames' button rows; the laid-out one is this frame's.
			Component row = ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
			JButton save = Components.find(frame, JButton.class).stream()
					.filter(b -> "Save".equals(b.getText()) && b.getParent() == row).findFirst().get();
			save.doClick();
			LogFrame.addRecord("12:00:02\t" + OPEN + "\t90");
			save.doClick();
		} finally {
			frame.dispose();
			System.setProperty("user.home", oldHome);
		}
		List<String> lines = Files.readAllLines(home.resolve("bflogs").resolve(Utils._ymd.format(new Date()) + ".txt"));
		assertEquals("GMT Time\tMarketId\tRoundTrip", lines.get(0));
		assertEquals(Arrays.asList("12:00:01\t" + SETTLED + "\t85", "12:00:02\t" + OPEN + "\t90"), lines.subList(1, lines.size()),
				"each record is saved once");
	}

	// ---- helpers ----

	static RunnerResult runner(long id, double winPL, double losePL, RunnerStatusEnum status) {
		RunnerResult r = new RunnerResult(id, "1.1", "Runner " + id, winPL, losePL, "£");
		r.setStatus(status);
		return r;
	}

	static RunnerResultSet settle(long places, double rate, RunnerResult... runners) {
		RunnerResultSet set = new RunnerResultSet("1.1", places, "Market", rate, "£", false);
		for (RunnerResult r : runners) {
			set.addRunner(r.getSelectionId(), r);
			if (r.getStatus() == RunnerStatusEnum.WINNER) set.addWinner(r.getSelectionId());
		}
		set.setSettled();
		return set;
	}

	static RunnerResultSet settleWithWinners(long places, int winners) {
		RunnerResult[] runners = new RunnerResult[winners];
		for (int i = 0; i < winners; i++) runners[i] = runner(i + 1, 30, -10, RunnerStatusEnum.WINNER);
		return settle(places, 0, runners);
	}

	static JSONBet bet(String betId, long selectionId, String name, BetTypeEnum side, double size, double price) {
		JSONBet bet = new JSONBet(side, Utils.TradeTypeEnum.FIRST, Utils.BotTypeEnum.DEFAULT,
				Utils.OrderTypeEnum.LIMIT, selectionId, SETTLED, size, price, "£", name, false, false);
		JSONObject report = new JSONObject();
		report.put("status", "SUCCESS");
		report.put("placedDate", "2024-05-01T12:00:00.000Z");
		report.put("betId", betId);
		report.put("sizeMatched", size);
		report.put("averagePriceMatched", price);
		bet.setInstructionReport(report);
		return bet;
	}

	/** Every label text in the component, joined, with runs of spaces as one. */
	static String text(Component c) {
		StringBuilder s = new StringBuilder(c instanceof JLabel ? ((JLabel) c).getText() + "\n" : "");
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) s.append(text(child));
		return s.toString().replaceAll(" +", " ");
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(done.getAsBoolean(), "timed out");
	}
}
