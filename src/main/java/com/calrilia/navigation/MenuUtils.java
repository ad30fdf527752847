/*
 * Static helpers for the navigation menu: Swing setup for components and trees, in-place list
 * sorting, conversion between JSON time strings, Timestamps and milliseconds, and builders of JSON
 * objects holding "from" and "to" strings. Each range builder computes its bounds with a Calendar
 * or plain arithmetic and formats them through timeStampToJason, so all share its output form.
 * jsonToTimestamp accepts only strings containing a dot; getMillisFromJson and getSortedTimeList
 * turn anything else into 0.
 */
package com.calrilia.navigation;

import java.awt.Color;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import org.json.simple.JSONObject;

/**
 * Utility to perform commonly used functions in Menu
 */

public class MenuUtils  {

    public static  SimpleDateFormat _hm   =   new SimpleDateFormat("HH:mm");
    public static  SimpleDateFormat _dmy   =   new SimpleDateFormat("EE dd MMMM");

    private static DefaultTreeCellRenderer        renderer;
    /**
     * 24 hours in milliseconds.
     */
    private static long oneDay      =   86400000;
    private long[] dateArray;
    
    // Apply Mac size variant to components 
    public static void setMac(JComponent c){
        if(c !=  null)
            c.putClientProperty( "JComponent.sizeVariant", "small" );
    }
    
    
    /**
     * Sorts numerically by parsing each entry as a long, so "9" comes before "10", unlike
     * getSortedList. A non-numeric entry throws NumberFormatException. The passed list is cleared
     * and refilled, and the same object is returned.
     */
    public static LinkedList<String> getSortedListFromStringList(LinkedList<String> list){
        Long[] array    =   new Long[list.size()];
        for (int k=0;k<list.size();k++){
            array[k]    =   Long.parseLong(list.get(k));
        }
        Arrays.sort(array);
        list.clear();
        for (Long aL : array) {
            list.add(aL + "");
        }
        return list;
    }
    /**
     * Uses the same in-place pattern; a null element throws when it is unboxed into the array.
     */
    public static LinkedList<Long> getSortedListFromLongList(LinkedList<Long> list){
        long[] array    =   new long[list.size()];
        for (int k=0;k<list.size();k++){
            array[k]=list.get(k);
        }
        Arrays.sort(array);
        list.clear();
        for (long aL : array) {
            list.add(aL);
        }
        return list;
    }
    
    /**
     * Uses natural String order, so "10" sorts before "9". The list is sorted in place and
     * returned.
     */
    public static LinkedList<String> getSortedList(LinkedList<String> list){
        String[] array    =   new String[list.size()];
        for (int k=0;k<list.size();k++){
            array[k]=list.get(k);
        }
        Arrays.sort(array);
        list.clear();
        for (String aL : array) {
            list.add(aL);
        }
        return list;
    }

    /**
     * Returns a new list and leaves the input alone. Strings that fail to parse become 0 and sort
     * first.
     */
    public static LinkedList<Long> getSortedTimeList(LinkedList<String> list){
        LinkedList<Long> newList   =   new LinkedList<>();
        Long[] sorted              =   new Long[list.size()];
        for (int k=0;k<sorted.length;k++){
            sorted[k]           =   getMillisFromJson(list.get(k));
        }
        Arrays.sort(sorted);
        for (Long aL : sorted) {
            newList.add(aL);
        }
        return newList;
    }

    /**
     * Keeps the part before the first dot and swaps 'T' for a space, giving the yyyy-mm-dd
     * hh:mm:ss form Timestamp.valueOf reads in the JVM's default zone. The fraction and any zone
     * suffix are dropped. Null, empty or dot-less input returns null.
     */
    public static Timestamp jsonToTimestamp(String s){
        Timestamp t   =   null;
        if(s!=null && !s.equals("") && s.indexOf(".")>-1)
            t =   Timestamp.valueOf(s.substring(0,s.indexOf(".")).replace('T',' '));
        return t;
    }

     /**
      * Timestamp.toString always includes a fractional part, so the output contains a dot and
      * reads back through jsonToTimestamp. The "Z" is appended to the local wall-clock text.
      */
     public static String timeStampToJason(Timestamp _t){
         String s = _t.toString().replace(' ','T');
         s=s+"Z";
         return s;  
    }

    public static long getMillisFromJson(String s){
        long millis = 0;
        Timestamp t = jsonToTimestamp(s);
        if(t!=null) millis = t.getTime();
        return millis;
    }

    /**
     * Adds the default zone's offset at that instant, for example 3,600,000 ms for a zone one hour
     * ahead, then formats hours and minutes with the shared _hm format.
     */
    public static String adjustTimeZone(long l){
        TimeZone tz = TimeZone.getDefault();
        Date d = new Date(l);
        long n = l + tz.getOffset(d.getTime());
        d.setTime(n);
        return _hm.format(n);
    }

