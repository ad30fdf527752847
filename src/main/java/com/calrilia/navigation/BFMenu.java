/*
 * Shows the remote navigation menu as a tree, limited to the sports ticked in a BFMenuPrefsPanel,
 * and turns a chosen market into a RaceObject. The nested Caller downloads the whole menu as
 * gzip-compressed JSON once per tree build. Only sport-level nodes are made up front; each node's
 * children are built from its stored JSON the first time it is selected. Selecting a MARKET leaf
 * fetches its catalogue, stores it in currentMarket and fires marketButton, so listeners on that
 * button then call getCurrentMarket. resetMenuTree repeats the download and swaps in a new tree.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class BFMenu extends JPanel {
	private static String endPoint = "https://api.betfair.com/exchange/betting/rest/v1/en/navigation/menu.json";
	private Caller caller;
	/**
	 * Static, so every BFMenu instance uses whichever token the latest constructor or
	 * resetMenuTree call stored.
	 */
	private static String token;
	private static String appKey;
	private RaceObject currentMarket;
	private JSONObject menu;
	public JTree tree;
	/**
	 * Not added to this panel; getMarket calls doClick on it as a signal, so code that wants
	 * chosen markets registers an ActionListener here and then calls getCurrentMarket.
	 */
	public JButton marketButton = new JButton();
	private int clicks = 1;
	private int exchangeId = 1;
	private boolean treeCollapsed = false;
	/**
	 * Sport ids whose top-level menu entries become tree nodes; reloaded from the prefs panel on
	 * construction and on every reset.
	 */
	private LinkedList<String> sportPrefsList = new LinkedList<String>();

	public BFMenu(BFMenuPrefsPanel thePrefs, String theToken, String theAK){
		token = theToken;
		appKey = theAK;
		sportPrefsList = thePrefs.getSportPrefsList();
		exchangeId = Integer.parseInt(thePrefs.getExchange());
		caller = new Caller(endPoint, appKey);
		makePanel();
	}

	private void makePanel(){
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		setMenuTree();
		add(tree, BorderLayout.NORTH);
	}

	private void setMenuTree(){
		// If the call fails, menu is null, createTopNodes throws on containsKey, the empty catch
		// swallows it and the tree holds only the root.
		menu = caller.makeCall(token);
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("ROOT");
		try{
			createTopNodes(top);
		}catch(Exception e){
		}
		tree = new JTree(top);
		MenuUtils.formatTree(tree, clicks);
		tree.addTreeExpansionListener(treeExpander);
		tree.addTreeSelectionListener(treeListener);
	}

	public void resetMenuTree(BFMenuPrefsPanel thePrefs, String theToken){
		sportPrefsList = thePrefs.getSportPrefsList();
		exchangeId = Integer.parseInt(thePrefs.getExchange());
		// The old tree leaves with its listeners, while marketButton and any listeners on it carry
		// over to the new tree.
		remove(tree);
		token = theToken;
		setMenuTree();
		add(tree, BorderLayout.NORTH);
		// Needed because the child component is swapped after the panel may already be on screen,
		// so layout and painting must be redone.
		revalidate();
		repaint();
	}

	private void createTopNodes(DefaultMutableTreeNode topNode){
		MenuNode menuNode = null;
		JSONArray topChildren = null;
		JSONObject currentObject = null;
		String sportId = null;
		if(menu.containsKey("children")) {
			topChildren = (JSONArray) menu.get("children");
			for(int i=0; i<topChildren.size(); i++){
				currentObject = (JSONObject) topChildren.get(i);
				if(currentObject.containsKey("id")){
					sportId = (String) currentObject.get("id");
					if(sportPrefsList.contains(sportId)){
						// A null sportType makes MenuNode use its own id as sportId; createNodes
						// passes that value down, so every descendant carries its sport's id.
						menuNode = new MenuNode(currentObject, null);
						DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode(menuNode);
						topNode.add(currentNode);
					}
				}
			}
		}
	}

	private void createNodes(DefaultMutableTreeNode topNode, JSONObject childObject, String sportType){
		MenuNode menuNode = null, current = null;
		JSONArray children = null;
		JSONObject currentObject = null;
		LinkedList<Long> startTimes = new LinkedList<Long>();
		LinkedList<MenuNode> currentNodes = new LinkedList<MenuNode>();
		long longTime;

		// Only reached when the node's JSON has a children key, since getNextNode checks
		// hasChildren first.
		children = (JSONArray)childObject.get("children");
		for(int i=0; i<children.size(); i++){
			currentObject = (JSONObject) children.get(i);
			current = new MenuNode(currentObject, sportType);
			currentNodes.add(current);
			// A value of -1 means no start time or one that could not be parsed; such nodes are
			// appended at once in JSON order, ahead of all timed ones.
			if(current.getStartTimeMillis() > -1){
				if(!startTimes.contains(current.getStartTimeMillis())){
					// Duplicate times are stored once so the loop below adds each node only once:
					// times 30, 10, 30 give the list [30, 10].
					startTimes.add(current.getStartTimeMillis());
				}
			}else{
				topNode.add(new DefaultMutableTreeNode(current));
			}
		}

		// nodes with a start time are added in time order
		LinkedList<Long> sorted = MenuUtils.getSortedListFromLongList(startTimes);
		if(sorted.size()>0){
			for(long t: sorted){
				// Nodes sharing a time keep their JSON order: with sorted times [10, 30] and nodes
				// A(30), B(10), C(30) the result is B, A, C.
				for(MenuNode n: currentNodes){
					if(n.getStartTimeMillis()==t){
						topNode.add(new DefaultMutableTreeNode(n));
					}
				}
			}
		}
	}

	private void getNextNode(){
		DefaultMutableTreeNode selectedNode = null;
		MenuNode currentNode = null;
		JSONObject selectedObject = null;
		String marketName = "";
		String eventName = "";
		int index = 0;
		selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if(selectedNode!=null){
			// Path runs from the root, so for ROOT > Sport > Event the index is 1: eventName is
			// the sport node's text and marketName is the event's, i.e. parent and selected node.
			index = selectedNode.getPath().length-2;
			if(index>-1){
				eventName = selectedNode.getPath()[index].toString().trim();
				index ++;
				marketName = selectedNode.getPath()[index].toString().trim();
			}
			currentNode = (MenuNode)selectedNode.getUserObject();
			selectedObject = currentNode.getObject();
			// Nodes with children are filled in on their first selection. Leaves of type MARKET
			// load the market, and other leaves do nothing.
			if(currentNode.hasChildren()){
				// Filling only while the node is empty stops a second selection from appending a
				// duplicate set of children.
				if(selectedNode.getChildCount()==0) createNodes(selectedNode, selectedObject, currentNode.getSportId());
			}else if(currentNode.getType().equals("MARKET")){
				getMarket(currentNode, eventName, marketName);
			}
		}
	}

	private void getMarket(MenuNode currentNode, String eventName, String marketName){
		JSONArray marketArray = null;
		JSONObject currentObject = null;
		String marketId = currentNode.getId();
		String venue = currentNode.getVenue();
		if(marketId!=null){
			try{
				// Any exception is printed and leaves marketArray null, so no market is built and
				// only the selection is cleared.
				marketArray = JSONQuery.listMarketCatalogue(marketId, 1, true, true);
			}catch(Exception ex){
				System.out.println(ex.getMessage());
			}
		}
		if(marketArray!=null){
			if(marketArray.size()>0){
				currentObject = (JSONObject) marketArray.get(0);
			}
		}
		if(currentObject!=null){
			currentMarket = new RaceObject(currentObject, currentNode.getExchangeId(), venue, eventName, marketName);
			// Fires marketButton's listeners synchronously, after currentMarket is already set.
			marketButton.doClick();
		}
		// Clearing lets a second click on the same leaf count as a new selection; the resulting
		// event with no selection makes getNextNode return early.
		tree.clearSelection();
	}

	private class MenuNode{
		private String sportId = null;
		private String id = null;
		/**
		 * Defaults used when the JSON has no exchangeId; when present the string is parsed and
		 * must be numeric.
		 */
		private String exchangeString = "1";
		private int exchangeId = 1;
		private String name = "";
		private String type = null;
		private String startTime = null;
		private String marketStartTime = null;
		private String venue = "";
		private JSONObject object = null;
		private boolean children = false;
		private Timestamp ts = null;
		private long startTimeMillis = -1;
		private String displayTime = "";

		private MenuNode(JSONObject theObject, String sportType){
			object = theObject;
			if(object.containsKey("id")) id = (String)object.get("id");
			if(object.containsKey("exchangeId")){
				exchangeString = (String)object.get("exchangeId");
				exchangeId = Integer.parseInt(exchangeString);
			}
			if(sportType==null){
				sportId = id;
			}else{
				sportId = sportType;
			}
			if(object.containsKey("name")) name = (String)object.get("name");
			if(object.containsKey("type")) type = (String)object.get("type");
			if(object.containsKey("startTime")) startTime = (String) object.get("startTime");
			// Assigned to the same field, so marketStartTime wins when both keys are present.
			if(object.containsKey("marketStartTime")) startTime = (String) object.get("marketStartTime");
			if(object.containsKey("venue")) venue = (String)object.get("venue");
			if(object.containsKey("children")) children = true;
			if(startTime !=null){
				// A null Timestamp leaves startTimeMillis at -1 and displayTime empty, so the node
				// is treated as untimed.
				ts = MenuUtils.jsonToTimestamp(startTime);
				if(ts!=null){
					startTimeMillis = ts.getTime();
					displayTime = MenuUtils.adjustTimeZone(startTimeMillis);
				}
			}
			// for sports 7 and 4339 the name is prefixed with start time and venue
			if(sportId.equals("7")||sportId.equals("4339")){
				String tempString = "";
				if(!displayTime.equals("")) tempString += displayTime + " ";
				if(!venue.equals("")) tempString += venue + " ";
				// Empty parts are skipped with their space: display time D, no venue and name N
				// give "D N".
				name = tempString + name;
			}
		}

		public JSONObject getObject(){
			return object;
		}
		public String getId(){
			return id;
		}

		public int getExchangeId(){
			return exchangeId;
		}

		public String getSportId(){
			return sportId;
		}

		public String getVenue(){
			return venue;
		}

		public String getName(){
			return name;
		}

		public String getType(){
			return type;
		}

		public boolean hasChildren(){
			return children;
		}

		public long getStartTimeMillis(){
			return startTimeMillis;
		}

		public String getStartTime(){
			return startTime;
		}

		/**
		 * JTree renders nodes with this text, and getNextNode reads eventName and marketName from
		 * it, so names include any time and venue prefix.
		 */
		public String toString(){
			return name;
		}
	}

	public TreeSelectionListener treeListener = new TreeSelectionListener(){
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			getNextNode();
		}
	};

	TreeExpansionListener treeExpander = new TreeExpansionListener() {
		@Override
		public void treeExpanded(TreeExpansionEvent e) {
			treeCollapsed = false;
			TreePath selPath = e.getPath();
			// Scrolls so the newly shown children of the expanded node come into view.
			tree.scrollPathToVisible(selPath);
		}

		@Override
		public void treeCollapsed(TreeExpansionEvent e) {
			treeCollapsed = true;
			// JTree moves a selection inside a collapsed subtree onto the collapsed node; clearing
			// it means the next click on that node fires a selection event again.
			tree.clearSelection();
		}
	};

	private static class Caller{
		private JSONObject outObject;
		private BufferedReader reader;
		private URL url;
		private HttpsURLConnection conn;
		private InputStream responseStream;
		private String appKey;
		private String token;
		private String endPoint;
		private String line = null;
		private StringBuilder content;
		private Object obj;

		public Caller(String theEndPoint, String theAK){
			appKey = theAK;
			endPoint = theEndPoint;
		}

		/**
		 * Fields are reset on each call because one Caller is reused for every tree build. Returns
		 * the parsed menu, or null on a bad URL, an I/O error, or a body that does not parse to a
		 * JSON object.
		 */
		public JSONObject makeCall(String theToken){
			outObject = null;
			reader = null;
			conn = null;
			responseStream = null;
			line = null;
			content = new StringBuilder();
			obj = null;
			try{url  = new URL(endPoint);}
			catch(MalformedURLException e){
				e.printStackTrace();
				return outObject;
			}
			try{
				conn = (HttpsURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("X-Authentication", theToken);
				conn.setRequestProperty("X-Application", appKey);
				conn.setRequestProperty("Accept-Encoding", "gzip ,deflate, sdch");
				}catch(Exception e){}
			try{
				responseStream = conn.getInputStream();
				// Always decompresses as gzip; a body that is not gzip makes GZIPInputStream throw
				// an IOException here, which returns null.
				reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(responseStream)));
			}catch(IOException e){
				e.printStackTrace();
				return outObject;
			}
			if(reader != null){
				try{
					do{
						line = null;
						line = reader.readLine();
						// Lines are joined without separators, which still parses as JSON.
						if(line!=null) content.append(line);
					}while(line!=null);
					reader.close();
					obj = JSONValue.parse(content.toString());
				    // A top-level array or other non-object throws ClassCastException, caught
				    // below, leaving outObject null.
				    outObject = (JSONObject) obj;
				}catch(Exception e){
					e.printStackTrace();
				}
				return outObject;
			}
			return outObject;
		}
	}

	public RaceObject getCurrentMarket(){
		return currentMarket;
	}
}
