package com.calrilia.navigation;

import static org.junit.jupiter.api.Assertions.*;

import com.calrilia.jsonshared.GoingChooserPanel;
import com.calrilia.jsonshared.Utils;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs N10 to N13 against the stand-in's racing pages (made-up meetings for today). */
class RacingPagesTest {

	/** N10: the going page is loaded and a track's going comes back as one of the chooser's values. */
	@Test
	void goingForATrack() {
		Going going = new Going();
		assertEquals("Going found & Loaded from Sporting Life.", going.getErrorMessage());
		assertEquals("Good/Soft", Going.getGoing("Kempton"));      // Standard To Slow
		assertEquals("Soft", Going.getGoing("Newton Abbot"));      // Soft (Heavy in places), found by "Newton"
		assertEquals("Good/Firm", Going.getGoing("Dundalk"));      // Standard To Fast
		assertEquals("Good", Going.getGoing("Lingfield"));         // a course missing from the page
		assertEquals("Good", Going.getGoing("Fenwick Vale"));      // a track the library does not know
		assertEquals("Standard To Slow", Going.getDataGoing("Kempton"));
	}

	/**
	 * The going words map onto the values GoingChooserPanel offers. The stand-in's going page has only
	 * three words, so the others are put in as the loaded page text.
	 */
	@Test
	void goingWordsMapToChooserValues() throws Exception {
		String[][] words = { {"Kempton", "Good", "Good"}, {"Lingfield", "Good To Firm", "Good/Firm"},
				{"Sandown", "Good To Soft", "Good/Soft"}, {"Cheltenham", "Firm", "Firm"}, {"Chelmsford", "Hard", "Firm"},
				{"Wolverhampton", "Heavy (Soft in places)", "Heavy"}, {"Leopardstown", "Yielding", "Good/Soft"},
				{"Dundalk", "Standard", "Good"}, {"Newton Abbot", "Slow", "Soft"} };
		StringBuilder page = new StringBuilder("<tr><th>Course</th><th>Going</th></tr>");
		for (String[] w : words)
			page.append("<tr><td><a href=\"/c\">" + w[0] + "</a></td><td class=\"going\">" + w[1] + "</td></tr>");
		Field pageText = Going.class.getDeclaredField("pageText");
		pageText.setAccessible(true);
		pageText.set(null, page);
		GoingChooserPanel chooser = new GoingChooserPanel();
		for (String[] w : words) {
			String mapped = Going.getGoing(w[0]);
			assertEquals(w[2], mapped, w[1]);
			chooser.setValue(mapped);
			assertEquals(mapped, chooser.getValue(), "not a chooser value: " + mapped);
		}
		pageText.set(null, null);
		assertEquals("Good", Going.getGoing("Kempton"));           // no page loaded
	}

	/** N11: a meeting listed with a surface other than Turf is OK; Turf or a missing meeting is not. */
	@Test
	void nonTurfSurfaceCheck() {
		assertTrue(new SportingLife("Kempton").isOK());             // All Weather
		assertTrue(new SportingLife("Dundalk").isOK());
		assertFalse(new SportingLife("Newton Abbot").isOK());       // Turf
		SportingLife missing = new SportingLife("Lingfield");
		assertFalse(missing.isOK());
		assertEquals("Lingfield meeting not found at Sporting Life.", missing.getErrorMessage());
	}

	/** N11: fast cards are followed from the racecards page and give C, D and CD flags per runner. */
	@Test
	void fastCardsAndFlags() {
		SportingLifeFastCards cards = new SportingLifeFastCards(
				new LinkedList<String>(Arrays.asList("Kempton", "Newton Abbot", "Dundalk", "Lingfield")));
		assertTrue(cards.checkForFastCard("Kempton"));
		assertTrue(cards.checkForFastCard("Newton Abbot"));
		assertFalse(cards.checkForFastCard("Lingfield"));           // no meeting, no card
		assertEquals("C", SportingLifeFastCards.getRunnerForm("Kempton", "Copper Kettle"));
		assertEquals("D", SportingLifeFastCards.getRunnerForm("Kempton", "Lantern Bay"));
		assertEquals("CD", SportingLifeFastCards.getRunnerForm("Kempton", "3. Quiet Harbour"));
		assertEquals("", SportingLifeFastCards.getRunnerForm("Kempton", "Mossy Gate"));
		assertEquals("C", SportingLifeFastCards.getRunnerForm("Kempton", "Tom's Lark"));
		assertEquals("", SportingLifeFastCards.getRunnerForm("Kempton", "Fern Hollow")); // another meeting's runner
		assertEquals("C", SportingLifeFastCards.getRunnerForm("Newton Abbot", "Granite Step"));
		assertEquals("CD", SportingLifeFastCards.getRunnerForm("Dundalk", "silver tern"));
	}

