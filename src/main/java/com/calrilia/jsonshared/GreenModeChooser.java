/*
 * Pairs a right-aligned label with a read-only combo box of every green mode, on a panel that can
 * be tinted by trade type. The background is red unless the trade type is GREEN. The tint shows
 * only when showColor is true: the label-only constructor turns it off, the two-argument one keeps
 * the default of on, and the third takes it as given. Selections can be set and read either as
 * enum names or as constants.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GreenModeChooser extends JPanel {

    private JComboBox<Utils.GreenModeEnum> chooser = new JComboBox<Utils.GreenModeEnum>(Utils.GreenModeEnum.values());
    private JLabel label1 = new JLabel("", JLabel.RIGHT);
    private String longest = "";
    private String text = "";
    private String labelString;
    private Utils.TradeTypeEnum tradeType;
    private Color color = Utils.cRedUp;
    /**
     * Defaults used by the two-argument constructor: a red background that is painted.
     */
    private boolean showColor = true;

    public GreenModeChooser(String labelString) {
        this.labelString = labelString;
        this.showColor = false;
        makePanel();
    }

    public GreenModeChooser(String labelString, Utils.TradeTypeEnum tradeType) {
        this.labelString = labelString;
        this.tradeType = tradeType;

        if (this.tradeType == Utils.TradeTypeEnum.GREEN) {
            color = Utils.cGreenUp;
        }

        makePanel();
    }

    public GreenModeChooser(String labelString, Utils.TradeTypeEnum tradeType, boolean showColor) {
        this.labelString = labelString;
        this.tradeType = tradeType;

        if (this.tradeType == Utils.TradeTypeEnum.GREEN) {
            color = Utils.cGreenUp;
        }

        this.showColor = showColor;
        makePanel();
    }

    private void makePanel() {
        Utils.setMac(chooser);
        Utils.setMac(label1);
        chooser.setMaximumSize(chooser.getPreferredSize());
        chooser.setEditable(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // setOpaque decides whether the background set above is painted at all.
        setBackground(color);
        setOpaque(showColor);
        label1.setText(labelString);
        add(label1);
        add(Box.createRigidArea(Utils.spacer));
        add(chooser);
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is not a green mode.
     */
    public void setValue(String selection) {
        chooser.setSelectedItem(Utils.GreenModeEnum.valueOf(selection));
    }

    public String getValue() {
        // Returns the string form of the selected constant, or "null" when nothing is selected.
        return String.valueOf(chooser.getSelectedItem());
    }

    public void setEnum(Utils.GreenModeEnum selection) {
        chooser.setSelectedItem(selection);
    }

    public Utils.GreenModeEnum getEnum() {
        return (Utils.GreenModeEnum) chooser.getSelectedItem();
    }

    public void lock() {
        // There is no matching unlock, so once locked the selection can only change in code.
        chooser.setEnabled(false);
    }
}
