/*
 * Holds the library's shared constants and static helpers: exchange enums, number and date
 * formats, colours, fonts, spacers, course lists and Swing sizing routines. A 350-entry price
 * ladder is built once at class load, and getIndex, getBFPrice and the tick methods all snap
 * prices to it. Course lookup goes through trackList, with the short names in trackArray turned
 * into full names by getCourse's prefix match. Several date and Swing helpers only delegate to
 * MenuUtils. All fields are static and shared, so the formats are the same instances wherever they
 * are used.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.json.simple.JSONObject;

import com.calrilia.navigation.MenuUtils;

/**
 * Shared enums, formats, colours, fonts, track lists and helpers used across the library.
 * <br><br>
 * Enum names that go into requests or come back through valueOf are the exchange's own spellings.
 */
public class Utils {

	public enum BetTypeEnum { BACK, LAY }
	public enum BotTypeEnum { DEFAULT, FGBOT, GREENMAN, LADDER, MT3, PLACEBACKER, PYTHIA, SIRBOT, TESTBOT }
	public enum TradeTypeEnum { FIRST, GREEN, RED }
	public enum StakeModeEnum { STAKE, TARGET, LIABILITY }
	public enum TriggerPriceModeEnum { TRIGGERPRICE, LTP, BEST }
	public enum GreenModeEnum { EQUALISE, LIABILITY, PROFIT }
	public enum RunnerStatusEnum { ACTIVE, WINNER, LOSER, PLACED, REMOVED_VACANT, REMOVED, HIDDEN }
	public enum MarketModeEnum { WIN, PLACE }
	public enum MarketTypeEnum { WIN, PLACE, OTHER_PLACE }
	public enum PriceModeEnum { BEST, LTP, FIXED }
	public enum PersistenceTypeEnum { LAPSE, PERSIST, MARKET_ON_CLOSE }
	public enum GreenTypeEnum { G, R }
	public enum OrderTypeEnum { LIMIT, LIMIT_ON_CLOSE, MARKET_ON_CLOSE }
	/**
	 * valueOf is case-sensitive, so only "Flat", "Jumps" and "Trot" map to these constants.
	 */
	public enum RaceCodeEnum { Flat, Jumps, Trot }
	public enum ExecutionReportStatus { SUCCESS, FAILURE, PROCESSED_WITH_ERRORS, TIMEOUT }
	public enum InstructionReportStatus { SUCCESS, FAILURE, TIMEOUT }
	public enum OrderStatus { PENDING, EXECUTION_COMPLETE, EXECUTABLE, EXPIRED }
	/**
	 * JSONQuery.listClearedOrders sends this enum and GroupByEnum by name(), so renaming a
	 * constant changes the request.
	 */
	public enum BetStatusEnum { SETTLED, VOIDED, LAPSED, CANCELLED }
	public enum GroupByEnum { EVENT_TYPE, EVENT, MARKET, SIDE, BET }
	public enum ResultStatusEnum { ALL, WINNERS, LOSERS }

	// Dots for decimals and no grouping, so every formatted number parses back.
	private static final DecimalFormatSymbols dot = DecimalFormatSymbols.getInstance(Locale.UK);
	/**
	 * twoPlaces always shows two decimals, so 12.5 formats as "12.50".
	 */
	public static final DecimalFormat twoPlaces = new DecimalFormat("0.00", dot);
	public static final DecimalFormat legendFormat = new DecimalFormat("0.00", dot);
	/**
	 * Trailing zeros are dropped, so 2.50 gives "2.5" and 3.0 gives "3".
	 */
	private static final DecimalFormat compact = new DecimalFormat("0.##", dot);

