/*
 * Builds each Swing stake, keep, green, price and button panel on its own, sets values through
 * setters, clicks or typed text, and checks that the getters read them back. It also covers bad
 * text, unsupported modes and empty books, and it finds nested choosers with Components.find.
 */
package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.*;


import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

/** The stake, keep, green and price panels of the betting jobs read back what is picked. */
class BettingPanelsTest {

	@Test
	void stakePanelsReadBackModesAndStakes() {
		StakeParamsPanel lay = new StakeParamsPanel("", Utils.BetTypeEnum.LAY, "Y", "\u00a3");
		// Stakes are kept to two places, so 12.345 reads back as 12.35.
		lay.setStake(12.345);
		lay.setStakeMode(Utils.StakeModeEnum.LIABILITY);
		lay.setStakeMode(Utils.StakeModeEnum.TARGET); // not offered on a lay panel: ignored
		lay.setTicks(-3);
		lay.setPriceMode(Utils.PriceModeEnum.LTP);
		assertEquals(12.35, lay.getStake());
		assertEquals(Utils.StakeModeEnum.LIABILITY, lay.getStakeMode());
		assertEquals(-3, lay.getTicks());
		assertEquals(Utils.PriceModeEnum.LTP, lay.getPriceMode());

		// The boolean picks the trigger price chooser or the plain one.
		assertEquals(1, Components.find(new StakeParamsPanel("", Utils.BetTypeEnum.BACK, "X", "", true), TriggerPriceModeChooser.class).size());
		StakeParamsPanel plain = new StakeParamsPanel("", Utils.BetTypeEnum.BACK, "X", "", false);
		assertEquals(0, Components.find(plain, TriggerPriceModeChooser.class).size());
		assertEquals(1, Components.find(plain, PriceModeChooser.class).size());

		CustomStakePanel back = new CustomStakePanel("Stake", "\u00a3", Utils.BetTypeEnum.BACK);
		back.setMode(Utils.StakeModeEnum.TARGET);
		back.setStake(5);
		assertEquals(Utils.StakeModeEnum.TARGET, back.getMode());
		assertEquals(5.0, back.getStake());

		StakeOnlyPanel only = new StakeOnlyPanel("Stake", "\u00a3");
		// A comma is read as the decimal point, and text that is not a number gives 0.0 rather
		// than an exception.
		only.stakeText.setText("2,50");
		assertEquals(2.5, only.getValue());
		only.stakeText.setText("ten");
		assertEquals(0.0, only.getValue());

		StakeChooser chooser = new StakeChooser(Utils.BetTypeEnum.LAY, 2.5, "\u00a3");
		chooser.setValue(7.5);
		assertEquals(7.5, chooser.getValue());
		// The lay chooser's first list item is 2.00, even though it was built with 2.5 and later
		// set to 7.5.
		assertEquals("2.00", Components.find(chooser, JComboBox.class).get(0).getItemAt(0));

		StakeModeChooser modes = new StakeModeChooser("Mode:", Utils.BetTypeEnum.BACK);
		modes.setEnum(Utils.StakeModeEnum.TARGET);
		assertEquals(Utils.StakeModeEnum.TARGET, modes.getEnum());
		// The label text given to the constructor is the first JLabel inside the chooser.
		assertEquals("Mode:", Components.find(modes, JLabel.class).get(0).getText());

		PriceModeChooser price = new PriceModeChooser("Price");
		price.setValue("FIXED");
		assertEquals(Utils.PriceModeEnum.FIXED, price.getEnum());
		TriggerPriceModeChooser trigger = new TriggerPriceModeChooser("", new int[] {2, 0});
		// With the array {2, 0} the trigger chooser starts on BEST.
		assertEquals(Utils.TriggerPriceModeEnum.BEST, trigger.getEnum());
		trigger.setValue("TRIGGERPRICE");
		assertEquals("TRIGGERPRICE", trigger.getValue());
	}

	@Test
	void keepPanelGivesTheButtonPicked() {
		KeepPanel keep = new KeepPanel();
		assertEquals(Utils.PersistenceTypeEnum.PERSIST, keep.getValue());
		// Button 0 selects LAPSE and button 1 selects PERSIST; PERSIST is the default before any
		// click.
		keep.button[0].doClick();
		assertEquals(Utils.PersistenceTypeEnum.LAPSE, keep.getValue());
		keep.button[1].doClick();
		assertEquals(Utils.PersistenceTypeEnum.PERSIST, keep.getValue());
	}

