/*
 * Offers a labelled, non-editable combo box of second counts with "Off" first, and turns the
 * selection into a number. The getters return -1 for Off and otherwise the chosen seconds, with
 * getSuspendedKillDelay giving milliseconds instead. setValue maps a number back onto the list,
 * and lock disables the box.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SuspendedKiller extends JPanel {

    int delay = 0;

    /**
     * Index 0 must stay "Off", and every other entry must parse as an int, because the getters
     * parse them.
     */
    private String[] secsArray = {"Off", "0", "1", "2", "3", "4", "5", "10", "15", "20", "25", "30",
        "40", "50", "60", "120", "240", "360", "480", "600"};
    private JLabel label = new JLabel("Stop:");
    private JLabel secsLabel = new JLabel(" Secs post-Suspend");
    public JComboBox<String> chooser = new JComboBox<String>(secsArray);
    int index = 0;

    public SuspendedKiller() {
        makePanel();
    }

    public SuspendedKiller(String labelText, String secsText) {
        label.setText(labelText);
        secsLabel.setText(secsText);
        makePanel();
    }

    private void makePanel() {

        Utils.setMac(label);
        Utils.setMac(secsLabel);
        Utils.setMac(chooser);

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setOpaque(false);
        chooser.setBackground(Utils.bgColor);
        // Sizes the box from the text "OFF" rather than from the items.
        chooser.setPrototypeDisplayValue("OFF");
        chooser.setMaximumSize(chooser.getPreferredSize());
        chooser.setSelectedIndex(0);
        chooser.setEditable(false);
        this.add(label);
        this.add(Box.createRigidArea(Utils.halfSpacer));
        this.add(chooser);
        this.add(Box.createRigidArea(Utils.halfSpacer));
        this.add(secsLabel);

    }//makePanel

    public int getSuspendedSecs() {

        index = chooser.getSelectedIndex();
        if (index == 0) {
            delay = -1;
        } else {
            delay = Integer.parseInt(chooser.getSelectedItem().toString());
        }

        return delay;

    }//getSuspendedSecs

    public int getSuspendedKillDelay() {

        index = chooser.getSelectedIndex();
        if (index == 0) {
            delay = -1;
        } else {
            delay = Integer.parseInt(chooser.getSelectedItem().toString());
        }

        // Converts seconds to milliseconds, e.g. "15" gives 15000; Off gives -1 × 1000 = -1000,
        // which is still negative.
        delay = delay * 1000;

        return delay;

    }//getSuspendedKillDelay

    /**
     * Same mapping as getSuspendedSecs: -1 for Off, otherwise the parsed seconds.
     */
    public int getValue() {

        index = chooser.getSelectedIndex();
        if (index == 0) {
            delay = -1;
        } else {
            delay = Integer.parseInt(chooser.getSelectedItem().toString());
        }

        return delay;

    }//getValue

    /**
     * Any negative value selects Off. A value not in the list, e.g. 7, leaves the current
     * selection unchanged, because the box is not editable.
     */
    public void setValue(int value) {
        if (value < 0) {
            chooser.setSelectedIndex(0);
        } else {
            chooser.setSelectedItem(String.valueOf(value));
        }
    }

    public void lock() {
        chooser.setEnabled(false);
    }

}//class SuspendedKiller
