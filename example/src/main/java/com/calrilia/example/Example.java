package com.calrilia.example;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.calrilia.jsonshared.AccountDetails;
import com.calrilia.jsonshared.Authentication2;
import com.calrilia.jsonshared.Credentials;
import com.calrilia.jsonshared.FundsPanel2;
import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.KeepAlive;
import com.calrilia.jsonshared.Ladder;
import com.calrilia.jsonshared.MarketFetcher;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.SplashPanel;
import com.calrilia.navigation.Countries;
import com.calrilia.navigation.MenuPrefsPanel;
import com.calrilia.navigation.MenuTree;

/**
 * The library's example: what a trading program does at start. Log in from the splash screen,
 * keep the session alive, show the funds and the event tree, and show a ladder for the first
 * runner of the market picked in the tree.
 * <br><br>
 * Arguments: appKey [user password]. The user and password may be typed in the form instead.
 */
public class Example {

	private static String appKey;
	private static String token;
	private static JFrame frame = new JFrame("Example");
	private static SplashPanel splash;
	private static Timer ladderTimer;

	public static void main(String[] args) {
		appKey = args.length > 0 ? args[0] : "";
		SwingUtilities.invokeLater(() -> {
			splash = new SplashPanel(new JLabel(), "Example", false);
			if (args.length > 2) {
				splash.loginPanel.usernameText.setText(args[1]);
				splash.loginPanel.passwordText.setText(args[2]);
			}
			splash.loginPanel.loginButton.addActionListener(e -> login());
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(splash);
			frame.pack();
			frame.setVisible(true);
		});
	}

	private static void login() {
		Credentials.setUsername(splash.getUserName());
		Credentials.setPassword(splash.getPassword());
		new Authentication2(appKey, splash.getEndpoint());
		token = Authentication2.login();
		splash.setLoginInfo(token);
		if (token.equals("PROBLEM")) return;
		JSONQuery.setAppKey(appKey);
		JSONQuery.setSessionToken(token);
		new KeepAlive(splash.getEndpoint());
		new Timer(15 * 60 * 1000, e -> {
			String newToken = KeepAlive.keepAlive(token, appKey);
			if (!newToken.equals("PROBLEM")) {
				token = newToken;
				JSONQuery.setSessionToken(token);
			}
		}).start();
		new AccountDetails();
		new Countries();
		JSONArray priceData = new JSONArray();
		priceData.add("EX_BEST_OFFERS");
		new MarketFetcher(priceData, 1000, true);

		// With no saved preferences every sport is shown; Save rebuilds the tree from the panel.
		MenuPrefsPanel prefs = new MenuPrefsPanel();
		MenuPrefsPanel.setSportPefs("0");
		MenuTree tree = new MenuTree(1, prefs);
		tree.marketButton.addActionListener(e -> showLadder(tree.getCurrentMarket()));
		MenuPrefsPanel.saveButton.addActionListener(e -> tree.resetMenuTree(prefs));
		JTabbedPane tabs = new JTabbedPane();
		JScrollPane treePane = new JScrollPane(tree);
		treePane.setPreferredSize(new Dimension(300, 500));
		tabs.add("Markets", treePane);
		tabs.add("Preferences", prefs);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(splash.progressLabel, BorderLayout.NORTH);
		panel.add(new FundsPanel2(AccountDetails.getCurrencyString()), BorderLayout.SOUTH);
		panel.add(tabs, BorderLayout.CENTER);
		frame.setContentPane(panel);
		frame.setSize(1100, 650);
		frame.validate();
	}

	private static void showLadder(RaceObject market) {
		JSONObject runner = (JSONObject) market.getRunnerList().get(0);
		long selectionId = (Long) runner.get("selectionId");
		MarketFetcher.addMarket(market.getMarketId());
		Ladder ladder = new Ladder(false);
		ladder.setSelectionId(selectionId);
		if (ladderTimer != null) ladderTimer.stop();
		ladderTimer = new Timer(1000, e -> {
			JSONObject book = MarketFetcher.getMarketBook(market.getMarketId());
			if (book == null) return;
			for (Object o : (JSONArray) book.get("runners"))
				if (((Long) ((JSONObject) o).get("selectionId")) == selectionId) ladder.updatePrices((JSONObject) o);
		});
		ladderTimer.start();
		// The ladder scrolls in a pane of its own, so it can centre on the traded price.
		JScrollPane ladderPane = new JScrollPane(ladder);
		ladderPane.setPreferredSize(new Dimension(ladder.getPreferredSize().width + 20, 500));
		JPanel panel = (JPanel) frame.getContentPane();
		if (panel.getComponentCount() > 3) panel.remove(3);
		panel.add(ladderPane, BorderLayout.EAST);
		frame.validate();
	}
}
