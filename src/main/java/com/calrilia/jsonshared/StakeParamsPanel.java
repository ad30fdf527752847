/*
 * Builds a small stake-and-price editor whose background follows the bet side. Row 0 holds a
 * caption and a CustomStakePanel. An "@" label, a price mode chooser and a tick offset chooser are
 * either appended to row 0 (X layout, one line) or placed in row 1 beneath it (Y layout). Every
 * constructor stores its arguments, then calls makePanels to create the rows and stake panel, then
 * setLayout(String) to place the rest; that order is required because setLayout reads rowPanel and
 * useTriggerPriceMode. The public getters, setters, lock and hide methods forward to the child
 * components.
 */
package com.calrilia.jsonshared;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StakeParamsPanel extends JPanel {

    /**
     * Row 0 holds the caption and stake; row 1 holds the price controls, but only in Y layout.
     */
    private int rows = 2;
    private PriceModeChooser priceModeChooser = new PriceModeChooser("");
    private TriggerPriceModeChooser triggerPriceModeChooser = new TriggerPriceModeChooser("");
    private JPanel[] rowPanel;
    private JLabel caption = new JLabel();
    /**
     * Tick offset from the chosen price, limited to -100..100 in steps of 1 and reset to 0 by
     * makePanels.
     */
    private IntegerChooserPanel tickChooserPanel = new IntegerChooserPanel("+/-", "✓ ", -100, 100, 1);
    private CustomStakePanel stakePanel;
    private Dimension spacer = new Dimension(1, 0);
    private JLabel atLabel = new JLabel(" @", SwingConstants.LEFT);
    private Utils.BetTypeEnum betType;
    private String currency;
    private boolean targetEnabled = false;
    private boolean ggi = false;
    /**
     * Decides which of the two price choosers setLayout places; only the constructor with the
     * boolean last argument sets it, and it must be assigned before makePanels and setLayout run.
     */
    private boolean useTriggerPriceMode = false;

    public StakeParamsPanel(String caption, Utils.BetTypeEnum betType, String layout, String currency) {

        this.caption.setText(caption);
        this.betType = betType;
        this.currency = currency;

        makePanels();

        this.setLayout(layout);

    }

    public StakeParamsPanel(String caption, Utils.BetTypeEnum betType, String layout, String currency, boolean triggerPriceMode) {

        this.caption.setText(caption);
        this.betType = betType;
        this.useTriggerPriceMode = triggerPriceMode;
        this.currency = currency;

        makePanels();

        this.setLayout(layout);

    }

    // layout: 1 = Y, anything else = X
    public StakeParamsPanel(String caption, boolean targetEnabled, Utils.BetTypeEnum betType, int layout, String currency) {

        this.caption.setText(caption);
        this.betType = betType;
        // Maps the int code onto the String form setLayout expects: 1 gives "Y", and any other
        // value, e.g. 0 or 2, gives "X".
        String layoutString = "X";

        if (layout == 1) {
            layoutString = "Y";
        }
        this.currency = currency;

        this.targetEnabled = targetEnabled;

        makePanels();

        this.setLayout(layoutString);

    }

    public StakeParamsPanel(String caption, boolean targetEnabled, Utils.BetTypeEnum betType, String layout, String currency) {

        this.caption.setText(caption);
        this.betType = betType;
        this.currency = currency;

        this.targetEnabled = targetEnabled;

        makePanels();

        this.setLayout(layout);

    }//Constructors

    private void makePanels() {

        Utils.setMac(atLabel);
        Utils.setMac(caption);
        tickChooserPanel.setValue(0);

        rowPanel = new JPanel[rows];

        for (int i = 0; i < rows; i++) {
            rowPanel[i] = new JPanel();
            rowPanel[i].setOpaque(false);
            rowPanel[i].setLayout(new BoxLayout(rowPanel[i], BoxLayout.X_AXIS));
        }

        // Any bet type other than BACK, null included, takes the lay colour; both branches build
        // the same stake panel, so only the background differs.
        if (betType == Utils.BetTypeEnum.BACK) {
            this.setBackground(Utils.cBack);
            stakePanel = new CustomStakePanel("", currency, betType);
        } else {
            this.setBackground(Utils.cLay);
            stakePanel = new CustomStakePanel("", currency, betType);
        }

        rowPanel[0].add(caption);
        rowPanel[0].add(Box.createRigidArea(spacer));
        rowPanel[0].add(stakePanel);

    }//makePanels

    /**
     * Private overload taking a String; the calls inside it with a BoxLayout go to JPanel's own
     * setLayout. Only "X" selects the single-row layout, any other string selects the two-row one,
     * and a null string throws NullPointerException.
     */
    private void setLayout(String layout) {

        // Row 0 keeps what makePanels put in it; only row 1 and the panel's own children are
        // cleared before rebuilding.
        for (int i = 1; i < rows; i++) {
            rowPanel[i].removeAll();
        }
        // Clears the caption given to the constructor, so in X layout the caption label is blank,
        // and in Y layout it is replaced by " Back" or " Lay " below.
        caption.setText("");

        removeAll();

        if (layout.equals("X")) {

            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            rowPanel[0].add(atLabel);
            if (useTriggerPriceMode) {
                rowPanel[0].add(triggerPriceModeChooser);
            } else {
                rowPanel[0].add(priceModeChooser);
            }
            rowPanel[0].add(Box.createRigidArea(spacer));
            rowPanel[0].add(tickChooserPanel);
            this.add(rowPanel[0]);

        } else {
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            if (betType == Utils.BetTypeEnum.BACK) {
                caption.setText(" Back");
            } else {
                caption.setText(" Lay ");
            }

            // In Y layout the price controls sit together on row 1, which showTicks can hide as a
            // unit.
            rowPanel[1].add(atLabel);
            if (useTriggerPriceMode) {
                rowPanel[1].add(triggerPriceModeChooser);
            } else {
                rowPanel[1].add(priceModeChooser);
            }
            rowPanel[1].add(Box.createRigidArea(spacer));
            rowPanel[1].add(tickChooserPanel);

            this.add(rowPanel[0]);
            this.add(rowPanel[1]);
        }//Y layout

    }//setLayout

    public void setStake(double stake) {
        stakePanel.setStake(stake);
    }

    public double getStake() {
        return stakePanel.getStake();
    }

    public void setStakeMode(Utils.StakeModeEnum mode) {
        stakePanel.setMode(mode);
    }

    public Utils.StakeModeEnum getStakeMode() {
        return stakePanel.getMode();
    }

    public void setTicks(int ticks) {
        tickChooserPanel.setValue(ticks);
    }

    public int getTicks() {
        return tickChooserPanel.getValue();
    }

    public void setPriceMode(Utils.PriceModeEnum priceMode) {
        priceModeChooser.setEnum(priceMode);
    }

    public Utils.PriceModeEnum getPriceMode() {
        return priceModeChooser.getEnum();
    }

    public void setTriggerPriceMode(Utils.TriggerPriceModeEnum triggerPriceMode) {
        triggerPriceModeChooser.setEnum(triggerPriceMode);
    }

    public Utils.TriggerPriceModeEnum getTriggerPriceMode() {
        return triggerPriceModeChooser.getEnum();
    }

    /**
     * Both price choosers are disabled, whichever one is on screen.
     */
    public void lock() {
        stakePanel.lock();
        tickChooserPanel.lock();
        priceModeChooser.lock();
        triggerPriceModeChooser.lock();
    }

    /**
     * Has a visible effect only in Y layout; in X layout row 1 is empty and never added to the
     * panel.
     */
    public void showTicks(boolean visible) {
        rowPanel[1].setVisible(visible);
    }

    public void hideStake() {
        stakePanel.hideStake();
    }

    public void hideStakeMode() {
        stakePanel.hideStakeMode();
    }

    public void hidePriceMode() {
        atLabel.setVisible(false);
        priceModeChooser.setVisible(false);
        tickChooserPanel.setVisible(false);
    }

    public void lockStakeText(boolean lock) {
        stakePanel.lockStakeText(lock);
    }

}//class StakeParamsPanel
