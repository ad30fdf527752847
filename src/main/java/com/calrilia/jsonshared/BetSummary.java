/*
 * Builds a Swing panel that lists settled bet results as cells of an HTML table inside a scrolling
 * label. Profit/loss labels for the day, yesterday, the month and the session sit above the table,
 * and a save button or a footer label sits below it. Nearly all state is static: the table string,
 * the label, the column counters and the running P/L figures. Every instance therefore shows and
 * edits the same content. Results arrive through the static addResult methods, which append markup
 * to betSummary and re-render the label. setNewDay closes the current row and writes a day summary
 * built from figures pushed in by setDayPL.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * shared panel that displays a summary of settled bets as an html table,
 * with day, yesterday, month and session P/L labels above it and an optional
 * save button or footer below it
 */

public class BetSummary extends JPanel {

  /**
   * Static, so all instances share one label, and Swing lets a component have only one parent at a
   * time.
   */
  private static CustomLabel summaryLabel = new CustomLabel("", "CENTER");
  private JScrollPane eventScroller = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  private JPanel contentPanel = new JPanel(); //holds the scroller
  private JPanel buttonPanel = new JPanel(); //for button
  private JPanel labelBgPanel = new JPanel(new BorderLayout()); //passed to eventScroller
  private JPanel topPanel = new JPanel(); //includes the date and P/L labels
  private JPanel footerPanel = new JPanel(); //alternative bottom panel, optionally shown instead of buttonPanel
  private static JLabel sessionPlLabel = new JLabel("");
  private static JLabel dayPlLabel = new JLabel("");
  private static JLabel yesterdayPlLabel = new JLabel("");
  private static JLabel monthPlLabel = new JLabel("");
  private static JLabel dateLabel = new JLabel();
  private static JLabel footerLabel = new JLabel("", JLabel.CENTER);
  /**
   * Prefixed to every render; setHeader appends to it, so header markup appears before all rows.
   */
  private static String tableStart = "<html><table cellspacing = '8'>";
  private static String betSummary = "";
  private static String currency = "";
  private String header = "";
  private static int recordCount = 0;
  private static int columns = 1;
  /**
   * Number of cells already written into the open table row; checkFGBotDisplay and setNewDay use 1
   * to mean the date or blank first cell is in place.
   */
  private static int columnCount = 0;
  /**
   * DAY_OF_WEEK last seen by checkDailyDisplay; -1 makes its first call treat the day as new.
   */
  private static int day = -1;
  private static int today = -1;
  private static int iterations = 0;
  private static int dayMarkets = 0;
  private static int dayWinners = 0;
  private static double dayPL = 0;
  /**
   * Sentinels: the first setDayPL value replaces both, e.g. a dayPL of 3.5 sets high and low to
   * 3.5; setNewDay restores them.
   */
  private static double dayLow = 10000;
  private static double dayHigh = -10000;
  private static double monthPL = 0;
  /**
   * Same sentinel scheme for the session range kept by setFooterString.
   */
  private static double sessionLow = 10000;
  private static double sessionHigh = -10000;  
  private static boolean dailyDisplay = false;
  private static boolean showButton = false;
  private static boolean showFooter = false;
  private static boolean autoLoad = false;
  private Utils.BetTypeEnum betTypeEnum = null;
  public JButton saveButton = new JButton("Save to .csv");
  private static SimpleDateFormat _month = new SimpleDateFormat("MMMM");
                 
  /**
   * Writes showButton and columns into static fields, so the latest instance decides the column
   * layout for the shared table code.
   */
  public BetSummary(boolean isShowButton, int numColumns){

    Utils.setMac(summaryLabel);
    Utils.setMac(eventScroller);
    Utils.setMac(saveButton);
    Utils.setMac(dateLabel);
    Utils.setMac(sessionPlLabel);
    Utils.setMac(dayPlLabel);
    Utils.setMac(yesterdayPlLabel);
    Utils.setMac(monthPlLabel);

    showButton = isShowButton;
    columns = numColumns;
    
    // A single-column table uses tighter cell spacing.
    if(columns == 1)tableStart = "<html><table cellspacing = '4'>";

    // Must run after showButton and showFooter are set, because makeSummary chooses the bottom
    // panel from them.
    makeSummary();

  }
 
  /**
   * Like the two-argument constructor but also sets showFooter; the footer shows only when
   * showButton is false.
   */
  public BetSummary (boolean isShowButton, boolean isShowFooter, int numColumns){

    Utils.setMac(summaryLabel);
    Utils.setMac(eventScroller);
    Utils.setMac(saveButton);
    Utils.setMac(dateLabel);
    Utils.setMac(sessionPlLabel);
    Utils.setMac(dayPlLabel);
    Utils.setMac(yesterdayPlLabel);
    Utils.setMac(monthPlLabel);

    showButton = isShowButton;
    showFooter = isShowFooter;
    columns = numColumns;
    
    if(columns == 1)tableStart = "<html><table cellspacing = '4'>";

    makeSummary();
    
  }
  
