/*
 * Builds a Swing panel for one layer: a titled enable check box, a tick-count chooser with a mode
 * chooser, an equalise check box and a Liability-to-Profit slider. The constructor stores the type
 * and colour, then makePanel assembles a coloured top row above a row that holds the slider. The
 * equalise flag, its check box and the slider's visibility are kept in step by the check box
 * listener and by setEqualise. getPercent returns -1 while equalising and the slider value
 * otherwise. setNewLayout moves the top row between the side and the centre.
 */
package com.calrilia.jsonshared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//=================================================================================
// Green (or red) panel: an enable check box, a ticks chooser, an equalise
// toggle and the liability-profit percentage slider.
// While equalise is on the slider is hidden and the percent is -1.
//=================================================================================
public class GreenSlider extends JPanel {

   /**
    * Display strings for the mode chooser; setTickMode and getTickMode translate "Ticks" to and
    * from the first entry, so callers see only "Ticks" or "%".
    */
   private String[] tickMode = {"\u2713","%"};
   private TextChooserPanel tickModeChooser = new TextChooserPanel(tickMode,"");
   private OnOffIntegerChooserPanel tickChooser = new OnOffIntegerChooserPanel("OFF","","",1,100,1);
   private JSlider slider = new JSlider(JSlider.HORIZONTAL);
   private JPanel ticksPanel;
   private JPanel bgPanel;
   private Color color;
   private Color bgColor = Color.white;
   /**
    * Field initialisers run top to bottom, so rows is already 4 when rowPanel is sized from it.
    */
   private int rows = 4;
   /**
    * Starts at -1 to match equalise starting true.
    */
   private int percent = -1;
  private JPanel [] rowPanel = new JPanel[rows];

