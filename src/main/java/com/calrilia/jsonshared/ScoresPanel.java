/*
 * Shows a live score board for one event: a header row, one row per competitor, and a status
 * column with the health of the scores and incidents feeds. The constructor first asks JSONQuery
 * whether scores are available. Only then does it build the layout, load the competitors from the
 * market catalogue and register the event with ScoresFetcher. After that, each call to update()
 * polls ScoresFetcher, no more than once per updateDelay. It maps the feed's "player1"/"player2"
 * ids onto the rows, then writes sets, games, points, per-set scores and the server marker into
 * those rows. The inner Header and PlayerObject rows share buttonCount columns in the same order,
 * so the column index means the same thing in both.
 */
package com.calrilia.jsonshared;

import com.calrilia.navigation.MenuUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stays almost empty when the availability check yields no status; callers can test isScores()
 * before showing or updating it.
 */
public class ScoresPanel extends JPanel 
{
	private enum ScoresEnum
	{
		FINISHED, IN_PROGRESS, PENDING	
	}
	
	private JLabel label;
	private String eventId;
	private JSONObject obj;
	/**
	 * Null until checkAvailability reads a status it recognises; update() later overwrites it from
	 * each scores response.
	 */
	private ScoresEnum scoresEnum=null;
	/**
	 * Sample text passed to Utils.setButtonDim to size the name column in the header and player
	 * rows.
	 */
	private String nameDummy="mmmmmmmmmmmmmmmmm";
	private String marketName;
	/**
	 * Sample text used to size the server column and the status-row indent.
	 */
	private String serverString=".*.";
	private int count=0;
	private int players=2;
	private int buttonCount=10;
	/**
	 * Earliest time in epoch milliseconds at which update() will poll again; 0 makes the first
	 * call poll at once.
	 */
	private long nextUpdate=0;
	private long updateDelay=1000;
	private long updateSequence=-1;
	private long startTime;
	private boolean playersAdded=false;
	private JPanel rightPanel;
	private JPanel leftPanel;
	private JPanel bgPanel;
	/**
	 * Maps the feed keys "player1" and "player2" to rows in playerList; stays empty until a scores
	 * response names selection ids that match.
	 */
	private Hashtable<String,PlayerObject> playerHash=new Hashtable<String,PlayerObject>();
	private LinkedList <PlayerObject> playerList;
	private Header header;
	private StatusPanel statusPanel;
	private Dimension spacer;
	
	/**
	 * The order matters: makePanel must run before getRunners, because each new PlayerObject calls
	 * header.showSet from its init.
	 */
	public ScoresPanel(String eventId, String marketName, long startTime)
	{
		this.eventId=eventId;
		this.marketName=marketName;
		this.startTime=startTime;
		checkAvailability();
		
		if (scoresEnum!=null)
		{
			makePanel();
			if (getRunners())
			{
				// Polling for the event starts only once a catalogue entry was found and its
				// runners were added.
				ScoresFetcher.startMarket(this.eventId);
			}	
		}
		
	}
	
	private void makePanel() 
	{
		spacer=new Dimension(1,1);
		setOpaque(false);
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		bgPanel=new JPanel();
		bgPanel.setOpaque(false);
		bgPanel.setLayout(new BoxLayout(bgPanel,BoxLayout.X_AXIS));
		leftPanel=new JPanel();
		leftPanel.setOpaque(false);
		leftPanel.setLayout(new BoxLayout(leftPanel,BoxLayout.Y_AXIS));
		rightPanel=new JPanel();
		rightPanel.setOpaque(false);
		rightPanel.setLayout(new BoxLayout(rightPanel,BoxLayout.Y_AXIS));
		statusPanel=new StatusPanel();
		playerList=new LinkedList <PlayerObject>();
		header=new Header();
		label=new JLabel(scoresEnum.name());
		header.setAlignmentX(RIGHT_ALIGNMENT);
		leftPanel.add(header);
		leftPanel.add(Box.createRigidArea(spacer));
		rightPanel.add(statusPanel);
		rightPanel.add(Box.createVerticalGlue());
		// Glue on both sides centres the header/player column and the status column together
		// horizontally.
		bgPanel.add(Box.createHorizontalGlue());
		bgPanel.add(leftPanel);
		bgPanel.add(rightPanel);
		bgPanel.add(Box.createHorizontalGlue());
		add(bgPanel);
	}

