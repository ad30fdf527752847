/*
 * Builds the menu preferences screen: a two-column sports grid filled from the event-type listing,
 * and a second column with the day chooser, exchange panel, in-play checkbox, country picker and
 * save button. Most controls are static, so the static getters and setters read and write one
 * shared set of widgets. sportBoxes and countryPicker are only created when a panel is
 * constructed, so the sport and country methods need a MenuPrefsPanel to exist first. Sport
 * preferences travel as comma-separated event type ids taken from each checkbox's action command.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.Utils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Panel for menu preferences: sports, days, exchange, in-play only
 * and schedule countries.
 */
public class MenuPrefsPanel extends JPanel {

  private int labels = 10;
  /**
   * Shared by every instance; setDays and getDays map its value 6 to and from 365.
   */
  public static DayChooser dayChooser = new DayChooser("Show", "");
  private JLabel[] label = new JLabel[labels];
  private JPanel[] columnPanel = new JPanel[labels];
  private JPanel[] boxPanel = new JPanel[labels];
  private JPanel bgPanel;
  private JPanel bottomPanel;
  private JPanel sportPanel;
  private static ExchangePanel exchangePanel = new ExchangePanel();
  private static JCheckBox inPlayCheck = new JCheckBox("InPlay Markets Only");
  /**
   * Replaced by each constructor call, so the static methods act on the boxes of the most recently
   * built panel.
   */
  private static LinkedList<JCheckBox> sportBoxes;
  public static JButton saveButton = new JButton("Save");
  public static CountryPicker countryPicker;

  public MenuPrefsPanel() {
    System.out.println("MenuPrefs");
    setLayout(new BorderLayout(8, 0));
    setOpaque(false);
    makeSportPanel();    
    makePanel();
  }

