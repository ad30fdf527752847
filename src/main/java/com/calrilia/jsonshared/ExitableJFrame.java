package com.calrilia.jsonshared;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 A frame with a built-in returnCode variable.
 */

public class ExitableJFrame extends JFrame {

    /**
     * Same value as WindowConstants.DISPOSE_ON_CLOSE, so it works with setDefaultCloseOperation.
     */
    public static final int DISPOSE_ON_CLOSE = 2;
    /**
     * Stays 77 until a closing event. On a dispose-on-close frame, closing then sets 66, replacing
     * any value from setReturnCode.
     */
    public int returnCode = 77;
    public boolean hasFocus = false;

    public ExitableJFrame() {
        super();
        init();
    }

    public ExitableJFrame(String title) {
        super(title);
        init();
    }

    /**
     * focusListener is a field initializer, so it already exists when this registers it.
     */
    private void init() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowFocusListener(focusListener);
    }

    /**
     * Check Window Focus State
     *
     */
    WindowFocusListener focusListener = new WindowFocusListener() {
        @Override
        public void windowGainedFocus(WindowEvent e) {
            ExitableJFrame.this.hasFocus = true;
        }

        @Override
        public void windowLostFocus(WindowEvent e) {
            ExitableJFrame.this.hasFocus = false;
        }

    };

    /**
     Set the return code for close message.
     */
    public void setReturnCode(int code) {
        returnCode = code;
    }

    /**
     Close your self by issuing an event that your self has closed.
     See also setReturnCode().
     */
    public void closeMe() {
        // Goes through processWindowEvent so listeners and the close operation run as for a user
        // close.
        processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     Close your self by issuing an event that your self has closed.
     Integrate the the snooping aspects of the normal JFrame.
     See also setReturnCode().
     */
    protected void processWindowEvent(WindowEvent e) {

        // Listeners run inside this call, so they see the return code before it becomes 66.
        super.processWindowEvent(e);
        int closeOperation = getDefaultCloseOperation();
        if (e.getID() == WindowEvent.WINDOW_CLOSING && closeOperation == DISPOSE_ON_CLOSE) {
            returnCode = 66;
        }
    }

    /**
     Adds additional paramater indormation such as the close algorithm for use with the method above.
     */
    protected String paramString() {

        String close = "";
        if (getDefaultCloseOperation() == DISPOSE_ON_CLOSE)
            close += ",DISPOSE_ON_CLOSE";
        return super.paramString() + close;
    }

}
