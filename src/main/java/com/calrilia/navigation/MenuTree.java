/*
 * Builds and lazily expands a Swing tree that lets the user drill down from sports to countries,
 * competitions or events, and then to individual markets, using remote JSON queries through
 * JSONQuery. The constructor and resetMenuTree read the static MenuPrefsPanel settings, switch the
 * query exchange and build a root whose first-level children are the preferred sports. Each
 * selection calls getNextNode, which fills an empty node once by querying the next level and
 * adding MenuNode children. compHash and byEventList carry results between levels. Selecting a
 * market builds a RaceObject and fires marketButton so listeners can read getCurrentMarket.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.Utils;

import java.awt.BorderLayout;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A failed or null query shows problemButton in the panel's north area instead of throwing; the
 * tree fills the centre.
 */
public class MenuTree extends JPanel {
	/**
	 * Any value below 7 adds the dateRange start-time filter to competition, country and event
	 * queries; 7 or more sends no time filter.
	 */
	private int days = 1;
	private int exchangeInt = 0;
	public JTree tree;
	public JButton marketButton = new JButton();
	public JButton problemButton;
	private JPanel problemPanel;
	/**
	 * Passed to MenuUtils.formatTree for each tree this panel builds.
	 */
	private int clicks;
	private boolean treeCollapsed = false;
	private DefaultMutableTreeNode currentNode;
	/**
	 * Shared scratch count: passed into top-level and competition nodes, overwritten per event
	 * while listing, and reset to -1 at the start of each selection.
	 */
	private long marketCount = -1;

	/**
	 * DEFAULT covers sports, events and markets; COUNTRY, COMPETITION and VENUE take their own
	 * constructor branches in MenuNode; TODAY marks the extra time-limited sibling of a sport.
	 */
	private static enum MenuTypeEnum {
		DEFAULT, COMPETITION, COUNTRY, VENUE, TODAY
	};

	private Utils.MarketModeEnum marketModeEnum = null;
	private String[] countries;
	private String todayString;
	private String tomorrowString;
	private String exchange;
	private JSONObject dateRange;
	private JSONArray countryList;
	private JSONObject currentObject;
	private RaceObject currentMarket;
	private JSONArray currentArray;
	private JSONArray competionsArray;
	private JSONArray marketModeList = new JSONArray();
	private Boolean inPlayOnly;
	private LinkedList<String> sportPrefsList;
	private LinkedList<String> sportIdList;
	/**
	 * Sport ids in this list get a second TODAY node next to their normal node at the top level.
	 */
	private List<String> todayList = Arrays.asList("7", "4339", "1", "6231");
	/**
	 * TODAY nodes whose sport id is here are expanded by setTodayArray into start-time-ordered
	 * markets; other TODAY nodes list events.
	 */
	private List<String> todayItemList = Arrays.asList("7", "4339");
	/**
	 * Sport ids whose competition query came back empty, so their countries and children come from
	 * events instead; filled as sports are expanded and kept across resetMenuTree.
	 */
	private LinkedList<String> byEventList = new LinkedList<String>();
	/**
	 * Per-sport cache of the last competition or event list, read when a country node under that
	 * sport is expanded; replaced on each tree rebuild.
	 */
	private Hashtable <String,JSONArray> compHash;

	/**
	 * The prefs argument is not read; every setting comes from MenuPrefsPanel's static getters.
	 */
	public MenuTree(int clickCount, MenuPrefsPanel prefs) {
		clicks = clickCount;
		sportPrefsList = MenuPrefsPanel.getSportPrefsList();
		days = MenuPrefsPanel.getDays();
		exchange = MenuPrefsPanel.getExchange();
		exchangeInt = Integer.parseInt(exchange);
		// The exchange is switched before any query so the first tree is built against the chosen
		// exchange.
		JSONQuery.swapExchange(exchangeInt);
		
		inPlayOnly = MenuPrefsPanel.isInPlayOnly();
		countries = MenuPrefsPanel.getCountryArray();
		// Must run before setMenuTree, because createNodes toggles problemButton's visibility.
		makeProblemPanel();
		setMenuTree();
		setOpaque(false);
		setLayout(new BorderLayout(0, 4));
		this.add(problemPanel, BorderLayout.NORTH);
		this.add(tree, BorderLayout.CENTER);
	}

	/**
	 * Rebuilds countryList from the countries array; a list containing "ALL" later suppresses the
	 * marketCountries filter.
	 */
	private void setCountries() {
		countryList = new JSONArray();
		for (String c: countries) {
			countryList.add(c);
		}
	}
	
