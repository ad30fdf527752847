/*
 * Builds a "Start: [combo] Mins pre-Off" row whose combo offers minute counts, either a fixed list
 * or a generated range when a start is given. Every constructor sets its labels and optional range
 * first and then calls startPanel, which fills and sizes the combo and lays out the row. The
 * getters parse the selected string as an int, and getTrackTimeMillis also converts minutes to
 * milliseconds.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TrackTimePanel extends JPanel{  
    private String[] trackTime ={"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", 
        "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", 
        "35", "40", "45", "50", "55","60", "90", "120", "180", "240", "300", "360"};
    
    public JComboBox<String> chooser;    
    private JLabel label1 = new JLabel("Start:");
    private JLabel label2 = new JLabel("Mins pre-Off");
    /**
     * A negative start selects the fixed trackTime list; only the four-argument constructor sets a
     * range.
     */
    private int start = -1;
    private int end = -1;
    private String longest = "";
    
    public TrackTimePanel(){
        startPanel();
    }
    public TrackTimePanel(String labelText){
        label1.setText(labelText);
        startPanel();
    }
    public TrackTimePanel(String labelText, String label2Text){
        label1.setText(labelText);
        label2.setText(label2Text);       
        startPanel();
    }
    public TrackTimePanel(String labelText, String label2Text, int start, int end){
        label1.setText(labelText);
        label2.setText(label2Text);
        this.start = start;
        this.end = end;       
        startPanel();
    }
    
    private void startPanel(){
        String s;
        if(start < 0){    
            // "000" matches the width of the three-digit fixed entries such as "360".
            longest = "000";
            chooser = new JComboBox<String>(trackTime);
        } else {
            chooser = new JComboBox<String>();
            // end is exclusive: start 5, end 10 adds "5" through "9"; if end is not above start
            // the combo stays empty and the prototype becomes just ".".
            for(int i=start; i<end; i++){
                s = ""+i;
                chooser.addItem(s);
                if(s.length() > longest.length()){
                    longest = s;
                }
            }
        }
        // The trailing "." makes the prototype one character wider than the widest entry, giving
        // it spare room.
        longest = longest+".";
        
        Utils.setMac(chooser); 
        Utils.setMac(label1);  
        Utils.setMac(label2);  
        
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        chooser.setPrototypeDisplayValue(longest);
        chooser.setMaximumSize(chooser.getPreferredSize());
        chooser.setBackground(Utils.bgColor);
        chooser.setEditable(false);
        add(label1);
        add(Box.createRigidArea(Utils.halfSpacer));
        add(chooser);
        add(Box.createRigidArea(Utils.halfSpacer));
        add(label2);
    }
    
    public int getTrackTimeMins(){
        return Integer.parseInt(chooser.getSelectedItem().toString());
    }
    
    public long getTrackTimeMillis(){
        // The product is computed in int and then widened: 360 * 60 * 1000 = 21,600,000 fits
        // easily, but minute values above 35,791 would exceed int range before reaching long.
        return Integer.parseInt(chooser.getSelectedItem().toString())*60*1000;
    }
    
    public void setValue(int n){
        // The combo is not editable, so a number absent from its list leaves the current selection
        // unchanged.
        chooser.setSelectedItem(String.valueOf(n));
    }
    
    public int getValue(){
        // Same result as getTrackTimeMins; with an empty combo String.valueOf yields "null" and
        // parseInt throws NumberFormatException instead of NullPointerException.
        return Integer.parseInt(String.valueOf(chooser.getSelectedItem()));
    }
    
    public void lock(){
        chooser.setEnabled(false);
    }
    
    public void setLabelText(String ls){
        label1.setText(ls);
    }
    
    public void setLabel2Text(String ls){
        label2.setText(ls);
    }
}
