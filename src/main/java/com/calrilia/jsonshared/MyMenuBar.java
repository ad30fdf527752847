/*
 * Builds a horizontal bar with one menu, whose items are named from the given array. Spaced status
 * labels follow for stream state, market stream state, bet round trip, average round trip and last
 * order update time. The labels, menu and counters are static, so the static setters update the
 * bar without a reference to it. A second bar rebuilds the menu and, because Swing gives a
 * component only one parent, takes the shared labels over.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MyMenuBar extends JMenuBar{

    public static JMenu menu;
    public static JMenuItem[] menuItems;
    private static JLabel betTimeLabel = new JLabel("");
    private static JLabel avTimeLabel = new JLabel("");
    private static JLabel streamLabel = new JLabel("");
    private static JLabel marketStreamLabel = new JLabel("");
    private static JLabel updateOrderTimeLabel = new JLabel("");

    private static boolean active = false;
    private static boolean showTripTime;
    private static Dimension dim;
    /**
     * Running sum and count behind the average shown by setTripTime; both reset after more than
     * 500 samples.
     */
    private static long totalTrips;
    private static long totalTripTime;
    /**
     * Time by which updateOrderTime expects its next call; -1 until the first call.
     */
    private static long nextUpdate = -1;

    private static LinkedList<Long> timeList = new LinkedList<Long>();



    public MyMenuBar(String[] names, String menuName){
        super();
        
        Utils.setMac(this);
        Utils.setMac(betTimeLabel);
        Utils.setMac(avTimeLabel);

        menu = new JMenu(menuName);
        Utils.setMac(menu);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        menuItems = new JMenuItem[names.length];
        menu.setBackground(Utils.cBack);
        setBorderPainted(false);
        setBackground(Utils.cBack);

        // The width comes from a five-digit sample text, and the minimum is pinned to it so the
        // label does not shrink as times change.
        dim = Utils.setButtonDim("Bet RoundTrip: 00000",16);
        betTimeLabel.setPreferredSize(dim);
        betTimeLabel.setMinimumSize(betTimeLabel.getPreferredSize());
        
        avTimeLabel.setPreferredSize(dim);
        avTimeLabel.setMinimumSize(avTimeLabel.getPreferredSize());

        betTimeLabel.setHorizontalAlignment(JLabel.LEFT);
        avTimeLabel.setHorizontalAlignment(JLabel.LEFT);

        // menuBar code
        for (int i=0; i<menuItems.length; i++){
            // Item i takes names[i], so indices from getMenuItems match the names passed in.
            menuItems[i] = new JMenuItem();
            menuItems[i].setBackground(Utils.cBack);
            menuItems[i].setText(names[i]);
            Utils.setMac(menuItems[i]);
            menu.add(menuItems[i]);
        }
        dim = Utils.setButtonDim("Options.....",16);
        menu.setPreferredSize(dim);
        menu.setMinimumSize(menu.getPreferredSize());
        add(menu);
        
        add(Box.createRigidArea(Utils.doubleSpacer));
        add(streamLabel);
        add(Box.createRigidArea(Utils.doubleSpacer));
        add(marketStreamLabel);
        add(Box.createRigidArea(Utils.doubleSpacer));
        add(betTimeLabel);
        add(Box.createRigidArea(Utils.doubleSpacer));
        add(avTimeLabel);
        add(Box.createRigidArea(Utils.doubleSpacer));
        add(updateOrderTimeLabel);
        

    }  // end constructor

    public void addFeature(Component c){
        // Extra components go after the update label, each preceded by a spacer.
        add(Box.createRigidArea(Utils.doubleSpacer));
        add(c);
    }

    public static JMenuItem[] getMenuItems(){
        return menuItems;
    }

    public static void setBetTime(long time){
        String timeString = "Bet RoundTrip: " + time;
        betTimeLabel.setText(timeString);

    }

    public void updateOrderTime(long time, long interval){
        Color col = Color.black;

        // Example: interval 1000 at t=0 sets nextUpdate to 1000; a call at t=1300 is late and
        // shows the warning colour, while one at t=900 stays black. The first call is never late.
        if (nextUpdate > 0 && System.currentTimeMillis() > nextUpdate){
            col = Utils.cWarning;
        }
        nextUpdate = System.currentTimeMillis() + interval;
        Date date = new Date(time);
        String dString = Utils._hmsS.format(date);
        dString = dString.substring(0,dString.length()-2);

        
        String timeString = "Update: " + dString;
        updateOrderTimeLabel.setForeground(col);
        updateOrderTimeLabel.setText(timeString);

    }



    public static void setTripTime(long time){
        
        double av = 0;
        totalTripTime = totalTripTime + time;
        totalTrips++;
        if (totalTripTime > 0 && totalTrips > 0){
            try{
                // Both totals are longs, so the division truncates before widening to double: 1005
                // ms over 4 trips shows 251. totalTrips is at least 1 here, so the division cannot
                // fail.
                av = totalTripTime/totalTrips;
            }catch (Exception e){
                // ignore
            }
        }
        String timeString = "Av. RoundTrip: " + (int)av;
        
        avTimeLabel.setText(timeString);
        

        // The 501st sample is still included in the shown average, then both totals restart at
        // zero.
        if (totalTrips > 500){
            totalTrips = 0;
            totalTripTime = 0;
        }

       
    }

    public static void setStreamMessage(String message){
        streamLabel.setText(message);
    }

    public static void setMarketStreamMessage(String message){
        marketStreamLabel.setText(message);
    }

    public static String getStreamMessage(){
        return streamLabel.getText();
    }

       
 
}
