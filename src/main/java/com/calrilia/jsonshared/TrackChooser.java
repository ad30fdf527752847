/*
 * Builds a horizontal panel holding a combo box of Utils.trackNameArray whose width is fixed by
 * the longest name. Horizontal glue is added before, after or on both sides of the combo depending
 * on the align string, which pushes it right, left or keeps it centered within wider space.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Combo box of Utils.trackNameArray. The align argument sets the alignment and takes "LEFT",
 * "RIGHT" or "CENTER" in upper or lower case; any other value adds no glue.
 */
public class TrackChooser extends JPanel{
    public JComboBox<String> chooser;    
    private JLabel label = new JLabel("Track: "); 
    private String longest = "";
    
    public TrackChooser(String align){
        chooser = new JComboBox<String>(Utils.trackNameArray);
        
        Utils.setMac(chooser); 
        Utils.setMac(label);  
        
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        // The strict greater-than keeps the earliest of equally long names; that name becomes the
        // prototype, so the combo width is set from one string instead of being measured from
        // every item.
        for(int i=0; i<Utils.trackNameArray.length; i++){
            if(Utils.trackNameArray[i].length() > longest.length()){
                longest = Utils.trackNameArray[i];
            }
        }
        
        chooser.setPrototypeDisplayValue(longest);
        chooser.setMaximumSize(chooser.getPreferredSize());
        
      
        // Glue before the combo pushes it right; for CENTER a second glue follows, and the two
        // share the leftover space equally.
        if(align.equals("RIGHT")||align.equals("CENTER")||align.equals("right")||align.equals("center")){
           add(Box.createHorizontalGlue());
        } 
        add(chooser);       
       
        if(align.equals("LEFT")||align.equals("CENTER")||align.equals("left")||align.equals("center")){
              add(Box.createHorizontalGlue());
          }
    }    
    
    public void setValue(String track){
        chooser.setSelectedItem(track);
    }
    
    public String getValue(){
        // With nothing selected, as with an empty name array, getSelectedItem returns null and
        // this call throws NullPointerException.
        return chooser.getSelectedItem().toString();
    }    
}
