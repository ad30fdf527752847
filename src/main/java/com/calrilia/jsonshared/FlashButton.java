/*
 * Makes a button whose text colour alternates between two colours on a background thread while
 * enabled, and turns gray while disabled. Each loop pass picks the next colour, passes it to the
 * event thread, then sleeps delay milliseconds. stop() clears the shared keepRunning flag, so the
 * loop ends after its current sleep.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class FlashButton extends JButton {
	private Color flashColor;
	private Color noFlashColor;
	private String text;
	private long delay;
	private boolean keepRunning = false;
	private Flash flash;
	
	public FlashButton(String text, Color flashColor, Color noFlashColor, long delay) {
		//make button
		this.text = text;
		this.flashColor = flashColor;
		this.noFlashColor = noFlashColor;
		this.delay = delay;
		setForeground(this.noFlashColor);
		setText(text);
		// The flag must be true before Flash is built, because Flash starts its loop in its own
		// constructor and would exit at once otherwise.
		keepRunning = true;
		flash = new Flash();
	}

	public void stop() {
		keepRunning = false;
	}
	
	class Flash extends Thread {
		
        private Color c;

        public Flash() {
            this.c = noFlashColor;
                this.start();
        }

        public void run() {
            while(keepRunning){
            	if (isEnabled()) {
            		if(c == flashColor){
            			c = noFlashColor;
            		} else {
                        c = flashColor;
            		}
            	} else {
            		c = Color.gray;
            	}
                // the colour is set on the event thread, which paints the button
                Color next = c;
                SwingUtilities.invokeLater(() -> setForeground(next));
                
                try {
                    sleep(delay);
                }catch (InterruptedException e) {}
            }
        }
	}
	
		
}
