package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Single icon button that switches between ic1 for up and ic2 for down. It starts showing ic1
 * while isUp reports false until setButton is first called.
 */
public class UpDownPanel extends JPanel{                                           
    
    private String icon;
    private String layout;
    public JButton button = new JButton();
    private String ic1, ic2;
    private boolean up;
    float aligment;
    Color bgColor;
    
    public UpDownPanel(Color bgColor, String ic1, String ic2){
        this.bgColor = bgColor;
        this.ic1 = ic1;
        this.ic2 = ic2; 
       
        makePanel();
    }
    
    private void makePanel(){        
        
        Utils.makeIconButton(ic1, button, bgColor);
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
        
        add(button);
    }
    
     /**
      * true shows ic1 and records up; false shows ic2 and records down.
      */
     public void setButton(boolean up){
           
        if(up){
                icon = ic1;
                this.up = true;
        } else {
                icon = ic2;
                this.up = false;
        }       

        Utils.makeIconButton(icon, button, bgColor);                      
    }
     
    public boolean isUp(){
        return up;
    }   
}