	public static final SimpleDateFormat _ymd = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat _dmy = MenuUtils._dmy;
	public static final SimpleDateFormat _daydmy = new SimpleDateFormat("EEE dd/MM/yy");
	public static final SimpleDateFormat _hmsS = new SimpleDateFormat("HH:mm:ss.SSS");
	public static final SimpleDateFormat _ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat _dogsFormat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Pinned to Europe/London by the static block below, unlike the other formats, which use the
	 * default zone.
	 */
	private static final SimpleDateFormat _ukhm = new SimpleDateFormat("HH:mm");
	static { _ukhm.setTimeZone(TimeZone.getTimeZone("Europe/London")); }

	public static final Color bgColor = new Color(238, 238, 238);
	public static final Color cBack = new Color(166, 216, 255);
	public static final Color cLay = new Color(250, 184, 193);
	public static final Color cLightBack = new Color(212, 236, 255);
	public static final Color cLightLay = new Color(253, 222, 226);
	public static final Color cGreenUp = new Color(0, 153, 0);
	public static final Color cRedUp = new Color(204, 0, 0);
	public static final Color cLightGreen = new Color(204, 255, 204);
	public static final Color cWarning = new Color(204, 0, 0);
	public static final Color cDarkGreen = new Color(0, 102, 0);
	public static final Color cInPlay = new Color(0, 102, 153);
	public static final Color cChroma = new Color(51, 51, 153);
	public static final Color cPink = new Color(255, 102, 178);
	public static final Color cLgray = new Color(220, 220, 220);
	public static final Color mt3fg = new Color(255, 204, 0);
	public static final Color[] graphColors = { Color.red, Color.blue, Color.gray, Color.green.darker() };

	/**
	 * The HTML hex form of cLightBack, and lightLayString that of cLightLay, for use in HTML table
	 * markup.
	 */
	public static final String lightBackString = "#d4ecff";
	public static final String lightLayString = "#fddee2";
	/**
	 * A prototype text whose width getStringWidth("button") measures in font11 to size bet
	 * buttons.
	 */
	public static final String buttonString = "mmmmmmmmmmmm \u00A310000 @ 00.00";

	public static final Font font9b = new Font("SansSerif", Font.BOLD, 9);
	public static final Font font10 = new Font("SansSerif", Font.PLAIN, 10);
	public static final Font font11 = new Font("SansSerif", Font.PLAIN, 11);
	public static final Font font11b = new Font("SansSerif", Font.BOLD, 11);
	public static final Font font11i = new Font("SansSerif", Font.ITALIC, 11);
	public static final Font font12 = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font font14 = new Font("SansSerif", Font.PLAIN, 14);
	public static final Font font14b = new Font("SansSerif", Font.BOLD, 14);
	public static final Font eventGraphFont = new Font("SansSerif", Font.PLAIN, 11);

	public static final Dimension halfSpacer = new Dimension(2, 0);
	public static final Dimension spacer = new Dimension(5, 0);
	public static final Dimension doubleSpacer = new Dimension(10, 0);
	public static final Dimension leading = new Dimension(0, 5);
	public static final Dimension doubleLeading = new Dimension(0, 10);