	@Test
	void greenControlsReadBack() {
		GreenSlider slider = new GreenSlider(Utils.GreenTypeEnum.G, Utils.cGreenUp);
		slider.setEnabled(true);
		slider.setTicks(3);
		slider.setTickMode("Ticks");
		slider.setEqualise(false);
		slider.setPercent(60);
		assertTrue(slider.isEnabled());
		assertEquals(3, slider.getTicks());
		assertEquals("Ticks", slider.getTickMode());
		assertEquals(60, slider.getPercent());
		// In % mode with equalise on, getPercent gives -1 instead of the 60 set earlier; -1 is the
		// value the equalising calcGreenBet calls take as their last argument.
		slider.setTickMode("%");
		slider.setEqualise(true);
		assertEquals("%", slider.getTickMode());
		assertEquals(-1, slider.getPercent());

		GreenModeChooser mode = new GreenModeChooser("Green", Utils.TradeTypeEnum.GREEN);
		mode.setValue("PROFIT");
		assertEquals(Utils.GreenModeEnum.PROFIT, mode.getEnum());
		// A name outside GreenModeEnum, such as HALF, throws IllegalArgumentException instead of
		// being ignored.
		assertThrows(IllegalArgumentException.class, () -> mode.setValue("HALF"));

		GreenManPanel man = new GreenManPanel(Utils.BotTypeEnum.LADDER, java.awt.Color.black);
		man.setGreenModeEnum(Utils.GreenModeEnum.LIABILITY);
		man.setMan(true);
		// A negative last value shows with two decimals on a cRedUp background, while setButton(5,
		// 4, 2) leaves the text empty.
		man.setButton(5, 6, -1.5);
		assertEquals(Utils.GreenModeEnum.LIABILITY, man.getGreenModeEnum());
		assertTrue(man.isEnabled() && man.greenButton.isVisible());
		assertEquals("-1.50", man.greenButton.getText());
		assertEquals(Utils.cRedUp, man.greenButton.getBackground());
		man.setButton(5, 4, 2);
		assertEquals("", man.greenButton.getText());
	}

	@Test
	void priceListsHoldOnlyLadderPricesBothWays() {
		JComboBox<String> asc = new PriceChooserPanel("", "ASC").chooser;
		JComboBox<String> desc = new PriceChooserPanel("", "DESC").chooser;
		// Both lists hold the full 350-step ladder; reading one forwards matches the other
		// backwards, and every item parses to a price that getBFPrice returns unchanged, so each
		// item is a ladder step.
		assertEquals(350, asc.getItemCount());
		assertEquals(asc.getItemCount(), desc.getItemCount());
		for (int i = 0; i < asc.getItemCount(); i++) {
			assertEquals(asc.getItemAt(i), desc.getItemAt(desc.getItemCount() - 1 - i));
			assertEquals(Utils.getBFPrice(Double.parseDouble(asc.getItemAt(i))), Double.parseDouble(asc.getItemAt(i)));
		}
		assertEquals("1000", desc.getItemAt(0));
		assertEquals("990", desc.getItemAt(1));
		// The direction text is matched in mixed case, and the third argument starts the
		// descending list at 15, whose next step down is 14.5 because steps are 0.5 between 10 and
		// 20.
		PriceChooserPanel fifteen = new PriceChooserPanel("", "Desc", 15);
		assertEquals("15", fifteen.chooser.getItemAt(0));
		assertEquals("14.5", fifteen.chooser.getItemAt(1));
	}

	@Test
	void buttonPanelShowsBestPricesAndClearsTheRest() {
		ButtonPanel panel = new ButtonPanel("\u00a3");
		JSONArray backs = new JSONArray();
		for (double[] p : new double[][] {{3.45, 120.7}, {3.4, 80.0}}) {
			JSONObject o = new JSONObject();
			o.put("price", p[0]);
			o.put("size", p[1]);
			backs.add(o);
		}
		// Each back level fills a button in order, and a null lay array leaves every lay button
		// with an empty action command.
		panel.setPrices(Utils.BetTypeEnum.BACK, backs);
		panel.setPrices(Utils.BetTypeEnum.LAY, null);
		assertEquals("BACK~3.45", panel.backButton[0].getActionCommand());
		// The size 120.7 shows as 120: it is cut to a whole number, not rounded.
		assertTrue(panel.backButton[0].getText().contains("3.45</strong><br>120<"));
		assertEquals("BACK~3.4", panel.backButton[1].getActionCommand());
		// Button 2 has no level to show, so its text is cleared.
		assertEquals("", panel.backButton[2].getText());
		assertEquals("", panel.layButton[0].getActionCommand());
	}
}
