/*
 * Shows a label beside a non-editable combo filled with the name of every RaceCodeEnum constant.
 * The selection is read as that name or as the enum.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RaceCodeChooser
extends JPanel
{
  /**
   * Replaced in makePanel by a label showing legend.
   */
  private JLabel label = new JLabel("RaceCode");
  private JComboBox<String> chooser;
  String legend = "RaceCode:";
  
  public RaceCodeChooser()
  {
    makePanel();
  }

  private void makePanel()
  {
    setOpaque(false);
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    chooser = new JComboBox<>();

    chooser.setEditable(false);

    for (Utils.RaceCodeEnum rce: Utils.RaceCodeEnum.values())
    {
      chooser.addItem(rce.name());
    }

    // Capping the size at the preferred size stops BoxLayout from widening the combo.
    chooser.setMaximumSize(chooser.getPreferredSize());

    label = new JLabel(legend);
    add(label);
    add(Box.createRigidArea(Utils.halfSpacer));
    add(chooser);
  }

  public Utils.RaceCodeEnum getEnum()
  {
    // valueOf always succeeds here, because every item is a constant name.
    return Utils.RaceCodeEnum.valueOf(chooser.getSelectedItem().toString());
  }

  public String getValue()
  {
    return chooser.getSelectedItem().toString();
  }

  /**
   * Text that does not match an item leaves the selection unchanged.
   */
  public void setValue(String value)
  {
    chooser.setSelectedItem(value);
  }
}