  /**
   * A failure in listEventTypes is printed and leaves array null, giving an empty Sports panel.
   * Each entry must hold an "eventType" object with "name" and "id"; the id becomes the action
   * command used as the preference key.
   */
  private void makeSportPanel() {
    sportBoxes = new LinkedList<JCheckBox> ();
    sportPanel = new JPanel();
    sportPanel.setOpaque(false);
    sportPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder("Sports"), new EmptyBorder(1, 1, 1, 1)));
    JSONObject childObject = new JSONObject();
    JCheckBox box;
    String sportName = "";
    String sportId = "";
    JSONArray array = null;
    try {
      array = JSONQuery.listEventTypes();
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
    }
    sportPanel.setLayout(new GridLayout(0, 2));
    if (array != null) {
      for (int i = 0; i < array.size(); i++) {
        childObject = (JSONObject) array.get(i);
        JSONObject child = (JSONObject) childObject.get("eventType");
        sportName = (String) child.get("name");
        sportId = (String) child.get("id");
        box = new JCheckBox(sportName);
        Utils.setMac(box);
        box.setOpaque(false);
        box.setActionCommand(sportId);
        sportBoxes.add(box);
        sportPanel.add(box);
      }
    }
  }

  private void makePanel() {
    Utils.setMac(dayChooser);
    Utils.setMac(saveButton);
    inPlayCheck.setOpaque(false);
    // Created here, so getCountryArray depends on a constructor having run.
    countryPicker = new CountryPicker("Y");
    countryPicker.setBorder(new CompoundBorder(BorderFactory.createTitledBorder("Schedule Countries:"), new EmptyBorder(1, 1, 1, 1)));
    bottomPanel = new JPanel();
    bottomPanel.setOpaque(false);
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    bottomPanel.add(Box.createHorizontalGlue());
    bottomPanel.add(saveButton);
    bgPanel = new JPanel();
    bgPanel.setBackground(Utils.bgColor);
    bgPanel.setLayout(new BoxLayout(bgPanel, BoxLayout.X_AXIS));
    for (int i = 0; i < label.length; i++) {
      label[i] = new JLabel();
      columnPanel[i] = new JPanel(new BorderLayout());
      columnPanel[i].setOpaque(false);
      boxPanel[i] = new JPanel();
      boxPanel[i].setLayout(new BoxLayout(boxPanel[i], BoxLayout.Y_AXIS));
      boxPanel[i].setOpaque(false);
    }
    // The day chooser, exchange and in-play controls are stacked with leading spacers and placed
    // at the top of the second column. The country picker fills its centre and the save button
    // sits bottom right.
    boxPanel[0].add(dayChooser);
    boxPanel[0].add(Box.createRigidArea(Utils.leading));
    boxPanel[0].add(exchangePanel);
    boxPanel[0].add(Box.createRigidArea(Utils.leading));    
    boxPanel[0].add(inPlayCheck);
    boxPanel[0].add(Box.createRigidArea(Utils.leading));
    columnPanel[0].add(sportPanel);
    dayChooser.setBorder(new CompoundBorder(BorderFactory.createTitledBorder("Days"), new EmptyBorder(1, 1, 1, 1)));
    columnPanel[1].add(boxPanel[0], BorderLayout.NORTH);
    columnPanel[1].add(countryPicker, BorderLayout.CENTER);
    columnPanel[1].add(bottomPanel, BorderLayout.SOUTH);

    bgPanel.add(columnPanel[0]);
    bgPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    bgPanel.add(columnPanel[1]);

    add(bgPanel, BorderLayout.CENTER);
  }

  /**
   * Maps 365 onto chooser value 6 and passes any other value through. getDays reverses this, so
   * setDays(365) followed by getDays() returns 365, and setDays(3) gives back 3.
   */
  public static void setDays(int d) {
    int days = d;
    if (days == 365) {
      days = 6;
    }
    dayChooser.setValue(days);
  }

  public static int getDays() {
    int days = dayChooser.getValue();
    if (days == 6) {
      days = 365;
    }
    return days;
  }

  public static void setSportPefs(String entries) {
// Select all sports if no preferences have been expressed
    String[] events;
    // "0" selects every sport. Otherwise all boxes are cleared first and then each listed id is
    // ticked. Ids with no matching box are ignored, and an empty string leaves every box cleared.
    if (entries.equals("0")) {
      for (JCheckBox b : sportBoxes) {
        b.setSelected(true);
      }
    } else {
      events = entries.split(",");
      for (JCheckBox b : sportBoxes) {
        b.setSelected(false);
      }
      for (String s : events) {
        for (JCheckBox b : sportBoxes) {
          if (b.getActionCommand().equals(s)) {
            b.setSelected(true);
            break;
          }
        }
      }
    }
  }

  public static String getSportPrefs() {
    String prefs = "";
    for (JCheckBox b : sportBoxes) {
      if (b.isSelected()) {
        prefs += b.getActionCommand().toString() + ",";
      }
    }
    // With nothing selected the result is the empty string, not "0", so reading it back through
    // setSportPefs selects no sports. Otherwise the trailing comma is cut: ids 1 and 7 build
    // "1,7," and return "1,7".
    if (prefs.isEmpty()) {
      return prefs;
    }
    return prefs.substring(0, prefs.length() - 1);
  }

  /**
   * Same selection as getSportPrefs, as a list in box order.
   */
  public static LinkedList<String> getSportPrefsList() {
    LinkedList<String> list = new LinkedList<String>();
    for (JCheckBox b : sportBoxes) {
      if (b.isSelected()) {
        list.add(b.getActionCommand());
      }
    }
    return list;
  }

  public static String[] getCountryArray() {
    String[] countries = null;
    LinkedList<String> list = new LinkedList<String>();
    // The result follows the picker's box order; with no boxes ticked it is an empty array, not
    // null.
    for (JCheckBox b : countryPicker.chBox) {
      if (b.isSelected()) {
        list.add(b.getActionCommand());
      }
    }
    countries = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      countries[i] = list.get(i);
    }
    return countries;
  }

  public static void setExchange(String s) {
    exchangePanel.setExchange(s);
  }

  public static String getExchange() {
    return exchangePanel.getExchange();
  }

  public static void setInPlayOnly(boolean inPlayOnly) {
    inPlayCheck.setSelected(inPlayOnly);
  }

  public static boolean isInPlayOnly() {
    return inPlayCheck.isSelected();
  }
}
