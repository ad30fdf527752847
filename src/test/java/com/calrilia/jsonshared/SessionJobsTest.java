package com.calrilia.jsonshared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Session and account jobs J1 to J8, run as a caller joins them, against the stand-in (stubs/).
 */
class SessionJobsTest {

	private static final String COM = "https://identitysso.betfair.com/api/";

	/** The first label below c whose text contains part, or null. */
	private static JLabel label(Container c, String part) {
		for (JLabel l : Components.find(c, JLabel.class)) {
			if (l.getText() != null && l.getText().contains(part)) return l;
		}
		return null;
	}

	private static String login(String user, String password) {
		Credentials.setUsername(user);
		Credentials.setPassword(password);
		return new Authentication2(StandIn.APP_KEY, COM).login();
	}

	// J1, and "PROBLEM" on a wrong password
	@Test
	void logInForAToken() {
		assertNotEquals("PROBLEM", login(StandIn.USER, StandIn.PASSWORD));
		assertEquals("SUCCESS", Authentication2.getStatusMessage());
		// the server's GMT date is read as GMT in the tests' non-GMT zone (pom.xml)
		assertTrue(Math.abs(Authentication2.getTimeDifference()) < 60000);
		assertEquals("PROBLEM", login(StandIn.USER, "wrong"));
		assertEquals("PROBLEM", login(StandIn.USER, StandIn.PASSWORD + "&x=1"), "the password is sent whole");
		assertEquals("INVALID_USERNAME_OR_PASSWORD", Authentication2.getErrorMessage());
	}

	// J1, the older sign-in, through a jurisdiction's server
	@Test
	void logInForASsoidCookie() {
		Credentials.setUsername(StandIn.USER);
		Credentials.setPassword(StandIn.PASSWORD);
		new Authentication("Italy");
		String ssoid = Authentication.login();
		assertNotEquals("PROBLEM", ssoid);
		assertTrue(Math.abs(Authentication.getBetfairTime() - System.currentTimeMillis()) < 60000);
		// the cookie is a live session: it can be kept alive
		assertEquals(ssoid, KeepAlive.keepAlive(ssoid, StandIn.APP_KEY));
		Credentials.setPassword("wrong");
		assertEquals("PROBLEM", Authentication.login());
	}

	// J2
	@Test
	void keepAliveThenLogOut() {
		String token = login(StandIn.USER, StandIn.PASSWORD);
		JurisdictionChooser jurisdiction = new JurisdictionChooser();
		jurisdiction.setValue("Sweden");
		new KeepAlive(jurisdiction.getEndpoint());
		assertEquals(token, KeepAlive.keepAlive(token, StandIn.APP_KEY));
		assertTrue(Math.abs(KeepAlive.getTimeDifference()) < 60000);
		assertEquals("SUCCESS", KeepAlive.logout(token, StandIn.APP_KEY));
		assertEquals("PROBLEM", KeepAlive.keepAlive(token, StandIn.APP_KEY));
		assertEquals("PROBLEM", KeepAlive.keepAlive("no-such-token", StandIn.APP_KEY));
	}

	// J3: the key is trimmed; an empty key gets the exchange's refusal and the screen's message
	@Test
	void appKeyScreen() {
		StandIn.login();
		AppKeyPanel panel = new AppKeyPanel(new JLabel(), "v1.0");
		panel.field.setText("  " + StandIn.APP_KEY + " ");
		assertEquals(StandIn.APP_KEY, panel.getAppKey());
		assertNull(label(panel, "is not a Valid appKey"));

		panel.field.setText("   ");
		assertEquals("", panel.getAppKey());
		try {
			JSONQuery.setAppKey(panel.getAppKey());
			assertNull(JSONQuery.getAccountDetails());
		} finally {
			JSONQuery.setAppKey(StandIn.APP_KEY);
		}
		panel.showErrorMessage(panel.getAppKey());
		JLabel error = label(panel, "is not a Valid appKey");
		assertNotNull(error);
		assertTrue(error.isVisible());
	}

