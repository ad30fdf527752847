/*
 * Wraps a JComboBox of strings, with or without a label, whose width is fixed from a prototype
 * string. The prototype is the longest item plus ".", or 21 'm' characters when no items are
 * given. The constructors differ in layout, editability and alignment. After construction, items
 * are added through the two addValue overloads, which reject duplicates, and read through
 * getValue, getChoice and getIndex. "~" acts as a sentinel: getChoice returns it for an index past
 * the end, and addValue refuses it.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextChooserPanel extends JPanel {

    public JComboBox<String> chooser = new JComboBox<String>();
    /**
     * Holds the widest item seen so far; it is only used to set the prototype width during
     * construction.
     */
    private String longest = "";
    private JLabel label = new JLabel();

    public TextChooserPanel(String labelText) {

        Utils.setMac(chooser);
        Utils.setMac(label);

        label.setText(labelText);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setOpaque(false);

        chooser.setEditable(false);

        longest += "mmmmmmmmmmmmmmmmmmmmm";
        chooser.setPrototypeDisplayValue(longest);
        // Capping at the preferred size keeps BoxLayout from stretching the combo box.
        chooser.setMaximumSize(chooser.getPreferredSize());

        // The default combo box editor component is a JTextField, so the cast holds; it is made
        // transparent here even though this chooser is not editable.
        JTextField tf = (JTextField) chooser.getEditor().getEditorComponent();
        tf.setOpaque(false);

        this.add(label);
        this.add(Box.createRigidArea(Utils.halfSpacer));
        this.add(chooser);

    }

    public TextChooserPanel(String[] items) {

        Utils.setMac(chooser);

        this.setLayout(new BorderLayout());
        this.setOpaque(false);

        // The only constructor that leaves the box editable, so the user can type a value.
        chooser.setEditable(true);

        for (int i = 0; i < items.length; i++) {
            chooser.addItem(items[i]);
            if (items[i].length() > longest.length()) {
                longest = items[i];
            }
        }

        // The extra "." widens the prototype one character beyond the longest item; e.g. items
        // "ab" and "abcd" give the prototype "abcd.".
        longest += ".";

        JTextField tf = (JTextField) chooser.getEditor().getEditorComponent();
        Utils.setMac(tf);
        tf.setOpaque(false);

        chooser.setPrototypeDisplayValue(longest);
        chooser.setMaximumSize(chooser.getPreferredSize());

        this.add(chooser, BorderLayout.PAGE_START);

    }

    public TextChooserPanel(String[] items, String labelText) {

        Utils.setMac(chooser);
        Utils.setMac(label);

        label.setText(labelText);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setOpaque(false);

        chooser.setEditable(false);

        for (int i = 0; i < items.length; i++) {
            chooser.addItem(items[i]);
            if (items[i].length() > longest.length()) {
                longest = items[i];
            }
        }

        longest += ".";

        Utils.setMac((JTextField)  chooser.getEditor().getEditorComponent());

        chooser.setPrototypeDisplayValue(longest);
        chooser.setMaximumSize(chooser.getPreferredSize());

        this.add(label);
        this.add(Box.createRigidArea(Utils.halfSpacer));
        this.add(chooser);

    }

    public TextChooserPanel(String[] items, String labelText, String alignment) {

        Utils.setMac(chooser);
        Utils.setMac(label);

        label.setText(labelText);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setOpaque(false);

        chooser.setEditable(false);

        for (int i = 0; i < items.length; i++) {
            chooser.addItem(items[i]);
            if (items[i].length() > longest.length()) {
                longest = items[i];
            }
        }//items

        longest += ".";

        Utils.setMac((JTextField) chooser.getEditor().getEditorComponent());

        chooser.setPrototypeDisplayValue(longest);
        chooser.setMaximumSize(chooser.getPreferredSize());

        // Only these exact spellings count. RIGHT/right adds glue before the label, LEFT/left adds
        // it after the chooser, CENTER/center adds both, and anything else, such as "Right", adds
        // none.
        if (alignment.equals("RIGHT") || alignment.equals("right") || alignment.equals("CENTER") || alignment.equals("center")) {
            this.add(Box.createHorizontalGlue());
        }
        this.add(label);
        this.add(Box.createRigidArea(Utils.halfSpacer));
        this.add(chooser);

        if (alignment.equals("LEFT") || alignment.equals("left") || alignment.equals("CENTER") || alignment.equals("center")) {
            this.add(Box.createHorizontalGlue());
        }

    }

    /**
     * Removes the selected item and appends newName at the end of the list. If newName is empty,
     * "~" or already present, the old item is still removed and nothing replaces it.
     */
    public void editName(String newName) {

        String oldValue = getValue();
        chooser.removeItem(oldValue);
        addValue(newName);

    }//editName

    public String getValue() {
        // Throws NullPointerException when nothing is selected, e.g. on an empty list.
        return chooser.getSelectedItem().toString();
    }

    public void setValue(String str) {
        chooser.setSelectedItem(str);
    }

    /**
     * Silently ignores empty strings, "~" and exact duplicates.
     */
    public void addValue(String newValue) {

        int itemCount = 0;

        if (newValue.equals("") || newValue.equals("~")) {
            return;
        }

        itemCount = chooser.getItemCount();

        for (int i = 0; i < itemCount; i++) {

            if (chooser.getItemAt(i).equals(newValue)) {
                return;
            }
        }

        // The box is left non-editable afterwards, even when it was built editable.
        chooser.setEditable(true);
        chooser.addItem(newValue);
        chooser.setEditable(false);
    }

    public int addValue(String newItem, String msgString, int maxItems) {

        String message = "";
        int returnValue = -1;

        // Example: with maxItems 5 and five items present, a dialog is shown and -1 is returned
        // before any duplicate check.
        if (chooser.getItemCount() >= maxItems) {

            JOptionPane.showMessageDialog(null, "You already have the maximum allowed items: " + maxItems, "Max Items Item", javax.swing.JOptionPane.ERROR_MESSAGE);
            return returnValue;
        }

        for (int i = 0; i < chooser.getItemCount(); i++) {
            if (chooser.getItemAt(i).equals(newItem)) {

                message = "A " + msgString + " named " + newItem + " Already Exists.\n\n";
                message += "Please choose another name for your new " + msgString + ".";

                JOptionPane.showMessageDialog(null, message, "Duplicate Item", javax.swing.JOptionPane.ERROR_MESSAGE);

                return returnValue;
            }
        }

        chooser.setEditable(true);
        chooser.addItem(newItem);
        chooser.setEditable(false);
        // Selects the new item, so the returned index is its position at the end of the list.
        setValue(newItem);
        return chooser.getSelectedIndex();
    }//addValue

    public void setIndex(int index) {
        chooser.setSelectedIndex(index);
    }

    public int getIndex() {
        return chooser.getSelectedIndex();
    }

    public String getChoice(int index) {

        String choiceStr = "~";
        // Any index at or past the end returns "~" instead of an item.
        if (index >= chooser.getItemCount()) {
            return choiceStr;
        }

        choiceStr = chooser.getItemAt(index).toString();

        return choiceStr;

    }//getChoice

    public int getChoiceCount() {
        return chooser.getItemCount();
    }

    public void setLabel(String str) {
        label.setText(str);
    }

    public void setLabelColor(java.awt.Color color) {
        label.setForeground(color);
    }

    public void lock() {
        chooser.setEnabled(false);
    }

    public void unLock() {
        chooser.setEnabled(true);
    }

}//class TextChooserPanel
