/*
 * Builds a "Start: [combo] Secs pre-Off" row whose combo offers second counts. The onOff
 * constructors use a list whose first entry is a non-numeric label ("On Load" or caller text)
 * standing for no time. Each constructor sets labels, picks the array and creates the combo before
 * makePanel lays out and sizes the row. The getters return -1 when that first entry is selected in
 * onOff mode and otherwise parse the selected number.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TrackTimeSecsPanel extends JPanel{  
    private String[] trackTime ={"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", 
        "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "40", "50", "60", "90", 
        "120", "240", "360", "420", "480", "540", "600"};
    /**
     * An instance field initializer, so each panel gets its own array and overwriting index 0 in
     * one constructor does not affect other panels.
     */
    private String[] onOffTrackTime ={"On Load", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", 
        "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40","45", "50", "55", "60", "90", 
        "120", "240", "360", "420", "480", "540", "600"};
    private String longest = "";
    public JComboBox<String> chooser;    
    private JLabel label1 = new JLabel("Start:");
    private JLabel label2 = new JLabel(" Secs pre-Off");
    private boolean onOff = false;
    
    public TrackTimeSecsPanel(){
         chooser = new JComboBox<String>(trackTime);
         makePanel();
    }
    public TrackTimeSecsPanel(String labelText){
        label1.setText(labelText);
        chooser = new JComboBox<String>(trackTime);
        makePanel();
    }
    public TrackTimeSecsPanel(String labelText, String label2Text){
        label1.setText(labelText);
        label2.setText(label2Text);   
        chooser = new JComboBox<String>(trackTime);
        makePanel();
    }
    
    public TrackTimeSecsPanel(String labelText, String label2Text, boolean onOff){
        label1.setText(labelText);
        label2.setText(label2Text); 
        this.onOff = true;
        chooser = new JComboBox<String>(onOffTrackTime);
        makePanel();
    }
    
    public TrackTimeSecsPanel(String labelText, String label2Text, boolean onOff, String onOffText){
        // Index 0 is never parsed, because the getters require getSelectedIndex above 0 in onOff
        // mode, so any text works as the no-time label.
        onOffTrackTime[0] = onOffText;
        label1.setText(labelText);
        label2.setText(label2Text); 
        this.onOff = true;
        chooser = new JComboBox<String>(onOffTrackTime);
        makePanel();
    } 
    private void makePanel(){
        Utils.setMac(chooser); 
        Utils.setMac(label1);  
        Utils.setMac(label2);      
        
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        // Width comes from trackTime even when the onOff list is in use; the earliest longest
        // entry is "120", giving the prototype "120.".
        for(int i=0; i<trackTime.length; i++){
            if(trackTime[i].length() > longest.length()){
                longest = trackTime[i];
            }
        }
        longest = longest+".";
        
        chooser.setPrototypeDisplayValue(longest);
        // In onOff mode the prototype is replaced by "On Load", which is wider than any number in
        // the list.
        if(onOff){
            chooser.setPrototypeDisplayValue("On Load");
        }
        chooser.setMaximumSize(chooser.getPreferredSize());
        chooser.setBackground(Utils.bgColor);
        chooser.setEditable(false);
        add(label1);
        add(Box.createRigidArea(Utils.halfSpacer));
        add(chooser);
        add(label2);
    }
    
    public int getTrackTime(){
        int i = -1;
        String s = chooser.getSelectedItem().toString();          
        // The test reduces to "not onOff, or index above 0": in onOff mode the first entry gives
        // -1, while "45" gives 45.
        if(!onOff||(onOff&&chooser.getSelectedIndex()>0)){
            i=Integer.parseInt(s);
        }
         return i;
    }
    
    public long getTrackTimeMillis(){
        long l = -1;
        String s = chooser.getSelectedItem().toString();        
        if(!onOff||(onOff&&chooser.getSelectedIndex()>0)){
            // Seconds become milliseconds in long arithmetic, so "600" gives 600,000.
            l=Long.parseLong(s)*1000;
        }
        
        return l;
    }
    
    public void setValue(int n){
        // A negative value selects index 0, which in onOff mode is the no-time entry, so
        // setValue(-1) round-trips with getValue; in plain mode it selects "2".
        if(n<0){
            chooser.setSelectedIndex(0);
        } else {
            // A number absent from the list, such as 35 in plain mode, leaves the selection
            // unchanged because the combo is not editable.
            chooser.setSelectedItem(String.valueOf(n));
        }
    }
    
    public int getValue(){
        int i = -1;
        String s = chooser.getSelectedItem().toString();
        if(!onOff||(onOff&&chooser.getSelectedIndex()>0)){
            i=Integer.parseInt(s);
        }
       
        return i;
    }
    
    public void lock(){
        chooser.setEnabled(false);
    }
    
     public void setLabelText(String ls){
        label1.setText(ls);
    }
}
