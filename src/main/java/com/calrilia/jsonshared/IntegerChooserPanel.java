/*
 * Shows a read-only combo box of integers, held as strings, next to labels, and fills it in one of
 * three ways. The first is an inclusive range stepped by an increment, with labels on both sides.
 * The second keeps the whole numbers of a double array, and the third takes every entry of an int
 * array; these two have one leading label. Each build sizes the box from its longest item plus one
 * character and caps it at its preferred size. Values are read back by parsing the selected
 * string, or handled by index through the ordinal methods.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IntegerChooserPanel extends JPanel {

    private JLabel label1 = new JLabel("", JLabel.RIGHT);
    private JLabel label2 = new JLabel("", JLabel.LEFT);
    private JTextField field;
    private int start = 1;
    private int end = 100;
    private int increment = 1;
    public JComboBox<String> chooser = new JComboBox<String>();
    private int columns = 4;
    private String columnString = "mmmm";
    private String firstLegend = "";
    private String secondLegend = "";

    public IntegerChooserPanel(String firstLegend, String secondLegend, int start, int end, int increment) {

        this.start = start;
        this.end = end;
        this.increment = increment;
        this.firstLegend = firstLegend;
        this.secondLegend = secondLegend;
        makePanel();

    }

    private void makePanel() {

        Utils.setMac(label1);
        Utils.setMac(label1);
        Utils.setMac(chooser);

        // x walks from start to end inclusive and stops only when increment is positive; e.g.
        // start 5, end 20, increment 5 gives 5, 10, 15 and 20.
        int x = this.start;
        String longest = "";
        String item = "";


        label1.setText(firstLegend);
        label2.setText(secondLegend);
        setOpaque(false);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        chooser.setEditable(false);
        // The editor's text field is fetched only to style it; the box itself is not editable.
        field = (JTextField) chooser.getEditor().getEditorComponent();
        Utils.setMac(field);
        field.setBackground(Utils.bgColor);

        while (x < (this.end + 1)) {

            item = String.valueOf(x);
            chooser.addItem(item);

            if (item.length() > longest.length()) {
                longest = item;
            }
            x = x + this.increment;
        }

        // The prototype is the longest item plus one character, so with items up to "10" the box
        // is sized for "10." and no value is cut off.
        longest = longest + ".";
        chooser.setPrototypeDisplayValue(longest);
        // Capping the maximum at the preferred size stops BoxLayout stretching the box across the
        // row.
        chooser.setMaximumSize(chooser.getPreferredSize());

        add(label1);
        add(Box.createRigidArea(Utils.spacer));
        add(chooser);
        add(Box.createRigidArea(Utils.spacer));
        add(label2);

    }

    /**
     * This constructor and the int-array one skip makePanel, so label2 is never added and the
     * spacer is half width.
     */
    public IntegerChooserPanel(String label, double[] array) {

        Utils.setMac(label1);
        Utils.setMac(chooser);

        String item = "";
        String longest = "";
        setOpaque(false);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        chooser.setEditable(false);
        field = (JTextField) chooser.getEditor().getEditorComponent();
        Utils.setMac(field);
        field.setBackground(Utils.bgColor);

        label1.setText(label);


        for (int x = 0; x < array.length; x++) {
            // Only whole numbers are kept: {0.5, 1, 2.5, 10} yields the items "1" and "10".
            if (array[x] % 1 == 0) {
                item = "" + (int) array[x];
                chooser.addItem(item);
            }

            // After a fraction, item still holds the previous whole number, so the width check
            // simply repeats it.
            if (item.length() > longest.length()) {
                longest = item;
            }

        }

        longest = longest + ".";
        chooser.setPrototypeDisplayValue(longest);
        chooser.setMaximumSize(chooser.getPreferredSize());

        add(label1);
        add(Box.createRigidArea(Utils.halfSpacer));
        add(chooser);
    }

    public IntegerChooserPanel(String label, int[] array) {

        Utils.setMac(label1);
        Utils.setMac(chooser);

        String item = "";
        String longest = "";
        setOpaque(false);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        chooser.setEditable(false);
        field = (JTextField) chooser.getEditor().getEditorComponent();
        Utils.setMac(field);
        field.setBackground(Utils.bgColor);

        label1.setText(label);


        for (int x = 0; x < array.length; x++) {

            item = "" + array[x];
            chooser.addItem(item);


            if (item.length() > longest.length()) {
                longest = item;
            }

        }

        longest = longest + ".";
        chooser.setPrototypeDisplayValue(longest);
        chooser.setMaximumSize(chooser.getPreferredSize());

        add(label1);
        add(Box.createRigidArea(Utils.halfSpacer));
        add(chooser);
    }

    public int getValue() {
        // Throws NumberFormatException when nothing is selected, since the text is then "null".
        return Integer.parseInt(String.valueOf(chooser.getSelectedItem()));
    }

    public void setValue(int value) {
        // On this non-editable box a value not in the list leaves the selection unchanged.
        chooser.setSelectedItem(String.valueOf(value));

    }

    public void setLabel1(String string) {
        label1.setText(string);
    }

    public void setLabel2(String string) {
        label2.setText(string);
    }

    /**
     * Only the leading label is recoloured.
     */
    public void setLabelForeground(Color color) {
        label1.setForeground(color);
    }

    public void setPanelBackground(Color color) {
        // The panel is transparent by default, so opacity must be switched on for the colour to
        // show.
        setOpaque(true);
        setBackground(color);
    }

    public void lock() {
        chooser.setEnabled(false);
    }

    public void unLock() {
        chooser.setEnabled(true);
    }

    public void setTheIndex(int index) {
        chooser.setSelectedIndex(index);
    }

    public int getItemCount() {
        return chooser.getItemCount();
    }

    public void setOrdinal(int value) {
        // Same as setTheIndex. Indexes run from 0 to getItemCount minus one; -1 clears the
        // selection and Swing throws for any other value.
        chooser.setSelectedIndex(value);
    }

    public int getOrdinal() {
        // Returns -1 when nothing is selected.
        return chooser.getSelectedIndex();
    }
}
