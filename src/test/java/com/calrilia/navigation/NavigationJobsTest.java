package com.calrilia.navigation;

import static org.junit.jupiter.api.Assertions.*;

import com.calrilia.jsonshared.Components;
import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.StandIn;
import com.calrilia.jsonshared.Utils;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * N1 to N9 against the stand-in. Its racing today: Newton Abbot (GB, jumps: 2m4f and 3m WIN races
 * with PLACE markets), Kempton (GB: a 1m2f race just off without a PLACE market, a 7f race with
 * one), Dundalk (IE), Chantilly (FR, tomorrow) and Romford greyhounds (GB, not turning in play);
 * football and tennis sit under one competition each.
 */
class NavigationJobsTest {

	static String token;
	static MenuPrefsPanel prefs;

	@BeforeAll
	static void setUp() {
		new Countries();
		token = StandIn.login();
		prefs = new MenuPrefsPanel();
	}

	/** Sets the menu preferences as a caller restores them. */
	static void setPrefs(String sports, int days, String countries, boolean inPlayOnly) {
		MenuPrefsPanel.setSportPefs(sports);
		MenuPrefsPanel.setDays(days);
		MenuPrefsPanel.countryPicker.setCountryPrefs(countries);
		MenuPrefsPanel.setInPlayOnly(inPlayOnly);
		MenuPrefsPanel.setExchange("0");
	}

	static DefaultMutableTreeNode root(JTree tree) {
		return (DefaultMutableTreeNode) tree.getModel().getRoot();
	}

	static List<String> labels(DefaultMutableTreeNode node) {
		List<String> out = new LinkedList<String>();
		for (int i = 0; i < node.getChildCount(); i++) out.add(node.getChildAt(i).toString().trim());
		return out;
	}

