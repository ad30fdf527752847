package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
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

/** J20, J22, J24 (ProvResult) and J25: rows, buttons, graphs and status bar, without the exchange. */
class MarketViewsTest {

	/** Every label and button text inside c. */
	static List<String> texts(Container c) {
		List<String> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel) out.add(((JLabel) k).getText());
			if (k instanceof AbstractButton) out.add(((AbstractButton) k).getText());
			if (k instanceof Container) out.addAll(texts((Container) k));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	static JSONArray levels(double... priceSize) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < priceSize.length; i += 2) {
			JSONObject o = new JSONObject();
			o.put("price", priceSize[i]);
			o.put("size", priceSize[i + 1]);
			a.add(o);
		}
		return a;
	}

	static BufferedImage paint(JComponent c, int w, int h) {
		c.setSize(w, h);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		c.paint(img.createGraphics());
		return img;
	}

	@Test
	void runnerRowAndPriceButtons() {
		ButtonPanel prices = new ButtonPanel("£");
		prices.setPrices(Utils.BetTypeEnum.BACK, levels(3.45, 120.7, 3.4, 80.0));
		assertTrue(prices.backButton[0].getText().contains("3.45</strong><br>120<"));
		assertEquals("BACK~3.45", prices.backButton[0].getActionCommand());
		assertEquals("BACK~3.4", prices.backButton[1].getActionCommand());
		assertEquals("", prices.backButton[2].getText());
		prices.setPrices(Utils.BetTypeEnum.LAY, levels(3.5, 95.0));
		assertEquals("LAY~3.5", prices.layButton[0].getActionCommand());
		prices.setPrices(Utils.BetTypeEnum.LAY, null);
		assertEquals("", prices.layButton[0].getText());

		RunnerLinePanel row = new RunnerLinePanel(10000011L, 20, 400, Color.blue, true, "Silver Ferry", null, 2.0);
		assertEquals(10000011L, row.getLinePanel().getSelectionId());
		row.setGreenButton(5.5, 10);
		assertTrue(row.greenButton.isEnabled());
		assertEquals("5.50", row.greenButton.getText());
		assertEquals(Utils.cGreenUp, row.greenButton.getBackground());
		row.setGreenButton(-1, 10);
		assertEquals(Utils.cRedUp, row.greenButton.getBackground());
		row.setGreenButton(5.5, 1.5);
		assertFalse(row.greenButton.isEnabled());
		row.formatBar(3.5, 10, 400);
		row.changeHeight(24);
		assertEquals(25, row.getLinePanel().getPreferredSize().height);
	}

	@Test
	void graphsDrawAndFindTheirRunners() {
		BarGraph bars = new BarGraph(0, 0, "Race", 0);
		bars.setBarGraph();
		JPanel stack = (JPanel) bars.getComponent(0);
		RunnerLinePanel first = new RunnerLinePanel(1L, 20, 400, Color.blue, true, "First", null, 2.0);
		bars.addRunner(first);
		bars.addRunner(new RunnerLinePanel(2L, 20, 400, Color.red, true, "Second", null, 2.0));
		assertEquals(3, stack.getComponentCount());
		bars.removeRunner(1L);
		assertEquals(2, stack.getComponentCount());
		assertFalse(Arrays.asList(stack.getComponents()).contains(first));

		GraphPanel line = new GraphPanel();
		line.setSize(200, 100);
		line.formatPoly(new LinkedList<>(Arrays.asList(3.0, 3.5, 4.0, 3.2)));
		BufferedImage img = paint(line, 200, 100);
		boolean red = false;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 100; y++)
				red |= img.getRGB(x, y) == new Color(204, 0, 0).getRGB();
		assertTrue(red, "the price line is drawn");

		EventGraph graph = new EventGraph(20, 200, "bot", 1, 2.0);
		graph.addRunner(7L, "Silver Ferry", Color.yellow);
		LinkedList<Double> history = new LinkedList<>(Arrays.asList(4.0, 3.9, 3.8, 3.6, 3.5, 3.5));
		graph.formatPoly(7L, history, 4.0, 10.0, false); // before the graph is laid out
		paint(graph, 400, 300);
		graph.formatPoly(7L, history, 4.0, 10.0, false);
		graph.refreshGraph();
		paint(graph, 400, 300);
		long found = -1;
		for (int x = 0; x < 400 && found < 0; x++)
			for (int y = 0; y < 300 && found < 0; y++)
				found = graph.findRunner(x, y, true);
		assertEquals(7L, found, "the runner's label can be picked");
		graph.removeRunner(7L);
		assertEquals(-1, graph.findRunner(1, 1, false));

		GraphObject runner = new GraphObject(7L, "Silver Ferry", Color.yellow, 2.0);
		runner.update(3.5, -4.0, 10.0);
		assertEquals("Silver Ferry 3.50", runner.getText());
		assertEquals(" -4.00 ", runner.getGreenText());
		assertEquals(Utils.cRedUp, runner.getGreenColor());
		runner.update(3.5, 4.0, 1.0);
		assertEquals(" ", runner.getGreenText());

		GraphButton chart = new GraphButton("1.200000011", "1.200000012", 10000011L, "Silver Ferry", Color.black);
		assertTrue(chart.getDim().width > 0, "graph icon loaded");
	}

	@Test
	void provisionalResultTakesLowestPrices() {
		ProvResult result = new ProvResult(2);
		result.addRunner(1L, 3.0);
		result.addRunner(2L, 1.5);
		result.addRunner(3L, 6.0);
		assertEquals(Arrays.asList(2L, 1L), result.getWinners());
		ProvResult tooFew = new ProvResult(5);
		tooFew.addRunner(9L, 2.0);
		assertEquals(Arrays.asList(9L), tooFew.getWinners());
	}

	@Test
	void statusBarCountersAndSmallControls() throws Exception {
		MyMenuBar bar = new MyMenuBar(new String[] { "Preferences", "Log" }, "Options");
		assertEquals(2, MyMenuBar.getMenuItems().length);
		MyMenuBar.setTripTime(100);
		MyMenuBar.setTripTime(200);
		MyMenuBar.setBetTime(42);
		bar.updateOrderTime(0, 1000);
		List<String> shown = texts(bar);
		assertTrue(shown.contains("Av. RoundTrip: 150"), shown.toString());
		assertTrue(shown.contains("Bet RoundTrip: 42"));
		assertTrue(shown.stream().anyMatch(s -> s.startsWith("Update: ")));

		DataCallsPanel calls = new DataCallsPanel();
		calls.setCounter(23);
		calls.setCounter(25);
		assertTrue(texts(calls).containsAll(Arrays.asList("Data Calls per Second: 25", "Over 20 calls count: 8")));
		assertTrue(texts(new InfoPanel(true)).containsAll(Arrays.asList("Live Transmissions", "Data Charges", "Background Color")));

		OpenClosePanel openClose = new OpenClosePanel("Bets", "LEFT", BoxLayout.X_AXIS);
		openClose.setButton(true);
		assertTrue(openClose.isOpen());
		assertNotNull(openClose.openButton.getIcon());
		UpDownPanel upDown = new UpDownPanel(Color.gray, "arrow_up", "arrow_down");
		upDown.setButton(false);
		assertFalse(upDown.isUp());
		assertNotNull(upDown.button.getIcon());
		UpDownTextPanel upDownText = new UpDownTextPanel(Color.gray, Color.white, "+", "-");
		upDownText.setButton(true);
		assertEquals("-", upDownText.button.getText());
		IconUtilities icons = new IconUtilities();
		for (JButton b : new JButton[] { icons.refreshButton, icons.centerButton, icons.ladderButton, icons.traditionalButton,
				icons.closeButton, icons.closeButtonLarge, icons.alarmButton, IconUtilities.getOpenButton(), IconUtilities.getCloseButton() })
			assertNotNull(b.getIcon(), "every icon is present");
		assertNotNull(new LadderHeaderPanel(true).centerButton.getIcon());

		CustomLabel label = new CustomLabel("x", "CENTER");
		label.setText("Matched");
		assertEquals("Matched", label.getText());
		assertTrue(new CustomButton("Live Transmissions").getPreferredSize().width > new CustomButton("x").getPreferredSize().width);
		FlashButton flash = new FlashButton("Go", Color.red, Color.black, 10);
		boolean flashed = false;
		for (int i = 0; i < 100 && !flashed; i++) {
			Thread.sleep(5);
			flashed = flash.getForeground() == Color.red;
		}
		flash.stop();
		assertTrue(flashed);
	}
}
