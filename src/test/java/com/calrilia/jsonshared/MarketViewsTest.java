/*
 * Tests Swing market views by building them directly and checking their texts, action commands,
 * colours, sizes and painted pixels. Three helpers serve the tests: texts gathers label and button
 * texts from a component tree, levels builds JSON price levels from number pairs, and paint
 * renders a component off screen at 400 by 300. The tests cover the price buttons and runner row,
 * then the bar, line and event graphs, then the status bar counters, icons and flashing button.
 */
package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

/** J20, J22 and J25: rows, buttons, graphs and status bar, without the exchange. */
class MarketViewsTest {

	/** Every label and button text inside c. */
	static List<String> texts(Container c) {
		List<String> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel) out.add(((JLabel) k).getText());
			if (k instanceof AbstractButton) out.add(((AbstractButton) k).getText());
			// Every Swing component is a Container, so this branch also runs for the labels and
			// buttons just read, and any children they hold are searched; leaf components add
			// nothing.
			if (k instanceof Container) out.addAll(texts((Container) k));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	static JSONArray levels(double... priceSize) {
		JSONArray a = new JSONArray();
		// The arguments must come in price, size pairs, since the loop reads priceSize[i + 1]:
		// levels(3.45, 120.7, 3.4, 80.0) gives two objects.
		for (int i = 0; i < priceSize.length; i += 2) {
			JSONObject o = new JSONObject();
			o.put("price", priceSize[i]);
			o.put("size", priceSize[i + 1]);
			a.add(o);
		}
		return a;
	}

	static BufferedImage paint(JComponent c) {
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		// The component is sized to match the image before paint, so any drawing scaled to its
		// size works on 400 by 300.
		c.setSize(400, 300);
		c.paint(img.createGraphics());
		return img;
	}

	@Test
	void runnerRowAndPriceButtons() {
		ButtonPanel prices = new ButtonPanel("£");
		prices.setPrices(Utils.BetTypeEnum.BACK, levels(3.45, 120.7, 3.4, 80.0));
		// The first level shows its price in bold and its size 120.7 as 120; with only two levels,
		// the third button's text is empty.
		assertTrue(prices.backButton[0].getText().contains("3.45</strong><br>120<"));
		// A button's action command is the side and the price joined by a tilde.
		assertEquals("BACK~3.4", prices.backButton[1].getActionCommand());
		assertEquals("", prices.backButton[2].getText());
		prices.setPrices(Utils.BetTypeEnum.LAY, levels(3.5, 95.0));
		assertEquals("LAY~3.5", prices.layButton[0].getActionCommand());

		RunnerLinePanel row = new RunnerLinePanel(10000011L, 20, 400, Color.blue, true, "Silver Ferry", null, 2.0);
		assertEquals(10000011L, row.getLinePanel().getSelectionId());
		row.setGreenButton(-5.5, 10);
		assertEquals("-5.50", row.greenButton.getText());
		assertEquals(Utils.cRedUp, row.greenButton.getBackground());
		row.setGreenButton(5.5, 1.5); // less than the minimum stake to green
		assertFalse(row.greenButton.isEnabled());
		row.formatBar(3.5, 10, 400);
		row.changeHeight(24);
		// The check is that after changeHeight(24) the line panel's preferred height is 25.
		assertEquals(25, row.getLinePanel().getPreferredSize().height);
	}

