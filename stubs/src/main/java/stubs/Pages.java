// Stand-in pages for www.sportinglife.com, www.racingpost.com and form.timeform.betfair.com
// (made-up data): serves the templates under stubs/www/<host>/ with today's date filled in.
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pages {
	/** Template folder: -Dstubs.www=DIR, else www/ or stubs/www/ under the working directory. */
	static final Path ROOT = Paths.get(System.getProperty("stubs.www",
			Files.isDirectory(Paths.get("www")) ? "www" : "stubs/www"));
	static final Pattern DATE = Pattern.compile("\\{\\{DATE(\\+1)?:([^}]+)\\}\\}");

	/**
	 * Returns the page as UTF-8 bytes, or null for 404. The template is www/HOST/NAME.html, NAME
	 * being the path and query without its leading '/' and with every character other than a
	 * letter, digit or '-' made '_' (/racecard?id=101 gives racecard_id_101.html). Every Racing
	 * Post card /racecards/COURSE/ID shares racecard.html. In a template {{DATE:pattern}} becomes
	 * today and {{DATE+1:pattern}} tomorrow (default zone, as the parsers use), {{PATH}} the path.
	 */
	public static byte[] serve(String host, String pathAndQuery) {
		String h = host.replaceFirst(":\\d+$", "").toLowerCase();
		String name = pathAndQuery.replaceFirst("^/+", "").replaceAll("[^A-Za-z0-9-]", "_");
		if (h.equals("www.racingpost.com") && name.matches("racecards_[a-z-]+_\\d+")) name = "racecard";
		if (name.isEmpty() || !h.matches("[a-z0-9-]+(\\.[a-z0-9-]+)*")) return null;
		Path file = ROOT.resolve(h).resolve(name + ".html");
		if (!Files.isRegularFile(file)) return null;
		try {
			String page = Files.readString(file).replace("{{PATH}}", pathAndQuery);
			Matcher m = DATE.matcher(page);
			page = m.replaceAll(r -> Matcher.quoteReplacement(DateTimeFormatter.ofPattern(r.group(2), Locale.UK)
					.format(LocalDate.now().plusDays(r.group(1) == null ? 0 : 1))));
			return page.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