    /**
     * timesToClick sets how many clicks expand or collapse a node. The static renderer is replaced
     * on each call; it draws unselected rows transparent and without icons.
     */
    public static void formatTree(JTree t , int timesToClick){
        setMac(t);
        t.setOpaque(false);
        t.setRootVisible(false);
        t.setToggleClickCount(timesToClick);
        t.setShowsRootHandles(true);
        t.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        renderer = new DefaultTreeCellRenderer() ;
        renderer.setBackgroundNonSelectionColor(new Color(0,0,0,0));
        renderer.setLeafIcon(null);
        renderer.setOpenIcon(null);
        renderer.setClosedIcon(null);
        t.setCellRenderer(renderer);
    }
 
    /**
     * from is the start of today in the default zone. tc is the same Calendar object as fc, so the
     * end is built from that midnight: advance 0 gives 23:59:59 today, and advance 2 gives
     * midnight plus 3 × 86,400,000 ms, the start of the third day ahead.
     */
    public static JSONObject getDateRange(int advance){
        TimeZone tz = TimeZone.getTimeZone("Europe/London");
        long currentTime        =   System.currentTimeMillis();
        JSONObject dateRange    =   new JSONObject();
        Calendar fc = GregorianCalendar.getInstance();
        Calendar tc;
        fc.setTimeInMillis(currentTime);
        fc.set(Calendar.HOUR_OF_DAY, 0);
        fc.set(Calendar.MINUTE,0);
        fc.set(Calendar.SECOND,0);
        String from     =   timeStampToJason(new Timestamp(fc.getTimeInMillis()));
        tc = fc;
        long toMillis = tc.getTimeInMillis();
        if(advance == 0){
            tc.set(Calendar.HOUR_OF_DAY, 23);
            tc.set(Calendar.MINUTE,59);
            tc.set(Calendar.SECOND,59);
            toMillis = tc.getTimeInMillis();
        }else{
            toMillis += ((1 + advance) * oneDay);
        }
        String to   =   timeStampToJason(new Timestamp(toMillis));
        dateRange.put("from", from);
        dateRange.put("to", to);
        return dateRange;
    }
    

    /**
     * from is midnight of the day days_from_now days away, while to keeps the current time of day
     * shifted by days_to_now days. For (-1, 0) the range runs from the start of yesterday to now.
     */
    public static JSONObject getSelectedDates(int days_from_now, int days_to_now){
        TimeZone tz = TimeZone.getTimeZone("Europe/London");
        long currentTime    =   System.currentTimeMillis();
        JSONObject dateRange=   new JSONObject();
        Calendar fC = GregorianCalendar.getInstance();
        Calendar tC = GregorianCalendar.getInstance();         
        fC.setTimeInMillis(currentTime);
        tC.setTimeInMillis(currentTime);        
        fC.add(Calendar.DAY_OF_MONTH, days_from_now); 
        tC.add(Calendar.DAY_OF_MONTH, days_to_now);        
        fC.set(Calendar.HOUR_OF_DAY, 0);
        fC.set(Calendar.MINUTE,0);
        fC.set(Calendar.SECOND,0);
        String from     =   timeStampToJason(new Timestamp(fC.getTimeInMillis()));
        String to       =   timeStampToJason(new Timestamp(tC.getTimeInMillis()));
        dateRange.put("from", from);
        dateRange.put("to", to);
        return dateRange;
    }


    /**
     * Covers one whole day: from midnight of the day advance days away to the following midnight,
     * with Calendar rolling over month and year ends.
     */
    public static JSONObject getTodayRange(int advance){
        JSONObject dateRange    =   new JSONObject();
        Calendar c = GregorianCalendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, advance);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        dateRange.put("from", timeStampToJason(new Timestamp(c.getTimeInMillis())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        dateRange.put("to", timeStampToJason(new Timestamp(c.getTimeInMillis())));
        return dateRange;
    }
    
    // Returns range in timestamps, from nowMillis forward by hours_from_now hours
    public static JSONObject getHoursFromNow(int hours_from_now,long nowMillis){
        JSONObject dateRange    =   new JSONObject();
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(nowMillis);
        dateRange.put("from", timeStampToJason(new Timestamp(nowMillis)));
        // Calendar handles day rollover; a negative hours_from_now puts "to" before "from".
        c.add(Calendar.HOUR_OF_DAY, hours_from_now);
        dateRange.put("to", timeStampToJason(new Timestamp(c.getTimeInMillis())));
        return dateRange;
    }
    
    /**
     * Uses plain millisecond addition with no calendar rules, so offset is exact elapsed time.
     */
    public static JSONObject getMillisFromNow(long from,long offset){
        JSONObject dateRange    =   new JSONObject();
        dateRange.put("from", timeStampToJason(new Timestamp(from)));
        dateRange.put("to", timeStampToJason(new Timestamp(from+offset)));
        return dateRange;
    }

}
