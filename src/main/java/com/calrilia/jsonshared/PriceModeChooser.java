/*
 * Shows a label beside a non-editable combo listing every PriceModeEnum constant. The selection
 * can be set or read either as the enum itself or as its constant name.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PriceModeChooser
extends JPanel
{
  private JComboBox<Utils.PriceModeEnum> chooser = new JComboBox<>(Utils.PriceModeEnum.values());
  private JLabel label1 = new JLabel("", SwingConstants.RIGHT);

  private String longest = "";
  private String s = "";
  private String labelString;

  public PriceModeChooser(String s)
  {
    labelString = s;

    makePanel();
  }

  private void makePanel()
  {
    Utils.setMac(chooser);
    Utils.setMac(label1);

    chooser.setEditable(false);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setOpaque(false);

    label1.setText(labelString);

    add(label1);
    add(Box.createRigidArea(Utils.spacer));

    // Pinning both sizes to the preferred size stops BoxLayout from stretching the combo.
    chooser.setMinimumSize(chooser.getPreferredSize());
    chooser.setMaximumSize(chooser.getPreferredSize());
    chooser.setEditable(false);
    add(chooser);
  }

  /**
   * The text must be an exact constant name, or valueOf throws IllegalArgumentException.
   */
  public void setValue(String pmeAbbr)
  {
    chooser.setSelectedItem(Utils.PriceModeEnum.valueOf(pmeAbbr));
  }

  public String getValue()
  {
    // Gives "null" when nothing is selected.
    return String.valueOf(chooser.getSelectedItem());
  }

  public void setEnum(Utils.PriceModeEnum pme)
  {
    chooser.setSelectedItem(pme);
  }

  public Utils.PriceModeEnum getEnum()
  {
    return  (Utils.PriceModeEnum) chooser.getSelectedItem();
  }

  /**
   * LAY gets the lay colour; every other bet type gets the light background.
   */
  public void setColor(Utils.BetTypeEnum bte)
  {
    setOpaque(true);
    Color color = Utils.cLightBack;

    if (bte == Utils.BetTypeEnum.LAY) color = Utils.cLightLay;

    setBackground(color);
  }
  
  public void lock()
  {
    chooser.setEnabled(false);
  }
}