	private static final List<String> gbTracks = Arrays.asList("Aintree", "Ascot", "Ayr", "Bangor-on-Dee", "Bath",
			"Beverley", "Brighton", "Carlisle", "Cartmel", "Catterick", "Chelmsford City", "Cheltenham", "Chepstow",
			"Chester", "Doncaster", "Epsom", "Exeter", "Fakenham", "Ffos Las", "Fontwell", "Goodwood", "Hamilton",
			"Haydock", "Hereford", "Hexham", "Huntingdon", "Kelso", "Kempton", "Leicester", "Lingfield", "Ludlow",
			"Market Rasen", "Musselburgh", "Newbury", "Newcastle", "Newmarket", "Newton Abbot", "Nottingham", "Perth",
			"Plumpton", "Pontefract", "Redcar", "Ripon", "Salisbury", "Sandown", "Sedgefield", "Southwell",
			"Stratford", "Taunton", "Thirsk", "Uttoxeter", "Warwick", "Wetherby", "Wincanton", "Windsor",
			"Wolverhampton", "Worcester", "Yarmouth", "York");
	private static final List<String> ieTracks = Arrays.asList("Ballinrobe", "Bellewstown", "Clonmel", "Cork",
			"Curragh", "Down Royal", "Downpatrick", "Dundalk", "Fairyhouse", "Galway", "Gowran Park", "Kilbeggan",
			"Killarney", "Laytown", "Leopardstown", "Limerick", "Listowel", "Naas", "Navan", "Punchestown",
			"Roscommon", "Sligo", "Thurles", "Tipperary", "Tramore", "Wexford");
	/** Courses as the exchange's venue names them. */
	public static final List<String> trackList = new LinkedList<String>();
	static { trackList.addAll(gbTracks); trackList.addAll(ieTracks); }
	/**
	 * The static block above runs first in textual order, so this array holds every GB course
	 * followed by every IE course.
	 */
	public static final String[] trackNameArray = trackList.toArray(new String[0]);
	/** Shortened course names as they stand in event names; getForenameFromBfName reads them. */
	public static final String[] trackArray = { "Chelm", "Chelt", "Donc", "Hayd", "Hunt", "Kemp", "Leic", "Ling",
			"Muss", "Newb", "Newc", "Newm", "Nott", "Plump", "Pont", "Sand", "Sedge", "Sthl", "Strat", "Uttox",
			"Weth", "Winc", "Wind", "Wolv", "Worc", "Yarm", "Leop", "Punch", "Fair" };
	public static final List<String> badTracksList = new LinkedList<String>();

	/** The exchange's price ladder, 1.01 to 1000, 350 prices. */
	private static final double[] ladder = new double[350];
	static {
		// Each step applies from the previous break up to sBreak[s]: 0.01 up to 2, 0.02 up to 3,
		// and so on, ending with 10 up to 1000.
		double[] step = {0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5, 10};
		double[] sBreak = {2, 3, 4, 6, 10, 20, 30, 50, 100, 1000};
		// Counts per band are 100, 50, 20, 20, 20, 20, 10, 10, 10 and 90, which makes exactly the
		// 350 slots.
		double price = 1.0;
		int i = 0;
		for (int s = 0; s < step.length; s++) {
			while (price < sBreak[s]) {
				// Rounding after each step keeps sums like 1.99 + 0.01 at exactly 2.0; without it,
				// drift could leave a value just below a break, adding extra entries past the
				// array's end.
				price = roundDouble(price + step[s]);
				ladder[i++] = price;
			}
		}
	}

