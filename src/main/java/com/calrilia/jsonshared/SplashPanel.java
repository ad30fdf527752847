/*
 * Builds the start-up screen: a header with a logo and version text, a login form, an expiry or
 * status line, a hidden save-folder field and a footer with progress text, an optional button row
 * and a label made from fromString. Each constructor only stores its arguments and then calls
 * makePanel, which reads those fields to decide what is added and in what vertical order. The
 * fromString value picks the variant: "fgbot" adds the ratings choice panel and moves the expiry
 * line higher, and "fgbot" or "mt3From" add the jurisdiction chooser. After construction, callers
 * read and write login, jurisdiction, selection mode, options and folder through getters and
 * setters that delegate to the child components.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class SplashPanel extends JPanel {

	public JButton betfairButton = new JButton("API Status");
	public JLabel progressLabel = new JLabel(" ");
	public JButton analyserButton = new JButton("Analysis");
	private JPanel splashBg = new JPanel();
	private JPanel headerPanel = new JPanel(new BorderLayout());
	private JPanel headerBgPanel = new JPanel(new BorderLayout());
	private JPanel footerPanel = new JPanel(new BorderLayout());
	private JPanel footerBgPanel = new JPanel(new BorderLayout());
	private JPanel buttonPanel = new JPanel();
	private JPanel versionPanel = new JPanel();
	/**
	 * Stays null unless the constructor taking a panel is used; makePanel inserts it below the
	 * header only when it is non-null.
	 */
	private JPanel extraPanel;
	private TextFieldPanel dataDirPanel;
	private JLabel logoLabel;
	private JLabel logoLabel2 = new JLabel();
	private JLabel expiryLabel = new JLabel("", JLabel.CENTER);
	/**
	 * This default matches neither "fgbot" nor "mt3From", so the constructors without a fromString
	 * argument build the variant with no jurisdiction chooser and no ratings choice.
	 */
	private String fromString = "from";
	private String versionString;
	private boolean showAnalyser;
	private boolean randomise = false;
	private Utils.BotTypeEnum botTypeEnum = Utils.BotTypeEnum.DEFAULT;
	private String autoLoadString = "";
	private JLabel versionLabel = new JLabel();
	public LoginPanel loginPanel;
	/**
	 * Created only in makeCsvChoicePanel, which runs only for fromString "fgbot"; in every other
	 * variant these stay null, as does customLoginButton.
	 */
	private JRadioButton[] csvButton;
	private ButtonGroup csvGroup;
	private JCheckBox autoLoadCheck = new JCheckBox();
	public JCheckBox tbAutoLoadCheck = new JCheckBox("AutoLoad");
	public JCheckBox randomiseCheck = new JCheckBox("Randomise");
	private JCheckBox irishCheck = new JCheckBox("Add Irish Races");
	private static String api;
	private JurisdictionChooser jurisdictionChooser = new JurisdictionChooser();
	/**
	 * Defaults kept when a shorter constructor is used; both only affect the autoload checkbox
	 * label.
	 */
	private int regularTime = 9;
	private String steamerTime = "12:00";
	public JButton customLoginButton;

	/**
	 * Every constructor assigns its arguments before calling makePanel, because makePanel reads
	 * them to decide what to build; fields not passed keep their declared defaults.
	 */
	public SplashPanel(JLabel logo, String versionText, boolean showAnalyser) {

		this.logoLabel = logo;
		this.showAnalyser = showAnalyser;
		this.versionString = versionText;

		makePanel();

	}

	public SplashPanel(JLabel logo, String versionText, boolean showAnalyser, JPanel extraPanel) {

		this.logoLabel = logo;
		this.showAnalyser = showAnalyser;
		this.versionString = versionText;
		this.extraPanel = extraPanel;

		makePanel();

	}

	public SplashPanel(JLabel logo, String versionText, boolean showAnalyser, String fromString,
			Utils.BotTypeEnum bte) {

		this.logoLabel = logo;
		this.showAnalyser = showAnalyser;
		this.versionString = versionText;
		this.fromString = fromString;
		this.botTypeEnum = bte;

		makePanel();

	}

	public SplashPanel(JLabel logo, String versionText, boolean showAnalyser, String fromString,
			Utils.BotTypeEnum bte, int time, String sTime, boolean randomise) {

		this.logoLabel = logo;
		this.showAnalyser = showAnalyser;
		this.versionString = versionText;
		this.fromString = fromString;
		this.botTypeEnum = bte;
		this.regularTime = time;
		this.steamerTime = sTime;
		this.randomise = randomise;

		makePanel();

	}

	/**
	 * Called once from each constructor; a second call would add every child and the button
	 * listener again, since nothing is removed first.
	 */
	private void makePanel() {

		Utils.setMac(versionLabel);
		Utils.setMac(analyserButton);
		Utils.setMac(progressLabel);
		Utils.setMac(expiryLabel);
		Utils.setMac(betfairButton);

		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Built here rather than in a field initializer because field initializers run before the
		// constructor body, when botTypeEnum would still hold its default.
		loginPanel = new LoginPanel(botTypeEnum);

		dataDirPanel = new TextFieldPanel("Save to:", "", 24, true);
		dataDirPanel.setVisible(false);

		versionPanel.setLayout(new BoxLayout(versionPanel, BoxLayout.Y_AXIS));
		versionPanel.setOpaque(false);
		versionPanel.add(versionLabel);
		versionPanel.add(Box.createVerticalGlue());

		headerPanel.setOpaque(false);
		footerPanel.setOpaque(false);
		headerBgPanel.setOpaque(false);
		footerBgPanel.setOpaque(false);
		buttonPanel.setOpaque(false);

		expiryLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		versionLabel.setText(versionString);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Pinning the maximum to the preferred size stops the X_AXIS BoxLayout from stretching the
		// button along the row.
		analyserButton.setMaximumSize(analyserButton.getPreferredSize());

		Utils.makeIconLabel(fromString, logoLabel2);

		logoLabel.setOpaque(true);
		logoLabel.setLayout(new BorderLayout());

		headerPanel.add(logoLabel, BorderLayout.LINE_START);
		headerPanel.add(versionPanel, BorderLayout.LINE_END);

		headerBgPanel.add(headerPanel, BorderLayout.PAGE_START);

		footerPanel.add(progressLabel, BorderLayout.LINE_START);

		// betfairListener is a field initializer, so it is already set when the constructor body
		// reaches this call.
		betfairButton.addActionListener(betfairListener);
		buttonPanel.add(betfairButton);
		buttonPanel.add(analyserButton);

		// The button row, which holds the status and analysis buttons, is only placed in the footer
		// when showAnalyser is true.
		if (showAnalyser) {
			footerPanel.add(buttonPanel, BorderLayout.CENTER);

		}

		footerPanel.add(logoLabel2, BorderLayout.LINE_END);

		footerBgPanel.add(footerPanel, BorderLayout.PAGE_END);

		add(headerBgPanel);
		// This glue and the one added before the footer share the spare height, keeping the middle
		// block centred between header and footer.
		add(Box.createVerticalGlue());

		if (extraPanel != null) {

			add(extraPanel);

		}

		// For "fgbot" the expiry label goes above the jurisdiction chooser with two spacers; the
		// negated check further down places it after the login form for every other variant, so it
		// is added exactly once either way.
		if (fromString.equals("fgbot")) {

			add(expiryLabel);

			add(Box.createRigidArea(Utils.doubleLeading));
			add(Box.createRigidArea(Utils.doubleLeading));

		}

		if (fromString.equals("fgbot") || fromString.equals("mt3From")) {

			add(jurisdictionChooser);

			add(Box.createRigidArea(Utils.doubleLeading));

		}

		add(loginPanel);

		// This panel also creates csvButton, csvGroup and customLoginButton, so the methods that
		// use them depend on this branch having run.
		if (fromString.equals("fgbot")) {

			add(makeCsvChoicePanel());

			add(Box.createRigidArea(Utils.doubleLeading));

		}

		if (!fromString.equals("fgbot")) {

			add(expiryLabel);

		}

		add(Box.createRigidArea(Utils.doubleLeading));
		add(dataDirPanel);

		add(Box.createVerticalGlue());
		add(footerBgPanel);

	}

	/**
	 * Builds two side-by-side columns of radio buttons with notes and, below them, a centred
	 * column holding the autoload, randomise and Irish-races checkboxes and the hidden alternative
	 * login button.
	 */
	private JPanel makeCsvChoicePanel() {

		JPanel panel = new JPanel();
		JPanel colPanel = new JPanel();
		JPanel colPanel2 = new JPanel();
		JPanel colPanel3 = new JPanel();
		JPanel choicePanel = new JPanel();

		customLoginButton = new JButton("Alt Login");
		Utils.setMac(customLoginButton);
		// Kept hidden until showCustomLoginButton is called.
		customLoginButton.setVisible(false);

		String noteStart = "<html>";
		noteStart += "<p color = '#06600'><i>";
		noteStart += "Bot&nbsp;will&nbsp;use&nbsp;original&nbsp;unedited&nbsp;ratings&nbsp;as&nbsp;exported.";
		noteStart += "</i></p>";
		noteStart += "<p><i>&nbsp;";

		String note = noteStart + "</i></p></html>";

		JLabel noteLabel = new JLabel(note, SwingConstants.RIGHT);
		Utils.setMac(noteLabel);

		String steamerNoteStart = "<html>";
		steamerNoteStart += "<p color = '#06600'><i>";
		steamerNoteStart += "Bot will use a hybrid of original ratings manipulated by an algorithm";
		steamerNoteStart += "</i></p>";
		steamerNoteStart += "<p color = '#06600'><i>";

		String steamerNote = steamerNoteStart + "based on market activity for the FormGenie ratings.";
		steamerNote += "</i></p></html>";

		JLabel steamerNoteLabel = new JLabel(steamerNote, SwingConstants.LEFT);
		Utils.setMac(steamerNoteLabel);

		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		colPanel.setOpaque(false);
		colPanel.setLayout(new BoxLayout(colPanel, BoxLayout.Y_AXIS));
		colPanel2.setOpaque(false);
		colPanel2.setLayout(new BoxLayout(colPanel2, BoxLayout.Y_AXIS));
		colPanel3.setOpaque(false);
		colPanel3.setLayout(new BoxLayout(colPanel3, BoxLayout.Y_AXIS));
		choicePanel.setOpaque(false);
		choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.X_AXIS));

		csvButton = new JRadioButton[2];
		csvGroup = new ButtonGroup();
		String buttonText;

		String autoLoadText;

		// With regularTime 9 and steamerTime "12:00" the checkbox reads "Use AutoLoad Regular
		// Selections: 09:00 GMT Steamer Selections: 12:00 GMT"; the literal "0" is prefixed to
		// whatever regularTime holds.
		String autoLoadStart = "Use AutoLoad " + "Regular Selections: 0" + regularTime + ":00 GMT ";

		autoLoadText = autoLoadStart + "Steamer Selections: " + steamerTime + " GMT";

		Utils.setMac(autoLoadCheck);
		autoLoadCheck.setText(autoLoadText);
		autoLoadCheck.setOpaque(false);

		noteStart = "<html>";
		noteStart += "<p color = '#06600' align = 'center'><i>";
		noteStart += "Bot will automatically load the following days' ratings without the need to reload.";
		note = noteStart + "</i></p></html>";

		JLabel autoLoadNoteLabel = new JLabel(note, SwingConstants.CENTER);
		Utils.setMac(autoLoadNoteLabel);

		autoLoadCheck.setAlignmentX(Component.CENTER_ALIGNMENT);
		colPanel3.add(autoLoadCheck);

		autoLoadNoteLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		colPanel3.add(autoLoadNoteLabel);

		noteStart = "<html>";
		noteStart += "<p color = '#06600' align = 'center'><i>";
		noteStart += "Profile will be Randomly selected when in AutoLoad.";
		note = noteStart + "</i></p></html>";

		JLabel randomiseNoteLabel = new JLabel(note, SwingConstants.CENTER);
		Utils.setMac(randomiseNoteLabel);

		Utils.setMac(randomiseCheck);
		randomiseCheck.setOpaque(false);

		// Three leading-sized gaps separate the autoload note from the randomise or Irish checkbox
		// that follows.
		for (int i = 0; i < 3; i++) {

			colPanel3.add(Box.createRigidArea(Utils.leading));

		}

		randomiseCheck.setAlignmentX(Component.CENTER_ALIGNMENT);

		// The randomise checkbox is public and isRandomise reads it, but it only appears on screen
		// when the constructor received randomise true.
		if (randomise) {

			colPanel3.add(randomiseCheck);

			randomiseNoteLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
			colPanel3.add(randomiseNoteLabel);

			colPanel3.add(Box.createRigidArea(Utils.leading));

		}

		Utils.setMac(irishCheck);
		irishCheck.setOpaque(false);

		irishCheck.setAlignmentX(Component.CENTER_ALIGNMENT);

		for (int i = 0; i < 3; i++) {

			colPanel3.add(Box.createRigidArea(Utils.leading));

		}

		colPanel3.add(irishCheck);

		customLoginButton.setAlignmentX(Component.CENTER_ALIGNMENT);

		colPanel3.add(Box.createRigidArea(Utils.leading));

		colPanel3.add(customLoginButton);

		// Index 0 is Regular and starts selected, index 1 is Steamer; the shared ButtonGroup keeps
		// one selected at a time, and setSteamers and isSteamers rely on this index order.
		for (int i = 0; i < csvButton.length; i++) {

			buttonText = "Regular Selections";

			csvButton[i] = new JRadioButton();
			csvButton[i].setOpaque(false);
			Utils.setMac(csvButton[i]);

			if (i == 0) {

				csvButton[i].setSelected(true);

			} else {

				buttonText = "<html>" + "<p>" + "Steamer Selections " + "<i><font color = '#cc0000'>{recommended)"
						+ "</font></i>" + "</p>" + "</html>";

			}

			csvButton[i].setText(buttonText);
			csvGroup.add(csvButton[i]);

			if (i == 0) {

				csvButton[i].setAlignmentX(Component.RIGHT_ALIGNMENT);
				colPanel.add(csvButton[i]);

			} else {

				csvButton[i].setAlignmentX(Component.LEFT_ALIGNMENT);
				colPanel2.add(csvButton[i]);

			}

		}

		noteLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		colPanel.add(noteLabel);

		steamerNoteLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		colPanel2.add(steamerNoteLabel);

		choicePanel.add(colPanel);

		for (int i = 0; i < 10; i++) {

			choicePanel.add(Box.createRigidArea(Utils.doubleSpacer));

		}

		choicePanel.add(colPanel2);

		panel.add(choicePanel);
		panel.add(Box.createRigidArea(Utils.doubleLeading));
		panel.add(Box.createRigidArea(Utils.doubleLeading));

		panel.add(colPanel3);

		return panel;

	}

	/**
	 * Opens the API status page in the default browser; any exception, such as when the desktop
	 * does not support browsing, is swallowed and the click does nothing.
	 */
	ActionListener betfairListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent arg0) {

			String url = "https://status.developer.betfair.com/";

			try {

				Desktop.getDesktop().browse(URI.create(url));

			} catch (Exception e) {

				// do nothing

			}

		}

	};

	public String getUserName() {

		return loginPanel.usernameText.getText();

	}

	/**
	 * Copies the password field's characters one by one into a new String; an empty field gives an
	 * empty string.
	 */
	public String getPassword() {

		char[] c = loginPanel.passwordText.getPassword();

		String p = "";

		for (int i = 0; i < c.length; i++) {

			p += c[i];

		}

		return p;

	}

	/**
	 * The colour is changed only when red is true, so a later call with false keeps whatever
	 * foreground the label already has.
	 */
	public void setExpiryLabel(String expiry, boolean red) {

		if (red) {

			expiryLabel.setForeground(Utils.cWarning);

		}

		expiryLabel.setText(expiry);

	}

	public void setFileNotFound(String error) {

		expiryLabel.setText(error);

	}

	/**
	 * The header parts are made transparent in makePanel, so this one must be made opaque for the
	 * colour to paint.
	 */
	public void setHeaderColor(Color color) {

		headerPanel.setOpaque(true);
		headerPanel.setBackground(color);

	}

	public void setVersionText(Color color, Font font) {

		versionLabel.setFont(font);
		versionLabel.setForeground(color);

	}

	public void setPanelColor(Color color) {

		setOpaque(true);
		setBackground(color);

	}

	/**
	 * The label built from fromString is removed first so it does not stay a child of the footer
	 * under the new one.
	 */
	public void setFromLabel(JLabel label) {

		footerPanel.remove(logoLabel2);
		footerPanel.add(label, BorderLayout.LINE_END);
		this.repaint();

	}

	public void setTextColor(Color color) {

		loginPanel.setTextColor(color);
		jurisdictionChooser.setTextColor(color);

	}

	public void setBetfair() {

		loginPanel.setBetfair();

	}

	public void setJurisdiction(String jurisdiction) {

		jurisdictionChooser.setValue(jurisdiction);

	}

	/**
	 * Same "fgbot" requirement as setSteamers: customLoginButton is only created by
	 * makeCsvChoicePanel.
	 */
	public void showCustomLoginButton() {

		customLoginButton.setVisible(true);

	}

	public String getJurisdiction() {

		return jurisdictionChooser.getValue();

	}

	public String getEndpoint() {

		return jurisdictionChooser.getEndpoint();

	}

	/**
	 * Only the exact text "PROBLEM" shows the warning message in the warning colour; any other
	 * text shows "LoggedIn" in pink.
	 */
	public void setLoginInfo(String text) {

		progressLabel.setForeground(Color.pink);

		if (text.equals("PROBLEM")) {

			progressLabel.setForeground(Utils.cWarning);
			progressLabel.setText("Problem Logging in ...");

		} else {

			progressLabel.setText("LoggedIn");

		}

	}

	/**
	 * Inside a ButtonGroup, setSelected(false) leaves the button selected, so false selects
	 * Regular instead.
	 */
	public void setSteamers(boolean steamers) {

		// Requires the "fgbot" variant, since csvButton is only created there; true selects index
		// 1.
		csvButton[steamers ? 1 : 0].setSelected(true);

	}

	/**
	 * True only when the Steamer button at index 1 holds the group's selection; same "fgbot"
	 * requirement as setSteamers.
	 */
	public boolean isSteamers() {

		return csvButton[1].isSelected();

	}

	public void setAutoLoad(boolean al) {

		autoLoadCheck.setSelected(al);

	}

	public boolean isAutoLoad() {

		return autoLoadCheck.isSelected();

	}

	public void setRandomise(boolean al) {

		randomiseCheck.setSelected(al);

	}

	public boolean isRandomise() {

		return randomiseCheck.isSelected();

	}

	public void setIrish(boolean irish) {

		irishCheck.setSelected(irish);

	}

	public boolean isIrish() {

		return irishCheck.isSelected();

	}

	public void showDataDir() {

		dataDirPanel.setVisible(true);

	}

	public void setDataDir(String dir) {

		dataDirPanel.setValue(dir);

	}

	public String getDataDir() {

		return dataDirPanel.getValue();

	}

}