  public void setHeader(String header){
    
    tableStart += header;
    
  }
  
  public void setDailyDisplay(){
    
    dailyDisplay = true;
    
  }
  
  public void setBetType(Utils.BetTypeEnum type){
    
    betTypeEnum = type;
    
  }
  
  public void setCurrency(String s){
    
    currency = s;
    
  }
  
  public void setAutoLoad(boolean state){
    
    autoLoad = state;
    
  }

  /**
   * Builds the layout: P/L labels along the top, the scrolling summary label in the centre, and
   * the button or footer at the bottom.
   */
  private void makeSummary(){
    
    setBackground(Utils.bgColor);
    setLayout(new BorderLayout());

    topPanel.setBorder(new EmptyBorder(0,8,0,8));
    topPanel.setOpaque(false);
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
    topPanel.add(dateLabel);
    topPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    topPanel.add(dayPlLabel);
    topPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    topPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    topPanel.add(yesterdayPlLabel);
    topPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    topPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    topPanel.add(monthPlLabel);
    topPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    topPanel.add(Box.createRigidArea(Utils.doubleSpacer));
    topPanel.add(sessionPlLabel);
    
    add(topPanel, BorderLayout.NORTH);
    
    footerPanel.setOpaque(false);
    footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.Y_AXIS));
    footerPanel.setBorder(new EmptyBorder(8,4,8,4));
    footerLabel.setForeground(Color.blue);
    footerLabel.setAlignmentX(0.5f); 
    footerPanel.add(footerLabel);
 
    labelBgPanel.setBackground(Utils.bgColor);
    buttonPanel.setOpaque(false);
    buttonPanel.add(saveButton);
    contentPanel.setOpaque(false);
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    contentPanel.add(Box.createRigidArea(Utils.doubleLeading));
    labelBgPanel.add(summaryLabel, BorderLayout.NORTH); //keep the label at the top of the scroller
    eventScroller.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(" Settled Bets Summary "), new EmptyBorder(0,0,0,0)));
    eventScroller.setBackground(Utils.bgColor);
    eventScroller.getViewport().setBackground(Utils.bgColor);
    eventScroller.setViewportView(labelBgPanel);
    contentPanel.add(eventScroller);
    add(contentPanel, BorderLayout.CENTER);

    // Each instance adds its own listener to ResultFetcher's static button.
    ResultFetcher.newResultButton.addActionListener(newResultListener);
    
    // The save button takes precedence over the footer when both flags are set.
    if(showButton)add(buttonPanel, BorderLayout.SOUTH);
    else if(showFooter)add(footerPanel, BorderLayout.SOUTH);

  }
  
  /**
   * With one column the result is appended as-is, with no row or cell tags added. With several
   * columns each result becomes a cell, and a row closes once it holds columns cells. For example,
   * with 3 columns the first call opens a row, and the third closes it and resets columnCount to
   * 0.
   */
  public static synchronized void addResult(String result){
    
    // May clear betSummary first when the weekday has changed.
    checkDailyDisplay();

    if (columns > 1 && columnCount == 0) betSummary = betSummary + "<tr>";

    if(columns > 1)betSummary += "<td valign = 'top'>"; //tweak aligment slightly
    betSummary += result; 
    if(columns > 1)betSummary += "</td>"; 

    columnCount++;
    
    if(columns > 1 && columnCount == columns){
      betSummary += "</tr>";
      columnCount = 0;
    }
    
    // The table is closed only in the rendered copy, so betSummary keeps growing across calls.
    String table = tableStart + betSummary + "</table></html>";
    summaryLabel.setText(table);
    summaryLabel.repaint();
    iterations++;

  }
  
  /**
   * The heading written for the new row is the day after the given time, e.g. a time on the 4th
   * gives a row dated the 5th.
   */
  public void setNewDay(long time){
    
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    cal.add(Calendar.DAY_OF_YEAR,1);

    //pad and close the current table row

    if(columnCount > 0){
      // Pads the open row to exactly columns cells, e.g. columns 4 and columnCount 2 add two empty
      // cells.
      while(columnCount < columns){ 
        betSummary += "<td></td>";
        columnCount++;
      }
      betSummary += "</tr>";
    }
    
    // The summary row uses the day figures as they stand now; high and low are then reset to their
    // sentinels for the new day.
    betSummary += getDayPLRow();
    dayLow = 10000;
    dayHigh = -10000;

    betSummary += "<tr>";
    betSummary += "<td align = 'left' valign = 'top' color = '#0000ff'>"+Utils._daydmy.format(cal.getTime())+"</td>"; 
    // The date cell fills the first column, and the row stays open for the results that follow.
    columnCount = 1; //start a new table row

    // Passes true so showTable does not add a live day row right after the one just written.
    showTable(true);

    
  }

  /**
   * Always wraps the result in a cell; checkFGBotDisplay supplies any row-opening or row-closing
   * markup that must come first.
   */
  public static synchronized void addResult(String result, long time){
    
    //finish the previous table row before starting a new one...
 
    betSummary += checkFGBotDisplay(time);
    
    betSummary += "<td valign = 'top'>";
    betSummary += result; 
    betSummary += "</td>"; 

    columnCount++;

    showTable(false);

  }
  
  /**
   * betSummary is left with its last row open; the padding, the closing tags and any live day row
   * go only into the rendered copy. Later results therefore continue the same row. For example,
   * with 3 columns and columnCount 1, two empty cells and </tr> are rendered but not stored.
   */
  private static void showTable(boolean isNewday){
    
    String table = tableStart + betSummary;
    
    String cols = "";
    
    //pad the current row with empty cells
    for(int i = columnCount;i < columns;i++){ 
      cols += "<td></td>";
    }
    cols += "</tr>";

    // The live day row is rebuilt on every render from the latest setDayPL values, not stored in
    // betSummary.
    if(autoLoad && !isNewday) cols += getDayPLRow(); //updated day figures
    
    table = cols + "</table></html>";
    
    table = tableStart + betSummary + table;

    //hide the label while its text is replaced
    summaryLabel.setVisible(false);
    summaryLabel.setText(table);
    summaryLabel.setVisible(true);
        
    
  }
  
  /**
   * Returns the markup to put before the next result cell. If nothing has been written yet, it
   * opens a row whose first cell is the date from time. If the row is full, it closes it and opens
   * a new row with a blank first cell, so results stay out of the date column. Example with 4
   * columns: the date and three results fill a row; the fourth result gets "</tr><tr><td></td>"
   * and lands in the second cell.
   */
  public static String checkFGBotDisplay(long time){
    
    String s = "";
    
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    
    //first result: start the row with the date
    if(betSummary.equals("")){
      s += "<tr>";
      s += "<td align = 'left' valign = 'top' color = '#0000ff'>"+Utils._daydmy.format(cal.getTime())+"</td>"; 
      columnCount = 1;
    }
    
    // columnCount below 1 opens a new row without closing one.
    if(columnCount < 1 || columnCount == BetSummary.columns){
      if(columnCount == BetSummary.columns){
        s = "</tr>";
        BetSummary.columnCount = 0;
      }
      s += "<tr><td></td>"; //nicer layout for first cell
      columnCount = 1;
    }
      
    return s;
    
    
  }

  //show the latest result string, skipping lay results when a bet type is set
  ActionListener newResultListener = new ActionListener() {
      // Replaces the whole label text with the latest result string; the table reappears only when
      // the next render sets the text again.
      public void actionPerformed(ActionEvent event) {

        String newData = ResultFetcher.getResultString();

        if((betTypeEnum == null) || //calling code might not use this!
          (betTypeEnum != null && newData.indexOf("(LAY)") < 0)){
          summaryLabel.setText(newData);
          summaryLabel.repaint();
        }

      }//actionPerformed
  };
  
  /**
   * Compares the current clock's weekday, not a result time, so the table clears on the first call
   * after the local day changes.
   */
  public static void checkDailyDisplay(){
    
    if(BetSummary.dailyDisplay){
      
      Calendar cal = Calendar.getInstance();
      
      int newDay = cal.get(Calendar.DAY_OF_WEEK);
      
      if(newDay != day){
        
        betSummary = "";
        columnCount = 0;
        day = newDay;
        
        //update yesterday's value       
       
        String s = makeDisplayString(BetSummary.currency, "Yesterday P/L:", BetSummary.dayPL);
        // The dayPL still stored from the previous day becomes the yesterday figure, read before
        // any new setSessionPL or setDayPL call overwrites it.
        BetSummary.yesterdayPlLabel.setText(s);
        
      }
      
    }
    
  }
  
  /**
   * Stores currency and dayPL for later table rows; the date label always shows the current date,
   * not a date taken from the figures.
   */
  public static synchronized void setSessionPL(String currency, double totalPL, double dayPL){
    
    BetSummary.currency = currency;
    BetSummary.dayPL = dayPL;

    Date date = new Date();
    BetSummary.dateLabel.setText(Utils._dmy.format(date));
        
    String s = makeDisplayString(BetSummary.currency, "Day P/L", BetSummary.dayPL);
    BetSummary.dayPlLabel.setText(s);

    s = makeDisplayString(BetSummary.currency, "Session P/L", totalPL);
    BetSummary.sessionPlLabel.setText(s);
    
  }
  
  /**
   * Same as the three-argument version, plus a month label headed by the full month name of the
   * current date.
   */
  public static synchronized void setSessionPL(String currency, double totalPL, double dayPL, double monthPL){
    
    BetSummary.currency = currency;
    BetSummary.dayPL = dayPL;
    BetSummary.monthPL = monthPL;
    
    Date date = new Date();
    BetSummary.dateLabel.setText(Utils._dmy.format(date));
    
    String s = makeDisplayString(BetSummary.currency, "Day P/L", BetSummary.dayPL);
    BetSummary.dayPlLabel.setText(s);
    
    s = _month.format(date) + " P/L";
    s = makeDisplayString(BetSummary.currency, s, BetSummary.monthPL);
    BetSummary.monthPlLabel.setText(s);

    s = makeDisplayString(BetSummary.currency, "Session P/L", totalPL);
    BetSummary.sessionPlLabel.setText(s);
    
  }
  
  /**
   * The html wrapper makes the JLabel render the red font tag that makeInLineString may add.
   */
  private static String makeDisplayString(String currency, String prefix, double val){
    
    String s = "<html><p>";
   
    s += makeInLineString(currency, prefix, val);
    
    return s += "</p></html>";

    
  }
  
  /**
   * The currency precedes the formatted number, so any minus sign appears after the currency; only
   * negative values are coloured.
   */
  private static String makeInLineString(String currency, String prefix, double val){

    String s = prefix+" ";
    if (val < 0) s +="<font color = '#cc0000'>"; //custom red
    s += currency+Utils.twoPlaces.format(val);
    if (val < 0)s += "</font>";
    
    return s;
    
  }
  
  //footer line with session P/L, high and low
  public static synchronized void setFooterString(String currency, double totalPl, String append){
    
    String s = "<html><p align = 'center'>";
    s += makeInLineString(currency,"SessionPL: ",totalPl);
    
    s += "&nbsp;&nbsp;&nbsp;";
    
    if(totalPl > sessionHigh)sessionHigh = totalPl;
    s += makeInLineString(currency,"Session High: ",sessionHigh);
    
    s += "&nbsp;&nbsp;&nbsp;";
    
    if(totalPl < sessionLow)sessionLow = totalPl;
    s += makeInLineString(currency,"Session Low: ",sessionLow);
    
    s += "&nbsp;&nbsp;&nbsp;";
        
    //add any other details
    s += append;
        
    s += "</p></html>";
    
    BetSummary.footerLabel.setText(s);
    
  }

  /**
   * Only stores the figures; nothing is redrawn until showTable or setNewDay renders getDayPLRow.
   */
  public static void setDayPL(double dayPL, int dayMarkets, int dayWinners){
    
    BetSummary.dayPL = dayPL;
    BetSummary.dayMarkets = dayMarkets;
    BetSummary.dayWinners = dayWinners;
    
    if(BetSummary.dayPL > BetSummary.dayHigh) BetSummary.dayHigh = BetSummary.dayPL;
    if(BetSummary.dayPL < BetSummary.dayLow) BetSummary.dayLow = BetSummary.dayPL;
    
  }
  
  private static String getDayPLRow(){
    
    // colspan equal to columns makes the summary span the whole table width.
    String s = "<tr><td nowrap align = 'left' color = '#0000ff' colspan = '"+columns+"'>";
    s += "Day P/L: ";
    s += makeInLineString(currency,"",dayPL);
    
    s += "&nbsp;&nbsp;&nbsp;";
    
    s += makeInLineString(currency," Day High: ",dayHigh);
    
    s += "&nbsp;&nbsp;&nbsp;";
    
    s += makeInLineString(currency," Day Low: ",dayLow);
    
    s += "&nbsp;&nbsp;&nbsp;";
    
    s += " Markets: "+dayMarkets;
    s += "&nbsp;&nbsp;&nbsp;";
    
    s += " Successful Markets: "+dayWinners;
    s += "&nbsp;&nbsp;&nbsp;";
    
    double strikeRate = 0;
    
    s += " Strike Rate: ";
    
    // Stays 0 when either count is zero, which also avoids dividing by zero. For example, 3
    // winners from 8 markets give 37.5 before Utils.roundDouble is applied.
    if(dayMarkets > 0 && dayWinners > 0) strikeRate = Utils.roundDouble(100 * ((double)dayWinners / dayMarkets));
    
    s += strikeRate+"%";

    return s += "</td></tr>";

  }

}
