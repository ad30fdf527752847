/*
 * Checks the running application's version against a remote XML version file and, when that
 * version is listed as disabled or differs from the latest one, builds a Swing panel telling the
 * user, with a download button or a plain address label. A constructor fixes the version-file URL
 * and the address label. checkVersion then fetches and parses the file, fills the version fields,
 * and returns "OK", "DISABLED" or "UPDATED", calling makeProblemPanel for the last two. The
 * getters are only meaningful after checkVersion has run. Any connection or parse failure is
 * reported as "OK".
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Versioner {

	/**
	 * Default version-file location; the constructors replace it only when the application name is
	 * "FGBOT".
	 */
	private String urlString = "https://www.app-vendor.example/version/version.xml";

	public JButton downloadButton;
	private JPanel problemPanel;
	private JLabel chromaLabel = new JLabel("www.app-vendor.example/mt3/downloads.php");

	private boolean desktop; // true if Desktop available for browser search
	private String version;
	private String appName;
	private String currentVersion = "";
	private String earliestVersion = "";
	/**
	 * Raw text of the matching disabledVersions element, searched by substring: version "1.2"
	 * matches the text "1.1, 1.2".
	 */
	private String disabledVersions = "";
	private String latestVersion = "";
	/**
	 * Taken from the url attribute of latestVersion and opened by downloadListener.
	 */
	private String downloadURL = "";

	private String updateString = "";
	private String problemString = "";
	private JLabel problemLabel;

	// HTTP GET request
	private static final String USER_AGENT = "Mozilla/5.0";

	/**
	 * Passed to Utils.customiseButton and used as the foreground of both labels.
	 */
	Color foreground;
	Color background;

	/*
	 * uses the default version URL
	 */
	public Versioner(String name, String version, Color foreground, Color background, boolean desktop) {
		appName = name;
		this.version = version;
		this.foreground = foreground;
		this.background = background;
		this.desktop = desktop;
		// The name must match exactly, since equals is case-sensitive.
		if (appName.equals("FGBOT")) {
			this.urlString = "https://www.bot-vendor.example/botversion/version.xml";
			this.chromaLabel = new JLabel("https://www.bot-vendor.example/fgbot/fgbot1.zip");
		}
		// Created empty so getProblemPanel returns a panel even when the result is "OK".
		problemPanel = new JPanel();
	}

	/*
	 * callable with base URL
	 */
	public Versioner(String name, String version, Color foreground, Color background, boolean desktop, String baseurl) {
		appName = name;
		this.version = version;
		this.foreground = foreground;
		this.background = background;
		this.desktop = desktop;
		if (appName.equals("FGBOT")) {
			this.urlString = baseurl + "fgbot-assets/version.xml";
		}
		String temp = baseurl + "formgenie-bot/download";
		this.chromaLabel = new JLabel(temp);
		problemPanel = new JPanel();
	}

	public String checkVersion() {
		URL url = null;
		URLConnection conn = null;
		HttpsURLConnection httpsconn = null;
		InputStream iconn = null;
		String res = "NOK";
		String appInfo = "";
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// the version file is fetched remotely, so external entities are not resolved
		try {
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
		} catch (Exception e) {
			// If the parser rejects a feature, the message is printed and parsing goes ahead with
			// the features set before it.
			System.out.println(e.getMessage());
		}
		Document doc = null;
		System.out.println("Versioner: " + urlString);
		try {
			url = new URL(urlString);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// The "FGBOT" branch casts to HttpsURLConnection, so its URL must be https; a failed cast
		// is caught below and returns "OK".
		if (appName.equals("FGBOT")) {
			try {
				httpsconn = (HttpsURLConnection) url.openConnection();
				httpsconn.setRequestProperty("User-Agent", USER_AGENT);
			} catch (Exception e) {
				System.out.println(e.getMessage());

				// if there is no connection silently ignore

				return "OK";
			}
			if (httpsconn != null) {
				try {
					iconn = httpsconn.getInputStream();
				} catch (Exception e) {
					System.out.println(e.getMessage());

					// if there is no connection silently ignore

					return "OK";
				}
			}
		} else {
			try {
				conn = url.openConnection();
			} catch (Exception e) {
				System.out.println(e.getMessage());

				// if there is no connection silently ignore

				return "OK";
			}
			if (conn != null) {
				try {
					iconn = conn.getInputStream();
				} catch (Exception e) {
					System.out.println(e.getMessage());

					// if there is no connection silently ignore

					return "OK";
				}
			}

		}

		try {
			// iconn stays null only when no connection object was obtained; doc then stays null
			// and all version fields keep their empty defaults.
			if (iconn != null) {
				DocumentBuilder db = docBuilderFactory.newDocumentBuilder();
				doc = db.parse(iconn);

			}
		} catch (Exception e) {
			System.out.println(e.getMessage());

			// if the document can't be parsed silently ignore

			return "OK";
		}
		if (doc != null) {
			// Every application element is scanned, and one whose id equals appName supplies the
			// fields; with several matches, the last one wins. Each lookup takes item(0), so a
			// matching element needs all three children and a url attribute on latestVersion.
			NodeList nl = doc.getElementsByTagName("application");
			for (int i = 0; i < nl.getLength(); i++) {

				Node node = nl.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;

					if (eElement.getAttribute("id").equals(appName)) {

						earliestVersion = eElement.getElementsByTagName("earliestVersion").item(0).getTextContent();
						disabledVersions = eElement.getElementsByTagName("disabledVersions").item(0).getTextContent();

						latestVersion = eElement.getElementsByTagName("latestVersion").item(0).getTextContent();
						downloadURL = eElement.getElementsByTagName("latestVersion").item(0).getAttributes()
								.getNamedItem("url").getTextContent();

					}
				}

			}

		}

		// test if disabled or there is a newer version
		if (disabledVersions.indexOf(this.version) > -1) {
			// DISABLED is tested first, so a version that is both disabled and not the latest
			// reports DISABLED. The latest-version test below uses exact string equality, so "1.2"
			// against "1.2.0" gives UPDATED.
			res = "DISABLED";
			makeProblemPanel(res);
		} else if (!this.latestVersion.equals(this.version)) {
			res = "UPDATED";
			makeProblemPanel(res);

		} else {
			res = "OK";
		}
		return res;
	}

	private void makeProblemPanel(String resp) {
		// The label text is HTML so that the <br> breaks render. The desktop flag chooses between
		// a clickable button and a plain address label.
		problemLabel = new JLabel("", SwingConstants.CENTER);
		problemString = "<html>";
		Utils.setMac(problemLabel);

		problemPanel.setOpaque(false);

		String temp = "Download " + appName + " version " + latestVersion;
		downloadButton = new JButton(temp);
		downloadButton.addActionListener(downloadListener);
		Utils.customiseButton(downloadButton, 8, 4, foreground, background);
		Utils.setMac(downloadButton);

		chromaLabel.setForeground(foreground);

		chromaLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		chromaLabel.setFont(Utils.font12);
		problemLabel.setForeground(foreground);

		if (resp.equals("DISABLED")) {
			// For DISABLED, a vertical stack is built with glue above and below, which centres it;
			// the other case uses a horizontal row in the BorderLayout centre.
			problemString = problemString + "<p align = center>";
			problemPanel.setLayout(new BoxLayout(problemPanel, BoxLayout.Y_AXIS));

			problemLabel.setFont(Utils.font14);
			problemString = problemString + "Your version of " + appName + " (version " + version
					+ ")<br>has been superseded  by version " + latestVersion + "<br><br>";

			problemString = problemString + "Please Download version " + latestVersion + "</p></html>";
			System.out.println(problemString);
			problemLabel.setText(problemString);
			problemLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
			downloadButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			problemPanel.add(Box.createVerticalGlue());
			problemPanel.add(problemLabel);
			problemPanel.add(Box.createRigidArea(Utils.doubleLeading));
			if (desktop) {

				problemPanel.add(downloadButton);
			} else {
				problemPanel.add(chromaLabel);

			}
			problemPanel.add(Box.createVerticalGlue());

		} else {

			JPanel hp = new JPanel();
			hp.setLayout(new BoxLayout(hp, BoxLayout.X_AXIS));
			hp.setOpaque(false);
			problemPanel.setLayout(new BorderLayout());

			problemLabel.setFont(Utils.font14);
			problemString = problemString + "<p>There is a new version (" + latestVersion + ") of " + appName
					+ " </p></html>";

			problemLabel.setText(problemString);
			// Capping the maximum at the preferred size keeps BoxLayout from stretching the label,
			// so the glue on both sides centres the row.
			problemLabel.setMaximumSize(problemLabel.getPreferredSize());
			hp.add(Box.createHorizontalGlue());
			hp.add(problemLabel);
			hp.add(Box.createRigidArea(Utils.doubleSpacer));
			if (desktop) {

				hp.add(downloadButton);
			} else {
				hp.add(chromaLabel);

			}
			hp.add(Box.createHorizontalGlue());

			problemPanel.add(hp, BorderLayout.CENTER);

		}
	}

	public JPanel getProblemPanel() {
		return problemPanel;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getProblemString() {
		// Holds the HTML message, or "" if no panel has been built.
		return problemString;
	}

	/**
	 * Field initialisers run before the constructor body, so the listener exists when
	 * makeProblemPanel attaches it. It opens downloadURL in the default browser, and any exception
	 * from Desktop or URI creation is swallowed.
	 */
	ActionListener downloadListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			try {
				Desktop.getDesktop().browse(URI.create(downloadURL));
			} catch (Exception ex) {
			}
		}
	};

}
