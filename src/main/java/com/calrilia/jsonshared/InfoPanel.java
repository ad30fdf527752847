/*
 * Lays out three text buttons, for live transmissions, data charges and background colour, in a
 * row by default or in a column when asked. The warnings button shows Utils.getWarningString in a
 * dialog. The charges button opens a fixed charges page in the desktop browser. The colour button
 * is public and gets no listener here.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InfoPanel extends JPanel {

    private String chargeUrl = "http://www.betfair.com/www/GBR/en/aboutUs/Betfair.Charges/";
    public CustomButton ccButton;
    private CustomButton chargeButton;
    private CustomButton warningButton;
    /**
     * Initial caption handed to each CustomButton; makePanel replaces every button's text straight
     * afterwards.
     */
    private String buttonString = "Live Transmissionsmm";
    private boolean vertical = false;

    public InfoPanel() {

        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        makePanel();
    }

    public InfoPanel(boolean vertical) {

        this.vertical = vertical;
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // The horizontal layout set just above is replaced here, so a true flag gives a column.
        if (this.vertical) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        makePanel();
    }

    private void makePanel() {

        ccButton = new CustomButton(buttonString, 20, Color.white, Utils.cChroma);
        chargeButton = new CustomButton(buttonString, 20, Color.white, Utils.cChroma);
        warningButton = new CustomButton(buttonString, 20, Color.white, Utils.cChroma);

        ccButton.setText("Background Color");
        chargeButton.setText("Data Charges");
        warningButton.setText("Live Transmissions");

        add(warningButton);

        // Spacers are added only between buttons in a row; the column gets none.
        if (!vertical) {
            add(Box.createRigidArea(Utils.doubleSpacer));
        }

        add(chargeButton);

        if (!vertical) {
            add(Box.createRigidArea(Utils.doubleSpacer));
        }

        add(ccButton);

        chargeButton.addActionListener(chargeListener);
        warningButton.addActionListener(warningListener);
    }

    ActionListener chargeListener = new ActionListener() {

        public void actionPerformed(ActionEvent event) {
            
            try {
            // Desktop.browse opens the address in the system's default browser.
            Desktop.getDesktop().browse(URI.create(chargeUrl));
            } catch (Exception ex) {
            }
        }
    };
    ActionListener warningListener = new ActionListener() {

        public void actionPerformed(ActionEvent event) {

            // The dialog is positioned relative to the warning button.
            JOptionPane.showMessageDialog(warningButton, Utils.getWarningString());
        }
    };
}
