package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Single icon button that switches between upIcon for up and downIcon for down. It starts
 * showing upIcon while isUp reports false until setButton is first called.
 */
public class UpDownPanel extends JPanel{                                           
    
    private String icon;
    private String layout;
    public JButton button = new JButton();
    private String upIcon, downIcon;
    private boolean up;
    float aligment;
    Color bgColor;
    
    public UpDownPanel(Color bgColor, String upIcon, String downIcon){
        this.bgColor = bgColor;
        this.upIcon = upIcon;
        this.downIcon = downIcon; 
       
        makePanel();
    }
    
    private void makePanel(){        
        
        Utils.makeIconButton(upIcon, button, bgColor);
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
        
        add(button);
    }
    
     /**
      * true shows upIcon and records up; false shows downIcon and records down.
      */
     public void setButton(boolean up){
           
        if(up){
                icon = upIcon;
                this.up = true;
        } else {
                icon = downIcon;
                this.up = false;
        }       

        Utils.makeIconButton(icon, button, bgColor);                      
    }
     
    public boolean isUp(){
        return up;
    }   
}
