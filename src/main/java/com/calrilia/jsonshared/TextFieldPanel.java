/*
 * Builds a horizontal row of a right-aligned leading label, a centered fixed-width text field and
 * a left-aligned trailing label, separated by Utils.spacer rigid areas. Both constructors store
 * the legends, the column count and optionally the editable flag, then call makePanel, which
 * builds the field and adds the three components in order. The accessors read and write the
 * field's text directly, and the integer and long variants parse or format that same text.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TextFieldPanel extends JPanel{                                                                                                                          
    private JLabel label1 = new JLabel("",SwingConstants.RIGHT);
    private JLabel label2 = new JLabel("",SwingConstants.LEFT);
    public JTextField field;
    private int columns=4;
    private String columnString = "mmmm";
    private String firstLegend = "";
    private String secondLegend = "";
    /**
     * Defaults to false, so a panel built with the three-argument constructor has a read-only
     * field.
     */
    private boolean editable = false;
    
    public TextFieldPanel(String firstLegend, String secondLegend, int columns){
        this.columns = columns;
        this.firstLegend = firstLegend;
        this.secondLegend = secondLegend;
        
        makePanel();
    }
    public TextFieldPanel(String firstLegend, String secondLegend, int columns, boolean editable){
        this.columns = columns;
        this.firstLegend = firstLegend;
        this.secondLegend = secondLegend;
        this.editable = editable;
        
        makePanel();
    }
    
    private void makePanel(){
        Utils.setMac(label1);
        Utils.setMac(label2);
        
        label1.setText(firstLegend);
        label2.setText(secondLegend);
        setOpaque(false);      
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
                        
        // The public field is only assigned here, so it stays null until makePanel runs; both
        // constructors call makePanel last, after the values it reads are set.
        field = new JTextField(columns);
        Utils.setMac(field);
        field.setEditable(editable);
        field.setColumns(columns);
        field.setHorizontalAlignment(SwingConstants.CENTER);
        // Capping the maximum size at the preferred size stops BoxLayout from stretching the field
        // across the row, so its width follows the column count (for example 4 columns stays four
        // characters wide).
        field.setMaximumSize(field.getPreferredSize());
        
        add(label1);
        add(Box.createRigidArea(Utils.spacer));
        add(field);
        add(Box.createRigidArea(Utils.spacer));
        add(label2);
    }
    
    public String getValue(){
        return field.getText();
    }
    
    public void setValue(String text){
        // String.valueOf turns a null argument into the text "null" rather than clearing the
        // field.
        field.setText(String.valueOf(text));
    }
    
    
    /**
     * Any parse failure returns 0, including empty text, non-digits, surrounding spaces or values
     * past int range, so "12a" and "2147483648" both read as 0, the same as a real zero.
     */
    public int getIntegerValue(){
        int i = 0;
        
        try{            
            i = Integer.parseInt(getValue());
        } catch(Exception e){}
        
        return i;
    }
    
    public void setIntegerValue(int n){
        setValue(String.valueOf(n));
    }
    
    
    /**
     * Follows the same rule as getIntegerValue with long range: unparsable text such as "" or "x"
     * reads as 0.
     */
    public long getLongValue(){
        long l = 0;
        
        try{           
            l = Long.parseLong(getValue());
        } catch(Exception e){}
        
        return l;
    }
    
    public void setLongValue(long l){
        setValue(String.valueOf(l));
    }
 
    public void setLabel1(String text){
        label1.setText(text);
    }
    
    public void setLabel2(String text){
        label2.setText(text);
    }
    
    public void setFieldBackground(Color bg){
        field.setBackground(bg);
    }
    
    /**
     * makePanel made the panel transparent, so opacity must be switched back on here or the new
     * background would never be painted.
     */
    public void setPanelBackground(Color bg){
        setOpaque(true);
        setBackground(bg);
    }
    
    /**
     * Disabling greys the field and blocks input without touching its editable flag; unLock
     * re-enables it, and the field is still read-only if it was built that way.
     */
    public void lock(){
        field.setEnabled(false);
    }     
    
    public void unLock(){
        field.setEnabled(true);
    } 
    
    /**
     * Takes a SwingConstants horizontal value such as LEFT, CENTER or RIGHT and overrides the
     * CENTER alignment set in makePanel.
     */
    public void setFieldAlignment(int alignment){
        field.setHorizontalAlignment(alignment);
    }
}
