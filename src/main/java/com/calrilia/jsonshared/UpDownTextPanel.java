/*
 * Builds a transparent horizontal panel holding one button whose text switches between two
 * strings. The up flag changes only through setButton and is read back through isUp. The
 * constructor styles the button, stores both strings, then calls makePanel, which sets the
 * starting text.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Text toggle button. It starts showing upText while isUp reports false.
 */
public class UpDownTextPanel extends JPanel{                                           
    
    public JButton button = new JButton();
    private boolean up;
    private Dimension dim;
    String upText;
    String downText;
    
    private Font font = new Font("sanserif", Font.BOLD, 14);
    
    
    public UpDownTextPanel(Color bgC, Color textC, String upText, String downText){
         
        // Both texts share this one size, set once here; setButton changes only the text, never
        // the size.
        dim = new Dimension(17,17);
       
        Utils.customiseButton(button, 0, 0, textC, bgC, dim, font);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        
        // Both strings must be stored before makePanel runs, since it reads upText for the
        // starting text.
        this.upText = upText;
        this.downText = downText;
       
        makePanel();
    }
    
    private void makePanel(){        
        
        button.setText(upText);
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
        
        add(button);
    }
    
     /**
      * The mapping is inverted: true shows downText and false shows upText, while isUp still
      * reports the argument.
      */
     public void setButton(boolean up){
           String s;
        if(up){
                s = downText;
                this.up = true;
        } else {
                s = upText;
                this.up = false;
        }       

        button.setText(s);
    }
     
    /**
     * Reports the last argument given to setButton, not which text is showing.
     */
    public boolean isUp(){
        return up;
    }  
}
