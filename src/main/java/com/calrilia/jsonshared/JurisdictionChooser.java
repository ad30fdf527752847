/*
 * Horizontal panel pairing a "Jurisdiction" label with a fixed-width combo box of five
 * jurisdictions. The selected name is read back as text, or getEndpoint maps it to the login API
 * base URL for that jurisdiction, falling back to the UK/International URL for any other value.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JurisdictionChooser extends JPanel {
			
	private	JLabel label = new JLabel("Jurisdiction ");
	public	JComboBox<String> chooser;
	private String[]			countries = {"UK/International","Australia","Italy","Romania","Sweden"};
	private String 				longest = "";

	
	public JurisdictionChooser() {
		
		chooser = new JComboBox<String>(countries);
		Utils.setMac(chooser); 
		Utils.setMac(label); 
		setOpaque(false); 
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		
		//find longest string
		for (int count = 0; count < countries.length; count++) {
			if (countries[count].length() > longest.length()) {
				longest = countries[count];}}
		// The longest entry is "UK/International", so the prototype becomes "UK/Internationalm"
		// and the box is sized one wide character beyond its longest entry. Capping the maximum
		// size at the preferred size stops BoxLayout from stretching it.
		longest = longest + "m";
		chooser.setPrototypeDisplayValue(longest);
		chooser.setMaximumSize(chooser.getPreferredSize());
				
		add(label);
		// Eight rigid spacers set the gap between the label and the box.
		for (int count = 0; count < 8; count++) {
			add(Box.createRigidArea(Utils.spacer));	}
		add(chooser);
	}
	
	public void setValue(String p_newValue) {
		chooser.setSelectedItem(p_newValue);
	}
	
	public String getValue() {
		return chooser.getSelectedItem().toString();	
	}

	public String getEndpoint() {
		String endpoint = "https://identitysso.betfair.com/api/";
		String jurisdiction = getValue();
		if ( jurisdiction.equals("Australia")) endpoint =  "https://identitysso.betfair.com.au/api/";
		if ( jurisdiction.equals("Italy")) endpoint =  "https://identitysso.betfair.it/api/";
		if ( jurisdiction.equals("Romania")) endpoint =  "https://identitysso.betfair.ro/api/";
		if ( jurisdiction.equals("Spain")) endpoint =  "https://identitysso.betfair.es/api/";
		if ( jurisdiction.equals("Sweden")) endpoint =  "https://identitysso.betfair.se/api/";
		return endpoint;
	}
	
	public void setTextColor(Color p_newColor) {label.setForeground(p_newColor);}
	
				
	
}
