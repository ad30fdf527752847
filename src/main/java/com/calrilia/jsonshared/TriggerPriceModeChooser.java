/*
 * Builds a row of a right-aligned label and a combo box of Utils.TriggerPriceModeEnum constants,
 * holding either all constants or only those at given ordinal indexes. Both constructors store the
 * label text and then build the panel; the custom path swaps in a new combo first. Accessors move
 * between the selection and either a constant name string or the enum itself.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TriggerPriceModeChooser extends JPanel{
 
    /**
     * Starts with every constant; makeCustomPanel replaces this combo with an empty one before it
     * is added to the panel.
     */
    private JComboBox<Utils.TriggerPriceModeEnum> chooser = new JComboBox<Utils.TriggerPriceModeEnum>(Utils.TriggerPriceModeEnum.values());    
    private JLabel label1 = new JLabel("", SwingConstants.RIGHT);
    private String longest = "";
    private String s = "";
    
    private String labelString;
    
   public TriggerPriceModeChooser(String labelString){ 
        this.labelString = labelString;
        
        makePanel();
    }
   
   public TriggerPriceModeChooser(String labelString, int[] selectedIndexes){
        this.labelString = labelString;
        
        makeCustomPanel(selectedIndexes);
    }
    
    
    private void makeCustomPanel(int[] selectedIndexes){
        chooser = new JComboBox<Utils.TriggerPriceModeEnum>();
        
        Utils.setMac(chooser);    
        Utils.setMac(label1);  
        
        // Indexes map to values() positions in the given order: a repeated index adds the constant
        // twice, an out-of-range index throws ArrayIndexOutOfBoundsException, and an empty array
        // leaves the combo empty.
        for(int i:selectedIndexes){
            chooser.addItem(Utils.TriggerPriceModeEnum.values()[i]);
        }
                
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
       
        setOpaque(false);  
        
        label1.setText(labelString);
        
        add(label1);
        add(Box.createRigidArea(Utils.spacer));        
        // TRIGGERPRICE serves as the width prototype, and setting minimum and maximum to the
        // preferred size fixes the width so BoxLayout neither shrinks nor stretches the combo.
        chooser.setPrototypeDisplayValue(Utils.TriggerPriceModeEnum.TRIGGERPRICE);
        chooser.setMinimumSize(chooser.getPreferredSize());
        chooser.setMaximumSize(chooser.getPreferredSize());
        add(chooser);
    }
    
    
    private void makePanel(){        
        
        Utils.setMac(chooser);    
        Utils.setMac(label1);  
        
       
                
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
       
        setOpaque(false);  
        
        label1.setText(labelString);
        
        add(label1);
        add(Box.createRigidArea(Utils.spacer));        
        chooser.setPrototypeDisplayValue(Utils.TriggerPriceModeEnum.TRIGGERPRICE);
        chooser.setMinimumSize(chooser.getPreferredSize());
        chooser.setMaximumSize(chooser.getPreferredSize());
        add(chooser);
    }
    
    public void setValue(String s){
        // valueOf needs an exact constant name: any other string throws IllegalArgumentException
        // and null throws NullPointerException; a valid constant missing from a custom list leaves
        // the selection unchanged.
        chooser.setSelectedItem(Utils.TriggerPriceModeEnum.valueOf(s));
    }    
    
    public String getValue(){
        // Returns the selected constant's toString, or "null" when nothing is selected.
        return String.valueOf(chooser.getSelectedItem());
    }   
    
    public void setEnum(Utils.TriggerPriceModeEnum mode){
        chooser.setSelectedItem(mode);
    }
    
    public Utils.TriggerPriceModeEnum getEnum(){
        // Returns null when nothing is selected, as with an empty custom list.
        return (Utils.TriggerPriceModeEnum)chooser.getSelectedItem();
    }  
    
     public void lock(){
        chooser.setEnabled(false);
    }  
}
