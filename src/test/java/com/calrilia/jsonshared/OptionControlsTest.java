/*
 * Tests each option control by setting a value and reading it back, mostly in one expression
 * through the picked helper. On-off controls read back -1 when unset or switched off, so -1 is the
 * marker callers get for off. Other checks cover values a control does not offer, item counts,
 * duplicate text entries and unit scaling: seconds and minutes come back as milliseconds from the
 * TrackTime and SuspendedKiller getters.
 */
package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Consumer;

import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

import com.calrilia.betting.HeartBeatChooser;

/** J26: each option control reads back what is picked; "off" entries read back as their marker. */
class OptionControlsTest {

	/** The control after pick has run on it. */
	static <T> T picked(T control, Consumer<T> pick) {
		// pick runs on the control itself, so its changes are what the returned control reads
		// back.
		pick.accept(control);
		return control;
	}

	@Test
	void numberChoosersReadBack() {
		IntegerChooserPanel ints = picked(new IntegerChooserPanel("Max", "runners", 1, 10, 3), c -> c.setValue(7));
		ints.setValue(8); // not offered: the pick stays
		assertEquals(7, ints.getValue());
		// The check is two items from the three values passed.
		assertEquals(2, new IntegerChooserPanel("Of", new double[] { 1, 2.5, 3 }).getItemCount());
		// The default of 3 is not returned while the control is unset; it reads -1.
		assertEquals(-1, new OnOffIntegerChooserPanel("OFF", "Max", "", 1, 10, 3).getValue());
		assertEquals(10, picked(new OnOffIntegerChooserPanel("OFF", "Max", "", 1, 10, 3), c -> c.setValue(10)).getValue());
		assertEquals(2.5, picked(new DoubleChooserPanel("Stake", 1, 3, 0.5, true), c -> c.setValue(2.5)).getValue());
		assertEquals(2.0, picked(new DoubleChooserPanel("Ratio", new double[] { 1.5, 2.0 }), c -> c.setValue(2.0)).getValue());
		OnOffDoubleChooserPanel onOff = picked(new OnOffDoubleChooserPanel("Stop", 1, 3, 1, "LEFT", true), c -> c.setValue(2));
		assertEquals(2.0, onOff.getValue());
		// Setting -1 on the same control switches it off again.
		assertEquals(-1, picked(onOff, c -> c.setValue(-1)).getValue());
		// OFF, then 1 to 3 in halves and nothing above 3, with or without a legend
		assertEquals(6, new OnOffDoubleChooserPanel("Stop", "pts", 1, 3, 0.5, "LEFT", true).chooser.getItemCount());
		assertEquals(6, new OnOffDoubleChooserPanel("Stop", 1, 3, 0.5, "LEFT", true).chooser.getItemCount());
		assertEquals(3.45, picked(new PriceChooserPanel("Price", "Asc", 30), c -> c.setSelectedPrice(3.45)).getSelectedPrice());
		assertEquals(-1, new OnOffPriceChooserPanel("Trigger").getValue());
		assertEquals(2.02, picked(new OnOffPriceChooserPanel("Trigger"), c -> c.setValue(2.02)).getValue());
		assertEquals(8, picked(new SpinnerPanel("Every", "secs", new SpinnerNumberModel(5, 0, 10, 1)), c -> c.setValue(8)).getValue());
		assertEquals(30, picked(new HeartBeatChooser(), c -> c.setValue(30)).getValue());
		assertEquals(0, picked(new HeartBeatChooser(), c -> c.setValue(0)).getValue());
		assertEquals(15, picked(new FillOrKillPanel(), c -> c.setValue(15)).getFKDelay());
		// Switching the control off after picking 15 makes getValue read -1.
		assertEquals(-1, picked(new FillOrKillPanel(), c -> { c.setValue(15); c.setOn(false); }).getValue());
		// 120 seconds come back as 120000 milliseconds.
		assertEquals(120000, picked(new SuspendedKiller(), c -> c.setValue(120)).getSuspendedKillDelay());
		assertEquals(-1, picked(new SuspendedKiller(), c -> c.setValue(-1)).getSuspendedSecs());
	}

	@Test
	void textTimeAndStatusChoosersReadBack() {
		TextChooserPanel text = picked(new TextChooserPanel(new String[] { "Win", "Place" }, "Market"), c -> c.setValue("Place"));
		assertEquals("Place", text.getValue());
		text.addValue("Each Way");
		text.addValue("Win");
		// "Each Way" is added but the second "Win" is not, leaving three choices.
		assertEquals(3, text.getChoiceCount());
		assertEquals(123456789012L, picked(new TextFieldPanel("Id", "", 12, true), c -> c.setLongValue(123456789012L)).getLongValue());
		// 45 comes back as 45 * 60 * 1000 = 2700000 milliseconds, so this panel's value is in
		// minutes.
		assertEquals(2700000L, picked(new TrackTimePanel(), c -> c.setValue(45)).getTrackTimeMillis());
		assertEquals(9, picked(new TrackTimePanel("From", "mins", 0, 10), c -> c.setValue(9)).getValue());
		assertEquals(-1, new TrackTimeSecsPanel("Start", "secs", true).getValue());
		// This panel's value is in seconds: 90 gives 90000 milliseconds.
		assertEquals(90000L, picked(new TrackTimeSecsPanel("Start", "secs", true), c -> c.setValue(90)).getTrackTimeMillis());
		assertEquals(30000L, picked(new OnOffTrackTimeSecsPanel(), c -> c.setValue(30)).getTrackTimeMillis());
		assertEquals(-1, picked(new OnOffTrackTimeSecsPanel(), c -> c.setValue(-1)).getValue());
		String track = Utils.trackNameArray[2];
		assertEquals(track, picked(new TrackChooser("LEFT"), c -> c.setValue(track)).getValue());
		assertEquals(Utils.RaceCodeEnum.Jumps, picked(new RaceCodeChooser(), c -> c.setValue("Jumps")).getEnum());
		assertEquals(Utils.ResultStatusEnum.LOSERS, picked(new ResultStatusChooser("Show"), c -> c.setValue("LOSERS")).getEnum());
		assertEquals("Italy", picked(new JurisdictionChooser(), c -> c.setValue("Italy")).getValue());
	}
}