	/** Selects the child whose label holds text, as a click would, and returns it. */
	static DefaultMutableTreeNode open(JTree tree, DefaultMutableTreeNode parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (n.toString().contains(text)) {
				tree.setSelectionPath(new TreePath(n.getPath()));
				return n;
			}
		}
		fail("no '" + text + "' under " + parent + ": " + labels(parent));
		return null;
	}

	static List<String> ids(List<RaceObject> races) {
		return races.stream().map(RaceObject::getMarketId).collect(Collectors.toList());
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (T k : Components.find(c, type)) {
			String label = k instanceof AbstractButton ? ((AbstractButton) k).getText() : k instanceof JLabel ? ((JLabel) k).getText() : null;
			if (text == null || text.equals(label))
				return k;
		}
		return null;
	}

	/** N1: sport, country, venue, market; and sport, country, competition, event, market. */
	@Test
	void menuTreeLeadsFromSportToMarket() throws Exception {
		setPrefs("1,7", 1, "GB,IE", false);
		MenuTree menu = new MenuTree(1, prefs);
		List<RaceObject> picked = new LinkedList<RaceObject>();
		menu.marketButton.addActionListener(e -> picked.add(menu.getCurrentMarket()));
		JTree tree = menu.tree;
		assertEquals(Arrays.asList("Soccer", "Soccer 24 Hrs", "Horse Racing", "Horse Racing 24 Hrs"), labels(root(tree)));

		DefaultMutableTreeNode racing = open(tree, root(tree), "Horse Racing");
		assertEquals(Arrays.asList("United Kingdom", "Ireland"), labels(racing));
		DefaultMutableTreeNode uk = open(tree, racing, "United Kingdom");
		assertEquals(2, uk.getChildCount(), labels(uk).toString());
		DefaultMutableTreeNode venue = open(tree, uk, "Newton Abbot");
		List<String> markets = labels(venue);
		assertEquals(4, markets.size(), markets.toString());
		assertTrue(markets.get(0).endsWith("Newton Abbot 2m4f Hcap Hrd"), markets.toString());
		assertTrue(markets.get(1).endsWith("Newton Abbot 3m Hcap Chs"), markets.toString());
		assertTrue(markets.get(2).endsWith("To Be Placed") && markets.get(3).endsWith("To Be Placed"), markets.toString());
		open(tree, venue, "2m4f");
		assertEquals(1, picked.size());
		assertEquals("1.200000011", picked.get(0).getMarketId());
		assertEquals("Newton Abbot", picked.get(0).getVenue());
		assertEquals(4, picked.get(0).getRunnerCount());
		assertEquals(picked.get(0).getDisplayTimeString() + " Newton Abbot 2m4f Hcap Hrd", picked.get(0).getMenuName());

		DefaultMutableTreeNode football = open(tree, root(tree), "Soccer");
		DefaultMutableTreeNode league = open(tree, open(tree, football, "United Kingdom"), "Stand-in League");
		DefaultMutableTreeNode match = open(tree, league, "Northtown v Southville");
		open(tree, match, "Match Odds");
		assertEquals("1.500000001", picked.get(1).getMarketId());
		assertFalse(menu.problemButton.isVisible());

		// Today's racing lists every market in start order.
		DefaultMutableTreeNode today = open(tree, root(tree), "Horse Racing 24 Hrs");
		List<String> day = labels(today);
		assertTrue(day.get(0).contains("Kempton 1m2f Hcap"), day.toString());
		assertTrue(day.stream().anyMatch(s -> s.contains("Dundalk 1m Mdn")), day.toString());
		// Selected again, a node keeps one set of children.
		assertEquals(Arrays.asList("United Kingdom", "Ireland"), labels(open(tree, root(tree), "Horse Racing")));

		// A failed market query for today's racing shows the retry button.
		Method todayMarkets = MenuTree.class.getDeclaredMethod("setTodayArray", JSONArray.class, DefaultMutableTreeNode.class);
		todayMarkets.setAccessible(true);
		JSONQuery.setSessionToken("expired");
		try {
			todayMarkets.invoke(menu, JSONValue.parse("[{\"event\":{\"id\":\"30100001\"},\"marketCount\":4}]"), new DefaultMutableTreeNode());
		} finally {
			JSONQuery.setSessionToken(token);
		}
		assertTrue(menu.problemButton.isVisible());
	}

	/** N1/N4: days, countries and in-play from the preferences filter the tree; a reset shows the new tree. */
	@Test
	void menuTreeFiltersFollowThePreferences() {
		setPrefs("7", 0, "GB,IE,FR", false);
		MenuTree menu = new MenuTree(1, prefs);
		JTree first = menu.tree;
		// Chantilly races tomorrow: not within "Today".
		assertEquals(Arrays.asList("United Kingdom", "Ireland"), labels(open(first, root(first), "Horse Racing")));

		setPrefs("7", 365, "FR", false);
		menu.resetMenuTree(prefs);
		assertNotSame(first, menu.tree);
		assertNull(first.getParent(), "the old tree stays in the panel");
		assertSame(menu, menu.tree.getParent());
		assertEquals(Arrays.asList("France"), labels(open(menu.tree, root(menu.tree), "Horse Racing")));

		// Greyhound markets do not turn in play: with in-play only, the sport has nothing under it.
		setPrefs("4339", 1, "GB", true);
		menu.resetMenuTree(prefs);
		assertEquals(Arrays.asList("Greyhound Racing", "Greyhound Racing 24 Hrs"), labels(root(menu.tree)));
		assertEquals(0, open(menu.tree, root(menu.tree), "Greyhound Racing").getChildCount());
		assertFalse(menu.problemButton.isVisible());
		setPrefs("4339", 1, "GB", false);
		menu.resetMenuTree(prefs);
		assertEquals(Arrays.asList("United Kingdom"), labels(open(menu.tree, root(menu.tree), "Greyhound Racing")));

		// No country ticked: the tree still builds and opens.
		setPrefs("7", 1, "", false);
		assertEquals(0, MenuPrefsPanel.getCountryArray().length);
		menu.resetMenuTree(prefs);
		assertEquals(Arrays.asList("Horse Racing", "Horse Racing 24 Hrs"), labels(root(menu.tree)));
		open(menu.tree, root(menu.tree), "Horse Racing");
		assertFalse(menu.problemButton.isVisible());
	}

	/** N2: the navigation menu from sport to market; a reset puts the new tree in the panel. */
	@Test
	void bfMenuLeadsFromSportToMarket() {
		BFMenuPrefsPanel bfPrefs = new BFMenuPrefsPanel(false);
		BFMenuPrefsPanel.setSportPefs("7");
		BFMenu menu = new BFMenu(bfPrefs, token, StandIn.APP_KEY);
		List<RaceObject> picked = new LinkedList<RaceObject>();
		menu.marketButton.addActionListener(e -> picked.add(menu.getCurrentMarket()));
		JTree tree = menu.tree;
		assertEquals(Arrays.asList("Horse Racing"), labels(root(tree)));
		DefaultMutableTreeNode racing = open(tree, root(tree), "Horse Racing");
		List<String> countries = labels(racing);
		DefaultMutableTreeNode gb = open(tree, racing, "GB");
		DefaultMutableTreeNode race = open(tree, open(tree, gb, "Newton Abbot"), "Newton Abbot 2m4f");
		List<String> markets = labels(race);
		assertEquals(2, markets.size(), markets.toString());
		open(tree, race, "To Be Placed");
		assertEquals(1, picked.size());
		assertEquals("1.200000012", picked.get(0).getMarketId());
		assertEquals("PLACE", picked.get(0).getMarketType());
		assertEquals(countries, labels(open(tree, root(tree), "Horse Racing")), "selected again, a node keeps one set of children");

		BFMenuPrefsPanel.setSportPefs("4339");
		List<JComponent> repainted = new LinkedList<JComponent>();
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				repainted.add(c);
			}
		});
		try {
			menu.resetMenuTree(bfPrefs, token);
		} finally {
			RepaintManager.setCurrentManager(null);
		}
		assertTrue(repainted.contains(menu), "the old tree's area is repainted at once");
		assertNotSame(tree, menu.tree);
		assertNull(tree.getParent());
		assertSame(menu, menu.tree.getParent());
		assertEquals(Arrays.asList("Greyhound Racing"), labels(root(menu.tree)));
	}

	/** N3: one sport out of the navigation menu; an unknown sport gives null. */
	@Test
	void bfMenuReaderGetsOneSport() {
		BFMenuReader reader = new BFMenuReader(token, StandIn.APP_KEY);
		JSONObject dogs = reader.getSport("4339");
		assertEquals("Greyhound Racing", dogs.get("name"));
		assertEquals("GB", ((JSONObject) ((JSONArray) dogs.get("children")).get(0)).get("name"));
		assertNull(reader.getSport("999"));
	}

	/** N4: the preferences read back as a caller saves them. */
	@Test
	void preferencesReadBack() {
		MenuPrefsPanel.setDays(365);
		assertEquals("ALL", MenuPrefsPanel.dayChooser.chooser.getSelectedItem());
		assertEquals(365, MenuPrefsPanel.getDays());
		MenuPrefsPanel.setSportPefs("0");
		assertEquals(4, MenuPrefsPanel.getSportPrefsList().size());
		MenuPrefsPanel.setSportPefs("1,99,7");
		assertEquals(Arrays.asList("1", "7"), MenuPrefsPanel.getSportPrefsList().stream().sorted().collect(Collectors.toList()));
		MenuPrefsPanel.setSportPefs("");
		assertEquals("", MenuPrefsPanel.getSportPrefs());
		MenuPrefsPanel.setInPlayOnly(true);
		assertTrue(MenuPrefsPanel.isInPlayOnly());

		new BFMenuPrefsPanel(true);
		BFMenuPrefsPanel.setExchange("1");
		assertEquals("1", BFMenuPrefsPanel.getExchange());
		new BFMenuPrefsPanel(false);
		BFMenuPrefsPanel.setExchange("1");
		assertEquals("0", BFMenuPrefsPanel.getExchange());
	}

	/** N5: GB/Ireland exclude the others, ALL ticks every country; CountryPanel lists countries with markets. */
	@Test
	void countriesArePickedAndLookedUp() {
		CountryPicker picker = new CountryPicker("Y");
		JCheckBox gb = picker.chBox[0], ie = picker.chBox[1], us = picker.chBox[2];
		us.doClick();
		gb.doClick();
		ie.doClick();
		assertEquals("GB,IE", picker.getCountryPrefs());
		us.doClick();
		assertEquals("US", picker.getCountryPrefs());
		find(picker, JCheckBox.class, "ALL").doClick();
		assertEquals(11, picker.getCountryArray().length);
		find(picker, JCheckBox.class, "ALL").doClick();
		assertEquals(0, picker.getCountryArray().length);

		assertEquals("IRL", Countries.getCode3fromCode2("IE", "iso"));
		assertEquals("GB", Countries.getCode2fromCode3("GBR", "iso"));
		assertEquals("United Kingdom", Countries.getLCaseCountryFromCode3("GBR", "iso"));
		assertEquals("", Countries.getCountryFromCode2("XX", "iso"));
		// Each of these records is found by both its codes and gives them back, in the list named.
		String[][] records = {{"iso", "AI", "AIA", "ANGUILLA"}, {"ioc", "AI", "AIA", "ANGUILLA"}, {"iso", "AW", "ABW", "ARUBA"},
				{"ioc", "AU", "AUS", "AUSTRALIA"}, {"ioc", "AT", "AUT", "AUSTRIA"}, {"ioc", "BN", "BRU", "BRUNEI"},
				{"iso", "CC", "CCK", "COCOS (KEELING) ISLANDS"}, {"ioc", "CC", "CCK", "COCOS (KEELING) ISLANDS"},
				{"iso", "CW", "CUW", "CURAÇAO"}, {"ioc", "CW", "CUW", "CURAÇAO"}, {"iso", "LI", "LIE", "LIECHTENSTEIN"},
				{"iso", "LT", "LTU", "LITHUANIA"}, {"ioc", "LT", "LTU", "LITHUANIA"}, {"iso", "NP", "NPL", "NEPAL"},
				{"ioc", "NP", "NEP", "NEPAL"}, {"iso", "VE", "VEN", "VENEZUELA"}, {"ioc", "VE", "VEN", "VENEZUELA"},
				{"iso", "AE", "ARE", "UNITED ARAB EMIRATES"}};
		for (String[] r : records) {
			assertEquals(r[3], Countries.getCountryFromCode2(r[1], r[0]), r[0]);
			assertEquals(r[3], Countries.getCountryFromCode3(r[2], r[0]), r[0]);
			assertEquals(r[2], Countries.getCode3fromCode2(r[1], r[0]), r[3] + " " + r[0]);
			assertEquals(r[1], Countries.getCode2fromCode3(r[2], r[0]), r[3] + " " + r[0]);
		}

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			JSONArray horses = new JSONArray();
			horses.add("7");
			new CountryPanel(horses);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("IE: IRELAND"), printed.toString());
		assertTrue(printed.toString().contains("FR: FRANCE"), printed.toString());
	}

	/** N6: today's races at the GB tracks, each WIN race with its PLACE market, and their race-status ids. */
	@Test
	void allEventsFetcherListsTodaysRaces() {
		AllEventsFetcher fetcher = new AllEventsFetcher(new int[] {7}, new String[] {"GB"}, null, false, false);
		List<RaceObject> races = fetcher.getRaceCodeRaces("ALL");
		assertEquals(Arrays.asList("1.200000031", "1.200000041", "1.200000011", "1.200000021"), ids(races));
		assertEquals(2, fetcher.getMeetingsCount());
		assertEquals(Arrays.asList("", "1.200000042", "1.200000012", "1.200000022"),
				races.stream().map(RaceObject::getRelatedPlaceMarketId).collect(Collectors.toList()));
		assertEquals(Arrays.asList("1.200000011", "1.200000021"), ids(fetcher.getRaceCodeRaces("JUMPS")));

		// The status ids are the ones listRaceDetails knows, one a race.
		LinkedList<String> statusIds = fetcher.getRaceStatusIdList();
		assertEquals(4, statusIds.size());
		JSONArray asked = new JSONArray();
		asked.addAll(statusIds);
		JSONArray details = (JSONArray) JSONQuery.listRaceDetails(asked).get("result");
		assertEquals(4, details.size());
		assertEquals(statusIds.get(0), ((JSONObject) details.get(0)).get("raceId"));
		assertEquals("OFF", ((JSONObject) details.get(0)).get("raceStatus"));

		// Only WIN markets with a WIN market mode.
		AllEventsFetcher irish = new AllEventsFetcher(new int[] {7}, new String[] {"IE"}, Utils.MarketModeEnum.WIN, false, false);
		assertEquals(Arrays.asList("1.200000051"), ids(irish.getRaceCodeRaces("ALL")));
		assertEquals("", irish.getRaceCodeRaces("ALL").get(0).getRelatedPlaceMarketId());

		// Fibber races are Flat or NHF races at the all-weather tracks: an NHF race at Newton Abbot is not one.
		AllEventsFetcher places = new AllEventsFetcher(new int[] {7}, new String[] {"GB"}, null, false, false, false);
		for (RaceObject r : places.getRaceCodeRaces("ALL")) if (r.getVenue().equals("Newton Abbot")) r.setRelatedMarketRaceType("NHF");
		assertEquals(Arrays.asList("1.200000042"), ids(places.getFibberRaces()));
	}

	/** N7: today's greyhound races; none when only in-play markets are wanted. */
	@Test
	void allDogsFetcherListsTodaysRaces() {
		AllDogsFetcher dogs = new AllDogsFetcher(new int[] {4339}, new String[] {"GB"}, null, false, false);
		assertEquals(Arrays.asList("1.300000011"), ids(dogs.getRaceCodeRaces("ALL")));
		assertEquals("1.300000012", dogs.getPlaceRaces().get(0).getRelatedPlaceMarketId());
		assertEquals(1, dogs.getMeetingsCount());
		AllDogsFetcher inPlay = new AllDogsFetcher(new int[] {4339}, new String[] {"GB"}, null, true, false);
		assertTrue(inPlay.getRaceCodeRaces("ALL").isEmpty());
	}

	/** N8: meetings in opening order with their races, the meeting box ticks its races, a reset clears them. */
	@Test
	void selectRacesPanelGroupsMeetings() {
		SelectRacesPanel panel = new SelectRacesPanel(7, new String[] {"GB", "IE"}, true, false, true);
		assertEquals(Arrays.asList("30100001", "30100002", "30100003"), panel.getEventIdArray());
		assertEquals(Arrays.asList("Newton Abbot", "Kempton", "Dundalk"), panel.getVenueList());
		assertEquals(Arrays.asList("1.200000011", "1.200000021", "1.200000031", "1.200000041", "1.200000051"),
				panel.getMarketIdArray().stream().sorted().collect(Collectors.toList()));
		List<RaceObject> all = panel.getAllRaceList("ALL");
		assertEquals(Arrays.asList("1.200000031", "1.200000051", "1.200000041", "1.200000011", "1.200000021"), ids(all));
		assertEquals(Arrays.asList("", "1.200000052", "1.200000042", "1.200000012", "1.200000022"),
				all.stream().map(RaceObject::getRelatedPlaceMarketId).collect(Collectors.toList()));
		// WIN and PLACE ids go only for races of more than seven runners.
		assertTrue(panel.getWinAndPlaceIdArray(true).isEmpty());

		JCheckBox kempton = null;
		for (MeetingObject m : Components.find(panel, MeetingObject.class)) if (m.getVenue().equals("Kempton")) kempton = find(m, JCheckBox.class, null);
		kempton.doClick();
		assertEquals(Arrays.asList("1.200000031", "1.200000041"), ids(panel.getRaceObjectList()));
		panel.reset(new String[] {"GB", "IE"});
		assertTrue(panel.getRaceObjectList().isEmpty());

		// A sport with no meetings says so and lists nothing.
		SelectRacesPanel none = new SelectRacesPanel(4339, new String[] {"IE"}, true, false, true);
		assertNotNull(find(none, JLabel.class, "Problem finding Races"));
		assertTrue(none.getEventIdArray().isEmpty());
		none.reset(new String[] {"GB"});
		assertNull(find(none, JLabel.class, "Problem finding Races"), "the races found clear it");
		assertEquals(Arrays.asList("30200001"), none.getEventIdArray());
	}

	/** N9: a WIN race finds its PLACE market and a PLACE race its WIN market; a race without one finds none. */
	@Test
	void relatedEventFetcherFindsTheCompanionMarket() {
		RelatedEventFetcher place = new RelatedEventFetcher(race("1.200000041"));
		assertEquals("1.200000042", place.getMarketId());
		assertEquals("To Be Placed", place.getMarketName());
		assertTrue(place.getWinMarketName().endsWith(" Kempton To Be Placed"), place.getWinMarketName());

		RelatedEventFetcher win = new RelatedEventFetcher(race("1.200000022"));
		assertEquals("1.200000021", win.getMarketId());
		assertTrue(win.getWinMarketName().endsWith(" Newton Abbot 3m Hcap Chs (Place)"), win.getWinMarketName());

		assertEquals("", new RelatedEventFetcher(race("1.200000031")).getWinMarketName());

		// Start times must match as written: the PLACE market comes back but is not the companion,
		// so no id is given for it.
		JSONObject respelt = catalogue("1.200000041");
		respelt.put("marketStartTime", ((String) respelt.get("marketStartTime")).replace(".000Z", ".0Z"));
		RelatedEventFetcher unmatched = new RelatedEventFetcher(new RaceObject(respelt, null, ""));
		assertEquals("", unmatched.getWinMarketName());
		assertEquals("", unmatched.getMarketId());
	}

	static JSONObject catalogue(String marketId) {
		return (JSONObject) JSONQuery.listMarketCatalogue(marketId, 1, true, false).get(0);
	}

	static RaceObject race(String marketId) {
		return new RaceObject(catalogue(marketId), null, "");
	}
}
