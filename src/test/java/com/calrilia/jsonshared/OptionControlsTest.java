package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

import com.calrilia.betting.HeartBeatChooser;

/** J26: each option control reads back what is picked; "off" entries read back as their marker. */
class OptionControlsTest {

	@Test
	void numberChoosersReadBack() {
		IntegerChooserPanel ints = new IntegerChooserPanel("Max", "runners", 1, 10, 3);
		ints.setValue(7);
		assertEquals(7, ints.getValue());
		ints.setValue(8); // not offered: the pick stays
		assertEquals(7, ints.getValue());
		assertEquals(2, new IntegerChooserPanel("Of", new double[] { 1, 2.5, 3 }).getItemCount());
		OnOffIntegerChooserPanel onOffInts = new OnOffIntegerChooserPanel("OFF", "Max", "", 1, 10, 3);
		assertEquals(-1, onOffInts.getValue());
		onOffInts.setValue(10);
		assertEquals(10, onOffInts.getValue());

		DoubleChooserPanel doubles = new DoubleChooserPanel("Stake", 1, 3, 0.5, true);
		doubles.setValue(2.5);
		assertEquals(2.5, doubles.getValue());
		DoubleChooserPanel listed = new DoubleChooserPanel("Ratio", new double[] { 1.5, 2.0 });
		listed.setValue(2.0);
		assertEquals(2.0, listed.getValue());
		OnOffDoubleChooserPanel onOffDoubles = new OnOffDoubleChooserPanel("Stop", 1, 3, 1, "LEFT", true);
		assertEquals(-1, onOffDoubles.getValue());
		onOffDoubles.setValue(2);
		assertEquals(2.0, onOffDoubles.getValue());
		onOffDoubles.setValue(-1);
		assertEquals(-1, onOffDoubles.getValue());

		PriceChooserPanel price = new PriceChooserPanel("Price", "Asc", 30);
		price.setSelectedPrice(3.45);
		assertEquals(3.45, price.getSelectedPrice());
		OnOffPriceChooserPanel onOffPrice = new OnOffPriceChooserPanel("Trigger");
		assertEquals(-1, onOffPrice.getValue());
		onOffPrice.setValue(2.02);
		assertEquals(2.02, onOffPrice.getValue());

		SpinnerPanel spinner = new SpinnerPanel("Every", "secs", new SpinnerNumberModel(5, 0, 10, 1));
		spinner.setValue(8);
		assertEquals(8, spinner.getValue());
		HeartBeatChooser heartBeat = new HeartBeatChooser();
		heartBeat.setValue(30);
		assertEquals(30, heartBeat.getValue());
		heartBeat.setValue(0);
		assertEquals(0, heartBeat.getValue());
	}

	@Test
	void textTimeAndStatusChoosersReadBack() {
		TextChooserPanel text = new TextChooserPanel(new String[] { "Win", "Place" }, "Market");
		text.setValue("Place");
		assertEquals("Place", text.getValue());
		text.addValue("Each Way");
		text.addValue("Win");
		assertEquals(3, text.getChoiceCount());
		assertEquals("~", text.getChoice(5));
		TextFieldPanel field = new TextFieldPanel("Id", "", 12, true);
		field.setLongValue(123456789012L);
		assertEquals(123456789012L, field.getLongValue());
		field.setValue("x");
		assertEquals(0, field.getIntegerValue());

		TrackTimePanel mins = new TrackTimePanel();
		mins.setValue(45);
		assertEquals(2700000L, mins.getTrackTimeMillis());
		TrackTimePanel range = new TrackTimePanel("From", "mins", 0, 10);
		range.setValue(9);
		assertEquals(9, range.getValue());
		TrackTimeSecsPanel secs = new TrackTimeSecsPanel("Start", "secs", true);
		assertEquals(-1, secs.getValue());
		secs.setValue(90);
		assertEquals(90000L, secs.getTrackTimeMillis());
		OnOffTrackTimeSecsPanel onOffSecs = new OnOffTrackTimeSecsPanel();
		onOffSecs.setValue(30);
		assertEquals(30000L, onOffSecs.getTrackTimeMillis());
		onOffSecs.setValue(-1);
		assertEquals(-1, onOffSecs.getValue());

		TrackChooser track = new TrackChooser("LEFT");
		track.setValue(Utils.trackNameArray[2]);
		assertEquals(Utils.trackNameArray[2], track.getValue());
		RaceCodeChooser raceCode = new RaceCodeChooser();
		raceCode.setValue("Jumps");
		assertEquals(Utils.RaceCodeEnum.Jumps, raceCode.getEnum());
		ResultStatusChooser resultStatus = new ResultStatusChooser("Show");
		resultStatus.setValue("LOSERS");
		assertEquals(Utils.ResultStatusEnum.LOSERS, resultStatus.getEnum());
		assertEquals("LOSERS", resultStatus.getValue());

		FillOrKillPanel fillOrKill = new FillOrKillPanel();
		fillOrKill.setValue(15);
		assertEquals(15, fillOrKill.getFKDelay());
		fillOrKill.setOn(false);
		assertEquals(-1, fillOrKill.getValue());
		SuspendedKiller killer = new SuspendedKiller();
		killer.setValue(120);
		assertEquals(120000, killer.getSuspendedKillDelay());
		killer.setValue(-1);
		assertEquals(-1, killer.getSuspendedSecs());
		JurisdictionChooser jurisdiction = new JurisdictionChooser();
		jurisdiction.setValue("Italy");
		assertEquals("Italy", jurisdiction.getValue());
	}
}