	@Test
	void graphsDrawAndFindTheirRunners() {
		BarGraph bars = new BarGraph(0, 0, "Race", 0);
		bars.setBarGraph();
		// setBarGraph runs first so that child 0 exists; the runner rows are expected in this
		// panel.
		JPanel stack = (JPanel) bars.getComponent(0);
		RunnerLinePanel first = new RunnerLinePanel(1L, 20, 400, Color.blue, true, "First", null, 2.0);
		bars.addRunner(first);
		bars.addRunner(new RunnerLinePanel(2L, 20, 400, Color.red, true, "Second", null, 2.0));
		bars.removeRunner(1L);
		// Removal goes by selection id: the first row is gone and the stack holds two children.
		assertEquals(2, stack.getComponentCount());
		assertFalse(Arrays.asList(stack.getComponents()).contains(first));

		GraphPanel line = new GraphPanel();
		line.setSize(400, 300);
		line.formatPoly(new LinkedList<>(Arrays.asList(3.0, 3.5, 4.0, 3.2)));
		BufferedImage img = paint(line);
		// The expected y is 300 - 300 / 4.0 * 2 = 150, where the test expects the first value,
		// 3.0, to be drawn; the pixel at x = 16 must be the line colour 204, 0, 0.
		assertTrue(img.getRGB(16, (int) (300 - 300 / 4.0 * 2)) == new Color(204, 0, 0).getRGB(), "line starts at 3.0");
		assertTrue(java.util.stream.IntStream.range(200, 400).anyMatch(x -> img.getRGB(x, 150) == Color.gray.getRGB()), "lowest line at 3.0");
		// The new panel has no size yet; the call only has to finish without an exception.
		new GraphPanel().formatPoly(new LinkedList<>(Collections.nCopies(30, 3.0))); // before it is laid out

		EventGraph graph = new EventGraph(20, 200, "bot", 1, 2.0);
		graph.addRunner(7L, "Silver Ferry", Color.yellow);
		LinkedList<Double> history = new LinkedList<>(Arrays.asList(4.0, 3.9, 3.8, 3.6, 3.5, 3.5));
		graph.formatPoly(7L, history, 4.0, 10.0, false); // before the graph is laid out
		paint(graph);
		// The second call comes after paint has sized the graph to 400 by 300, and refreshGraph
		// and a second paint draw it again.
		graph.formatPoly(7L, history, 4.0, 10.0, false);
		graph.refreshGraph();
		paint(graph);
		// found stays negative until findRunner returns a selection id, and both loops stop at the
		// first pixel that hits.
		long found = -1;
		for (int x = 0; x < 400 && found < 0; x++)
			for (int y = 0; y < 300 && found < 0; y++)
				found = graph.findRunner(x, y, true);
		assertEquals(7L, found, "the runner's label can be picked");

		GraphObject runner = new GraphObject(7L, "Silver Ferry", Color.yellow, 2.0);
		runner.update(3.5, -4.0, 10.0);
		// update(3.5, -4.0, 10.0) puts the price into the text with two places and the -4.0 into
		// the green text padded by a space on each side.
		assertEquals("Silver Ferry 3.50", runner.getText());
		assertEquals(" -4.00 ", runner.getGreenText());
		assertTrue(new GraphButton("1.200000011", "1.200000012", 10000011L, "Silver Ferry", Color.black).getDim().width > 0);
	}

	@Test
	void statusBarCountersAndSmallControls() throws Exception {
		MyMenuBar bar = new MyMenuBar(new String[] { "Preferences", "Log" }, "Options");
		MyMenuBar.setTripTime(100);
		// The trip times are set through static methods; the panel shows their mean, (100 + 200) /
		// 2 = 150.
		MyMenuBar.setTripTime(200);
		bar.updateOrderTime(0, 1000);
		List<String> shown = texts(bar);
		assertTrue(shown.contains("Av. RoundTrip: 150"), shown.toString());
		assertTrue(shown.stream().anyMatch(s -> s.startsWith("Update: ")));
		DataCallsPanel calls = new DataCallsPanel();
		calls.setCounter(23);
		// The over-20 count checked is 8, which is 23 - 20 plus 25 - 20.
		calls.setCounter(25);
		assertTrue(texts(calls).containsAll(Arrays.asList("Data Calls per Second: 25", "Over 20 calls count: 8")));
		assertTrue(texts(new InfoPanel(true)).containsAll(Arrays.asList("Live Transmissions", "Data Charges", "Background Color")));

		OpenClosePanel openClose = new OpenClosePanel("Bets", "LEFT", BoxLayout.X_AXIS);
		openClose.setButton(true);
		assertTrue(openClose.isOpen());
		UpDownTextPanel upDown = new UpDownTextPanel(Color.gray, Color.white, "+", "-");
		upDown.setButton(true);
		assertEquals("-", upDown.button.getText());
		IconUtilities icons = new IconUtilities();
		for (JButton b : new JButton[] { icons.refreshButton, icons.alarmButton, IconUtilities.getCloseButton(), openClose.openButton,
				new UpDownPanel(Color.gray, "arrow_up", "arrow_down").button, new LadderHeaderPanel(true).centerButton }) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			b.getIcon().paintIcon(null, img.getGraphics(), 0, 0);
			// The centre pixel must be fully opaque, and the corner's low byte (blue) lower than
			// the centre's, so a darker edge is present.
			assertTrue(img.getRGB(8, 8) >>> 24 == 255 && (img.getRGB(0, 0) & 0xff) < (img.getRGB(8, 8) & 0xff),
					"every icon is present, opaque and bordered");
		}

		FlashButton flash = new FlashButton("Go", Color.red, Color.black, 10);
		boolean flashed = false;
		// Up to 100 polls 5 ms apart; the colour is compared by reference with Color.red.
		for (int i = 0; i < 100 && !flashed; i++, Thread.sleep(5))
			flashed = flash.getForeground() == Color.red;
		// The button is stopped before the assertion so it is stopped whether or not the check
		// passes.
		flash.stop();
		assertTrue(flashed);
	}
}