	/**
	 * The leading "" lets Calendar's DAY_OF_WEEK values index this directly, with 1 as Sunday and
	 * 7 as Saturday.
	 */
	private static final String[] days = { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	// ---- string and track helpers ----

	/** The canonical course name of an event name, venue or a course's first word; "" if unknown. */
	public static String getTrack(String s) {
		if (s == null) return "";
		// The text's first word is split at a space or hyphen, so "Kempton-AW 14:30" gives
		// "KEMPTON".
		String text = s.trim().toUpperCase();
		String first = text.split("[ \\-]")[0];
		// Full names are checked first, in trackList order, so the first GB or IE course that
		// matches wins.
		for (String track : trackList)
			if (text.startsWith(track.toUpperCase()) || first.equals(getForename(track).toUpperCase())) return track;
		// A short name like "Kemp" matches no full course or first word, so it is resolved here
		// through getCourse to "Kempton".
		for (String shortName : trackArray)
			if (first.equals(shortName.toUpperCase())) return getCourse(shortName);
		return "";
	}

	public static List<String> getTrackList(String countryCode) {
		// Returns the shared list itself, so callers must not change it; any other code, null
		// included, gets a new empty list.
		if ("GB".equals(countryCode)) return gbTracks;
		if ("IE".equals(countryCode)) return ieTracks;
		return new LinkedList<String>();
	}

	/** The first word of the course a name (full or shortened) stands for, e.g. "Newton" for "Newton Abbot"; "" if unknown. */
	public static String getForenameFromBfName(String bfName) {
		return getForename(getCourse(bfName));
	}

	private static String getCourse(String name) {
		if (name == null || name.trim().equals("")) return "";
		for (String track : trackList)
			if (track.equalsIgnoreCase(name.trim()) || track.startsWith(name.trim())) return track;
		return "";
	}

	private static String getForename(String track) {
		// Splits at a space or hyphen, so "Bangor-on-Dee" gives "Bangor" and a name with neither
		// comes back whole.
		return track.split("[ \\-]")[0];
	}

	/** StandardTimes key, e.g. ("Newton Abbot", "2m5f Hcap Chs") gives "Newton 2m5fChs". */
	public static String getTrackandDistance(String track, String marketName) {
		String forename = getForenameFromBfName(track);
		// When the name is no known course, the first word of the raw name is used instead.
		if (forename.equals("")) forename = getForename(track.trim());
		String distance = marketName.trim().split(" ")[0];
		String suffix = "";
		// "INHF" is tested before "NHF" because it contains "NHF" and would otherwise be tagged as
		// "NHF".
		if (marketName.indexOf("INHF") > -1) suffix = "INHF";
		else if (marketName.indexOf("NHF") > -1) suffix = "NHF";
		else if (marketName.indexOf("Hrd") > -1) suffix = "Hrd";
		else if (marketName.indexOf("Chs") > -1) suffix = "Chs";
		return forename + " " + distance + suffix;
	}

	/** "3. Frankel" gives "Frankel". */
	public static String removeRunnerNumber(String runnerName) {
		// Whitespace after the number is required, so "12 Frankel" gives "Frankel" while
		// "3.Frankel" stays as it is.
		return runnerName.replaceFirst("^\\s*\\d+\\.?\\s+", "");
	}

	/** Runner text from a page: entities and CSV separators removed, trimmed. */
	public static String cleanUpRunner(String raw) {
		if (raw == null) return "";
		// Entities are removed rather than decoded, and only the ends are trimmed, so "Tom &amp;
		// Jerry" gives "Tom  Jerry" with two inner spaces.
		return raw.replaceAll("&[#a-zA-Z0-9]+;", "").replaceAll("[,~]", "").trim();
	}

	public static String getLongCountryCode(String countryCode) {
		String[][] codes = { {"AU", "AUS"}, {"NZ", "NZL"}, {"FR", "FRA"}, {"ZA", "RSA"}, {"AE", "UAE"}, {"US", "US"} };
		for (String[] code : codes)
			if (code[0].equals(countryCode)) return code[1];
		// Unknown codes, including null, come back unchanged.
		return countryCode;
	}

	public static String getWarningString() {
		return "Live transmissions may be delayed.\nPrices and scores shown here can lag the event itself.";
	}

	public static String getDay(int dayOfWeek) {
		// Only 0 to 7 are valid; 0 gives "" and anything else throws
		// ArrayIndexOutOfBoundsException.
		return days[dayOfWeek];
	}

	// ---- price and stake maths ----

	public static double roundDouble(double d) {
		// NaN and infinities pass through because Math.round would turn them into 0 or
		// Long.MAX_VALUE.
		if (Double.isNaN(d) || Double.isInfinite(d)) return d;
		// Rounds half up to two places, for example 1.006 gives 100.6, then 101, then 1.01.
		return Math.round(d * 100) / 100.0;
	}

	public static String formatDouble(double d) {
		return compact.format(d);
	}

	private static int getIndex(double price) {
		// A linear scan of all 350 prices; the strict < keeps the lower price on an exact tie.
		int best = 0;
		for (int i = 1; i < ladder.length; i++)
			if (Math.abs(ladder[i] - price) < Math.abs(ladder[best] - price)) best = i;
		return best;
	}

	/** The nearest price on the ladder, between 1.01 and 1000. */
	public static double getBFPrice(double price) {
		// Values outside the ladder clamp, so 0 gives 1.01 and 5000 gives 1000.
		return ladder[getIndex(price)];
	}

	public static double addTicks(double price, int ticks) {
		// The price is snapped first, then moved up and clamped at 1000, for example 1.99 plus 3
		// ticks goes from index 98 to 101, which is 2.04.
		return ladder[Math.min(ladder.length - 1, getIndex(price) + ticks)];
	}

	public static double subtractTicks(double price, int ticks) {
		// Clamped at the bottom, so 1.02 minus 5 ticks gives 1.01.
		return ladder[Math.max(0, getIndex(price) - ticks)];
	}

	public static double adjustTicks(double price, int ticks) {
		if (ticks > 0) return addTicks(price, ticks);
		if (ticks < 0) return subtractTicks(price, -ticks);
		// Zero ticks returns the price as given, not snapped to the ladder.
		return price;
	}

	/** The stake at greenPrice that gives the same P/L whether the runner wins or loses. */
	public static double getEqualStake(double matchedPrice, double matchedSize, double greenPrice) {
		// For example, backing 10 at 4.0 and greening at 2.0 gives a stake of 20: a win nets 30 -
		// 20 and a loss nets 20 - 10, so both come to 10.
		return matchedSize * matchedPrice / greenPrice;
	}

	/** A number or numeric string as a double; -1 when there is none. */
	public static double getDoubleFromObject(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		try {
			// Null and non-string objects throw inside the try and give -1, which cannot be told
			// apart from a genuine -1.
			return Double.parseDouble((String) o);
		} catch (Exception e) {
			return -1;
		}
	}

	// ---- date and time ----

	public static Timestamp jsonToTimestamp(String s) {
		return MenuUtils.jsonToTimestamp(s);
	}

	public static String adjustTimeZone(long millis) {
		return MenuUtils.adjustTimeZone(millis);
	}

	/** HH:mm in UK time of millis from jsonToTimestamp. */
	public static String adjustToUKTimeZone(long millis) {
		// The default zone's offset at that instant is added before formatting in London time, so
		// on a machine at UTC+1 the millis are moved one hour on.
		return _ukhm.format(new Date(millis + TimeZone.getDefault().getOffset(millis)));
	}

	/** m:ss, or h:mm:ss with showHours, with tenths of a second after showFraction. */
	public static String getCountDown(long millis, boolean showHours, boolean showFraction) {
		String sign = millis < 0 ? "-" : "";
		long ms = Math.abs(millis);
		long secs = ms / 1000;
		long mins = secs / 60;
		String text;
		// For example 3,725,000 ms gives 62 minutes and 5 seconds, shown as "1:02:05".
		if (showHours)
			text = (mins / 60) + ":" + String.format("%02d", mins % 60) + ":" + String.format("%02d", secs % 60);
		else
			text = mins + ":" + String.format("%02d", secs % 60);
		// Tenths are truncated, so -65,432 ms without hours gives "-1:05.4".
		if (showFraction) text += "." + (ms % 1000) / 100;
		return sign + text;
	}

	public static JSONObject getDateRange(int advance) {
		return MenuUtils.getDateRange(advance);
	}

	/** The distinct values in ascending order. */
	public static long[] getSortedArray(LinkedList<Long> times) {
		// The TreeSet drops duplicates and sorts, so [5, 3, 5] gives [3, 5].
		TreeSet<Long> sorted = new TreeSet<Long>(times);
		long[] array = new long[sorted.size()];
		int i = 0;
		for (long l : sorted) array[i++] = l;
		return array;
	}

	// ---- Swing helpers ----

	public static void setMac(JComponent c) {
		MenuUtils.setMac(c);
	}

	public static boolean isMac() {
		// Matches any os.name beginning "mac", case ignored.
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}

	public static boolean isUnix() {
		String os = System.getProperty("os.name").toLowerCase();
		return os.contains("nix") || os.contains("nux") || os.contains("aix") || os.contains("sunos");
	}

	/** A new Dimension as wide as the prototype text in a label, and height high. */
	public static Dimension setButtonDim(String prototype, int height) {
		JLabel label = new JLabel(prototype);
		setMac(label);
		// The label's preferred width gets 4 pixels of slack, and the height is taken as given.
		return new Dimension((int) label.getPreferredSize().getWidth() + 4, height);
	}

	/** Sizes the button to its current text with the padding, painting bg behind fg text. */
	public static void customiseButton(JButton b, int padX, int padY, Color bg, Color fg) {
		JLabel label = new JLabel(b.getText());
		setMac(label);
		Dimension size = label.getPreferredSize();
		// The padding goes into the size itself, so the delegate below is given zero padding and
		// sets an empty border.
		size.setSize(size.getWidth() + 2 * padX, size.getHeight() + 2 * padY);
		customiseButton(b, 0, 0, bg, fg, size, b.getFont());
	}

	public static void customiseButton(JButton b, int padX, int padY, Color bg, Color fg, Dimension size, Font font) {
		b.setFont(font);
		b.setPreferredSize(size);
		b.setMinimumSize(size);
		b.setMaximumSize(size);
		b.setBackground(bg);
		b.setForeground(fg);
		b.setBorder(new EmptyBorder(padY, padX, padY, padX));
		b.setFocusPainted(false);
		// With the content area unfilled and the button opaque, the plain background colour is
		// what gets painted.
		b.setContentAreaFilled(false);
		b.setOpaque(true);
	}

	private static ImageIcon getIcon(String iconName) {
		URL url = Utils.class.getResource("/icons/" + iconName + ".png");
		// A missing icon gives null, so the button or label shows no icon instead of failing.
		return url == null ? null : new ImageIcon(url);
	}

	public static void makeIconButton(String iconName, JButton b, Color bg) {
		b.setIcon(getIcon(iconName));
		b.setBackground(bg);
		b.setBorder(new EmptyBorder(0, 0, 0, 0));
		b.setBorderPainted(false);
		b.setFocusPainted(false);
		b.setContentAreaFilled(false);
	}

	public static void makeIconLabel(String iconName, JLabel l) {
		l.setIcon(getIcon(iconName));
	}

	/** Table widths by name: "button" fits buttonString, anything else ("results") is a results table's 360. */
	public static int getStringWidth(String key) {
		// Any key other than "button" gets the fixed 360.
		return key.equals("button") ? getStringWidth(buttonString, font11) : 360;
	}

	public static int getStringWidth(String s, Font f) {
		return new JLabel().getFontMetrics(f).stringWidth(s);
	}

	/** An open table whose first row is the title; the caller closes the table. */
	public static String makeTableHeader(String title, int colspan, int width, String bgHex, boolean bold) {
		return makeTableHeader(title, colspan, width, bgHex, bold, "LEFT");
	}

	public static String makeTableHeader(String title, int colspan, int width, String bgHex, boolean bold, String align) {
		if (bold) title = "<b>" + title + "</b>";
		// The title is inserted without escaping, and bgHex is expected without its '#', which is
		// added here.
		return "<table cellspacing = '2' width = '" + width + "'><tr bgcolor = '#" + bgHex + "'><td colspan = '"
				+ colspan + "' align = '" + align.toLowerCase() + "' nowrap>" + title + "</td></tr>";
	}

	/** Shows the P/L in black on white, red when negative and blank when zero. */
	public static void formatZeroPlButton(String currency, JButton b, double pl) {
		b.setBackground(Color.white);
		b.setForeground(pl < 0 ? cRedUp : Color.black);
		// Rounding before the zero test blanks small amounts, so -0.004 shows no text even though
		// the foreground is set to red.
		b.setText(roundDouble(pl) == 0 ? "" : currency + twoPlaces.format(pl));
	}
}