	public void removeEvent(String eventId)
	{
		ScoresFetcher.removeEvent(eventId);
	}
	
	public boolean isScores()
	{
		boolean result=false;
	
		if (scoresEnum!=null)
			result=true;
		
		return result;
	}
	
	
	/**
	 * The numeric id is turned into its decimal text, so 12345 becomes "12345", which addPlayers
	 * can compare with the string ids in the feed.
	 */
	public void addPlayer(long lselectionId, String competitorName)
	{
		String selectionId=""+lselectionId;
		PlayerObject player=new PlayerObject(selectionId,competitorName);
		player.setAlignmentX(RIGHT_ALIGNMENT);
		playerList.add(player);
		leftPanel.add(player);
		// A 1x1 rigid area is placed after each row, as it is after the header.
		leftPanel.add(Box.createRigidArea(spacer));
		count++;
	}
	
	
	/**
	 * Returns true when the catalogue query gave at least one market; each of its runners becomes
	 * a player row. An empty result leaves cat null and returns false.
	 */
	private boolean getRunners()
    {
    	boolean result=false;
    	JSONObject parm=new JSONObject();
    	JSONArray eventIds=new JSONArray();
    	JSONObject catalogue=null;
    	
    	eventIds.add(""+eventId);
    	parm.put("eventIds", eventIds);	
    	JSONArray array=JSONQuery.listMarketCatalogue(parm);
    	
    	JSONObject cat=null;
    	
    	// Stops at the "Match Odds" market, otherwise the last catalogue entry is used
    	for (int i=0;i<array.size();i++)
    	{
    		cat=null;
    		cat=(JSONObject) array.get(i);
    		
    		if (((String) cat.get("marketName")).equals("Match Odds"))
    		{
    			break;
    		}		
    	}
    	
    	catalogue=null;
    	catalogue=cat;
   
    	if (catalogue!=null)
    	{
    		JSONArray competitors=(JSONArray) catalogue.get("runners");
    		if (competitors!=null)
    		{
    			for (int i=0;i<competitors.size();i++)
    			{
    				cat=null;
    				cat=(JSONObject) competitors.get(i);
    				if (cat!=null)
    					addPlayer((Long) cat.get("selectionId"),(String) cat.get("runnerName"));			
    			}
    		}
    		result=true;
    	}
    	    	
    	return result;
    }
	

	/**
	 * Any failure leaves scoresEnum null: a null response, an empty result array, or a status that
	 * is not a ScoresEnum name. The catch swallows each of these.
	 */
	private void checkAvailability() 
	{	
		JSONObject response=null;

		response=JSONQuery.listAvailableEvents(eventId);

		try
		{
			if (response.containsKey("result"))
			{
				JSONArray array=(JSONArray) response.get("result");
				if (array!=null)
					scoresEnum = ScoresEnum.valueOf((String)((JSONObject) array.get(0)).get("eventStatus"));
			}
		}
		catch (Exception e)
		{	
		}
	}



