/*
 * Offers a price picker: a label beside a non-editable combo box whose first entry is "OFF",
 * followed by prices built by makePriceChooser. The prices climb from just above 1.00 in tiers
 * whose step grows as the price grows, up to the maxPrice ceiling. The three constructors differ
 * only in whether an orientation adds glue and whether maxPrice overrides its default of 1000.
 * getValue and setValue convert between the selected string and a double, with a negative value
 * meaning OFF.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class OnOffPriceChooserPanel extends JPanel
{
	//Layouts - Box	X_AXIS
	//					LABEL ▼
	public JComboBox<String> chooser = new JComboBox<>();
	private JTextField field;

	private String offString = "OFF";
	JLabel priceLabel = new JLabel();
	double selectedPrice = -1;
	/**
	 * This default is used by the two constructors that take no maximum.
	 */
	double maxPrice = 1000;

	public OnOffPriceChooserPanel(String priceLabel, String orientation)
	{
		Utils.setMac(chooser);
		Utils.setMac(this.priceLabel);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);

		this.priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);


		this.priceLabel.setText(priceLabel);
		makePriceChooser();
		
		if (orientation.equals("RIGHT") || orientation.equals("CENTER"))
		{
			add(Box.createHorizontalGlue());
		}
		add(this.priceLabel);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
		if (orientation.equals("LEFT") || orientation.equals("CENTER"))
		{
			add(Box.createHorizontalGlue());
		}
	}
	
	//Layouts - Box	X_AXIS
	//					LABEL ▼
	
	public OnOffPriceChooserPanel(String priceLabel)
	{
		Utils.setMac(chooser);
		Utils.setMac(this.priceLabel);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);

		this.priceLabel.setText(priceLabel);
		makePriceChooser();

		add(this.priceLabel);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);
	}

	
	public OnOffPriceChooserPanel(String priceLabel, double maxPrice)
	{
		Utils.setMac(chooser);
		Utils.setMac(this.priceLabel);
		this.maxPrice = maxPrice;			//Highest Price

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);

		this.priceLabel.setText(priceLabel);
		makePriceChooser();

		add(this.priceLabel);
		add(Box.createRigidArea(Utils.halfSpacer));

		add(chooser);
	}

	private void makePriceChooser()
	{
		//PRICE CHOOSER
		double[] step = {0.01D, 0.02D, 0.05D, 0.10D, 0.20D, 0.50D, 1.00D, 2.00D, 5.00D, 10.00D};
		double[] maximum = {2D ,3D ,4D ,6,10.0D ,20.0D ,30.0D ,50.0D ,100.0D ,1000D};

		int tier = 0;
		double price  = 1.0;

		String tempString;

		String longest = "";
		chooser.addItem(offString);
		// maxPrice is only checked after a tier is complete, so the last tier always runs to its
		// maximum. A maxPrice above 1000 moves tier past the end of the arrays.
		while (price < maxPrice)
		{
			while (price < maximum[tier])
			{
				price = price + step[tier];
				// Rounding after each addition keeps the floating-point drift from repeated sums
				// out of the listed strings and out of the inner loop's comparison.
				price = Utils.roundDouble(price);
				tempString = Utils.formatDouble(price);
				chooser.addItem(tempString);
				if (tempString.length() > longest.length())
				{
					longest = tempString;
				}
			}
			tier++;
		}

		// The extra character widens the prototype so the longest price is not clipped.
		longest = longest + ".";
		chooser.setPrototypeDisplayValue(longest);
		chooser.setMaximumSize(chooser.getPreferredSize());

	}

	/**
	 * Returns -1 for OFF or no selection. A string that fails to parse gives 0.0 here, not -1.
	 */
	public double getValue()
	{
		double tempValue = -1.0D;

		if (chooser.getSelectedIndex() > 0)
		{
			try
			{
				tempValue = Double.parseDouble(
						chooser.getSelectedItem().toString().replaceAll(",", "."));
			}
			catch(Exception e)
			{
				tempValue = 0.0D;
			}
		}
		return tempValue;
	}
	
	public void setValue(double value)
	{
		String tempString = "";

		if (value < 0)
		{
			chooser.setSelectedIndex(0);
		}
		else
		{
			// The value is rounded and formatted with the same Utils calls that built the list, so
			// the string can match an entry exactly; an unmatched price leaves the selection
			// unchanged.
			value = Utils.roundDouble(value);
			tempString = Utils.formatDouble(value);
			chooser.setSelectedItem(tempString);
		}
	}
	public void setColor(Color color)
	{
		this.setOpaque(true);
		this.setBackground(color);
	}
	
	public void setLabel(String label)
	{
		priceLabel.setText(label);
	}
	
	public void lock()
	{
		chooser.setEnabled(false);
	}
	
	public void unLock()
	{
		chooser.setEnabled(true);
	}

}