	// J4: details of the stand-in's GBP account, its currency sign and minimum stakes
	@Test
	void accountDetailsAndMinimumStakes() throws Exception {
		StandIn.login();
		AccountDetails details = new AccountDetails(true);
		try {
			assertTrue(AccountDetails.isOk());
			assertEquals("\u00a3", AccountDetails.getCurrencyString());
			assertEquals(120L, AccountDetails.getPointsBalance());
			assertEquals(1d, AccountDetails.getMinSize());
			assertEquals(10d, AccountDetails.getMinPayout());

			// at or above the minimum the stake stands
			assertEquals(5d, AccountDetails.getMinSize(5d, 3d, Utils.BetTypeEnum.BACK, false));
			assertEquals(1d, AccountDetails.getMinSize(1d, 3d, Utils.BetTypeEnum.LAY, false));
			// below it a lay is raised to the minimum, or refused
			assertEquals(1d, AccountDetails.getMinSize(0.5d, 3d, Utils.BetTypeEnum.LAY, true));
			assertEquals(-1d, AccountDetails.getMinSize(0.5d, 3d, Utils.BetTypeEnum.LAY, false));
			// a back keeps a stake whose profit reaches the minimum payout, else is raised to it
			assertEquals(0.5d, AccountDetails.getMinSize(0.5d, 31d, Utils.BetTypeEnum.BACK, false));
			assertEquals(5d, AccountDetails.getMinSize(0.5d, 3d, Utils.BetTypeEnum.BACK, false));
			// the payout rule holds only in the UK/International jurisdiction
			details.setJurisdiction("Italy");
			assertEquals(1d, AccountDetails.getMinSize(0.5d, 3d, Utils.BetTypeEnum.BACK, true));
			assertEquals(-1d, AccountDetails.getMinSize(0.5d, 3d, Utils.BetTypeEnum.BACK, false));
		} finally {
			details.setJurisdiction("UK/International");
			// the payout check is static; switch it off again for other tests
			Field enabled = AccountDetails.class.getDeclaredField("minPayoutEnabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, false);
		}
	}

	// J5: FundsPanel2 queries itself and its refresh button queries again; FundsPanel shows what it is given
	@Test
	void fundsPanels() {
		StandIn.login();
		FundsPanel2 panel = new FundsPanel2("\u00a3");
		double funds = panel.getFunds();
		assertTrue(funds > 0);
		assertNotNull(label(panel, "\u00a3" + Utils.twoPlaces.format(Utils.roundDouble(funds))));
		try {
			JSONQuery.setSessionToken("expired");
			panel.refreshButton.doClick();
			assertNotNull(label(panel, "Problem getting Balance. Try Refresh"));
		} finally {
			StandIn.login();
		}
		panel.refreshButton.doClick();
		assertNull(label(panel, "Problem"));

		FundsPanel given = new FundsPanel(true, false);
		given.setFundsString("Funds", 12.5, "\u00a3");
		assertNotNull(label(given, "Funds \u00a312.50"));
		given.setFundsString("Funds", -1, "\u00a3");
		assertNotNull(label(given, "Problem getting Balance. Try Refresh"));
		given.setShowFunds(false);
		assertFalse(given.refreshButton.isVisible());
	}

	// J6: one version file, three answers; UPDATED and DISABLED each build their problem panel
	@Test
	void versionCheck() {
		Versioner current = new Versioner("FGBOT", "1.4", Color.white, Color.black, true);
		assertEquals("OK", current.checkVersion());
		assertEquals(0, current.getProblemPanel().getComponentCount());

		Versioner older = new Versioner("FGBOT", "1.2", Color.white, Color.black, true);
		assertEquals("UPDATED", older.checkVersion());
		assertTrue(older.getProblemString().contains("There is a new version (1.4)"));
		assertTrue(SwingUtilities.isDescendingFrom(older.downloadButton, older.getProblemPanel()));

		Versioner disabled = new Versioner("FGBOT", "0.9", Color.white, Color.black, false);
		assertEquals("DISABLED", disabled.checkVersion());
		assertTrue(disabled.getProblemString().contains("has been superseded  by version 1.4"));
		assertNotNull(label(disabled.getProblemPanel(), "Please Download version 1.4"));
		// the default version file answers for the other applications
		assertEquals("DISABLED", new Versioner("MT3", "2.9", Color.white, Color.black, false).checkVersion());
		assertEquals("OK", new Versioner("MT3", "3.2", Color.white, Color.black, false).checkVersion());
	}

	// J7: the stand-in refuses every token; a malformed one is cleared and never gets past
	@Test
	void subscriptionTokenIsRefused() {
		StandIn.login();
		SubscriptionPanel panel = new SubscriptionPanel("MT3");
		panel.makePanel("999", Color.black, Color.white, false);
		List<String> passed = new ArrayList<>();
		panel.successButton.addActionListener(e -> passed.add(e.getActionCommand()));
		JTextField field = Components.find(panel, JTextField.class).get(0);

		field.setText(" ABCDEF-1234567 ");
		panel.activateButton.doClick();
		assertNotNull(label(panel, "Activation of your Subscription Token failed"));
		assertEquals(" ABCDEF-1234567 ", field.getText());
		assertNotEquals("SUCCESS", panel.checkToken("ABCDEF-1234567"));

		field.setText("ABCDEF1234567");
		field.postActionEvent();
		assertNotNull(label(panel, "Malformed Suscription Token"));
		assertEquals("", field.getText());
		assertTrue(passed.isEmpty());
		assertTrue(panel.isVisible());
	}

	// J8: the start-up screen's form, jurisdiction and login line
	@Test
	void startUpScreenLogsIn() {
		SplashPanel splash = new SplashPanel(new JLabel(), "v1.0", true, "mt3From", Utils.BotTypeEnum.MT3);
		splash.loginPanel.usernameText.setText(StandIn.USER);
		splash.loginPanel.passwordText.setText(StandIn.PASSWORD);
		splash.setJurisdiction("Romania");
		assertEquals("Romania", splash.getJurisdiction());
		Credentials.setUsername(splash.getUserName());
		Credentials.setPassword(splash.getPassword());
		try {
			String token = new Authentication2(StandIn.APP_KEY, splash.getEndpoint()).login();
			splash.setLoginInfo(token);
			assertEquals("LoggedIn", splash.progressLabel.getText());

			splash.loginPanel.passwordText.setText(StandIn.PASSWORD + "x");
			Credentials.setPassword(splash.getPassword());
			splash.setLoginInfo(Authentication2.login());
			assertEquals("Problem Logging in ...", splash.progressLabel.getText());
		} finally {
			new Authentication2(StandIn.APP_KEY, COM);
		}
		// the Analysis button shows only when asked for
		assertTrue(SwingUtilities.isDescendingFrom(splash.analyserButton, splash));
		SplashPanel plain = new SplashPanel(new JLabel(), "v1.0", false);
		assertFalse(SwingUtilities.isDescendingFrom(plain.analyserButton, plain));
	}

	@Test
	void jurisdictionEndpoints() {
		JurisdictionChooser chooser = new JurisdictionChooser();
		String[][] expected = { { "UK/International", "com" }, { "Australia", "com.au" }, { "Italy", "it" },
				{ "Romania", "ro" }, { "Sweden", "se" } };
		assertEquals(expected.length, chooser.chooser.getItemCount());
		for (String[] e : expected) {
			chooser.setValue(e[0]);
			assertEquals("https://identitysso.betfair." + e[1] + "/api/", chooser.getEndpoint());
		}
	}
}
