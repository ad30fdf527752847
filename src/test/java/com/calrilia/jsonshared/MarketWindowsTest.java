/*
 * Opens real windows, so the class is tagged window. The first part makes every market fetch count
 * as slow and waits until the fetched market id appears in a visible LogFrame under its header
 * row. The second clicks a GraphButton and finds the chart frame by its title, then counts the
 * labels holding a loaded image.
 */
package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** J18 and J22 windows: slow fetches logged to a LogFrame, and a GraphButton opening its chart frame. */
@Tag("window")
class MarketWindowsTest {

	@Test
	void slowFetchesAreLoggedAndChartsOpen() throws Exception {
		StandIn.login();
		LogFrame log = new LogFrame("calrilia-test-log", 400, 300);
		log.setVisible(true);
		new MarketFetcherx(MarketDataTest.bestOffers(), false, true);
		MarketFetcherx.setLogging(-1, 0); // every fetch counts as slow
		MarketFetcherx.startMarket(MarketDataTest.WIN, 5);
		JTextArea area = Components.find(log.getContentPane(), JTextArea.class).get(0);
		// Polls up to 100 times, 50 ms apart; refreshFrame runs each time so records written since
		// are shown in the text area.
		for (int i = 0; i < 100 && !area.getText().contains(MarketDataTest.WIN); i++) {
			Thread.sleep(50);
			log.refreshFrame();
		}
		// Fetching is stopped before the assertions, so it stops whether or not they pass.
		MarketFetcherx.stopRunning();
		assertTrue(area.getText().startsWith("GMT Time\tMarketId\tRoundTrip"));
		assertTrue(area.getText().contains("\t" + MarketDataTest.WIN + "\t"), area.getText());
		log.dispose();

		GraphButton button = new GraphButton("1.200000011", "1.200000012", 10000011L, "Silver Ferry charts", Color.white);
		button.doClick();
		Frame charts = null;
		// The click gives back no frame, so the visible frame whose title is the button's name is
		// searched for.
		for (Frame f : Frame.getFrames())
			if ("Silver Ferry charts".equals(f.getTitle()) && f.isVisible()) charts = f;
		assertNotNull(charts, "the chart frame opens");
		int loaded = 0;
		for (JLabel l : Components.find(charts, JLabel.class))
			if (l.getIcon() != null && l.getIcon().getIconWidth() > 0) loaded++;
		assertEquals(2, loaded, "win and place charts both shown");
		charts.dispose();
	}
}