	/**
	 * Polls at most once per updateDelay and stops polling once the event is FINISHED. Example:
	 * with nextUpdate 0, a call at 5000 polls and sets nextUpdate to 6000; calls at 5500 and 6000
	 * do nothing, and a call at 6001 polls again.
	 */
	public void update()
	{

		if (scoresEnum!=ScoresEnum.FINISHED)
		{
			long currTime = System.currentTimeMillis();
			String lastUpdated="";

			if (currTime>nextUpdate)
			{			
				JSONObject scoresObject=null;
				JSONObject incidentsObject=null;

				try
				{
					scoresObject=ScoresFetcher.getScoresObject(eventId);
				}
				catch (Exception e)
				{
				}
				
				// The next poll is scheduled even when the fetch failed, so a failing feed is
				// retried only once per delay.
				nextUpdate=currTime+updateDelay;

				if (scoresObject!=null)
				{
					statusPanel.setScoresStatus(ScoresFetcher.getScoresStatus(eventId));
					statusPanel.setIncidentsStatus(ScoresFetcher.getIncidentsStatus(eventId));
					
					try
					{
						if (((String) scoresObject.get("responseCode")).equals("OK"))
						{
							if (scoresObject.containsKey("updateContext"))
							{
								JSONObject updateContext=(JSONObject) scoresObject.get("updateContext");
								if (updateContext.containsKey("lastUpdated"))
									lastUpdated=(String) updateContext.get("lastUpdated");							
							}
							
							if (scoresObject.containsKey("values"))
							{
								// The event status is refreshed only from responses that carry
								// "values".
								scoresEnum = ScoresEnum.valueOf((String)scoresObject.get("eventStatus"));
								// Players are mapped once, from the first response with values;
								// later responses reuse the mapping.
								if (playerHash.isEmpty())
									addPlayers(scoresObject);							
	
								if (!playerHash.isEmpty())
								{
									// Scores are written only while IN_PROGRESS, so a PENDING or
									// FINISHED event keeps the last numbers shown.
									if (scoresEnum==ScoresEnum.IN_PROGRESS)
										setScores(scoresObject);
								}
							}
							header.showProgress();
						}
					}
					catch (Exception e)
					{
							
					}
				}
				
				// Incidents are fetched even when the scores fetch returned nothing.
				incidentsObject=null;

				try
				{
					incidentsObject=ScoresFetcher.getIncidentsObject(eventId);

					if (incidentsObject!=null)
						setIncidents(incidentsObject);
				}
				catch (Exception e)
				{
				}
			}

		}
	}

	
	/**
	 * A "server" value of "1" marks player1, a value of "2" marks player2, and any other value
	 * clears both markers. With no "server" key the markers are left as they are.
	 */
	private void setIncidents(JSONObject incidentsObject) 
	{
		JSONObject values= (JSONObject) incidentsObject.get("values");
		String serverText="";
		
		PlayerObject player;

		player=playerHash.get("player1");
		
		if (values.containsKey("server"))
		{
			serverText=(String) values.get("server");
			if (serverText.equals("1"))
			{
				player.setServer(true);
			}
			else
			{
				player.setServer(false);
			}
		}
		
		player=playerHash.get("player2");
		
		if (values.containsKey("server"))
		{
			serverText=(String) values.get("server");
			if (serverText.equals("2"))
			{
				player.setServer(true);
			}
			else
			{
				player.setServer(false);
			}
		}

	}


	/**
	 * Each field is copied only when its key is present, so a partial response updates only the
	 * fields it contains.
	 */
	private void setScores(JSONObject response) 
	{
		JSONObject values=(JSONObject) response.get("values");
	
		PlayerObject player;

		player=playerHash.get("player1");
		
		if (values.containsKey("player1SetScores"))
		{
			player.setSetScores((String) values.get("player1SetScores"));
		}

		if (values.containsKey("player1PointsWon"))
		{
			player.setPointsWon((String) values.get("player1PointsWon"));
		}

		if (values.containsKey("player1GamesWon"))
		{
			player.setGamesWon((String) values.get("player1GamesWon"));
		}

		if (values.containsKey("player1SetsWon"))
		{
			player.setSetsWon((String) values.get("player1SetsWon"));

		}
		
		
		player=playerHash.get("player2");
		
		if (values.containsKey("player2SetScores"))
		{
			player.setSetScores((String) values.get("player2SetScores"));
		}

		if (values.containsKey("player2PointsWon"))
		{
			player.setPointsWon((String) values.get("player2PointsWon"));
		}

		if (values.containsKey("player2GamesWon"))
		{
			player.setGamesWon((String) values.get("player2GamesWon"));
		}

		if (values.containsKey("player2SetsWon"))
		{
			player.setSetsWon((String) values.get("player2SetsWon"));

		}
		
	}
	
	
	/**
	 * Matches each feed selection id against every row in playerList. If no row matches, that key
	 * is left out of playerHash.
	 */
	private void addPlayers(JSONObject response) 
	{
		JSONObject values=(JSONObject) response.get("values");
		
		if (values.containsKey("player1"))
		{
			String selectionId=(String) values.get("player1"); 
			PlayerObject player;
			for (Iterator<PlayerObject> it = playerList.iterator(); it.hasNext();) 
			{
				player=it.next();
				if (player.getSelectionId().equals(selectionId))
				{
					playerHash.put("player1",player);
					
				}
			}

		}

		if (values.containsKey("player2"))
		{
			String selectionId=(String) values.get("player2"); 
			PlayerObject player;
			for (Iterator<PlayerObject> it = playerList.iterator(); it.hasNext();)
			{
				player=it.next();
				if (player.getSelectionId().equals(selectionId))
				{
					playerHash.put("player2",player);
				}
			}
		}
	}
	
	
	/**
	 * Column titles line up with PlayerObject's buttons: 0 server, 1 name/progress text, 2 sets, 3
	 * games, 4 points, 5 to 9 one per set.
	 */
	private class Header extends JPanel
	{
		private int rowHeight=14;
		private JButton button[];
		private Color bgColor=Color.darkGray;
		private Color fgColor=Color.yellow;
		private Dimension flexiDim ;
		private String startText="";
		
