/*
 * Polls scores and incidents for events, one daemon Updater thread per event id, and exposes each
 * thread's latest results through static lookups keyed by that id. removeList holds one entry per
 * startMarket call, so an event's thread stops only after every start has been matched by a
 * removeEvent. Each Updater fetches scores, then incidents, then sleeps for the shared static
 * delay, carrying the latest incident update sequence into its next requests.
 */
package com.calrilia.jsonshared;

import java.util.Hashtable;
import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Threaded scores fetcher
 */
public class ScoresFetcher extends Thread{
	private static class Updater extends Thread {
		private JSONObject response;
		private JSONObject scoresObject;
		private JSONArray scoresList = new JSONArray();
		private JSONObject incidentsObject;
		private JSONArray incidentsList = new JSONArray();	
		private boolean keepRunning = true;
		private String eventId;
		/**
		 * Starts at 0 and is replaced each pass by the sequence from the latest incident; it is
		 * sent with both following requests.
		 */
		private long updateSequence = 0;
		private ScoresEnum scoresEnum = null;
		private String scoresStatus = "";
		private String incidentsStatus = "";

		public Updater(String eventId){
			this.eventId = eventId;
			this.setDaemon(true);
			this.start();
		}
		@Override
		public void run(){
			// Each pass first clears the cached objects, so a getter called mid-pass can return
			// null. The status strings are not cleared and keep their last values.
			while(keepRunning){
				response = null;
				scoresObject = null;
				scoresList = null;
				incidentsObject = null;
				incidentsList = null;
				try {
					response = JSONQuery.listScores(eventId, updateSequence);
				} catch (Exception ex) {

				}
				if(response != null){
					try {
						scoresList = (JSONArray) response.get("result");

						scoresObject = (JSONObject)scoresList.get(0);
						scoresStatus = (String) scoresObject.get("responseCode");
						// An unknown eventStatus makes valueOf throw, which is caught, so polling
						// carries on. FINISHED ends the loop only after this pass's incidents
						// fetch and sleep.
						if(scoresStatus.equals("OK") && scoresObject.containsKey("values")){
							scoresEnum = ScoresEnum.valueOf((String)scoresObject.get("eventStatus"));
							if(scoresEnum == ScoresEnum.FINISHED) keepRunning = false;
						}		            	

					}catch (Exception ex) {

					}
				}

				response = null; 
				try {
					response = JSONQuery.listIncidents(eventId, updateSequence);
				} catch (Exception ex) {
				}
				if(response != null){
					try {
						incidentsList = (JSONArray) response.get("result");
						/*
						 * Keep the last entry
						 */
						for(int i=0;i<incidentsList.size();i++){
							incidentsObject = (JSONObject)incidentsList.get(i);
						}
						incidentsStatus = (String) incidentsObject.get("responseCode");
						if(incidentsStatus.equals("OK")){
							JSONObject incidents = null;
							if(incidentsObject.containsKey("incidents")) incidents = (JSONObject) incidentsObject.get("incidents");
							long count = 0;
							JSONObject innerIncidentsObject = null;
							incidentsObject = null;
							// Entries are keyed "0", "1", "2" and so on; with keys "0" to "2" the
							// loop ends at count 3 holding entry "2". If "0" or the "incidents"
							// key is absent, the null dereference is caught and updateSequence
							// keeps its old value.
							do{
								innerIncidentsObject = null;
								if(incidents.containsKey(""+count)){
									innerIncidentsObject = (JSONObject) incidents.get("" + count);
									incidentsObject = innerIncidentsObject;
								}
								count++;
							}while(innerIncidentsObject != null); //until we run out of incidents, get latest
							if(incidentsObject.containsKey("updateContext")){
								JSONObject updateContextObject = (JSONObject) incidentsObject.get("updateContext");
								if(updateContextObject.containsKey("updateSequence")){
									updateSequence = (Long) updateContextObject.get("updateSequence");
								}
							}
						}
					}catch (Exception ex) {
					}
				}
	
				try {
					sleep(delay);
				} catch (InterruptedException ex) {
				}
			}
		}
		public JSONObject getScoresObject() {
			return scoresObject;
		}
		public JSONObject getIncidentsObject() {
			return incidentsObject;
		}
		/**
		 * Checked only at the top of the loop, so the thread may finish its current fetch and
		 * sleep first.
		 */
		public void stopRunning(){
			keepRunning = false;
		}
		public String getScoresStatus(){
			return scoresStatus;
		}
		public String getIncidentsStatus(){
			return incidentsStatus;
		}
	}
	private enum ScoresEnum{FINISHED,IN_PROGRESS,PENDING};
	private static Hashtable<String,Updater> updaterHash = new Hashtable<String, Updater>();
	private static LinkedList<String> runList = new LinkedList<String>();
	private static LinkedList<String> removeList = new LinkedList<String>();
	private static long delay;
	/**
	 * Sets the poll interval for every Updater, including running ones; it stays 0 until a
	 * ScoresFetcher is constructed.
	 */
	public ScoresFetcher(long delay){
		ScoresFetcher.delay = delay;
	}

	public static synchronized void startMarket(String eventId){
		//make sure the event doesn't get removed while we're starting it
		removeList.add(eventId);

		if(runList.contains(eventId)) return;

		runList.add(eventId);
		Updater updater = null;
		if(eventId != null && !eventId.equals("")){
			//start a thread to add the market
			updater = new Updater(eventId);
			updaterHash.put(eventId, updater);
		}
	}

	public static JSONObject getScoresObject(String eventId){
		Updater eventUpdater = null;
		JSONObject scoresObject = null;
		eventUpdater = updaterHash.get(eventId);
		if (eventUpdater != null){
			scoresObject = eventUpdater.getScoresObject();
		}
		return scoresObject;
	}
	public static JSONObject getIncidentsObject(String eventId){
		Updater eventUpdater = null;
		JSONObject incidentsObject = null;
		eventUpdater = updaterHash.get(eventId);
		if (eventUpdater != null){
			incidentsObject = eventUpdater.getIncidentsObject();
		}
		return incidentsObject;
	}
	public static synchronized void removeEvent(String eventId){
		Updater updater = updaterHash.get(eventId);
		// Removes one occurrence only.
		removeList.remove(eventId);
		if (updater != null){
			if(!removeList.contains(eventId)){
				//no more request to remove this
				updater.stopRunning();
				runList.remove(eventId);
				updaterHash.remove(eventId);
				updater = null;

			}
		}
	}
	public static String getScoresStatus(String eventId){
		Updater updater = null;
		String status = null;
		updater = updaterHash.get(eventId);
		if (updater != null){
			status = updater.getScoresStatus();
		}
		return status;
	}
	public static String getIncidentsStatus(String eventId){
		Updater updater = null;
		String status = null;
		updater = updaterHash.get(eventId);
		if (updater != null){
			status = updater.getIncidentsStatus();
		}
		return status;
	}
	/**
	 * Stops threads for ids still pending in removeList, then empties the lookup table, so every
	 * lookup returns null until startMarket runs again.
	 */
	public static synchronized void stopRunning() {
		for(String eventId: removeList){
			Updater runningUpdater = updaterHash.get(eventId);
			if(runningUpdater != null) runningUpdater.stopRunning();
			runList.remove(eventId);
			updaterHash.remove(eventId);
		}
		updaterHash.clear();
		removeList.clear();
	}
}