	private void makeProblemPanel() {
		problemButton = new JButton("Problem: Please Retry");
		MenuUtils.setMac(problemButton);
		// Hidden until a query fails; createNodes hides it again after a successful sport list.
		problemButton.setVisible(false);
		problemPanel = new JPanel();
		problemPanel.setOpaque(false);
		problemPanel.setLayout(new BoxLayout(problemPanel,BoxLayout.X_AXIS));
		problemPanel.add(problemButton);
	}

	/**
	 * Re-reads every preference and replaces the tree, so all lazily loaded children and the
	 * compHash cache are discarded; the panel is revalidated so the new tree is laid out.
	 */
	public void resetMenuTree(MenuPrefsPanel prefs) {
		sportPrefsList = MenuPrefsPanel.getSportPrefsList();
		days = MenuPrefsPanel.getDays();
		exchange = MenuPrefsPanel.getExchange();
		exchangeInt = Integer.parseInt(exchange);
		inPlayOnly = MenuPrefsPanel.isInPlayOnly();
		countries = MenuPrefsPanel.getCountryArray();
		setCountries();
		JSONQuery.swapExchange(exchangeInt);
		// The old tree is removed before setMenuTree overwrites the field, otherwise the panel
		// would keep showing it.
		remove(tree);
		setMenuTree();
		add(tree, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * Resets the per-tree state, then builds the root and its sport nodes before wrapping them in
	 * a new JTree with the shared listeners.
	 */
	private void setMenuTree() {
		
		compHash = new Hashtable <String,JSONArray>();
		dateRange = MenuUtils.getDateRange(days);
		setCountries();
		sportIdList = new LinkedList<String> ();
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("Sports");
		// Any exception while adding sport nodes still yields a tree, possibly with only the
		// "Sports" root, plus the visible retry button.
		try { 
			createNodes(top);
		} catch (Exception m) {
			problemButton.setVisible(true);
		}
		tree = new JTree(top);
		MenuUtils.formatTree(tree, clicks);
		tree.addTreeExpansionListener(treeExpander);
		tree.addTreeSelectionListener(treeListener);
	}

	/**
	 * Queries all event types, collects their ids, sorts them with MenuUtils, then walks the
	 * sorted ids so top-level nodes follow that order rather than the server's.
	 */
	private void createNodes(DefaultMutableTreeNode top) {
		currentObject = new JSONObject();
		currentNode = null;
		currentArray = null;
		try {
			currentArray = JSONQuery.listEventTypes();
		} catch ( Exception e2) {
			System.out.println(e2.getMessage());
		}
		// A null list means the query failed; the root stays empty and the retry button shows.
		if (currentArray == null){
			problemButton.setVisible(true);
			return;
		}
		problemButton.setVisible(false);
		String name;
		String idStr;
		// First pass only gathers non-empty ids; names are read in the second pass.
		for (int i = 0; i < currentArray.size(); i++) {
				currentObject = (JSONObject) currentArray.get(i);
				if (currentObject != null)
					currentObject = (JSONObject) currentObject.get("eventType");
				idStr = "";
				if (currentObject != null)
					idStr = (String) currentObject.get("id");
				
				if (!idStr.equals(""))
				sportIdList.add(idStr);
		}
		if (sportIdList.size() > 0){
		sportIdList = MenuUtils.getSortedListFromStringList(sportIdList);
		}
		
		// For each sorted id the inner loop finds the first event type with that id and stops at
		// the break, so each id yields at most one sport node.
		for (String s: sportIdList){
		for (int i = 0; i < currentArray.size(); i++) {
			currentObject = (JSONObject) currentArray.get(i);
			if (currentObject != null)
				currentObject = (JSONObject) currentObject.get("eventType");
			name = "";
			idStr = "";
			if (currentObject != null) {
				idStr = (String) currentObject.get("id");
				name = (String) currentObject.get("name");
			}
			if (idStr.equals(s)){
			// Only sports in the user's preference list appear. For example, if the sorted ids are
			// "1" and "7" and both are preferred, the root gets sport 1, its TODAY node, sport 7
			// and its TODAY node, since both ids are in todayList.
			if (sportPrefsList.contains(idStr)) {
				MenuNode node = new MenuNode(currentObject, "", "", marketCount, "0", "",
						MenuTypeEnum.DEFAULT);
				currentNode = new DefaultMutableTreeNode(node);
				top.add(currentNode);
				
				if (todayList.contains(idStr)){
				MenuNode tdn = new MenuNode(currentObject, "", "",
							marketCount, "0", "", MenuTypeEnum.TODAY);
					currentNode = new DefaultMutableTreeNode(tdn);
					top.add(currentNode);
				}
			}
			break;
			}
		}
		}
	}
	
	/**
	 * Fetches competitions for one sport in the given countries, falls back to events when there
	 * are none, caches the list in compHash and adds one COUNTRY child per distinct country with
	 * markets.
	 */
	private void makeCompetitionNodes(String sportId, JSONArray ccs, DefaultMutableTreeNode top) {
		LinkedList<String> countryCodes = new LinkedList<String> ();
		JSONArray cts = new JSONArray();
		JSONArray ans = null;
		JSONObject filterObj = new JSONObject();
		JSONObject ansObj = null;
		cts.add(sportId);
		filterObj.put("eventTypeIds", cts);
		filterObj.put("marketCountries", ccs);
		// dateRange is only applied for spans under a week, matching the other queries.
		if ( days < 7 ) {
			filterObj.put("marketStartTime",dateRange);
		}
		if (inPlayOnly){
			filterObj.put("turnInPlayEnabled", inPlayOnly);
		}
		try {
			ans = JSONQuery.listCompetitions(filterObj);
		} catch (Exception e1){
		}
		// sports without competitions are listed by event instead
		if (ans == null || ans.size() < 1){
			// The sport is marked as event-based before the event query, so later clicks on its
			// country nodes route to setVenueArray.
			if (!byEventList.contains(sportId))
			byEventList.add(sportId);
			try {
				ans = JSONQuery.listEvents(filterObj);
			} catch (Exception e1){
			}
			if (ans != null && !byEventList.contains(sportId))
				byEventList.add(sportId);
		}
		
		if (ans != null) {
			// Cached even when empty so setCompetitionArray or setVenueArray can read it when a
			// country child is expanded.
			compHash.put(sportId, ans);
			for (int i = 0; i < ans.size(); i++){
				JSONObject jo = (JSONObject) ans.get(i);
				long mc = 0;
				String cc = "";
				if (jo.containsKey("marketCount")){
					mc = (Long) jo.get("marketCount");
				}
				// Entries without a marketCount count as 0 and contribute no country.
				if (mc > 0){
					// Event entries carry two-letter country codes which are converted to
					// three-letter ones, so COUNTRY nodes hold three-letter codes for both kinds
					// of sport.
					if (byEventList.contains(sportId)){
					JSONObject ev = null;
					if (jo.containsKey("event")){
						ev = (JSONObject) jo.get("event");
					}
						if (ev != null){
							if (ev.containsKey("countryCode")){
							String c2 = (String) ev.get("countryCode");
							cc = Countries.getCode3fromCode2(c2, "iso");
							
							}
						}
					} else if (jo.containsKey("competitionRegion"))
					cc = (String) jo.get("competitionRegion");
					if (!cc.equals("")){
						if (!countryCodes.contains(cc)){
							countryCodes.add(cc);
						}
					}	
				}
			}
		}
		// Countries are sorted, then "International" is moved to the front; for example sorted
		// GBR, International, USA becomes International, GBR, USA.
		if (countryCodes.size() > 0){
			countryCodes = MenuUtils.getSortedList(countryCodes);
			if (countryCodes.contains("International")){
				countryCodes.remove("International");
				countryCodes.addFirst("International");
			}
			for (String c: countryCodes){
				// The sport id is passed as parent and root, and COUNTRY nodes copy the parent id
				// into idString, so selecting a country routes back through the sport-id branches
				// of getNextNode.
				MenuNode cn = new MenuNode(null, "", c,
						0, sportId, sportId, MenuTypeEnum.COUNTRY);
				top.add(new DefaultMutableTreeNode(cn));
			}
		}
	}

	/**
	 * Finds the countries with markets for a sport, applying the exchange, date and country
	 * preferences, and hands them to makeCompetitionNodes; nothing is added if none have markets.
	 */
	private void setCountryArray(String id, DefaultMutableTreeNode top) {
		LinkedList<String> countryCodes = new LinkedList<String> ();
		JSONArray cty = null;
		JSONArray cts = new JSONArray();
		JSONObject filterObj = new JSONObject();
		cts.add(id);
		filterObj.put("eventTypeIds", cts);
		// Exchange "0" sends no exchangeIds filter.
		if (!exchange.equals("0")){
			JSONArray exs = new JSONArray();
			exs.add(exchange);
			filterObj.put("exchangeIds", exs);			
			} 
		if (days < 7) {
			filterObj.put("marketStartTime", dateRange);
		}
		if (!countryList.contains("ALL")) {
			filterObj.put("marketCountries", countryList);
		}
		try {
			cty = JSONQuery.listCountries(filterObj);
		} catch (Exception e1) {
		}
		// The cts array is reused to collect country codes once the query has been sent.
		cts.clear();
		if (cty != null) {
			for (int i = 0; i < cty.size(); i++) {
				String cc = "";
				long mc = -1;
				JSONObject cont = (JSONObject) cty.get(i);
				if (cont.containsKey("marketCount")) {
					mc = (Long) cont.get("marketCount");
					// Countries with a marketCount of zero or no marketCount are left out.
					if (mc > 0) {
						if (cont.containsKey("countryCode")) {
							cc = (String) cont.get("countryCode");
						}
					}
				}
				if (!cc.equals("")) {
					if (!cts.contains(cc)){
						cts.add(cc);
					}
				}
			}
		}
		if (cts.size() > 0){
			makeCompetitionNodes(id, cts, top);
		}
	}

	/**
	 * Adds COMPETITION children for one region of a sport from the list cached in compHash; cc is
	 * compared directly with each entry's competitionRegion.
	 */
	private void setCompetitionArray(String sportid, String cc,
			DefaultMutableTreeNode top) {

		// Null when the sport has no cached list, in which case no children are added.
		JSONArray cls = compHash.get(sportid);
		LinkedList<String> comArr = new LinkedList<String> ();
		if (cls != null) { 
			for (int i = 0; i < cls.size(); i++) {
				JSONObject cont = (JSONObject) cls.get(i);
				long mc = -1;
				String region = "";
				if (cont.containsKey("marketCount")) {
					mc = (Long) cont.get("marketCount");
					if (mc > 0) {
						if (cont.containsKey("competitionRegion")) {
							region = (String) cont.get("competitionRegion");
							if (region != null && region.equals(cc)) {
								if (cont.containsKey("competition")) {
									JSONObject comp = (JSONObject) cont
											.get("competition");
									if (comp.containsKey("name")) {
										comArr.add((String) comp.get("name"));
									}
								}
							}
						}
					}
				}
			}
			// Names are collected and sorted first, then each name is matched back to the cached
			// entries to get the competition object for the node.
			if (comArr.size() > 0) {
			comArr = MenuUtils.getSortedList(comArr);
			for (String c: comArr) {
				for (int i = 0; i < cls.size(); i++) {
					JSONObject cont = (JSONObject) cls.get(i);
					JSONObject comp = null;
					if (cont != null){
					if (cont.containsKey("competition")) {
						comp = (JSONObject) cont.get("competition");
					
					if (comp != null && comp.containsKey("name")){
						if (((String)comp.get("name")).equals(c)){
						MenuNode mn = new MenuNode(comp, "", "",
								marketCount, sportid, sportid, MenuTypeEnum.COMPETITION);
						top.add(new DefaultMutableTreeNode(mn));
						// Only the first cached entry whose competition has this name becomes a
						// node.
						break;
						}
					}
				}
					}
			}
			}
			}
		}
	}

	/**
	 * Adds VENUE children for one country of an event-based sport from the cached list; cc here is
	 * a two-letter code because getNextNode converts the node's three-letter code.
	 */
	private void setVenueArray(String sportId, String cc, DefaultMutableTreeNode top) {

		JSONArray cls = compHash.get(sportId);
		JSONObject comp = null;
		LinkedList<String> venueArr = new LinkedList<String> ();
		LinkedList<String> eventArr = new LinkedList<String> ();
		String en = "";
		if (cls != null) {
			for (int i = 0; i < cls.size(); i++) {
				JSONObject cont = (JSONObject) cls.get(i);
				String countryCode = "";
				comp = null;
				marketCount = 0;
				if (cont.containsKey("event")) {
					comp = (JSONObject) cont.get("event");
					if (comp != null){
					if (comp.containsKey("countryCode")) {
						countryCode = (String) comp.get("countryCode");
					}
					// Events with a "venue" key go into venueArr and the rest into eventArr, both
					// keyed by event name.
					if (!countryCode.equals("") && countryCode.equals(cc)) {
						en = "";
						if (comp.containsKey("venue")) {
							venueArr.add((String) comp.get("name"));
						} else if (comp.containsKey("name")) {
							eventArr.add((String) comp.get("name"));
						}
					}
				}
			}
		}
			// events of today's date go to the front
			if (venueArr.size() > 0) {
				Calendar gc = Calendar.getInstance();
				// Today's day of month with a leading space is the marker; on the 5th it is " 5",
				// so a name such as "Ascot 5th" moves to the front.
				String d = " " + gc.get(Calendar.DAY_OF_MONTH);
				LinkedList<String> venEvents = new LinkedList<String> ();
				for (String v: venueArr) {
					venEvents.add(v);
				}
				// A copy is iterated because venueArr is modified; each later match is put before
				// earlier ones, and names containing "(" are never moved.
				for (String ve: venEvents){
					if (ve.indexOf("(") < 0) {
						if (ve.indexOf(d) > -1) {
						venueArr.remove(ve);
						venueArr.addFirst(ve);	
						}
					}
				}
			}
		// Events without a venue follow the venue events, skipping names already listed.
		if (eventArr.size() > 0) {
			for (String n: eventArr){
				if (!venueArr.contains(n)){
					venueArr.add(n);
				}
			}
		}
			// Unlike setCompetitionArray there is no break, so every cached entry with markets
			// whose event name matches gets its own node.
			for (String v: venueArr) {
				for (int i = 0; i < cls.size(); i++) {
					JSONObject cont = (JSONObject) cls.get(i);
					JSONObject event = null;
					long mc = 0;
					if (cont != null) {
						if (cont.containsKey("marketCount")){
							mc = (Long) cont.get("marketCount");
						}
					if (mc > 0 && cont.containsKey("event")) {
						event = (JSONObject) cont.get("event");
					
					if (event != null && event.containsKey("name")){
						if (((String)event.get("name")).equals(v)){
						MenuNode mn = new MenuNode(event, "", "",
								mc, sportId, sportId, MenuTypeEnum.VENUE);
						top.add(new DefaultMutableTreeNode(mn));
						}
					}
				}
					}
			}
		}
		}
	}
	
	/**
	 * Expands a TODAY node for sports in todayItemList: takes the listed events, fetches all their
	 * markets at once and adds them as DEFAULT children ordered by start time.
	 */
	private void setTodayArray(JSONArray cts, DefaultMutableTreeNode top) {
		JSONObject filterObj = null;
		JSONArray cls = null;
		JSONArray ids = new JSONArray();
		LinkedList<String> eventArr = new LinkedList<String>();
		LinkedList<String> timeArray = new LinkedList<String>();
		String venue = "";
		String eid = "";
		int maxres = 0;
		long timeInMillis = 0;
		// The summed event market counts become the result limit, so the catalogue query can
		// return every market of every event.
		for (int i = 0; i < cts.size(); i++) {
			JSONObject cont = (JSONObject) cts.get(i);
			if (cont.containsKey("marketCount")){
				maxres += (Long) cont.get("marketCount");
			}
			if (cont.containsKey("event")){
				JSONObject event = (JSONObject) cont.get("event");
				if (event.containsKey("id")){
					ids.add((String)event.get("id"));
				}
			}
		}
		if (ids.size() > 0){
			try {
			cls = JSONQuery.listMarketCatalogue(ids, maxres, false);
			} catch (Exception e){
				System.out.println(e.getMessage());
			}
		// A failed catalogue query shows the retry button and leaves the node empty.
		if (cls == null){
			problemButton.setVisible(true);
			return;
		}
		if (cls.size() > 0){
		for (int i = 0; i < cls.size(); i++) {
			JSONObject market = (JSONObject) cls.get(i);
			if (market.containsKey("marketStartTime")){
				String ts = (String) market.get("marketStartTime");
				if (!timeArray.contains(ts)){
					timeArray.add(ts);
				}
			}
		}
		}
		// markets are listed in order of start time
		LinkedList<Long> sortedTimes = MenuUtils.getSortedTimeList(timeArray);
		// Each distinct start time is visited in sorted order and every market starting then is
		// added, so markets sharing a time stay together.
		for (Long l: sortedTimes) {
			for (int i = 0; i < cls.size(); i++) {
				JSONObject market = (JSONObject) cls.get(i);
				if (market.containsKey("marketStartTime") && MenuUtils.getMillisFromJson((String)market.get("marketStartTime")) == l.longValue()) {
					String venName = "";
					String cc = "";
					JSONObject comp = null;
					currentNode = null;
					if (market.containsKey("countryCode")){
						cc = (String) market.get("countryCode");
					}
					if (market.containsKey("event")) {
						comp = (JSONObject) market.get("event");
					}
					if (comp != null){
						if (comp.containsKey("venue")){
							venName = (String) comp.get("venue");
						} else if (comp.containsKey("name")){
							venName = (String) comp.get("name");
						}
				}
				MenuNode mn = new MenuNode(market, venName, cc, maxres,"","",MenuTypeEnum.DEFAULT);
				// Only ids containing a dot are kept, and ids containing "924." are left out.
				if (mn != null && mn.getIdString().indexOf("924.") < 0 && mn.getIdString().indexOf(".") > -1) {
					currentNode = new DefaultMutableTreeNode(mn);
					top.add(currentNode);
				}
			}
		}
		}
		}
	}

	/**
	 * Expands the selected node on demand, choosing the query by the node's menu type, its id and
	 * whether its sport is event-based; market nodes instead publish a RaceObject.
	 */
	private void getNextNode() {
		String id = "";
		String country = "";
		String prefix = "";
		String parent = "";
		JSONObject event = null;
		String parentId = "";
		marketCount = -1;
		String mType = null;
		Object[] oa = null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		// A node filled by an earlier selection keeps its one set of children.
		if (node == null || node.getChildCount() > 0)
			return;
		JSONObject market = new JSONObject();
		JSONArray ids = new JSONArray();
		MenuNode m = (MenuNode) node.getUserObject();
		String venue = m.getVenue();
		String cc = m.getCountryCode();
		String path = String.valueOf(node.getPath()[1]);
		// Without a venue the node's own name is carried down to its children as their venue.
		if (venue == null)
			venue = m.getName();
		id = m.getIdString();
		MenuTypeEnum mnt = m.getMenuType();
		String parId = m.getParentId();
		String root = m.getRootId();
		marketCount = m.getMarketCount();
		if (!id.equals("")) {
			// TODAY nodes skip the sport branches below and go straight to the event query with a
			// one-day window.
			if (m.getMenuType() == MenuTypeEnum.TODAY){
			} else if (byEventList.contains(id)){
				if (mnt == MenuTypeEnum.DEFAULT)
					setCountryArray(id, node);
				else {
				setVenueArray(id, Countries.getCode2fromCode3(m.getCountryCode(), "iso"), node);
				}
				return;
			} else if (sportIdList.contains(id) && !byEventList.contains(id)){
				if (mnt == MenuTypeEnum.DEFAULT)
					setCountryArray(id, node);
				else
				setCompetitionArray(id, m.getCountryCode(), node);
				return;
			} 
			// ids without a dot are events or competitions, market ids contain one
			if (id.indexOf(".") < 0) {
				JSONObject filterObj = new JSONObject();
				ids.add(id);
				
				if (mnt == MenuTypeEnum.COMPETITION){
				filterObj.put("competitionIds", ids);
				} else {
					filterObj.put("eventTypeIds", ids);
				}
				if ( mnt == MenuTypeEnum.TODAY){
					filterObj.put("marketStartTime", MenuUtils.getSelectedDates(0, 1));
				} else if ( days < 7 ) {
					filterObj.put("marketStartTime",dateRange);
				}
				if (inPlayOnly){
					filterObj.put("turnInPlayEnabled",inPlayOnly);
				}
				if (!countryList.contains("ALL")){
					filterObj.put("marketCountries", countryList);
				}
				currentArray = null;
				try {
				currentArray = JSONQuery.listEvents(filterObj);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
				if (currentArray == null){
					problemButton.setVisible(true);
					return;
				}
				currentNode = null;
				if (currentArray != null && currentArray.size() > 0) {
				// Otherwise events are added in two passes, names without "(" first and names with
				// it after.
				if (mnt  == MenuTypeEnum.TODAY  && todayItemList.contains(id)) {
					setTodayArray(currentArray, node);
				} else {
				for (int i = 0; i < currentArray.size(); i++) {
					currentObject = (JSONObject) currentArray.get(i);
					marketCount = (Long) currentObject.get("marketCount");
					currentObject = (JSONObject) currentObject.get("event");
					MenuNode n = new MenuNode(currentObject, venue, cc,marketCount, id, root, MenuTypeEnum.DEFAULT);
					if (n.getName().indexOf("(") < 0) {
					currentNode = new DefaultMutableTreeNode(n);
					node.add(currentNode);
				}
			}
				for (int i = 0; i < currentArray.size(); i++) {
					currentObject = (JSONObject) currentArray.get(i);
					marketCount = (Long) currentObject.get("marketCount");
					currentObject = (JSONObject) currentObject.get("event");
					MenuNode n2 = new MenuNode(currentObject, venue, cc,marketCount, id, root, MenuTypeEnum.DEFAULT);
					if (n2.getName().indexOf("(") > -1) {
					currentNode = new DefaultMutableTreeNode(n2);
					node.add(currentNode);
				}
			}
				}
				}else {
					// A dotless id that matches no events is queried for its market catalogue
					// instead, using the node's marketCount as the limit.
					currentArray = null;
					try {
					currentArray = JSONQuery.listMarketCatalogue(id, (int)marketCount, false,false);
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
					if (currentArray == null){
						problemButton.setVisible(true);
						return;
					}
					if (currentArray != null && currentArray.size() > 0) {
					for (int i = 0; i < currentArray.size(); i++) {
						currentObject = (JSONObject) currentArray.get(i);
						MenuNode n2 = new MenuNode(currentObject, venue, cc, marketCount, id, root, MenuTypeEnum.DEFAULT);
						// Markets are added in two passes, names without "Placed" first and the
						// rest after, in both skipping ids containing "924.".
						if (n2!= null && n2.getIdString().indexOf("924.") < 0 && n2.getName().indexOf("Placed")< 0){
						currentNode = new DefaultMutableTreeNode(n2);
						node.add(currentNode);
						}
					}
					for (int i = 0; i < currentArray.size(); i++) {
						currentObject = (JSONObject) currentArray.get(i);
						MenuNode n3 = new MenuNode(currentObject, venue, cc, marketCount, id, root, MenuTypeEnum.DEFAULT);
						if (n3!= null && n3.getIdString().indexOf("924.") < 0 && n3.getName().indexOf("Placed")> -1){
						currentNode = new DefaultMutableTreeNode(n3);
						node.add(currentNode);
						}
					}
				}
			}
			} else {
				String venName = "";
				// The parent node's label, second to last in the path, is passed to RaceObject
				// with the venue.
				int x = node.getPath().length-2;
				if (x > -1){
					venName = node.getPath()[x].toString().trim();
				}
				JSONObject obj = m.getObject();
				String marketId = "";
				if (obj.containsKey("marketId")){
					marketId = (String) obj.get("marketId");
				}
				try {
				// The market is fetched again on its own; if nothing comes back the node's stored
				// object is used.
				currentArray = JSONQuery.listMarketCatalogue(marketId, 1, true,true);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
				if (currentArray != null && currentArray.size() > 0){
					obj = (JSONObject)currentArray.get(0);
				}
				currentMarket = new RaceObject(obj, venue, venName);
				// Clearing the selection lets the same market be chosen again, and the resulting
				// event finds no selected node and returns at once.
				tree.clearSelection();
				// Notifies whatever listens on marketButton; those listeners read the market
				// through getCurrentMarket.
				marketButton.doClick();
			}
		}
	}

	/**
	 * Each selection change, including the one from clearSelection, runs getNextNode.
	 */
	public TreeSelectionListener treeListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
			getNextNode();
		}
	};

	/**
	 * Wraps one JSON object as a tree node; toString supplies the label JTree shows, and the id,
	 * menu type, parent and root ids drive getNextNode's routing.
	 */
	private class MenuNode {
		private String idString = null;
		private String name = null;
		private String venue = "";
		private String countryCode = "";
		private String marketStartTime = "";
		private String displayTime = "";
		private String shortName = "";
		private String marketType = "";
		private long marketCount = -1;
		private JSONObject obj;
		private Timestamp ts = null;
		private long displayMillis = -1;
		private long marketStartTimeMillis = -1;
		private String parentId;
		private String rootId = "";
		private MenuTypeEnum menuType;

		/**
		 * COUNTRY nodes need no object, COMPETITION and VENUE nodes read their fields and return
		 * early, and all other types read market or event fields and build a combined label.
		 */
		private MenuNode(JSONObject o, String v, String cc, long mc, String pid, String rid,
				MenuTypeEnum mt) {
			GregorianCalendar.getInstance();
			obj = o;
			marketCount = mc;
			parentId = pid;
			rootId = rid;
			menuType = mt;
			countryCode = cc;
			// The lower-case country name from Countries is the label, falling back to the raw
			// code when the lookup gives an empty string.
			if (menuType == MenuTypeEnum.COUNTRY){
				shortName = Countries.getLCaseCountryFromCode3(countryCode, "iso");
				if (!shortName.equals("")){
					countryCode = cc;
				} else {
					countryCode = cc;
					shortName = countryCode;
				}
				idString = parentId;
				return;
			} else if (menuType == MenuTypeEnum.COMPETITION ||  menuType == MenuTypeEnum.VENUE){
				if (obj.containsKey("id")) {
					idString = (String) obj.get("id");
				}
				if (rootId.equals(""))
					rootId = idString;
				if (obj.containsKey("marketStartTime")) {
					marketStartTime = (String) obj.get("marketStartTime");
				}
				if (marketStartTime != null && !marketStartTime.equals("")) {
					ts = MenuUtils.jsonToTimestamp(marketStartTime);
					marketStartTimeMillis = ts.getTime();
					displayTime = MenuUtils.adjustTimeZone(marketStartTimeMillis);
					// For event-based sports the display time is the label, but a "name" key
					// replaces it just below.
					if (byEventList.contains(rootId)){
					shortName = displayTime;
				}
				}
				if (obj.containsKey("name")) {
					shortName = (String) obj.get("name");
				}
				if (obj.containsKey("venue")) {
					venue = (String) obj.get("venue");
				}
				return;
			}
			if (v != null) {
				venue = v;
			}
			if (obj.containsKey("id")) {
				idString = (String) obj.get("id");
			}
			// When both are present, marketId replaces id and marketName replaces name, so market
			// objects are labelled and routed by their market fields.
			if (obj.containsKey("marketId")) {
				idString = (String) obj.get("marketId");
			}
			if (obj.containsKey("name")) {
				name = (String) obj.get("name");
			}
			if (obj.containsKey("marketName")) {
				name = (String) obj.get("marketName");
			}
			if (obj.containsKey("marketStartTime")) {
				marketStartTime = (String) obj.get("marketStartTime");
			}
			if (marketStartTime != null && !marketStartTime.equals("")) {
				ts = MenuUtils.jsonToTimestamp(marketStartTime);
				marketStartTimeMillis = ts.getTime();
				displayTime = MenuUtils.adjustTimeZone(marketStartTimeMillis);
					if (byEventList.contains(rootId)){
						shortName = displayTime;
					}
			}
			if (obj.containsKey("description")) {
				JSONObject desc = (JSONObject) obj.get("description");
				if (desc != null){
					if (desc.containsKey("marketType")) {
						marketType = (String) desc.get("marketType");
					}
				}
			}
			// The label so far is the display time for event-based sports and empty otherwise,
			// followed by the name.
			shortName = shortName + " " + name + " ";
			// For example a sport named "Golf" gets the label " Golf 24 Hrs".
			if (menuType == MenuTypeEnum.TODAY){
				shortName = " " + name + " 24 Hrs";
			}
			// Objects with an embedded event, such as catalogue markets, are relabelled as display
			// time, venue and name, using the event's venue when it has one.
			if (obj.containsKey("event")) {
				JSONObject ev = (JSONObject) obj.get("event");
				if (ev != null){
				if (ev.containsKey("venue")) {
					venue = (String) ev.get("venue");
				}
				}
			shortName = displayTime + " " + venue + " " + name;
			}
		}

		public String getName() {
			return name;
		}

		public String getIdString() {
			return idString;
		}

		public String getRootId() {
			return rootId;
		}

		public String getVenue() {
			return venue;
		}

		public String getCountryCode() {
			return countryCode;
		}

		public long getMarketCount() {
			return marketCount;
		}

		public JSONObject getObject() {
			return obj;
		}

		private String getParentId() {
			return parentId;
		}

		public MenuTypeEnum getMenuType() {
			return menuType;
		}

		public String getMarketType() {
			return marketType;
		}

		public String toString() {
			return shortName;
		}
	}

	/**
	 * Expanding scrolls the opened path into view; collapsing clears the selection, so the next
	 * click on a node is a fresh selection.
	 */
	TreeExpansionListener treeExpander = new TreeExpansionListener() {
		public void treeExpanded(TreeExpansionEvent e) {
			treeCollapsed = false;
			TreePath path = e.getPath();
			tree.scrollPathToVisible(path);
		}

		public void treeCollapsed(TreeExpansionEvent e) {
			treeCollapsed = true;
			tree.clearSelection();
		}
	};

	/**
	 * Null until a market node has been selected; afterwards the market from the most recent
	 * selection.
	 */
	public RaceObject getCurrentMarket() {
		return currentMarket;
	}

	/**
	 * Only later queries use the new range; nodes already in the tree keep their children.
	 */
	public void setDays(int d) {
		days = d;
		dateRange = MenuUtils.getDateRange(days);
	}
}