		public Header()
		{
			makePanel();
		}

		private void makePanel()
		{
			setOpaque(false);
			setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
			
			button=new JButton[buttonCount];
						
			for (int i=0;i<button.length;i++)
			{
				button[i]=new JButton();
				button[i].setHorizontalAlignment(SwingConstants.CENTER);
				// Each column is sized from the "Points." sample text unless the server or name
				// column overrides it below.
				flexiDim = Utils.setButtonDim("Points.",rowHeight);
				
				// Server
				if (i==0)
					flexiDim = Utils.setButtonDim(serverString,rowHeight);

				if (i==1)
				{
					flexiDim = Utils.setButtonDim(nameDummy,rowHeight);
					button[i].setHorizontalAlignment(SwingConstants.LEFT);
				}

				Utils.customiseButton(button[i], 0, 0, bgColor, fgColor, flexiDim, Utils.font9b);
		
				// The server column and the set columns start transparent; showSet makes set
				// columns visible as player rows need them.
				if (i==0 || i>4)
					button[i].setOpaque(false);
				
				if (i==2)
					button[i].setText("Sets");
				
				if (i==3)
					button[i].setText("Games");

				if (i==4)
					button[i].setText("Points");
				

				add(button[i]);
				add(Box.createRigidArea(spacer));
					
				// A wider gap after the points column sets the per-set columns apart from the
				// totals.
				if (i==4)
					add(Box.createRigidArea(Utils.doubleSpacer));
			}	
		}
		
		
		/**
		 * Only a still-transparent column is styled and titled, so repeated calls for the same set
		 * leave it unchanged.
		 */
		public void showSet(int i)
		{
					
			if (!button[i].isOpaque())
			{
				button[i].setOpaque(true);
				button[i].setBackground(bgColor);
				button[i].setForeground(fgColor);
								
				if (i==5)
					button[i].setText("Set1");
				
				if (i==6)
					button[i].setText("Set2");
				
				if (i==7)
					button[i].setText("Set3");

				if (i==8)
					button[i].setText("Set4");

				if (i==9)
					button[i].setText("Set5");
				
			}
		}

		


		/**
		 * For PENDING this shows the scheduled start, with startTime passed through
		 * MenuUtils.adjustTimeZone. IN_PROGRESS and FINISHED get readable labels, and any other
		 * status shows its enum name.
		 */
		public void showProgress()
		{
			String progressText="";
			
			if (scoresEnum==ScoresEnum.PENDING)
				progressText="Scheduled Start: "+MenuUtils.adjustTimeZone(startTime);
			else
			{
				progressText=scoresEnum.name();
				
				if (scoresEnum==ScoresEnum.IN_PROGRESS)
					progressText="In Progress";
				if (scoresEnum==ScoresEnum.FINISHED)
					progressText="Finished";
			}
			
			button[1].setText(progressText);
		}

	}
	

	/**
	 * Two left-aligned rows, one for scores-feed status and one for incidents-feed status. Each
	 * row is indented by a rigid area sized from serverString.
	 */
	private class StatusPanel extends JPanel
	{
		private int rowHeight=16;
		private CustomButton scoresStatusButton;
		private CustomButton incidentsStatusButton;
		private Dimension dim;
		private JPanel[] rowPanel;
		
