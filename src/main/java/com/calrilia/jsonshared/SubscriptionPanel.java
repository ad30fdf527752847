/*
 * Shows a subscription token activation screen and reports a successful activation through the
 * public successButton. The constructor only chooses the login link and error texts by app name.
 * makePanel must then be called to build the components, since the listeners read field and
 * errorLabel, which it creates. makePanel picks a message by whether the token is "999" and
 * whether the app is "FGBOT", stacks the rows vertically, and wires both Go and Enter in the field
 * to activateListener. On a "SUCCESS" reply that listener passes the typed token to
 * successButton's listeners as the action command and hides the panel.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.sql.Timestamp;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SubscriptionPanel extends JPanel {

    private int rows = 6;
    private JLabel titleLabel = new JLabel();
    private JLabel successLabel = new JLabel();
    private String titleString = "";
    private String appName;
    private JLabel errorLabel = new JLabel();
    private JTextField field;
    private JPanel bgPanel;
    private boolean success = false;
    private boolean desktop = false;
    private int daysRemaining = 0;
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86400000.
     */
    private long oneDay = 86400000;
    private Timestamp today;
    private JPanel rowPanel[];
    /**
     * These three buttons stay null until makePanel creates them.
     */
    public CustomButton activateButton;
    /**
     * Never placed on screen; callers add an ActionListener to it, and activateListener fires it
     * with doClick, putting the activated token in the action command.
     */
    public JButton successButton = new JButton();
    public CustomButton calriliaButton;
    public CustomButton betfairButton;
    Color foreground, background;
    private String errorString = "<html><p>Malformed Suscription Token.<br />Please Try Again or go to acmesoft to LogIn to your<br />Acmesoft Account and check the status of your Account Token.</p></html>";
    private String failureString = "<html><p>Activation of your Subscription Token failed.<br />Please Try Again or go to acmesoft to LogIn to  your<br />Acmesoft Account and check the status of your Subscription Token.</p></html>";
    private String loginUrl = "http://www.acmesoft.example/bets/login/index.php";

    public SubscriptionPanel(String appName) {
        this.appName = appName;

        // Only the exact, case-sensitive name "FGBOT" switches the link and both error texts;
        // every other name keeps the defaults.
        if (this.appName.equals("FGBOT")) {
            loginUrl = "https://www.racetips.example/identity/account/login";
            errorString = "<html><p align = 'center'>Malformed Suscription Token.<br />Please Try Again or eMail eMail enquiries.uk@racetips.example to check the status of your Subscription Tokan.</p></html>";
            failureString = "<html><p align = 'center'>Activation of your Subscription Token failed.<br />Please Try Again or or eMail enquiries.uk@racetips.example to check the status of your Subscription Token.</p></html>";
        }

    }//constructor

    /**
     * Returns the raw reply of the activation call unchanged; activateListener treats exactly
     * "SUCCESS" as success.
     */
    public String checkToken(String token) {

        String success = JSONQuery.activateSubscriptionToken(token);

        return success;
    }

    public void makePanel(String token, Color foreground, Color background, boolean desktop) {

        this.foreground = foreground;
        this.background = background;

        this.desktop = desktop;
        this.today = new Timestamp(System.currentTimeMillis());

        Utils.setMac(titleLabel);
        Utils.setMac(successLabel);
        Utils.setMac(errorLabel);

        // "999" selects the no-token message; any other value is embedded in the problem message,
        // e.g. token "X" yields "...Subscription Token X".
        if (token.equals("999")) {

            if (appName.equals("FGBOT")) {
                titleString = "<html><p align = 'cente'>Your installation of RaceTips-Bot  does not have an Activated Subscription Token.<br>";
                titleString += "If you don't have a Token, you can get one from  RaceTips at: enquiries.uk@racetips.example<br>";
                titleString += "If you already have a Subscription Token, please enter it Here and click 'Go' to Activate it.";
            } else {
                titleString = "<html><p align = 'center'>Your installation of " + appName + "  does not have an Activated Subscription Token.<br>";
                titleString += "If you don't have a Token, you can get one via your Acmesoft members HomePage.<br>";
                titleString += "www.acmesoft.example/bets/login/<br><br>";
                titleString += "If this is the first time you've tried " + appName + ", you can get a Free 14 Day Trial at acmesoft.example<br><br>";
                titleString += "If you already have a Subscription Token, please enter it Here and click 'Go' to Activate it.";

            }

        } else {
            if (appName.equals("FGBOT")) {
                titleString = "<html><p align = 'center'>RaceTips-Bot is unable to load today’s races. Possible reasons include:";
                titleString += "<ul>";
                titleString += "<li>";
                titleString += "Your Authorisation Token " + token + " may have expired <br><br>";
                titleString += "Solution: Request a new Authorisation Token from enquires.uk@racetips.example<br><br>";
                titleString += "Your Authorisation Token can only be assigned to one Betfair account.<br><br>";
                titleString += "If you’ve opened a new account you will need a new Authorisation Token.<br>";
                titleString += "</li>";
                titleString += "<br>";
                titleString += "<li>";
                titleString += "The Betfair API is down.<br><br>";
                titleString += "Check Betfair API status via the 'API Status check' button.<br>";
                titleString += "</li></ul>";
                titleString += "If you have a new Authorisation Token (case sensitive) enter it here and click Go.";
            } else {
                titleString = "<html><p align = 'center'>There's a problem with your Subscription Token " + token + "<br>";
                titleString += "Possibly the Betfair API is down.<br>";
                titleString += "Check by tring to connect to www.betfair.com<br>";
                titleString += "You can check the status of your Subscription Token, and renew it if necessary at:<br>";
                titleString += "www.acmesoft.example/bets/login/<br><br>";
                titleString += "If your Token has not expired, please contact us at info@acmesoft.example<br ><br>";
                titleString += "If you  have a new Subscription Token, please enter it Here and click 'Go' to Activate it.";
            }
        }

        // Closes the paragraph and html opened by every branch above.
        titleString += "</p></html>";

        titleLabel.setForeground(this.foreground);
        titleLabel.setFont(Utils.font12);
        titleLabel.setText(titleString);
        // Capping the maximum at the preferred size stops BoxLayout from stretching the label
        // across the row.
        titleLabel.setMaximumSize(titleLabel.getPreferredSize());

        setOpaque(false);
        setLayout(new BorderLayout());

        field = new JTextField();
        Utils.setMac(field);

        activateButton = new CustomButton("mGom", 20, this.foreground, this.background);
        calriliaButton = new CustomButton("macmesoft.examplem", 20, this.foreground, this.background);
        betfairButton = new CustomButton("mAPI Status checkm", 20, this.foreground, this.background);

        activateButton.setText("Go");
        if (appName.equals("FGBOT")) {
            calriliaButton.setText("racetips.example");
        } else {
            calriliaButton.setText("acmesoft.example");
        }
        betfairButton.setText("API Status check");

        calriliaButton.addActionListener(failureListener);
        betfairButton.addActionListener(betfairListener);

        successLabel.setForeground(this.foreground);
        successLabel.setFont(Utils.font14);

        errorLabel.setForeground(this.foreground);
        errorLabel.setFont(Utils.font14);
        // Sets the longer failure text, takes its preferred size as the minimum, then clears it.
        // The row therefore keeps room for the message, and the layout does not jump when
        // activateListener later fills it in.
        errorLabel.setText(failureString);
        errorLabel.setMinimumSize(errorLabel.getPreferredSize());
        errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        errorLabel.setText("");

        bgPanel = new JPanel();
        bgPanel.setOpaque(false);
        bgPanel.setLayout(new BoxLayout(bgPanel, BoxLayout.Y_AXIS));

        field.setColumns(18);

        // Same cap as the title, so the field stays 18 columns wide instead of filling the row.
        field.setMaximumSize(field.getPreferredSize());

        String successText = "<html><p>Your Subscription has been Activated!<br />Please click 'Go' to start using " + appName + ".</p></html>";

        successLabel.setText(successText);
        successLabel.setMaximumSize(successLabel.getPreferredSize());

        // Each row is a centred horizontal box; only rows 0 to 3 are placed in bgPanel below.
        rowPanel = new JPanel[rows];

        for (int i = 0; i < rowPanel.length; i++) {
            rowPanel[i] = new JPanel();
            rowPanel[i].setOpaque(false);
            rowPanel[i].setLayout(new BoxLayout(rowPanel[i], BoxLayout.X_AXIS));
            rowPanel[i].setAlignmentX(Component.CENTER_ALIGNMENT);
        }

        rowPanel[0].add(titleLabel);
        rowPanel[1].add(field);
        rowPanel[2].add(activateButton);
        rowPanel[3].add(errorLabel);

        // The two link buttons are added only when desktop is true, beside the title with two
        // double spacers before each.
        if (this.desktop) {
            rowPanel[0].add(Box.createRigidArea(Utils.doubleSpacer));
            rowPanel[0].add(Box.createRigidArea(Utils.doubleSpacer));
            rowPanel[0].add(calriliaButton);
            rowPanel[0].add(Box.createRigidArea(Utils.doubleSpacer));
            rowPanel[0].add(Box.createRigidArea(Utils.doubleSpacer));
            rowPanel[0].add(betfairButton);

        }

        // Fixed 200 pixel gap above the first row.
        bgPanel.add(Box.createRigidArea(new Dimension(0, 200)));

        for (int i = 0; i < 4; i++) {
            bgPanel.add(rowPanel[i]);
            bgPanel.add(Box.createRigidArea(Utils.doubleLeading));

        }

        // Clicking Go and pressing Enter in the field run the same listener.
        activateButton.addActionListener(activateListener);
        field.addActionListener(activateListener);

        field.requestFocus();

        add(bgPanel, BorderLayout.CENTER);

    }//makePanel

    /**
     * The listener keeps input and result as its own fields, overwritten on each event.
     */
    ActionListener activateListener = new ActionListener() {

        String input;
        String result = "";

        public void actionPerformed(ActionEvent ae) {

            input = field.getText();
            input = input.trim();

            // Accepts only a trimmed token of exactly 14 characters containing at least one dash.
            // For example, " ABCD-EFGH-IJKL " passes after trimming. "ABCDEFGHIJKLMN" is rejected
            // before JSONQuery is called: the field is cleared and the malformed-token text is
            // shown.
            if (input.length() == 14 && input.indexOf("-") >= 0) {
                result = JSONQuery.activateSubscriptionToken(input);

                // Any reply other than exactly "SUCCESS" leaves the panel showing with the failure
                // text, and the field keeps the typed token so it can be retried.
                if (result.equals("SUCCESS")) {
                    successButton.setActionCommand(input);
                    // doClick runs successButton's listeners synchronously, before the panel is
                    // hidden.
                    successButton.doClick();
                    setVisible(false);
                } else {
                    errorLabel.setText(failureString);
                }
            } else {
                field.setText("");
                errorLabel.setText(errorString);
            }//else

        }//actionPerformed
    };

    public int getDaysRemaining() {
        return daysRemaining;
    }

    /**
     * Opens loginUrl, chosen in the constructor, in the default browser; a failure to open it is
     * ignored.
     */
    ActionListener failureListener = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            try {
                Desktop.getDesktop().browse(URI.create(loginUrl));
            } catch (Exception e) {
            }
        }
    };

    /**
     * Opens the fixed API status page in the default browser; errors are ignored as above.
     */
    ActionListener betfairListener = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            try {
                Desktop.getDesktop().browse(URI.create("https://status.developer.betfair.com/"));
            } catch (Exception e) {
            }
        }
    };

}//SubscriptionPanel
