/*
 * Keeps a static list of race ids and the last race-details response fetched for all of them in
 * one query. update replaces the stored response, and getRaceStatus looks up one race in it. Until
 * update has stored a response, getRaceStatus returns an empty string.
 */
package com.calrilia.jsonshared;

import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class RaceStatusFetcher
extends Thread
{
  private enum RaceStatusEnum
  {
    DORMANT,
    DELAYED,
    PARADING,
    GOINGDOWN,
    GOINGBEHIND,
    APPROACHING,
    GOINGINTRAPS,
    HARERUNNING,
    ATTHEPOST,
    OFF,
    FINISHED,
    FINALRESULT,
    FALSESTART,
    PHOTOGRAPH,
    RESULT,
    WEIGHEDIN,
    RACEVOID,
    NORACE,
    MEETINGABANDONED,
    RERUN,
    ABANDONED
  }
  
  private static JSONObject statusObject = null;

  /**
   * Ids are never removed, and duplicates are kept.
   */
  private static JSONArray raceList = new JSONArray();

  private static boolean keepRunning = false;


  /**
   * Appends every id in order, including ones already in the list.
   */
  public static void addRaceStatusIdList(LinkedList<String> raceStatusIdList)
  {
    for (String id: raceStatusIdList)
    {
      raceList.add(id);
    }
  }

  public static void addRace(String id)
  {
    raceList.add(id);
  }


  /**
   * Returns an empty string when there is no response or no result array, when the race is not
   * listed, or when its response code is not OK.
   */
  @SuppressWarnings("null")
  public synchronized static String getRaceStatus(String raceId)
  {
    String raceStatus = "";
    String responseCode = "";
    JSONArray resultArray = null;
    JSONObject resultObject = null;
    String rid = "";

    if (statusObject == null) return raceStatus;

    if (statusObject.containsKey("result")) resultArray = (JSONArray) statusObject.get("result");

    if (resultArray == null) return raceStatus;

    for (int i = 0; i < resultArray.size(); i++)
    {
      resultObject = (JSONObject) resultArray.get(i);
      // Cleared for each entry so that values from an earlier entry do not leak into this one.
      rid = "";
      responseCode = "";
      raceStatus = "";

      if (resultObject.containsKey("raceId")) rid = (String) resultObject.get("raceId");

      if (rid.equals(raceId))
      {
        responseCode = (String) resultObject.get("responseCode");

        if (responseCode.equals("OK")) raceStatus = (String) resultObject.get("raceStatus");

        // Returns on the first entry with a matching raceId; any later entry with the same id is
        // ignored.
        return raceStatus;
      }
    }

    return raceStatus;
  }


  /**
   * Exceptions are swallowed, leaving the previous response in place; a null return from the query
   * clears it.
   */
  public static void update()
  {

    try
    {
      statusObject = JSONQuery.listRaceDetails(raceList);
    }
    catch(Exception e)
    {

    }
  }
}
