/*
 * Builds a transparent login form of three vertically stacked rows: username, password and a Login
 * button. The two fields and the button are public, so the caller reads the entries and attaches
 * the button's listener. The bot type chosen at construction sets the button colours. setTextColor
 * and setBetfair later restyle or relabel the two row labels.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginPanel extends JPanel{

    private JPanel loginBgPanel = new JPanel();
    private JPanel[] rowPanel = new JPanel[3];
    private JLabel usernameLabel = new JLabel("Username: ", JLabel.LEFT);
    private JLabel passwordLabel = new JLabel("Password: ", JLabel.LEFT);
    private JLabel pleaseLabel = new JLabel("Please enter your Betfair Username and Password", JLabel.CENTER);
    public JTextField usernameText = new JTextField(14);
    public JPasswordField passwordText = new JPasswordField(14);
    public JButton loginButton;
    private Color buttonBg = Color.white;
    private Color buttonFg = Color.black;
    private Utils.BotTypeEnum botTypeEnum = Utils.BotTypeEnum.DEFAULT;
    private Dimension dim;

    
    public LoginPanel(Utils.BotTypeEnum botTypeEnum){
        this.botTypeEnum = botTypeEnum;
            makePanel();
    }

    private void makePanel(){

        Utils.setMac(usernameLabel);
        Utils.setMac(passwordLabel);
        Utils.setMac(pleaseLabel);
        Utils.setMac(usernameText);
        Utils.setMac(passwordText);

        // Only MT3 changes the button colours; every other type keeps the white background and
        // black text.
        if (botTypeEnum == Utils.BotTypeEnum.MT3){
            buttonBg = Utils.mt3fg;
            buttonFg = Color.darkGray;
        }

        // Rows are non-opaque so the parent's background shows through.
        for (int i=0; i<3; i++){
            rowPanel[i] = new JPanel();
                rowPanel[i].setOpaque(false);

        }

        // customiseButton and setMac run while the button holds the placeholder text; the visible
        // label is set only after them.
        loginButton = new JButton("mLoginm");
        Utils.customiseButton(loginButton, 8, 4, buttonBg, buttonFg);
        Utils.setMac(loginButton);
        loginButton.setText("Login");

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        loginBgPanel.setLayout(new BoxLayout(loginBgPanel, BoxLayout.Y_AXIS));
        this.setOpaque(false);
        loginBgPanel.setOpaque(false);

        rowPanel[0].add(usernameLabel);
        rowPanel[0].add(usernameText);
        rowPanel[1].add(passwordLabel);
        rowPanel[1].add(passwordText);
        rowPanel[2].add(loginButton);

        loginBgPanel.add(Box.createRigidArea(Utils.doubleLeading));
        loginBgPanel.add(Box.createHorizontalGlue());

        // Each row, including the button row, is followed by a Utils.leading gap.
        for (int i=0; i<3; i++){
            loginBgPanel.add(rowPanel[i]);
            loginBgPanel.add(Box.createRigidArea(Utils.leading));
        }
        loginBgPanel.add(Box.createHorizontalGlue());

        add(loginBgPanel);


    } // end makePanel

    /**
     * Only the two labels take the colour; the text fields keep their own.
     */
    public void setTextColor(Color col){

        usernameLabel.setForeground(col);
        passwordLabel.setForeground(col);
    }


    public void setBetfair(){
        usernameLabel.setText("Betfair Username");
        passwordLabel.setText("Betfair Password");
    }

    
} // end LoginPanel class
