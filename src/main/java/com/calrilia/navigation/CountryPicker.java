/*
 * Builds a panel of country checkboxes, a set of reduced-stake checkboxes and an ALL toggle, and
 * converts their ticked state to and from strings. Each box's action command holds its raw code
 * from countryArray or reducedArray, and every getter and setter matches boxes by that command
 * rather than by label. countryListener keeps GB and IE apart from the other countries when the
 * user ticks a box. allListener and the setters change boxes through setSelected, which fires no
 * action event, so they skip that rule.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.Utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class CountryPicker extends JPanel {
    //variables:
    private String[] countryArray = { "GB", "IE", "US", "AE", "DE", "FR", "SA", "SG", "ZA", "NZ", "AU" };
    private String[] reducedArray = { "GB", "IE", "US", "AE", "DE", "FR", "SA", "SG", "ZA", "NZ", "AU", "PROV" };
    private JCheckBox ausCountryTrackCheck;
    private JPanel[] rowPanel;
    /**
     * Row 0 and 1 hold countries, row 2 the reduced-stake boxes and row 3 the ALL box; makePanel
     * indexes rows up to 3, so this must stay at least 4.
     */
    private int rows = 4;
    public JCheckBox[] chBox;
    public JCheckBox[] reducedBox;
    
    //constructor:
    
    public CountryPicker(String reg) {
        // set up the panel:
        makePanel();
    }
    
    //methods:
    
    private void makePanel() {
        
        this.setOpaque(false);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        // Australian provincial tracks checkbox
        
        ausCountryTrackCheck = new JCheckBox("Aus Provincial Tracks");
        Utils.setMac(ausCountryTrackCheck);
        ausCountryTrackCheck.setOpaque(false);
        
        //make the panels:
        rowPanel = new JPanel[rows];
        
        for (int j = 0; j < rowPanel.length; j++) {
            rowPanel[j] = new JPanel();
            rowPanel[j].setOpaque(false);
            rowPanel[j].setLayout(new BoxLayout(rowPanel[j], BoxLayout.X_AXIS));
            rowPanel[j].setAlignmentX(Component.CENTER_ALIGNMENT);
            add(rowPanel[j]);
            add(Box.createRigidArea(Utils.leading));
        }
        
        // make the first series of checkboxes
        
        chBox = new JCheckBox[countryArray.length];
        
        int rnum = 0;

        // Index 0 keeps its raw code as label while later entries take theirs from
        // Countries.getLCaseCountryFromCode2; the action command is always the raw code, which the
        // listener and prefs methods compare.
        for (int j = 0; j < countryArray.length; j++) {
            String t = countryArray[j];
            if(j > 0) {
                t = Countries.getLCaseCountryFromCode2(t, "iso");
            }
            chBox[j] = new JCheckBox(t);
            Utils.setMac(chBox[j]);
            chBox[j].setOpaque(false);
            chBox[j].setActionCommand(countryArray[j]);
            chBox[j].addActionListener(countryListener);
            
            // Indexes 0 to 5 (GB to FR) go on row 0; from index 6 (SA) rnum stays 1, so SA to AU
            // share row 1 with the Aus box added after the loop.
            if (j > 5) {
                rnum = 1;
            }
            rowPanel[rnum].add(chBox[j]);
            rowPanel[rnum].add(Box.createRigidArea(Utils.doubleSpacer));
        }//End for
        
        // add Aus checkbox to the appropriate row
        
        rowPanel[1].add(ausCountryTrackCheck);
        rowPanel[1].add(Box.createRigidArea(Utils.doubleSpacer));
        
        // the ALL box on row 3 ticks or clears every country box
        JCheckBox allCheck = new JCheckBox("ALL");
        // The ALL box is kept in no field or array, so setCountryPrefs("ALL") ticks every country
        // without ticking it.
        allCheck.setOpaque(false);
        allCheck.addActionListener(allListener);
        rowPanel[3].add(allCheck);
        
        //make the reduced Stake checkboxes
        
        rnum = 2;
        
        reducedBox = new JCheckBox[reducedArray.length];
        
        // These boxes get no listener, so the GB/IE rule never touches them.
        for (int j = 0; j < reducedArray.length; j++) {
            String t = reducedArray[j];
            reducedBox[j] = new JCheckBox(t);
            Utils.setMac(reducedBox[j]);
            reducedBox[j].setOpaque(false);
            reducedBox[j].setActionCommand(reducedArray[j]);
            rowPanel[rnum].add(reducedBox[j]);
            rowPanel[rnum].add(Box.createRigidArea(Utils.doubleSpacer));
        }//End for
        
        rowPanel[2].setBorder(new CompoundBorder(BorderFactory
                .createTitledBorder("Reduce Stake for:"), new EmptyBorder(1, 1, 1, 1)));
        
    }//End method
    
    ActionListener countryListener = new ActionListener() {
        
        // special cases for GB and Ireland:
        
        JCheckBox check;
        
        String cc;
        
        // Acts only when a box becomes ticked. Ticking GB or IE clears indexes 2 onward and the
        // Aus box but not the other of the pair, so GB and IE may be ticked together; ticking any
        // other country clears both.
        public void actionPerformed(ActionEvent e) {
            
            check = (JCheckBox) e.getSource();
            
            cc = check.getActionCommand().toString();
            
            if (cc.equals("GB") || cc.equals("IE")) {
                if (check.isSelected()){//GB or Ireland:
                    // deselect all other checkboxes:
                    for (int j = 2; j < chBox.length; j++) {
                        chBox[j].setSelected(false);
                    }
                    ausCountryTrackCheck.setSelected(false);
                }
            }
            else {
                if (check.isSelected()){// not first two
                    chBox[0].setSelected(false);
                    chBox[1].setSelected(false);
                }
            }
        }
    };
    
    //getters and setters:
    
    public void setCountryPrefs(String countries) {
        
        if (countries.equals("ALL")) {
            for (JCheckBox box : chBox) {
                box.setSelected(true);
            }
        }//End if
        
        else {
            // Codes must match action commands exactly, so spaces or lower case select nothing;
            // unknown codes are ignored, and an empty string leaves every box cleared.
            String[] arr = countries.split(",");
            
            for (JCheckBox box : chBox) {
                box.setSelected(false);
            }
            
            for (String cc : arr) {
                for (JCheckBox box : chBox) {
                    if (box.getActionCommand().equals(cc)) {
                        box.setSelected(true);
                        break;
                    }
                }
                
            }

        }//End else
        
    }//End method

    /**
     * Joins ticked codes in countryArray order and drops the trailing comma, e.g. GB and IE gives
     * "GB,IE"; none gives "", and all gives the full list, never "ALL".
     */
    public String getCountryPrefs() {
        String countries = "";
        for (JCheckBox box : chBox) {
            if (box.isSelected()) {
                countries += box.getActionCommand().toString() + ",";
            }
        }
        if (!countries.equals("")) {
            countries = countries.substring(0, countries.length() - 1);
        }
        return countries;
    }
    
    public String[] getCountryArray() {//returns an array of 2 letter country codes
        
        String number = null;
        
        LinkedList<String> list = new LinkedList<String>();
        
        for (JCheckBox box : chBox) {
            if (box.isSelected()) {
                list.add(box.getActionCommand());
            }
        }
        
        String[] arr = new String[list.size()];
        
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        
        return arr;
    }
    
    /**
     * Ticks each box whose code occurs anywhere in the string, so the separator does not matter:
     * "GB~PROV" ticks GB and PROV.
     */
    public void setReducedCountriesString(String countries) {
        for (JCheckBox box : reducedBox) {
            box.setSelected(false);
        }
        if (!countries.equals("")) {
            for (JCheckBox box : reducedBox) {
                if (countries.indexOf(box.getActionCommand()) > -1) {
                    box.setSelected(true);
                }
            }
        }
    }
    
    /**
     * Same join as getCountryPrefs but with "~", e.g. SG and PROV gives "SG~PROV", which
     * setReducedCountriesString reads back.
     */
    public String getReducedCountriesString() {
        String countries = "";
        for (JCheckBox box : reducedBox) {
            if (box.isSelected()) {
                countries += box.getActionCommand().toString() + "~";
            }
        }
        if (!countries.equals("")) {
            countries = countries.substring(0, countries.length() - 1);
        }
        return countries;
    }

    public void setAusCountryTracks(boolean tracks) {
        ausCountryTrackCheck.setSelected(tracks);
    }

    public boolean isAusCountryTracks() {
        return ausCountryTrackCheck.isSelected();
    }

    ActionListener allListener = new ActionListener() {
        // Listener for all checkboxes
        
        JCheckBox box;
        
        // Copies the ALL box's new state to every country box but not to the Aus or reduced boxes;
        // since setSelected fires no action event, countryListener does not run, so GB and IE can
        // end up ticked alongside the rest.
        public void actionPerformed(ActionEvent e) {
            
            box = (JCheckBox) e.getSource();
            
            for (JCheckBox cBox : chBox) {
                cBox.setSelected(box.isSelected());
            }
        }
    };
}//End class
