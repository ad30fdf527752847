/*
 * Builds a row holding a manual-greening checkbox, a mode chooser offering three green modes, and
 * a Green Now button that only a LADDER bot can reveal. The button starts disabled and hidden.
 * Ticking the checkbox, or calling setMan with true, shows it for LADDER bots, and setButton then
 * fills in its text and colour. The mode is read and written as enum names through the chooser.
 * isEnabled reports the checkbox state rather than whether the panel itself is enabled.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class GreenManPanel extends JPanel {

    /**
     * The chooser is filled with enum names, which is what lets getGreenModeEnum turn the
     * selection back into a constant with valueOf.
     */
    private String[] modes = {Utils.GreenModeEnum.EQUALISE.name(), Utils.GreenModeEnum.LIABILITY.name(),
        Utils.GreenModeEnum.PROFIT.name()};
    private TextChooserPanel greenModeChooser = new TextChooserPanel(modes, "Mode:");
    private JCheckBox enabledCheck = new JCheckBox("Man. Greening");
    private Color textColor;
    private JPanel topPanel = new JPanel();
    private JPanel [] rowPanel;
    private Utils.BotTypeEnum botTypeEnum;
    public CustomButton greenButton;

    public GreenManPanel(Utils.BotTypeEnum botTypeEnum, Color textColor) {

        this.botTypeEnum = botTypeEnum;
        this.textColor = textColor;
        Utils.setMac(enabledCheck);

        makePanel();
    }

    private void makePanel() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
        greenButton = new CustomButton(" Green Now ", 20, Color.lightGray, Color.black);
        // The button stays blank, disabled and hidden until the checkbox is ticked on a LADDER
        // bot; setButton supplies its text later.
        greenButton.setText("");
        greenButton.setEnabled(false);
        greenButton.setVisible(false);

        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.setOpaque(false);

        greenModeChooser.setLabelColor(textColor);
        enabledCheck.setForeground(textColor);
        enabledCheck.setOpaque(false);
        enabledCheck.setActionCommand("MANUAL");
        // The listener reads the checkbox from the event source, so it needs no reference to
        // enabledCheck.
        enabledCheck.addActionListener(enableButtonListener);
        topPanel.add(enabledCheck);
        topPanel.add(Box.createRigidArea(Utils.spacer));
        topPanel.add(greenModeChooser);
        topPanel.add(Box.createRigidArea(Utils.spacer));
        
        topPanel.add(greenButton);

        add(topPanel);
    }

    public void setMan(boolean man) {
        
        enabledCheck.setSelected(man);
        
        // Only the true case acts: passing false unticks the box but leaves the button's
        // visibility as it was, and non-LADDER bots never get the button.
        if(botTypeEnum==Utils.BotTypeEnum.LADDER && man) {
            greenButton.setEnabled(true);
            greenButton.setVisible(true);
        }
    }

    /**
     * Overrides the component's own isEnabled, so callers get the checkbox state, not whether the
     * panel accepts input.
     */
    public boolean isEnabled() {
        return enabledCheck.isSelected();
    }

    public void setGreenMode(String mode) {
        greenModeChooser.setValue(mode);
    }

    public String getGreenMode() {
        return greenModeChooser.getValue();
    }

    public void setGreenModeEnum(Utils.GreenModeEnum mode) {
        greenModeChooser.setValue(mode.name());
    }

    public Utils.GreenModeEnum getGreenModeEnum() {
        // valueOf throws IllegalArgumentException if the chooser's text is not an enum name.
        return Utils.GreenModeEnum.valueOf(greenModeChooser.getValue());
    }

    public void setButton(double limit, double current, double amount) {

        String text = "";
        Color bgColor = Color.lightGray;

        // Below the limit the button is blank and grey. At or above it, e.g. limit 5 and current
        // 6, it shows amount to two places, on red when amount is negative and on green otherwise,
        // zero included.
        if (current >= limit) {
            text = Utils.twoPlaces.format(amount);

            if (amount < 0) {
                bgColor = Utils.cRedUp;
            } else {
                bgColor = Utils.cGreenUp;
            }
        }

        greenButton.setBackground(bgColor);
        greenButton.setText(text);
    }


        ActionListener enableButtonListener = new ActionListener() {
        JCheckBox chBox;

        public void actionPerformed(ActionEvent event) {

            chBox = (JCheckBox) event.getSource();

            // Follows the checkbox both ways, unlike setMan, so unticking hides the button again.
            if(botTypeEnum == Utils.BotTypeEnum.LADDER) {
                greenButton.setEnabled(chBox.isSelected());
                greenButton.setVisible(chBox.isSelected());
            }

        }
    };
}