  private String title = "Green@";
   public JCheckBox enabledCheck;
   private JCheckBox equalCheck = new JCheckBox("Eq");
   /**
    * makePanel copies this starting value into equalCheck, so the box begins ticked.
    */
   private boolean equalise = true;
   private Utils.GreenTypeEnum greenType = Utils.GreenTypeEnum.G;
   /**
    * Maps Integer slider positions to JLabel captions, the Dictionary form that
    * JSlider.setLabelTable takes.
    */
   Hashtable labelTable = new Hashtable();

//-------------------------------------------------------------------------------------   
// Constructor sets up the green@ panel with the given color.
//------------------------------------------------------------------------------------- 
   public GreenSlider(Utils.GreenTypeEnum greenType, Color color) {
	   enabledCheck = new JCheckBox();
      ticksPanel  = new JPanel();
      this.greenType = greenType;
      // Must be set before makePanel, which uses title as the check box text; every type other
      // than R keeps "Green@".
      if (greenType == Utils.GreenTypeEnum.R) title = "Red @";
      this.color = color;
      bgPanel = new JPanel(new BorderLayout());
      bgPanel.setOpaque(false);
      // makePanel reads greenType, color, ticksPanel and bgPanel, so all four have to be set
      // before this call.
      makePanel();
   }
  //-----------------------------------------------------------
  // Makes up the panel with the check boxes and the slider.
  //-----------------------------------------------------------
   private void makePanel() {
   	Utils.setMac(slider);
   	Utils.setMac(enabledCheck);
   	Utils.setMac(equalCheck);
      setOpaque(false);
      setLayout(new BorderLayout());
      enabledCheck.setText(title);
      enabledCheck.setOpaque(false);
      // A new panel equalises: the box is ticked and the slider hidden, as setEqualise(true) leaves them.
      equalCheck.setSelected(equalise);
      slider.setEnabled(false);
      slider.setVisible(false);
    equalCheck.setOpaque(false);
    ticksPanel.setOpaque(false);
    ticksPanel.setLayout(new BoxLayout(ticksPanel,BoxLayout.X_AXIS));
      for (int i = 0; i < rowPanel.length; i++) {
       rowPanel[i] = new JPanel();
       rowPanel[i].setLayout(new BoxLayout(rowPanel[i],BoxLayout.X_AXIS));
      // Only the top row gets the constructor colour; the other rows get bgColor, which is white.
      if (i == 0) rowPanel[i].setBackground(color);
      else rowPanel[i].setBackground(bgColor);
      }
      ticksPanel.add(tickChooser);
      ticksPanel.add(tickModeChooser);

    equalCheck.addActionListener(equalListener);
      JLabel label;
      label = new JLabel();
        Utils.setMac(label);
      label.setText("Liability");
      // JSlider's default range is 0 to 100, so keys 0 and 100 put "Liability" at the left end and
      // "Profit" at the right end, with numbers only at 20 to 80.
      labelTable.put(new Integer(0),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("20");
      labelTable.put(new Integer(20),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("30");
      labelTable.put(new Integer(30),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("40");
      labelTable.put(new Integer(40),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("50");
      labelTable.put(new Integer(50),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("60");
      labelTable.put(new Integer(60),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("70");
      labelTable.put(new Integer(70),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("80");
      labelTable.put(new Integer(80),label);
      label = new JLabel();
        Utils.setMac(label);
      label.setText("Profit");
      labelTable.put(new Integer(100),label);
      slider.setLabelTable(labelTable);
      slider.setPaintLabels(true);

        slider.setOpaque(false);
        // With spacing 10 a tick mark is drawn at 0, 10, ... 100, but only the keys in labelTable
        // get captions.
        slider.setMajorTickSpacing(10);
        slider.setPaintTicks(true);
        slider.addChangeListener(sListener);

      rowPanel[0].setLayout(new BoxLayout(rowPanel[0],BoxLayout.X_AXIS));

      rowPanel[0].add(enabledCheck);         // Enables this green layer.
      rowPanel[0].add(ticksPanel);           // Ticks to aim for.
      rowPanel[0].add(equalCheck);           // Toggle equalization on/off.
      // setNewLayout(0) repeats this placement, so both places must change together.
      if (greenType == Utils.GreenTypeEnum.G) bgPanel.add(rowPanel[0],BorderLayout.EAST);
      else bgPanel.add(rowPanel[0],BorderLayout.WEST);
      rowPanel[1].add(slider);               // LiabilityProfit Slider

      add(bgPanel,BorderLayout.NORTH);
      add(rowPanel[1],BorderLayout.CENTER);
   }
  //-----------------------------------------------------------------------------------------------
  // Listens for change in slider value, used in non-equalise green calculations.
  // Stores the new percentage once the slider stops moving.
  //-----------------------------------------------------------------------------------------------
  private ChangeListener sListener = new ChangeListener() {
  public void stateChanged(ChangeEvent events) {
      JSlider sourceArg = (JSlider)events.getSource();
      // Only the settled value is stored: a drag from 50 to 72 writes 72 once, when the mouse is
      // released.
      if (!sourceArg.getValueIsAdjusting()) {
          percent = sourceArg.getValue();
          }
      }
  };

  //--------------------------------------------------------
  // Toggles equalisation; hides the slider while it is on.
  //-------------------------------------------------------- 
   private ActionListener equalListener = new ActionListener() {
   public void actionPerformed(ActionEvent event) {
   // Only equalCheck has this listener, so the source is always that box.
   boolean checked = ((JCheckBox)event.getSource()).isSelected();
         if (checked) {
           slider.setEnabled(false);
           slider.setVisible(false);
           equalise = true;
           percent = -1;
         } else {
           slider.setEnabled(true);
           slider.setVisible(true);
           equalise = false;
           // Takes the slider's current position, so percent has a value as soon as equalise is
           // turned off, before the slider is moved.
           percent = slider.getValue();
           }
      }
   };
   
   /**
    * Ties the enabled state to the check box alone: super.setEnabled is not called, so the slider
    * and choosers are not greyed out.
    */
   public void setEnabled(boolean enabled) {
      enabledCheck.setSelected(enabled);
   }
   
   public boolean isEnabled() {
      return(enabledCheck.isSelected());
   }

   public void setTicks(int ticks) {
       tickChooser.setValue(ticks);
   }

   public int getTicks() {
       return(tickChooser.getValue());
   }

    public void setTickMode(String mode) {
        // Any string other than "Ticks" is passed through unchanged, for example "%".
        if (mode.equals("Ticks")) mode = "\u2713";
        tickModeChooser.setValue(mode);
    }
    public String getTickMode() {
        // Any chooser value other than "%" reads back as "Ticks".
        String output = "Ticks";
        if (tickModeChooser.getValue().equals("%")) output = "%";
        return(output);
    }

    public void setEqualise(boolean equalise) {
       // A program call to setSelected does not fire an ActionEvent, so equalListener does not run
       // and this method shows or hides the slider itself.
       equalCheck.setSelected(equalise);
       this.equalise = equalise;
       if(equalise) {
          slider.setEnabled(false);
          slider.setVisible(false);
       } else {
          slider.setEnabled(true);
          slider.setVisible(true);
       }
    }

   public boolean isEqualise() {
    return(equalise);
   }

   public void setPercent(int pct) {
      // Setting the value fires a change event that is not marked as adjusting, so sListener also
      // stores the new value in percent.
      slider.setValue(pct);
   }

   public int getPercent() {
      int rtn = -1;
      // Reads the slider directly rather than the percent field: with equalise off and the slider
      // at 70 it returns 70, and with equalise on it returns -1.
      if (!equalise)  rtn = slider.getValue(); 
      return(rtn);
   }

   public void setNewLayout(int layout) {
       // The row is removed first so it is never held twice; any layout value other than 0 puts it
       // in the centre.
       bgPanel.remove(rowPanel[0]);
       if (layout == 0) {
           if (greenType == Utils.GreenTypeEnum.G) bgPanel.add(rowPanel[0],BorderLayout.EAST);
           else bgPanel.add(rowPanel[0],BorderLayout.WEST);
       } else {
           bgPanel.add(rowPanel[0],BorderLayout.CENTER);
       }
   }
}
