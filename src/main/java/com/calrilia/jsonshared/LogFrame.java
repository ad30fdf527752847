/*
 * Shows and saves a log of tab-separated records under a GMT Time, MarketId and RoundTrip header.
 * Static addRecord appends CRLF-ended lines to a shared buffer. refreshFrame copies the header and
 * the whole buffer into the text area. The Save button appends only the unsaved part of the buffer
 * to a per-date file under the home directory. The buffer, header, saved offset and last bounds
 * are static, so every instance and every caller share them.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;

public class LogFrame extends ExitableJFrame {

    private static JPanel bgPanel = new JPanel(new BorderLayout());
    private static JPanel buttonPanel = new JPanel(new BorderLayout());

    private static JTextArea logArea = new JTextArea(40,40);
    /**
     * Last bounds of any LogFrame, updated by boundsListener; being static, a new frame reopens
     * where the previous one was left.
     */
    private static Rectangle bounds;
    private static StringBuilder logString;
    /**
     * Length of logString already written to disk; save writes from this offset onward.
     */
    private static int savedLength;
    private static String title;
    private static String newline = "\r\n";

    private static JScrollPane scroller = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    private static String tab = "\t";
    private JButton saveButton;
    private String dirName;


    public LogFrame(String dirName, int width, int height){

        // add boundsListener to keep track of current bounds
        if (getComponentListeners().length < 1){
            addComponentListener(boundsListener);
        }
        
        // The first frame in the JVM starts at (20,20) with the given size; later frames reuse the
        // remembered bounds.
        if (bounds == null){
            setBounds(20,20,width,height);
        }else{
            setBounds(bounds);
        } 
        
        this.dirName = dirName;
        
        title = "GMT Time" + tab + "MarketId" + tab + "RoundTrip" + newline;

        scroller.setBorder(new EmptyBorder(1,1,1,1));
        scroller.getViewport().setBackground(Utils.bgColor);
        scroller.setViewportView(logArea);

        // Each new frame starts with an empty buffer and nothing saved, so records from an earlier
        // frame are neither shown nor saved again.
        logString = new StringBuilder();
        savedLength = 0;

        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BorderLayout());

        saveButton = new JButton("Save");
        saveButton.addActionListener(saveListener);

        saveButton.setMaximumSize(saveButton.getPreferredSize());
        buttonPanel.add(saveButton, BorderLayout.EAST);
        
        bgPanel.setBackground(Utils.bgColor);
        bgPanel.add(scroller, BorderLayout.CENTER);
        bgPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        setContentPane(bgPanel);
        pack();


    }


    public void refreshFrame(){
        // title already ends in a newline, so the extra one leaves a blank line between header and
        // records; the whole text is replaced on every call.
        String text = title + newline + logString.toString();
        logArea.setText(text);
    }

    public static void addRecord(String record){
        // logString is null until a LogFrame has been constructed, so calling this first throws a
        // NullPointerException.
        String recordLine = record + newline;
        logString.append(recordLine);
    }

    // Keeps track of the frame bounds when it is moved or resized
    ComponentListener boundsListener = new ComponentListener(){
       
        public void componentHidden(ComponentEvent evt) {
        }

        public void componentMoved(ComponentEvent evt) {
            bounds = getBounds();
        }

        public void componentResized(ComponentEvent evt){
            bounds = getBounds();
        }

        public void componentShown(ComponentEvent evt){
        }
    }; // end boundsListener

    ActionListener saveListener = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            save();
        }

    };

   private void save(){
       // save to dir/date.txt
       Date date = new Date();
       String dateString = Utils._ymd.format(date);
       StringBuilder saveString = new StringBuilder();
       // The log goes to home/dirName/<date>.txt, with one file per date string from Utils._ymd.
       String homeDir = FileSystemView.getFileSystemView().getHomeDirectory().toString() + File.separator;
       String dirString = homeDir + dirName;
       File dir = new File(dirString);
       // mkdir creates only the last directory level, directly below the home directory.
       if (!dir.isDirectory()){
           dir.mkdir();
       }
       
       String fileString = dirString+File.separator+dateString+".txt";
       File file = new File(fileString);

       try{
           // The header is written only when the day's file is new, so a file saved to several
           // times keeps a single header.
           if (!file.exists()){
               file.createNewFile();
               saveString.append(title);
           }
           
           // The buffer is kept for the window; only the records added since the last save are
           // written.
           saveString.append(logString.substring(savedLength));
           // Example: with 120 characters buffered and savedLength 80, characters 80 to 119 are
           // appended and savedLength becomes 120.
           savedLength = logString.length();
           // true opens the file in append mode, so earlier saves on the same date are kept.
           FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
           BufferedWriter bw = new BufferedWriter(fw);
           bw.write(saveString.toString());
           bw.close();
       }catch (IOException e){
           e.printStackTrace();
       }


    }
    
}
