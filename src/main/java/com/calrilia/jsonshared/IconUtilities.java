/*
 * Creates a set of icon buttons, each styled by Utils.makeIconButton from an icon name on the
 * shared background colour and given a tooltip. Most buttons belong to the instance. openButton
 * and closerButton are static, so every instance restyles the same two buttons, and the static
 * getters return them. They carry their icons only after some instance has been constructed.
 */
package com.calrilia.jsonshared;

import javax.swing.JButton;

//hold the switching icons for buttons
public class IconUtilities {

    public JButton refreshButton = new JButton();
    public JButton centerButton = new JButton();
    public JButton ladderButton = new JButton();
    public JButton traditionalButton = new JButton();
    public JButton closeButton = new JButton();//small button
    public JButton closeButtonLarge = new JButton();
    public JButton alarmButton = new JButton();
    /**
     * Static and shared across all instances; each constructor call reapplies the icon and tooltip
     * to these two.
     */
    public static JButton openButton = new JButton();
    public static JButton closerButton = new JButton();

    public IconUtilities() {

        Utils.makeIconButton("refresh", refreshButton, Utils.bgColor);
        refreshButton.setToolTipText("Refresh Bet Display");

        Utils.makeIconButton("center", centerButton, Utils.bgColor);
        centerButton.setToolTipText("Center Ladder");

        Utils.makeIconButton("ladder", ladderButton, Utils.bgColor);
        ladderButton.setToolTipText("Show Ladder");

        Utils.makeIconButton("traditional", traditionalButton, Utils.bgColor);
        traditionalButton.setToolTipText("Show Traditional");

        Utils.makeIconButton("close2", closeButton, Utils.bgColor);
        closeButton.setToolTipText("Close");

        Utils.makeIconButton("close", closeButtonLarge, Utils.bgColor);
        closeButtonLarge.setToolTipText("Close this Tab");

        Utils.makeIconButton("redalarm", alarmButton, Utils.bgColor);
        closeButtonLarge.setToolTipText("Close this Tab");
        
        Utils.makeIconButton("arrow2_up", openButton, Utils.bgColor);
        openButton.setToolTipText("Open");
        
        Utils.makeIconButton("arrow2_down", closerButton, Utils.bgColor);
        closerButton.setToolTipText("Open");
    }
    
    /**
     * Until an IconUtilities has been constructed this returns a plain button with no icon.
     */
    public static JButton getOpenButton() {
        return openButton;
    }
    
    public static JButton getCloseButton() {
        return closerButton;
    }
}
