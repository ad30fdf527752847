/*
 * Turns one event entry from a JSON listing into a Swing row for a race meeting. The constructors
 * store the filter flags and call setParams, which reads marketCount and the event fields. If the
 * meeting passes the market-count and name checks, setParams builds the row through makePanel,
 * which calls getRaceObjects to fetch the event's markets and fill a three-column grid with race
 * menu panels. raceObjectList is filled there and then shared by the getters, clearSelections and
 * the meeting checkbox listener. Callers check isShowPanel first: when it is false no components
 * exist and the race list stays empty.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

// This class holds a nav object which has an event object as a property
public class MeetingObject extends JPanel {

    /**
     * Becomes true only after makePanel has built the row.
     */
    private boolean                 showPanel       =   false;
    private boolean                 meta;    
    private long                    marketCount;
    private JSONObject             event         =   null;
    private String                  idString        =   "";
    private String                  name            =   "";
    private String                  countryCode     =   "";
    private String                  venue           =   "";
    private String                  openDate        =   "";
    private String                  day             =   "";
    /**
     * Stays -1 when the event has no openDate key.
     */
    private long                    openDateMillis  =   -1;
    private boolean                 winOnly         =   true;
    private boolean                 inPlayOnly      =   true;
    private boolean                 trottingRaces   =   false;
    private JPanel                  grid;               
    private JPanel                  leftPanel;          
    private JCheckBox               chBox;
    private JSONObject             currentObject;   
    private JSONArray              currentArray;      
    private JSONObject             filter;                  
    private JSONArray              list;                  
    private JSONArray              marketBookArray;         
    private JSONObject             marketBookObject;        
    private LinkedList<RaceObject>  raceObjectList  =   new LinkedList<RaceObject>();
    /**
     * Fixes the left column at 160 pixels wide; the zero height leaves height to the BorderLayout.
     */
    private Dimension               leftDim         =   new Dimension(160,0);
    private long[]                  tempArray;

    /**
     * Leaves trottingRaces false, so this form always drops trotting races.
     */
    public MeetingObject(JSONObject _obj, String _day, boolean _winOnly, boolean _inPlayOnly, boolean _meta){
        winOnly     = _winOnly;
        inPlayOnly  = _inPlayOnly;
        meta        = _meta;
        day         = _day;
        setParams(_obj);
    }

    // Trotting races are only kept when _trottingRaces is true
    public MeetingObject(JSONObject _obj, String _day, boolean _winOnly, boolean _inPlayOnly, boolean _meta, boolean _trottingRaces){
        winOnly         =   _winOnly;
        inPlayOnly      =   _inPlayOnly;
        meta            =   _meta;
        day             =   _day;
        trottingRaces   =   _trottingRaces;
        setParams(_obj);
    }

    /**
     * Absent keys leave the field defaults in place, so a missing marketCount stays 0, fails the
     * check below and yields no panel. day must be assigned before this runs, because the name
     * test below searches for it; both constructors do so.
     */
    private void setParams(JSONObject _obj){
        if(_obj.containsKey("marketCount"))marketCount = (long) _obj.get("marketCount");
        if(_obj.containsKey("event")){
            event       =   (JSONObject) _obj.get("event");
            if(event != null){
                if(event.containsKey("id"))idString     =   (String) event.get("id");
                if(event.containsKey("name"))name       =   (String) event.get("name");
                if(event.containsKey("countryCode"))countryCode=(String) event.get("countryCode");
                if(event.containsKey("venue"))venue     =   (String) event.get("venue");
                if(event.containsKey("openDate")){
                    openDate   =   (String) event.get("openDate");
                    openDateMillis = Utils.jsonToTimestamp(openDate).getTime();                      
                }
            }
        }
        // Only events with at least two markets get a row.
        if(marketCount>1){
            boolean abroad  =   false;
            // The following relies on the countryCode being included in the name
            if(name.indexOf("(AUS)")>-1)abroad=true;
            if(name.indexOf("(NZL)")>-1)abroad=true;
            if(name.indexOf("(FRA)")>-1)abroad=true;
            if(name.indexOf("(RSA)")>-1)abroad=true;
            if(name.indexOf("(UAE)")>-1)abroad=true;
            if(name.indexOf("(US)")>-1)abroad=true;
            // A row is made when the name contains day, does not contain "Daily", and either has
            // no opening bracket at all or carries one of the six tags above. For example, a name
            // with day and "(NZL)" passes, while one with day and any other bracketed text fails.
            if(name.indexOf(day)>-1 && (name.indexOf("Daily")<0)&&(name.indexOf("(")<0 || abroad)){
                makePanel();
                showPanel = true;    
            }
        }
    }

    /**
     * grid has to exist before getRaceObjects runs, because that method adds race panels to it; it
     * is placed in the centre only afterwards.
     */
    private void makePanel(){

        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(new MatteBorder(0, 0, 1, 0, Color.lightGray));
        leftPanel   =   new JPanel(new BorderLayout());
        leftPanel.setOpaque(false);
        leftPanel.setMinimumSize(leftDim);
        leftPanel.setPreferredSize(leftDim);        
        chBox       =   new JCheckBox(name);
        // The action command carries the event id, but the listener reads only the checkbox's
        // selected state.
        chBox.setActionCommand(idString);
        chBox.addActionListener(chBoxListener);
        chBox.setOpaque(false);
        leftPanel.add(chBox,"North");
        grid        =   new JPanel(new GridLayout(0, 3));
        grid.setOpaque(false);
        add(leftPanel,"West");
        getRaceObjects();
        add(grid,"Center");
    }

    private void getRaceObjects(){
        // Clearing first keeps the list from doubling if this runs again.
        raceObjectList.clear();
        // Make a temporary list to hold the returned objects
        LinkedList<RaceObject> rawList    = new LinkedList<>();
        int     maxResults  =   (int) marketCount;
        // Asks for one more market than marketCount reported. A null or empty reply leaves the
        // list empty and the grid blank.
        currentArray = JSONQuery.listMarketCatalogue(idString,maxResults + 1,true, meta);
        if (currentArray != null && currentArray.size() > 0){
            String marketId;
            for (int i=0; i<currentArray.size();i++){
                marketId        =   null;
                currentObject   =   (JSONObject) currentArray.get(i);
                if(currentObject.containsKey("marketId"))
                    marketId    =   (String) currentObject.get("marketId");
                // Entries without a marketId, and ids containing "924.", are skipped.
                if(marketId != null && marketId.indexOf("924.")<0){
                    RaceObject r=   new RaceObject(currentObject,venue,"");
                    // The in-play filter is applied to rawList, so when inPlayOnly is set, a
                    // related market that does not turn in-play cannot be linked in the third pass
                    // below.
                    if(!inPlayOnly || r.isTurnInPlay())
                    rawList.add(r);
                }
            }
            // This second pass picks the markets that get their own panel: WIN markets in win mode
            // and PLACE markets otherwise, dropping trotting races unless trottingRaces is set.
            // The trotting test applies only here, so rawList still offers trotting markets as
            // related ones.
            for (RaceObject r : rawList){
                if(!trottingRaces && r.isTrottingRace())continue;
                if(winOnly){
                    if(r.getMarketType().equals("WIN"))raceObjectList.add(r);
                }else{
                    if(r.getMarketType().equals("PLACE"))raceObjectList.add(r);
                }
            }
            // This third pass links each kept race to markets in rawList with the same start time
            // and venue. The loop variable holds PLACE races when winOnly is false. Panels go into
            // the grid in catalogue order.
            for (RaceObject win : raceObjectList){
                for (RaceObject other : rawList){
                    if(winOnly){
                        if(other.getMarketType().equals("PLACE") && other.getStartTimeMillis() == win.getStartTimeMillis() && other.getVenue().equals(win.getVenue())){
                            win.setRelatedPlaceMarketId(other.getIdString());
                            // setLongName is called for both PLACE and OTHER_PLACE matches, so
                            // when both exist, the one later in rawList sets the final long name.
                            win.setLongName(other.getDisplayName() + " (Place)");
                        }
                        if(other.getMarketType().equals("OTHER_PLACE") && other.getStartTimeMillis() == win.getStartTimeMillis() && other.getVenue().equals(win.getVenue())){
                            win.setRelatedTBPMarketId(other.getIdString());
                            win.setLongName(other.getDisplayName() + " (TBP)");
                        }
                    }else{
                        if(other.getMarketType().equals("WIN") && other.getStartTimeMillis() == win.getStartTimeMillis() && other.getVenue().equals(win.getVenue())){
                            win.setRelatedWinMarketId(other.getIdString());
                            win.setRelatedMarketRaceType(other.getRaceType());
                            win.setRelatedDisplayName(other.getDisplayName());
                        }
                    }
                }
                grid.add(win.getMenuPanel());
            }
        }
    }

    /**
     * Returns a new list holding the same RaceObject instances: changing the list leaves
     * raceObjectList alone, but changing a race does not.
     */
    public LinkedList<RaceObject> getAllRaces(){
        LinkedList<RaceObject>races=   new LinkedList<>();
        for(RaceObject r : raceObjectList ){
            races.add(r);
        }
        return races;
    }    
    
    public LinkedList<String> getAllMarketIds(){
        LinkedList<String>  list =   new LinkedList<>();
        for(RaceObject r : raceObjectList ){
            list.add(r.getMarketId());
        }
        return list;
    }
    
    // Win and place market ids of races with more than 7 runners; jumps races only when includeJumps is true
    public LinkedList<String> getWinAndPlaceMarketIds(boolean includeJumps) {
      LinkedList<String> list = new LinkedList<> ();
      for (RaceObject race : raceObjectList) {
        // More than 7 means at least 8 runners. Each race that passes adds two entries, its own
        // market id followed by its related place market id, so the ids come in pairs.
        if (race.getRunnerCount() > 7 && (includeJumps || !race.isJumpsRace())) {
          list.add(race.getMarketId());
          list.add(race.getRelatedPlaceMarketId());
        }
      }
      return (list);
    }

    /**
     * Selection is read from each RaceObject, which both the meeting checkbox listener and the
     * race panels can set.
     */
    public LinkedList<RaceObject> getSelectedRaces(){
        LinkedList<RaceObject>races=   new LinkedList<>();
        for(RaceObject r : raceObjectList ){
            if(r.isSelected())races.add(r);
        }
        return races;
    }

    /**
     * chBox exists only when the panel was built, so this expects isShowPanel() to be true. It
     * resets the meeting checkbox and every race in the list.
     */
    public void clearSelections(){
        chBox.setSelected(false);
        for(RaceObject r : raceObjectList ){
            r.setSelected(false);
        }
    }

    public boolean isShowPanel(){
        return  showPanel;
    }

    public long getOpenDateMillis(){
        return  openDateMillis;
    }

    public String getVenue(){
        return  venue;
    }

    public String getEventId(){
        return  idString;
    }
    
    /**
     * Copies the meeting checkbox state to every race, so ticking the meeting selects all of its
     * races and unticking clears them.
     */
    ActionListener chBoxListener = new ActionListener() {
        JCheckBox box;
        public void actionPerformed(ActionEvent ev) {
            box  =   (JCheckBox) ev.getSource();
            for(RaceObject r : raceObjectList){
                r.setSelected(box.isSelected());
            }
        }
    };   
    
}