	/** N12: today's Racing Post cards give a card URL, the surface and going, and the race title. */
	@Test
	void racingPostCards() throws Exception {
		SSCards cards = new SSCards("TODAY");
		assertTrue(cards.getPage());
		assertEquals("RaceCards found & loaded from Racing Post.", cards.getErrorMessage());
		String url = cards.getRaceURL("14:30~kempton");
		assertEquals("https://www.racingpost.com/racecards/kempton/1002", url);
		assertEquals("https://www.racingpost.com/racecards/newton-abbot/2001", cards.getRaceURL("13:50~newton-abbot"));
		assertEquals("", cards.getRaceURL("14:30~ascot"));          // course not carded
		assertEquals("AllWeather~Standard To Slow", cards.getSurfaceAndGoing("Kempton Today"));
		assertEquals("Turf~Soft", cards.getSurfaceAndGoing("Newton Abbot"));
		assertEquals("", cards.getSurfaceAndGoing("Ascot"));
		assertEquals("Stand-in Handicap|9runners", cards.getRaceTitle("14:30~kempton"));
		assertEquals("Stand-in Maiden|8runners", cards.getRaceTitle("18:00~dundalk"));
		assertEquals("", cards.getRaceTitle("09:00~ascot"));
		assertEquals("", cards.getRaceTitle("14:30~dundalk"));      // a race at that time on another course
		assertEquals("", cards.getRaceTitle("kempton"));           // no time given
		assertTrue(cards.getPageData(url).contains("/racecards/kempton/1002"));
		cards = new SSCards("TOMORROW");
		assertTrue(cards.getPage());
		assertEquals("AllWeather~Standard", cards.getSurfaceAndGoing("Lingfield"));
		assertEquals("Turf~Yielding To Soft", cards.getSurfaceAndGoing("Leopardstown"));

		// Race rows as the site writes them, going closed by a div; the last race has no going.
		Field page = SSCards.class.getDeclaredField("sb");
		page.setAccessible(true);
		page.set(null, new StringBuilder("<a data-race-time=\"12:40\" data-racecourse=\"newcastle\"><div class=\"RC-accordion__info\">Listed Maiden Stakes</div>"
				+ "<div class=\"RC-accordion__going\">5 runners </div></a><span>12:40</span>"
				+ "<a data-race-time=\"13:10\" data-racecourse=\"newcastle\"><div class=\"RC-accordion__info\">Novice Hurdle</div></a>"));
		assertEquals("Listed Maiden Stakes|5runners", cards.getRaceTitle("12:40~newcastle"));
		assertEquals("Novice Hurdle", cards.getRaceTitle("13:10~newcastle"));
	}

	/** N13: Timeform 1-2-3 horses of each known meeting go to scope/dutch.csv; the dialog reports it. */
	@Test
	@Tag("window")
	void timeformToDutchCsv(@TempDir Path dir) throws Exception {
		String scope = dir.toString();
		assertEquals("CSV Saved:\n\n", dialogOf(() -> new TimeForm(scope)));
		File csv = new File(dir.toFile(), "dutch.csv");
		String d = Utils._dogsFormat.format(new Date());
		assertEquals(Arrays.asList("Date,Time,Meeting,Horse",
				d + ",14:00,KEMPTON,Copper Kettle", d + ",14:00,KEMPTON,Quiet Harbour", d + ",14:00,KEMPTON,Lantern Bay",
				d + ",14:30,KEMPTON,Mossy Gate", d + ",14:30,KEMPTON,Toms Lark", d + ",14:30,KEMPTON,Blue Meadow",
				d + ",13:50,NEWTON,Fern Hollow", d + ",13:50,NEWTON,Granite Step", d + ",13:50,NEWTON,Harvest Moth"),
				Files.readAllLines(csv.toPath()));                  // the last meeting is read to the page's end

		// A day page that cannot be fetched gives no rows, and the dialog says so.
		Field day = TimeForm.class.getDeclaredField("homeString");
		day.setAccessible(true);
		Object page = day.get(null);
		day.set(null, "http://form.timeform.betfair.com/nopage");
		try {
			assertEquals("Problem writing CSV", dialogOf(() -> new TimeForm(scope)));
		} finally {
			day.set(null, page);
		}
	}

	/** Runs the job and returns the message of the dialog it shows, closing the dialog. */
	static String dialogOf(Runnable job) throws InterruptedException {
		String[] message = new String[1];
		Thread closer = new Thread(() -> {
			for (int i = 0; i < 300 && message[0] == null; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						message[0] = String.valueOf(pane.getMessage());
						w.dispose();
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		closer.setDaemon(true);
		closer.start();
		job.run();
		closer.join(5000);
		return message[0];
	}
}
