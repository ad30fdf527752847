/*
 * Shows a label next to a combo box of betting prices held as text. Ascending lists run from 1.01
 * upward; descending lists run from maxPrice down to 1.01. The price step grows with the price
 * band. The three constructors differ in styling, in alignment glue and in whether maxPrice is
 * replaced before the list is built. Reading parses the selected text, accepting a comma as the
 * decimal point, and returns 0 when there is no selection or the text cannot be parsed.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PriceChooserPanel
extends JPanel
{
  public JComboBox<String> chooser = new JComboBox<>();

  JLabel priceLabel = new JLabel();

  double selectedPrice = 0.0;
  /**
   * Ceiling for the list; the third constructor sets it before building, because the builders read
   * it.
   */
  double maxPrice = 1000;

  public PriceChooserPanel(String priceLabelText, String priceOrder, String align)
  {
    Utils.setMac(chooser);
    Utils.setMac(priceLabel);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setOpaque(false);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(priceLabelText);

    // Any text other than "Asc" or "ASC" builds a descending list.
    if (priceOrder.equals("Asc") || priceOrder.equals("ASC"))
    {
      makePriceChooserAsc();
    }
    else
    {
      makePriceChooserDesc();
    }

    // RIGHT puts glue before the label, LEFT puts it after the box, and CENTER uses both; any
    // other value adds no glue.
    if (align.equals("RIGHT") || align.equals("CENTER")) add(Box.createHorizontalGlue());
    add(priceLabel);
    add(Box.createRigidArea(Utils.halfSpacer));
    add(chooser);
    if (align.equals("LEFT") || align.equals("CENTER")) add(Box.createHorizontalGlue());
  }

  public PriceChooserPanel(String priceLabelText, String priceOrder)
  {
    chooser.putClientProperty("JComponent.sizeVariant", "small");
    priceLabel.putClientProperty("JComponent.sizeVariant", "small");

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setOpaque(false);
    priceLabel.setText(priceLabelText);

    if (priceOrder.equals("Asc") || priceOrder.equals("ASC"))
    {
      makePriceChooserAsc();
    }
    else
    {
      makePriceChooserDesc();
    }

    add(priceLabel);
    add(Box.createRigidArea(Utils.halfSpacer));
    add(chooser);
  }

  public PriceChooserPanel(String priceLabelText, String priceOrder, double maxPrice)
  {
    this.maxPrice = maxPrice;

    chooser.putClientProperty("JComponent.sizeVariant", "small");
    priceLabel.putClientProperty("JComponent.sizeVariant", "small");

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setOpaque(false);
    priceLabel.setText(priceLabelText);

    if (priceOrder.equals("Asc") || priceOrder.equals("ASC"))
    {
      makePriceChooserAsc();
    }
    else
    {
      makePriceChooserDesc();
    }

    add(priceLabel);
    add(Box.createRigidArea(Utils.halfSpacer));
    add(chooser);
  }

  private void makePriceChooserAsc()
  {
    // Band bi adds step[bi] until the price reaches sBreak[bi]. Example: 1.01 to 2 in 0.01 steps,
    // then 2.02 to 3 in 0.02 steps, then 3.05 to 4 in 0.05 steps.
    double[] step = {0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5, 10};
    double[] sBreak = {2, 3, 4, 6, 10, 20, 30, 50, 100, 1000};
    int bi = 0;
    double pr = 1;
    String sPrice = "";

    String longest = "";

    // Each band is filled to its end before maxPrice is checked. With maxPrice 15 the list runs on
    // to 20, and a maxPrice above 1000 would step past the last band.
    while (pr < maxPrice)
    {
      while (pr < sBreak[bi])
      {
        pr = pr + step[bi];
        // Rounding after each addition stops floating error from building up, so 1.1 is not stored
        // as 1.0999.
        pr = Utils.roundDouble(pr);
        sPrice = Utils.formatDouble(pr);
        chooser.addItem(sPrice);
        if (sPrice.length() > longest.length()) longest = sPrice;
      }

      bi++;
    }

    // The extra character makes the prototype one character wider than the longest item, so no
    // item is clipped.
    longest += ".";
    chooser.setPrototypeDisplayValue(longest);
    chooser.setMaximumSize(chooser.getPreferredSize());
  }

  private void makePriceChooserDesc()
  {
    // Mirror of the ascending bands. From 1000 the list drops by 10 to 100, then by 5 to 50, by 2
    // to 30, and so on.
    double[] step = {10, 5, 2, 1, 0.5, 0.2, 0.1, 0.05, 0.02, 0.01};
    double[] sBreak = {100, 50, 30, 20, 10, 6, 4, 3, 2, 1.01};
    int bi = 0;
    // Lists maxPrice, then counts down band by band. The last band steps by 0.01, so the list ends
    // at 1.01.
    double pr = maxPrice;
    String sPrice = Utils.formatDouble(pr);

    String longest = sPrice;
    chooser.addItem(sPrice);

    while (pr > 1.02)
    {
      while (pr > sBreak[bi])
      {
        // Each band's loop stops at the first price at or below its break, so that break price is
        // listed once.
        pr = pr - step[bi];

        pr = Utils.roundDouble(pr);
        sPrice = Utils.formatDouble(pr);
        chooser.addItem(sPrice);
        if (sPrice.length() > longest.length()) longest = sPrice;
      }

      bi++;
    }

    longest += ".";
    chooser.setPrototypeDisplayValue(longest);
    chooser.setMaximumSize(chooser.getPreferredSize());
  }

  /**
   * Rounded through Utils.roundDouble, unlike getPrice and getValue, which return the parsed text
   * as it stands.
   */
  public double getSelectedPrice()
  {
    double price = 0;

    try 
    {
      price = Double.parseDouble(chooser.getSelectedItem().toString().replaceAll(",","."));
    }
    catch(Exception e)
    {
    }

    return Utils.roundDouble(price);
  }

  public double getPrice()
  {
    double value = 0;

    try 
    {
      value = Double.parseDouble(chooser.getSelectedItem().toString().replaceAll(",","."));
    }
    catch(Exception e)
    {
    }

    return value;
  }

  public double getValue()
  {
    double value = 0;

    try 
    {
      value = Double.parseDouble(chooser.getSelectedItem().toString().replaceAll(",","."));
    }
    catch(Exception e)
    {
    }

    return value;
  }


  /**
   * Formatted the same way as the items so the text matches one of them; a non-editable combo
   * leaves the selection unchanged for text not in its list.
   */
  public void setSelectedPrice(double price)
  {
    Double dPrice = Utils.roundDouble(price);
    String sPrice = Utils.formatDouble(dPrice);

    chooser.setSelectedItem(sPrice);
  }

  public void setValue(double value)
  {
    Double dValue = Utils.roundDouble(value);
    String sValue = Utils.formatDouble(dValue);

    chooser.setSelectedItem(sValue);
  }

  public void setColor(Color color)
  {
    setOpaque(true);
    setBackground(color);
  }


  public void setLabelForeground(Color color)
  {
    priceLabel.setForeground(color);
  }
  
  public void lock()
  {
    chooser.setEnabled(false);
  }
}
