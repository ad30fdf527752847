/*
 * Wraps one market-catalogue JSON object and turns it into names, flags and a small Swing menu row
 * for a race or other event market. Each constructor stores the JSON and its caller-supplied
 * context strings, then calls setMarket, which copies the JSON fields, derives the place flag and
 * runner count, builds the display names and finally the checkbox panel. The order inside
 * setMarket matters: makeDisplayNames needs placeMarket and runnerCount, and makeMenuPanel needs
 * the checkbox label from makeDisplayNames. Later calls mostly parse the market name and venue to
 * classify the race, to format CSV lines, keys and labels, or to query the exchange for a related
 * market.
 */
package com.calrilia.jsonshared;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class RaceObject{
    
    private JSONObject market;
    /**
     * Holds the eventType object first, then is replaced by the description object when both
     * exist; only setMarket reads it.
     */
    private JSONObject desc;
    private JSONObject event;
    private JSONArray runnerList;
    private JCheckBox chBox;
    private JLabel ipDotLabel;
    private JPanel menuPanel;
    /**
     * Stays null when the JSON has no marketId key; it also becomes the checkbox's action command,
     * so listeners can tell which market was ticked.
     */
    private String idString = null;
    private String openDateString = null;
    private String name = "";
    private String venue = "";
    private String grandParentString = "";
    /**
     * Set only by the five-argument constructor; otherwise it stays empty.
     */
    private String parentString = "";
    private String countryCode = "";
    private String eventId = "";
    private String eventName = "";
    private String parentId;

    
    /**
     * The related* fields are filled only through their setters and stay empty until a caller
     * links this market to another one.
     */
    private String relatedPlaceMarket = "";
    private String relatedWinMarketId = "";
    private String relatedTBPMarket = "";
    private String relatedRaceType = "";
    private String relatedVenue = "";
    private String relatedDisplayName = "";
    
    private String marketType = "";
    private String marketStartTime = "";
    private String bettingType = "";
    private String wallet = "";
    private String displayTime = "";
    private String displayName = "";
    private String trackAndDistance = "";
    private String longName = "";
    private String suspendTimeString = "";
    private String tabName = "";
    private String shortName = "";
    private String chBoxName = "";
    private String eventTypeId = "";
    private String eventTypeName = "";
    private String recordName = "";
    private String raceType = "";
    
    /**
     * A value of -1 in the time fields below means the matching time was missing from the JSON;
     * exchangeId defaults to 1 and prefixes the id built by getRelatedRaceFromMenu.
     */
    private int runnerCount = 0;
    private double totalMatched = 0.0;
    private long suspendTimeMillis = -1;
    private int exchangeId = 1;
    private long marketStartTimeMillis = -1;
    private boolean marketDataDelayed = false;
    private boolean BSPMarket = false;
    private boolean persistenceEnabled = false;
    /**
     * Stays -1 when the description has no marketBaseRate.
     */
    private double marketBaseRate = -1;
    private boolean discountAllowed = false;
    private boolean turnInPlayEnabled = false;
    private boolean placeMarket = false;
    private boolean jumpsRace = false;
    private boolean exclude = false;
    
    private Timestamp ts;
    
    /**
     * A null venueString leaves venue empty, and setMarket may still replace it.
     * parentParentString must not be null, since it is trimmed.
     */
    public RaceObject(JSONObject market, String venueString, String parentParentString){
         
         this.market = market;
         if (venueString != null){
             venue = venueString;
         }

         
         grandParentString = parentParentString.trim();
         setMarket();
         
     }

    
    /**
     * Unlike the three-argument form, an empty venueString is ignored as well as null. Both parent
     * strings must be non-null because they are trimmed.
     */
    public RaceObject(JSONObject market, int exchangeId, String venueString, String parentParentString, String parentString){
         
         this.market = market;
         this.exchangeId = exchangeId;
         grandParentString = parentParentString.trim();
         this.parentString = parentString.trim();
         if (venueString != null){
             if (!venueString.equals("")){
                venue = venueString;
             }
         }

         
         
         setMarket();
         
     }

    
    /**
     * Venue is overwritten in a fixed order: the constructor argument, then the market's venue,
     * then the event's venue, then the description's venue, so the last one present wins. The
     * casts require String, Boolean and Double values in the parsed JSON; any other type throws
     * ClassCastException.
     */
    private void setMarket(){
        if (this.market.containsKey("marketId")){
            idString = (String)market.get("marketId");
        }
        if (this.market.containsKey("marketName")){
            name = (String)market.get("marketName");
        }
        if (this.market.containsKey("venue")){
            venue = (String)market.get("venue");
        }
        if (this.market.containsKey("countryCode")){
            countryCode = (String)market.get("countryCode");
        }
        if (this.market.containsKey("isMarketDataDelayed")){
            marketDataDelayed = (Boolean) market.get("isMarketDataDelayed");
        }
        if (this.market.containsKey("marketStartTime")){
            marketStartTime = (String)market.get("marketStartTime");
        }
        if (this.market.containsKey("totalMatched")){
            totalMatched = (Double) market.get("totalMatched");
        }
        // The start time is converted only when present; otherwise marketStartTimeMillis stays -1
        // and displayTime stays empty.
        if (!marketStartTime.equals("")){
            marketStartTimeMillis = Utils.jsonToTimestamp(marketStartTime).getTime();

            displayTime = Utils.adjustTimeZone(marketStartTimeMillis);

        }
        
        if (market.containsKey("event")){
            event = (JSONObject)market.get("event");
            // Event fields use get() != null rather than containsKey, so a key holding JSON null
            // keeps the default.
            if(event.get("venue")!= null){
                venue = (String)event.get("venue");
            }
            if(event.get("countryCode") != null){
                countryCode = (String)event.get("countryCode");
            }
            if(event.get("id") != null){
                eventId = (String) event.get("id");
            }
            if(event.get("name") != null){
                eventName = (String) event.get("name");
            }
            
        }
        
        
        if (market.containsKey("eventType")){
            desc = (JSONObject)market.get("eventType");
            eventTypeId = (String)desc.get("id");
            eventTypeName = (String)desc.get("name");

        }
        if (market.containsKey("description")){
            desc = (JSONObject)market.get("description");
            if (desc.containsKey("bettingType")){
                bettingType= (String)desc.get("bettingType");
            }
            if (desc.containsKey("marketType")){
                marketType = (String)desc.get("marketType");
            }
            // The suspend time in millis drives the countdown in getSummaryString.
            if (desc.containsKey("suspendTime")){
                suspendTimeString = (String)desc.get("suspendTime");
                suspendTimeMillis =  Utils.jsonToTimestamp(suspendTimeString).getTime();
            }
            if (desc.containsKey("wallet")){
                wallet = (String)desc.get("wallet");
            }
            if (desc.containsKey("bspMarket")){
                BSPMarket = (Boolean)desc.get("bspMarket");
            }
            if (desc.containsKey("persistenceEnabled")){
                persistenceEnabled = (Boolean)desc.get("persistenceEnabled");
            }
            if (desc.containsKey("discountAllowed")){
                discountAllowed = (Boolean)desc.get("discountAllowed");
            }
            if (desc.containsKey("turnInPlayEnabled")){
                turnInPlayEnabled = (Boolean)desc.get("turnInPlayEnabled");
            }
            if (desc.containsKey("marketBaseRate")){
                marketBaseRate = (Double)desc.get("marketBaseRate");
            }
            if (desc.containsKey("venue")){
                venue = (String)desc.get("venue");
            }
            if (desc.containsKey("raceType")){
                raceType = (String)desc.get("raceType");
            }

        }
        
        
        
        // Must run after marketType is read and before makeDisplayNames, which adds " (Place)"
        // only when placeMarket is set.
        setPlaceMarket();
        
        if (market.containsKey("runners")){
            runnerList = (JSONArray) market.get("runners");
            runnerCount = runnerList.size();
        }
        
        // Display names come first because makeMenuPanel labels the checkbox with chBoxName.
        makeDisplayNames();
        makeMenuPanel();
        
    }
    
    /**
     * Builds a horizontal row holding the checkbox, followed by the in-play dot icon only when the
     * market can turn in play. Both the panel and the checkbox are transparent so that the
     * parent's background shows through.
     */
    private void makeMenuPanel(){
        //icon:
        ipDotLabel = new JLabel();
        Utils.makeIconLabel("ipdot",ipDotLabel);
        
        menuPanel = new JPanel();
        menuPanel.setLayout(new BoxLayout(menuPanel, BoxLayout.X_AXIS));
        
        menuPanel.setOpaque(false);
        
        chBox = new JCheckBox(chBoxName);
        Utils.setMac(chBox);
        chBox.setOpaque(false);
        chBox.setActionCommand(this.idString);

        menuPanel.add(chBox);
        if (turnInPlayEnabled){
            menuPanel.add(ipDotLabel);
        }
    }
    
    private void setPlaceMarket(){
        if (marketType.equals("PLACE")){
            placeMarket = true;
        }
    }
    
    /**
     * Example: displayTime "14:30", venue "Ascot", name "5f Hcap", 12 runners, not a place market.
     * This gives tabName "14:30 Ascot", shortName "14:30 Ascot ", recordName "14:30 Ascot",
     * displayName and longName "14:30 Ascot 5f Hcap", trackAndDistance "Ascot 5f Hcap" and
     * chBoxName "14:30 5f Hcap (12)".
     */
    private void makeDisplayNames(){
        
        String timeString = "";
        String raceString;
        String specialPlaceString = "";
        
        if (placeMarket){
            specialPlaceString = " (Place)";
        }
        
        
        if (!displayTime.equals("")){
            timeString = displayTime+" ";
        }

        // keep only the part of the venue before the first hyphen
        String[] internalVenueArray = venue.split("-");
        // A venue made only of hyphens splits into an empty array, and this length check guards
        // that case; an empty venue splits into one empty element.
        if(internalVenueArray.length > 0){
            venue = internalVenueArray[0];
        }
        
        if (venue != null){
            if (!venue.equals("")){
                raceString = timeString+venue+" ";
                tabName = displayTime+" "+venue+specialPlaceString;
                
                // shortName and displayName start empty, so the first call here always sets them.
                if(shortName.equals("")) shortName = raceString+specialPlaceString;
                if(displayName.equals("")) displayName = displayTime; //displayTime doubles as nearest thing to 'timeString' within this method
                
                trackAndDistance = venue;
                displayName += " "+venue;
            }
        }
        
        recordName = displayName;

        // An empty name is found at index 0, so nothing is appended.
        if (displayName.indexOf(name) < 0){
            displayName += " "+name;

        }
        
        // Without a venue, displayName is just a space plus the name, e.g. " 5f Hcap", and the tab
        // uses that text.
        if (venue == null){
            tabName = displayName;
        } else {
            if (venue.equals("")){
                tabName = displayName;
            }
        }
        longName = displayName;
        trackAndDistance += " "+name;
        
        
        
        chBoxName = displayTime+" "+name;
        if (runnerCount > 0){
            chBoxName += " ("+runnerCount+")";
        }
        
    }
    
    /**
     * The UK-adjusted start time, the venue (already cut at its first hyphen) and the market name,
     * each separated by a space.
     */
    public String getFGBotDisplayName(){
        String dName = getFGBotName()+" ";
        dName += name;
        return dName;
    }
    
    /**
     * Two HTML paragraphs, as a Swing label can render them. The countdown is measured to the
     * suspend time, so it goes negative after the off, and it is computed from -1 when the JSON
     * had no suspendTime.
     */
    public String getSummaryString(){
        long timeToOff = this.suspendTimeMillis - System.currentTimeMillis();
        String staticString  = "<html><p>";
        staticString += displayName+" ";
        
        staticString += "</p><p>";
        staticString += "Time to Off: "+Utils.getCountDown(timeToOff, true, false);
        staticString += "</p></html>";
        return staticString;
    }
    
    public int getRunnerCount(){
        return runnerCount;
    }
    
    /**
     * Three places, or four only for a handicap with more than 15 runners, e.g. 16 runners in an
     * "Hcap" race gives 4, while 16 runners in any other race gives 3.
     */
    public int getPlaces(){
        int places = 3;
        if (runnerCount > 15){
            if(isHandicap()){
                places = 4;
            }
        }

        return places;
    }
    
    public void setRelatedPlaceMarketId(String placeId){
        relatedPlaceMarket = placeId;
    }
    
    public String getRelatedPlaceMarketId(){
        return relatedPlaceMarket;
    }

    public void setRelatedTBPMarketId(String TBPid){
        relatedTBPMarket = TBPid;
    }
    
    public String getRelatedTBPMarketId(){
        return relatedTBPMarket;
    }
    
    public void setRelatedWinMarketId(String winId){
        relatedWinMarketId = winId;
    }
    
    public String getRelatedWinMarketId(){
        return relatedWinMarketId;
    }
    
    // steps the numeric part of the market id: place markets down by one, win markets up by one
    public String getRelatedRaceFromMenu(){
        String relatedRaceId = "";
        // Example with exchangeId 1: "1.123456" as a PLACE market gives "1.123455" and as a WIN
        // market gives "1.123457". Other market types keep the same number, and an id with no dot
        // gives "". A non-numeric second part makes Long.parseLong throw NumberFormatException.
        String[] idParts = idString.split("\\.");
        if (idParts.length > 1){
            long idNumber = Long.parseLong(idParts[1]);
            if (marketType.equals("PLACE")){
                idNumber = idNumber - 1L;
            }else if (marketType.equals("WIN")){
                idNumber = idNumber + 1L;
            }

            
            // The prefix is this object's exchangeId, not the first segment of the market id.
            relatedRaceId = exchangeId+"."+idNumber;
        }
        
        
        return relatedRaceId;
        
        
    }
    
    public void setLongName(String longP){
        longName = longP;
    }
    public int getExchangeId(){
        return exchangeId;
    }
    
    public String getIdString(){
        return idString;
    }

    /**
     * Returns the same value as getIdString.
     */
    public String getMarketId(){
        return idString;
    }

   
    public String getOpenDateString(){
        return openDateString;
    }
    
    public String getName(){
        return name;
    }
    
    public String getCheckBoxName(){
        return chBoxName;
    }
    
    public String getDisplayName(){
        return this.displayName;
    }
    
    public String getShortName(){
        return this.shortName;
    }
    
    public String getLongName(){
        return this.longName;
    }
    
    public String getFGBotName(){
        String tempString = Utils.adjustToUKTimeZone(marketStartTimeMillis);
        tempString += " "+venue;
        return tempString;
    }
    
    public String getTabName(){
        return this.tabName;
    }
    
    /**
     * The layout is "date time,time track name", with the date in dd-MMM-yy form. SimpleDateFormat
     * formats the date in the JVM's default zone, while the time comes from the UK-adjusted
     * helper. A new formatter is built on each call rather than one being shared.
     */
    public String getCSVName(){
        String csvString = "";
        String ukTime = Utils.adjustToUKTimeZone(marketStartTimeMillis);
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
        Date dt = new Date();
        dt.setTime(marketStartTimeMillis);
        csvString = sdf.format(dt)+" "+ukTime+",";
        csvString += ukTime+" ";
        csvString += Utils.getTrack(venue)+" ";
        csvString += name;
        return csvString;
    }

    /**
     * Five comma-separated fields: date and UK time, hash name, country code, race code (Flat,
     * Jumps or Trot), and finally time, venue and name.
     */
    public String getUSCsvName(){
        String usCsvString = "";
        String ukTime = Utils.adjustToUKTimeZone(marketStartTimeMillis);
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
        Date dt = new Date();
        dt.setTime(marketStartTimeMillis);
        usCsvString = sdf.format(dt)+" "+ukTime+",";
        usCsvString += this.getHashName()+",";
        usCsvString += this.getCountryCode()+",";
        usCsvString += this.getRaceCode()+",";
        usCsvString += ukTime+" ";
        usCsvString += venue+" ";
        usCsvString += name;
        return usCsvString;
    }

    public String getCountryCode(){
        return countryCode;
    }

    public String getBettingType(){
        return bettingType;
    }
    
    public String getSuspendTimeString(){
        return marketStartTime;
    }
    
    public String getMarketType(){
        return marketType;
    }
    
   
    public String getDisplayTimeString(){
        return displayTime;
    }
    
    /**
     * Uses the hyphen-trimmed venue, so it may differ from the event name.
     */
    public String getAllEventsName(){
        String allEventsString = displayTime+" "+venue+" "+name;
        return allEventsString;
    }
    
    private String getWallet(){
        return wallet;
    }
    
    public long getStartTimeMillis(){
        return marketStartTimeMillis;
    }

    
    public boolean isPlaceMarket(){
        return placeMarket;
    }
    
    public boolean isBSPMarket(){
        return BSPMarket;
    }
    
    public boolean isPersistenceEnabled(){
        return persistenceEnabled;
    }
    
    /**
     * Rounding goes through Utils.roundDouble; a missing rate is passed in as -1.
     */
    public double getMarketBaseRate(){
        return Utils.roundDouble(marketBaseRate);
    }
    
    public boolean isDiscountAllowed(){
        return discountAllowed;
    }
    
    public boolean isTurnInPlay(){
        return turnInPlayEnabled;
    }
    
    public JPanel getMenuPanel(){
        return menuPanel;
    }
    
    public void setSelected(boolean set){
        chBox.setSelected(set);
    }
    
    public boolean isSelected(){
        return chBox.isSelected();
    }

   
    /**
     * Returns the array object held inside the market JSON, or null when there was no runners key.
     */
    public JSONArray getRunnerList(){
        return runnerList;
    }
    
    
    /**
     * Exact, case-sensitive comparison with the event type name.
     */
    public boolean isSport(String sport){
        boolean is = false;
        if (eventTypeName.equals(sport)){
            is = true;
        }
        return is;
    }
    
    public String getRecordName(){
        // recordName holds displayName as it was before the market name was appended, e.g. "14:30
        // Ascot". The call overwrites the field with its part before the first hyphen, so repeated
        // calls return the same value. The Ascot swap only fires on an exact whole-string match.
        String[] venueArray = recordName.split("-");
        
        if (venueArray.length > 1){
            recordName = venueArray[0];
        } 
        if (recordName.equals("Royal Ascot")){
            recordName = "Ascot";
        }
        return recordName;
    }
    
    public String getMenuName(){
        // Starts from the trimmed grandparent string and appends the market name unless that text
        // already contains it.
        String menuNameString = grandParentString;
        if (menuNameString.indexOf(name) < 0){
            menuNameString += " "+name;
        }
        
        // For these two event type ids only, a name without any ':' (that is, without a clock
        // time) is rebuilt from scratch.
        if (eventTypeId.equals("7")||eventTypeId.equals("4339")){
            if (menuNameString.indexOf(":") < 0){

                // no time in the name: rebuild it from the display time and the race's venue
                menuNameString = displayTime+" "+venue+" "+name;
            }
        }
        
        
        
        return menuNameString;
    }
    
    public String getEventTypeId(){
        return eventTypeId;
    }
    
    public String getEventId(){
        return eventId;
    }

    /**
     * The race id listRaceDetails takes: the event id, a dot and the start time as hhmm GMT, e.g.
     * "30123456.1430". Empty without an event id or start time.
     */
    public String getRaceStatusId(){
        // The length check keeps the substring calls from throwing on short or missing start
        // times; characters 11-12 and 14-15 hold the hour and minute in the ISO-style start time.
        if (eventId.equals("") || marketStartTime.length() < 16) return "";
        return eventId + "." + marketStartTime.substring(11, 13) + marketStartTime.substring(14, 16);
    }


    
  
    /**
     * With no venue, the grandparent string is searched for the first entry of Utils.trackArray,
     * then of Utils.trackNameArray. The winner is the first match in array order, not the earliest
     * position in the string. With no match at all, the result is "".
     */
    public String getTrackandDistance(){
        String altVenue = "";
        if (venue == null || venue.equals("")){
            int trackIndex = -1;
            int trackNameIndex = -1;

            for (String track : Utils.trackArray) {
                trackIndex = grandParentString.indexOf(track);
                if (trackIndex > -1) {
                    altVenue = track;
                    break;
                }
            }

            if (altVenue.equals("")){
                for (String trackName : Utils.trackNameArray) {
                    trackNameIndex = grandParentString.indexOf(trackName);
                    if (trackNameIndex > -1) {
                        altVenue = trackName;
                        break;
                    }
                }
            }
            
            
            altVenue = Utils.getForenameFromBfName(altVenue);
            
        } else {
            altVenue = venue;
        }
        
        String retString = "";
        
        if (!altVenue.equals("") ) {
            retString = Utils.getTrackandDistance(altVenue, this.name);
        }
        
        return retString;
    }
    
    /**
     * Appends "(distance) ", including the trailing space, for non-US markets whose distance could
     * be derived.
     */
    public String getMilesFurlongsName(){
        String name = getDisplayName();
        String milesfurlongs = getMilesFurlongs();
        if (!countryCode.equals("US")){
            if (!milesfurlongs.equals("")) name+= " ("+milesfurlongs+") ";
        }
        return name;
    }
    
    
    /**
     * GB and IE names give "". For US names the distance starts three characters after the first
     * "R" and runs to the next space, e.g. "R5 6f Claim" gives "6f". Other countries read up to
     * four characters before the first "m ", e.g. "2400m Listed" gives "2400".
     */
    public String getMilesFurlongs(){
        String milesFurlongs = "";
        int index;
        String distanceString = "";
        
        if (countryCode.equals("GB") || countryCode.equals("IE") || countryCode.equals("US")){
            if (countryCode.equals("US")){
                index =  name.indexOf("R");
                if (index > -1){
                    index = index +3;
                    
                    int spaceIndex = name.indexOf(" ",index);
                    if (spaceIndex > -1){
                        distanceString = name.substring(index, spaceIndex).trim(); 
                    }
                }
                milesFurlongs = distanceString;
            }
            
        } else {
            index = -1;
            String metresString = "";
            index = name.indexOf("m ");
            if (index > -1){
                int localIndex = index - 4;
                // A metre figure fewer than four characters from the start of the name, e.g. "800m
                // ...", makes localIndex negative and gives no distance.
                if (localIndex > -1){
                    metresString = name.substring(localIndex, index);
                    metresString = metresString.trim();                
                
                }
            }


            if (!metresString.equals("")){
                int metres = -1;
                try{
                    metres = Integer.parseInt(metresString);
                } catch (Exception isne){

                }

                // Worked examples: 2400 gives 12 furlongs, then 1 mile with 4 left, "1m4f". For
                // 1100, 5 furlongs plus a remainder of 100 rounds up to "6f". For 1500, 7 plus 1
                // reaches 8, which becomes "1m". Division is integer, so rawFur only ever holds
                // whole numbers.
                if (metres > 0){
                    // convert metres to miles and furlongs at 200m per furlong
                    int mi = -1;
                    int fur = -1;
                    double rawFur = -1;
                    int remainder;

                    rawFur = metres / 200;
                    remainder = metres % 200;
                    mi = (int)rawFur / 8;
                    rawFur = rawFur % 8;
                    rawFur = Math.round(rawFur);
                    if (remainder >=100){
                        rawFur += 1;
                    }

                    if(rawFur > 7){
                        mi +=1;
                        rawFur = 0;
                    }

                    if (mi > 0){
                        milesFurlongs+=mi+"m";
                    }
                    if (rawFur > 0){

                        fur = (int) rawFur;
                        milesFurlongs+= fur +"f";
                    }
                }
            }              
        }
       
        return milesFurlongs;
    }
    
    public boolean isTrottingRace(){
        boolean isTrottingRace = false;
        // Matches on substrings of the market name, so "Trot" or "Pace" anywhere in it counts.
        if (name.indexOf("Trot") > -1 || name.indexOf("Pace") > -1 || raceType.equals("Harness")){
            isTrottingRace = true;
        }
        return isTrottingRace;
        
    }
    
    public boolean isJumpsRace(){
        boolean isJumpRace = false;
        String[] aw_tracks = new String[]{"Chelmsford City","Dundalk","Wolverhampton"};
        LinkedList<String> aw_list = new LinkedList<>(Arrays.asList(aw_tracks));

        // A race at any of these three venues is never reported as jumps, whatever its name says;
        // the check compares against the hyphen-trimmed venue exactly.
        if(!aw_list.contains(venue)){

            if (name.indexOf("Hrd") > -1 || name.indexOf("Chs") > -1 ||
                name.indexOf("NHF") > -1 || name.indexOf("INHF") > -1||
                name.indexOf("XC") > -1 ||
                    raceType.equals("Hurdle") || raceType.equals("Chase") || raceType.equals("Bumper") || raceType.equals("NH Flat")
                ){
                isJumpRace = true;
            }
        }
        return isJumpRace;
        
    }
    
    public boolean isHandicap(){
        boolean is = false;
        if (name.indexOf("Hcap") > -1 || name.indexOf("Nursery") > -1){
            is = true;
        }
        return is;
    }
    
    /**
     * More than 15 runners in a handicap gives 5; otherwise more than 7 runners gives 4, else 3.
     * For example, 16 runners in a non-handicap gives 4, and 7 runners gives 3.
     */
    public int getOPPplaces(){
        int places = 3;
        if (runnerCount > 15 && isHandicap()){
            places = 5;
        } else 
        if (runnerCount > 7){
            places = 4;
        }
        return places;
    }
    
    
    public boolean isRaceType(String typeString){
        boolean is = false;
        // "ALL" matches every market; any other value is a substring test on the market name.
        if (typeString.equals("ALL") || name.indexOf(typeString) > -1){
            is = true;
        } 
        return is;
    }
    
    public String getRaceType(){
        // Checks are tried in order, so a name containing both "Hrd" and "Chs" is reported as
        // "Hrd"; the local variable hides the raceType field, which is read through this.
        String raceType = "Flat";
        if ((name.indexOf("Hrd") > -1) || this.raceType.equals("Hurdle")){
            raceType = "Hrd";
        } else
        if ((name.indexOf("Chs") > -1) || this.raceType.equals("Chase")){
            raceType = "Chs";
        } else
        if ((name.indexOf("NHF") > -1) || (name.indexOf("INHF") > -1) || this.raceType.equals("Bumper") || this.raceType.equals("NH Flat")){
            raceType = "NHF";
        }
        return raceType;
    }


    public String getRaceCode(){
        String raceCode = "Flat";
        // Jumps is tested before trotting, so a race matching both is coded "Jumps".
        if (this.isJumpsRace()) {
            raceCode = "Jumps";
        } else 
        if ((isTrottingRace())){
            raceCode = "Trot";
        }
        return raceCode;
    }
    
    public String getTrack(){
        return venue;
    }
    
    public String getVenue(){
        return venue;
    }
    
    /**
     * Example: venue "Ascot" in GB, found in Utils.trackList, gives "Ascot~Flat". A venue missing
     * from the list falls back to getHashName, which already adds "(CC)" for other countries. The
     * "(" test then stops a second country suffix from being appended.
     */
    public String getHashKey(){
        String hashKey = venue;
        
        
        if (hashKey.equals("Royal Ascot")){
            hashKey = "Ascot";
        }
        
        if(!Utils.trackList.contains(hashKey)){
           hashKey = this.getHashName();
        }
        
        
        if (!countryCode.equals("GB") && !countryCode.equals("IE") && (hashKey.indexOf("(") < 0))
            hashKey += " ("+Utils.getLongCountryCode(countryCode)+")";
        
        hashKey += "~"+getRaceCode();

        return hashKey;
    }
    
    /**
     * The first word of the event name, with " (CC)" added for countries other than GB and IE,
     * e.g. "Belmont (US)".
     */
    public String getHashName(){
        
        String hashName = this.getShortVenue();
        if (!countryCode.equals("GB") && !countryCode.equals("IE")){
            hashName += " ("+countryCode+")";
        }

        return hashName;
    }
    
    public String getEventName(){
        return eventName;
    }
    
    
    public String getShortVenue(){
        String shortVenue = eventName;
        // split never returns null, so the first word is always taken; an empty event name yields
        // "".
        String[] internalVenueArray = shortVenue.split(" ");
        
        if (internalVenueArray != null){

            shortVenue = internalVenueArray[0];

        } 

        if (shortVenue.equals("Royal")){
            shortVenue = "Ascot";
        }


        return shortVenue;
    }
    
    
    
    /**
     * The text before the first space in the market name, e.g. "2m4f" from "2m4f Hcap Chs"; ""
     * when there is no space.
     */
    public String getDistance(){
        String retString = "";
        int index = name.indexOf(" ");
        if (index > -1){
            retString = name.substring(0, index);
        }
        return retString;
    }
    
    /**
     * Reads the digits before the first "m" of that distance token, so "2m4f" gives 2, while "5f"
     * or an unparseable prefix gives 0.
     */
    public int getMiles(){
        int miles = 0;
        String distance = getDistance();
        if (distance.indexOf("m") > -1){
            distance = distance.substring(0, distance.indexOf("m"));
            try{
                miles = Integer.parseInt(distance);
            }catch (Exception e){
                
            }
        }
        return miles;
    }
    
    
    public String getStartDay(){
        // The calendar uses the JVM's default zone, and DAY_OF_WEEK runs from 1 (Sunday) to 7.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.getStartTimeMillis());
        String day = Utils.getDay(cal.get(Calendar.DAY_OF_WEEK));
        
        return day;
    }
    
    public String getStartDate(){
        
        Date raceDate = new Date(this.getStartTimeMillis()); //milliseconds            

        String dayString = Utils._ymd.format(raceDate); 
        return dayString;
    }
    
    public boolean isSlowRace(){
        boolean isSlow = false;
        
        if (name.indexOf("Mdn") > -1 || name.indexOf("Sell") > -1 || name.indexOf("Claim") > -1){
            isSlow = true;
        }
        return isSlow;
    }
    
    /**
     * Maiden, seller and claimer races get a factor of 1.02; all others get 1.0.
     */
    public double getSlowRaceFactor(){
        double slowFactor = 1.0;
        if (isSlowRace()){
            slowFactor = 1.02;
        }
        return slowFactor;
    }
    
    public void setRelatedMarketRaceType(String raceType){
        relatedRaceType = raceType;
    }
    
    public String getRelatedMarketRaceType(){
        return relatedRaceType;
    }
    
    public void setRelatedVenu(String venueString){
        relatedVenue = venueString;
    }
    
    public String getRelatedVenue(){
        return relatedVenue ;
    }

    public void setRelatedDisplayName(String disName){
        relatedDisplayName = disName;
    }
    
    public String getRelatedDisplayName(){
        return relatedDisplayName;
    }
    
    /**
     * The result ends with a trailing space.
     */
    public String getFootballName(){
        String footballName = getDisplayTimeString()+" ";
        footballName += eventName+" ";
        return footballName;
    }
    
    public double getTotalMatched(){
        return totalMatched;
    }
    
    /**
     * Returns the event id only for a market named exactly "Match Odds" that has matched at least
     * the threshold; for example, a threshold of 1000 with 999.5 matched returns "".
     */
    public String getIncludeId(double minumumMatched){
        String retString = "";
        if (name.equals("Match Odds") && (totalMatched >= minumumMatched )){
            retString = eventId;
        }
        return retString;
    }
    
    /**
     * Stops at the first runner whose TRAINER_NAME appears in the list, using exact string
     * equality. No runners array gives false.
     */
    public boolean hasTrainers(LinkedList<String> trainers){
        boolean hasTrainer = false;
        if (runnerList != null){
            JSONObject runner = null;
            JSONObject meta = null;
            String trainerName = "";
            for (int i=0; i < runnerList.size(); i++){
                runner = (JSONObject)runnerList.get(i);
                if (runner.containsKey("metadata")){
                    meta = (JSONObject)runner.get("metadata");
                }
                
                if (meta != null){
                   trainerName = "";
                   if (meta.containsKey("TRAINER_NAME")){
                        trainerName = (String)meta.get("TRAINER_NAME");
                        if (trainers.contains(trainerName)){
                            hasTrainer = true;
                            break;
                        }
                   }
                }

            }
        }
        return hasTrainer;
    }
    
    /**
     * Returns "PROBLEM" when no catalogue reply arrives within about 10 seconds, or when no market
     * in the reply matches.
     */
    public String getPlaceMarketId(Utils.MarketTypeEnum mte){
        String placeIdString = "PROBLEM";
        
        long deathTime = System.currentTimeMillis() + 10000L;
        long nextPermittedQueryTime = System.currentTimeMillis();
        JSONArray placeInfoArray = null;
        
        JSONArray marketTypeCodesIn = new JSONArray();
        JSONObject marketFilter = new JSONObject();

        JSONArray eventIds = new JSONArray();
        // The filter is keyed by this market's event id and by its start time, since an event is
        // a whole meeting: only markets of this race come back.
        eventIds.add(eventId);
        marketTypeCodesIn.add(mte.toString());
        JSONObject startTime = new JSONObject();
        startTime.put("from", marketStartTime);
        // Using the same from and to value restricts the reply to markets that start exactly at
        // this race's start time.
        startTime.put("to", marketStartTime);

        marketFilter.put("eventIds", eventIds);
        marketFilter.put("marketTypeCodes", marketTypeCodesIn); 
        marketFilter.put("marketStartTime", startTime);
        
        // Busy-waits without sleeping, calling listMarketCatalogue at most once per 100 ms until
        // it returns a non-null array or the deadline passes. The strict '>' delays even the first
        // call until the clock moves past the entry time.
        while (placeInfoArray == null && (System.currentTimeMillis() < deathTime)){
            if (System.currentTimeMillis() > nextPermittedQueryTime){
                placeInfoArray = JSONQuery.listMarketCatalogue(marketFilter);
                nextPermittedQueryTime = System.currentTimeMillis()+100L;
            }
        }
            
        if (placeInfoArray != null){
            String marketName = "";
            JSONObject marketInfo = null;
            int placesIndex = 0;
            int tempPlaceIndex = 0;
            
            // For other-place markets, the chosen market is the one whose name begins with the
            // number from getOPPplaces; for example, 8 runners in a non-handicap needs a name
            // starting with "4".
            if (mte == Utils.MarketTypeEnum.OTHER_PLACE){
                placesIndex = this.getOPPplaces();
                for (int i=0; i < placeInfoArray.size(); i++){
                    marketInfo = (JSONObject)placeInfoArray.get(i);

                    marketName = "";
                    if (marketInfo.containsKey("marketName")) marketName = (String)marketInfo.get("marketName");

                   

                    tempPlaceIndex = 0;
                    if (!marketName.equals("")){
                        String[] nameSegments = marketName.split(" ");
                        try{
                            // A non-numeric first word leaves the index at 0, which can never
                            // equal getOPPplaces (at least 3).
                            tempPlaceIndex = Integer.parseInt(nameSegments[0]);
                        } catch (Exception pe){

                        }

                        if (tempPlaceIndex == placesIndex){
                            placeIdString =  (String)marketInfo.get("marketId");
                            break;
                        }
                    }
                }
            } else {
                // Any other market type takes the first returned market that carries a marketId.
                for (int i=0; i < placeInfoArray.size(); i++){
                    marketInfo = (JSONObject)placeInfoArray.get(i);
                    
                    if (marketInfo.containsKey("marketId")){
                        placeIdString =  (String)marketInfo.get("marketId");
                        break;
                    }
                }
            }
        }
        
        return placeIdString;
    }
    
}
