/*
 * Builds the preferences view: one checkbox per event type returned by JSONQuery.listEventTypes,
 * an optional exchange selector, and a shared Save button. Checkbox state lives in a static list,
 * so the static getters and setters act on the checkboxes of the most recently built panel. Sport
 * choices round-trip as a comma-separated id string or as a list of ids, which BFMenu uses to
 * filter its tree.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.Utils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BFMenuPrefsPanel extends JPanel{
	private int labels = 10;
	/**
	 * Static and left unchanged by the no-argument constructor, so that constructor keeps whatever
	 * value an earlier panel set, or false if none.
	 */
	private static boolean showOz = false;
	private JLabel[] label = new JLabel[labels];
	private JPanel[] columnPanel = new JPanel[labels];
	private JPanel[] boxPanel = new JPanel[labels];
	private JPanel bgPanel;
	private JPanel bottomPanel;
	private JPanel sportPanel;
	private static LinkedList<JCheckBox> sportBoxes;
	/**
	 * Shared by all panels; since a Swing component has one parent, building a new panel moves the
	 * button out of any earlier one.
	 */
	public static JButton saveButton = new JButton("Save");
	private static ExchangePanel exchangePanel = new ExchangePanel();

	public BFMenuPrefsPanel(boolean theShowOz){
		showOz = theShowOz;
		this.setLayout(new BorderLayout(8,0));
		this.setOpaque(false);
		makeSportPanel();
		makePanel();
	}

	public BFMenuPrefsPanel(){
		this.setLayout(new BorderLayout(8,0));
		this.setOpaque(false);
		makeSportPanel();
		makePanel();
	}

	private void makeSportPanel(){
		// Replaced on every construction, which is why the static accessors see only the newest
		// panel's checkboxes.
		sportBoxes = new LinkedList<JCheckBox>();
		sportPanel = new JPanel();
		sportPanel.setOpaque(false);
		sportPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder("Sports"),
				new EmptyBorder(1, 1, 1, 1)));
		JSONObject eventType = null, currentObject;
		JSONArray eventTypeArray = null;
		String id = "", name="";
		try{
			eventTypeArray = JSONQuery.listEventTypes();
		}catch(Exception e){System.out.println(e.getMessage());}
		// Zero rows with two columns lets the grid grow by as many rows as there are sports.
		sportPanel.setLayout(new GridLayout(0,2));
		if(eventTypeArray!=null){
			for(int i=0; i<eventTypeArray.size(); i++){
				currentObject = (JSONObject) eventTypeArray.get(i);
				eventType = (JSONObject) currentObject.get("eventType");
				name = (String) eventType.get("name");
				id= (String) eventType.get("id");
				final JCheckBox sportBox = new JCheckBox(name);
				Utils.setMac(sportBox);
				sportBox.setOpaque(false);
				// The event type id is kept as the action command; it is what the getters return
				// and what setSportPefs matches against.
				sportBox.setActionCommand(id);
				sportBoxes.add(sportBox);
				sportPanel.add(sportBox);
			}
		}
	}

	private void makePanel(){
		Utils.setMac(saveButton);
		bottomPanel = new JPanel();
		bottomPanel.setOpaque(false);
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
				bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(saveButton);
		bgPanel = new JPanel();
		bgPanel.setBackground(Utils.bgColor);
		bgPanel.setLayout(new BoxLayout(bgPanel, BoxLayout.X_AXIS));
		for(int i=0; i<label.length; i++){
			label[i] = new JLabel();
			columnPanel[i] = new JPanel(new BorderLayout());
			columnPanel[i].setOpaque(false);
			boxPanel[i] = new JPanel();
			boxPanel[i].setLayout(new BoxLayout(boxPanel[i], BoxLayout.Y_AXIS));
			boxPanel[i].setOpaque(false);
		}
		if(showOz){
			boxPanel[0].add(exchangePanel);
			boxPanel[0].add(Box.createRigidArea(Utils.leading));
		}
		columnPanel[0].add(sportPanel);
		columnPanel[1].add(boxPanel[0], BorderLayout.NORTH);
		columnPanel[1].add(bottomPanel, BorderLayout.SOUTH);
		bgPanel.add(columnPanel[0]);
		bgPanel.add(Box.createRigidArea(Utils.doubleSpacer));
		bgPanel.add(columnPanel[1]);
		this.add(bgPanel, BorderLayout.CENTER);
	}

	public static void setSportPefs(String thePrefs){
		// "0" selects every sport
		if(thePrefs.equals("0")){
			for(JCheckBox j: sportBoxes){
				j.setSelected(true);
			}
		}else{
			// Every box is cleared and then only listed ids are ticked, so ids with no checkbox
			// are ignored: "1,7" ticks the boxes with ids 1 and 7 and no others.
			String[] prefArray = thePrefs.split(",");
			for(JCheckBox j: sportBoxes){
				j.setSelected(false);
			}
			for(String s: prefArray){
				for(JCheckBox j: sportBoxes){
					if(j.getActionCommand().equals(s)){
						j.setSelected(true);
						break;
					}
				}
			}
		}
	}

	public static String getSportPrefs(){
		String thePrefs = "";
		for(JCheckBox j: sportBoxes){
			// Joins selected ids with a trailing comma that the next line trims: ids 1 and 7 give
			// "1,7", and no selection gives "".
			if(j.isSelected())thePrefs += j.getActionCommand().toString() + ",";
		}
		if(thePrefs.length() > 0) thePrefs = thePrefs.substring(0, thePrefs.length()-1);
		return thePrefs;
	}

	public static LinkedList<String> getSportPrefsList(){
		LinkedList<String> thePrefs = new LinkedList<String>();
		for(JCheckBox j: sportBoxes){
			if(j.isSelected())thePrefs.add(j.getActionCommand());
		}
		return thePrefs;
	}

	public static void setExchange(String exchangeId){
		// Without the exchange selector the panel is always set to "0".
		if(!showOz) exchangeId = "0";
		exchangePanel.setExchange(exchangeId);
	}

	/**
	 * Returns "0" unless the exchange selector is shown; BFMenu parses this with Integer.parseInt,
	 * so the value must be numeric.
	 */
	public static String getExchange(){
		String res = "0";
		if(showOz) res = exchangePanel.getExchange();
		return res;
	}
}