		public StatusPanel()
		{
			setOpaque(false);
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			scoresStatusButton=new CustomButton("Scores Status: LIVE_DATA_TEMPORARILY_UNAVAILABLE",20,Color.lightGray,Color.darkGray);
			scoresStatusButton.setHorizontalAlignment(SwingConstants.LEFT);
			// The text is cleared right after construction, so the rows stay blank until the first
			// status arrives from update().
			scoresStatusButton.setText("");
			scoresStatusButton.setOpaque(false);
			dim=Utils.setButtonDim(serverString, 10);
			
			incidentsStatusButton=new CustomButton("Incidents Status: LIVE_DATA_TEMPORARILY_UNAVAILABLE",20,Color.lightGray,Color.darkGray);
			incidentsStatusButton.setHorizontalAlignment(SwingConstants.LEFT);
			incidentsStatusButton.setText("");
			incidentsStatusButton.setOpaque(false);

			rowPanel=new JPanel[2];
			
			for (int i=0;i<rowPanel.length;i++)
			{
				rowPanel[i]=new JPanel();
				rowPanel[i].setOpaque(false);
				rowPanel[i].setLayout(new BoxLayout(rowPanel[i],BoxLayout.X_AXIS));
				rowPanel[i].add(Box.createRigidArea(dim));
				rowPanel[i].add(Box.createRigidArea(spacer));
				rowPanel[i].setAlignmentX(LEFT_ALIGNMENT);
				
				if (i==0)
				{					
					rowPanel[i].add(scoresStatusButton);
				}
				else
				{					
					rowPanel[i].add(incidentsStatusButton);
				}
				add(rowPanel[i]);
				add(Box.createRigidArea(spacer));
			}

			setAlignmentX(LEFT_ALIGNMENT);
		}

		
		public void setScoresStatus(String scoresStatus)
		{	
			scoresStatusButton.setForeground(Color.lightGray);
			// Any status other than "OK" is drawn in the warning colour; "OK" uses light gray.
			if (!scoresStatus.equals("OK"))
			{
				scoresStatusButton.setForeground(Utils.cWarning);
			}
			scoresStatusButton.setText("Scores Status: "+scoresStatus);
		}

		public void setIncidentsStatus(String incidentsStatus)
		{	
			incidentsStatusButton.setForeground(Color.lightGray);
			if (!incidentsStatus.equals("OK"))
			{
				incidentsStatusButton.setForeground(Utils.cWarning);
			}
			incidentsStatusButton.setText("Incidents Status: "+incidentsStatus);
		}

	}
	
	
	/**
	 * A row of buttonCount buttons laid out like the Header columns. It holds the competitor's
	 * selection id for matching against the feed and keeps the last non-zero totals, so a change
	 * can be highlighted.
	 */
	private class PlayerObject extends JPanel 
	{
	    private String selectionId;
	    private String runnerName;
		private int rowHeight=20;
		private JButton button[];
		private Color bgColor=Color.darkGray;
		private Color fgColor=Color.white;
		private Dimension flexiDim;
		private Dimension spacer;

		private String pointsWon="0";
		private String gamesWon="0";
		private String setsWon="0";
		

		
		public PlayerObject(String selectionId, String runnerName)
		{
			this.selectionId=selectionId;
			this.runnerName=runnerName;
			
			makePanel();
			// init runs after makePanel, since the setters write into the buttons it creates.
			init();
		}
		
		private void makePanel()
		{
			setOpaque(false);
			setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
			
			button=new JButton[buttonCount];
			spacer=new Dimension(1,1); 
			
						
			for (int i=0;i<button.length;i++)
			{
				button[i]=new JButton();
				button[i].setHorizontalAlignment(SwingConstants.CENTER);
				flexiDim = Utils.setButtonDim("Points.",rowHeight);
				
				// Server
				if (i==0)
					flexiDim = Utils.setButtonDim(serverString,rowHeight);

				if (i==1)
				{
					flexiDim = Utils.setButtonDim(nameDummy,rowHeight);
					button[i].setHorizontalAlignment(SwingConstants.LEFT);
					button[i].setText(runnerName);
				}

				Utils.customiseButton(button[i], 0, 0, bgColor, fgColor, flexiDim, Utils.font11b);
		
				if (i==0)
				{
					button[i].setFont(Utils.font14b);
					button[i].setForeground(Utils.cGreenUp);
				}
				
				if (i==0 || i>4)
					button[i].setOpaque(false);
				
				add(button[i]);
				add(Box.createRigidArea(spacer));
					
				if (i==4)
					add(Box.createRigidArea(Utils.doubleSpacer));
			}	
		}
		
		/**
		 * Starts the row at zero. The "0" set score also reveals the first set column, in this row
		 * and in the header.
		 */
		private void init()
		{
			setSetScores("0");
			setSetsWon("0");
			setGamesWon("0");
			setPointsWon("0");			
		}
		
		
		
		private void showSet(int i, String setScore)
		{
					
			if (!button[i].isOpaque())
			{
				button[i].setOpaque(true);
				button[i].setBackground(bgColor);
				button[i].setForeground(fgColor);
			}

			// The text is set on every call, while styling happens only the first time the column
			// is shown.
			button[i].setText(setScore);
		}
	
		
		public String getSelectionId()
		{
			return selectionId;
		}
		
		
		/**
		 * Splits a comma-separated list and fills one set column per entry, up to five. Example:
		 * "6,4,2" fills columns 5, 6 and 7 and reveals the same header titles, while columns 8 and
		 * 9 stay hidden.
		 */
		public void setSetScores(String setScores)
		{
			String scoresArray[]=setScores.split(",");
			
			if (scoresArray!=null)
			{
				if (scoresArray.length>0)
				{
					header.showSet(5);
					showSet(5,scoresArray[0]);
				}

				if (scoresArray.length>1)
				{
					header.showSet(6);
					showSet(6,scoresArray[1]);

				}
				
				if (scoresArray.length>2)
				{
					header.showSet(7);
					showSet(7,scoresArray[2]);

				}
				
				if (scoresArray.length>3)
				{
					header.showSet(8);
					showSet(8,scoresArray[3]);

				}
				
				if (scoresArray.length>4)
				{
					header.showSet(9);
					showSet(9,scoresArray[4]);
				}
			}	
		}
		
		/**
		 * The count turns green when it differs from the stored value and is not "0". Example:
		 * stored "0", new "1" gives green and stores "1"; "1" again turns it back to white. A "0"
		 * is shown in white but never stored.
		 */
		public void setSetsWon(String setsWon)
		{
			if (!setsWon.equals(this.setsWon))
			{
				if (!setsWon.equals("0"))
				{
					button[2].setForeground(Utils.cGreenUp);
					this.setsWon=setsWon;
				}
				else
				{
					button[2].setForeground(fgColor);
				}
			}
			else
			{
				button[2].setForeground(fgColor);				
			}
			button[2].setText(setsWon);
		}
		
		public void setGamesWon(String gamesWon)
		{
			if (!gamesWon.equals(this.gamesWon))
			{
				if (!gamesWon.equals("0"))
				{
					button[3].setForeground(Utils.cGreenUp);
					this.gamesWon=gamesWon;
				}
				else
				{
					button[3].setForeground(fgColor);
				}
			}
			else
			{
				button[3].setForeground(fgColor);				
			}
			button[3].setText(gamesWon);
		}
		
		/**
		 * Same rule as setSetsWon, but a change in points also highlights the name column (button
		 * 1) with the points column.
		 */
		public void setPointsWon(String pointsWon)
		{
			if (!pointsWon.equals(this.pointsWon))
			{
				if (!pointsWon.equals("0"))
				{
					button[1].setForeground(Utils.cGreenUp);
					button[4].setForeground(Utils.cGreenUp);
					this.pointsWon=pointsWon;				
				}
				else
				{
					button[1].setForeground(fgColor);
					button[4].setForeground(fgColor);					
				}
			}
			else
			{
				button[1].setForeground(fgColor);
				button[4].setForeground(fgColor);
			}
			button[4].setText(pointsWon);
		}

		public void setServer(boolean hasServer)
		{			
			if (hasServer)
			{
				button[0].setText("*");
			}
			else
				button[0].setText("");
		}
		

	}
	
}
