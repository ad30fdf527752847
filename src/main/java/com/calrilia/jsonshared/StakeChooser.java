/*
 * Shows a label with currency text next to an editable drop-down of whole stake amounts from the
 * minimum up to 100, and turns whatever is selected or typed back into a double. The constructors
 * set label, minimum, currency and background, then setPanel fills the list; the other methods act
 * on that one combo box.
 */
package com.calrilia.jsonshared;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StakeChooser extends JPanel {

	private JLabel stakeLabel = new JLabel();
	private JComboBox<String> chooser;
	private JTextField field;
	private String labelString;
	private String currencyString;
	private String dummyString = "000.00";
	private Color bgColor = Utils.cLightBack;
	private int columns = 4;
	private double minSize;
	private boolean opaque = false;

	public StakeChooser(String labelString, double minimum, String currency) {

		this.labelString = labelString;
		this.minSize = minimum;
		this.currencyString = currency;
		setOpaque(false);
		setPanel();

	}

	/**
	 * Unlike the string constructor, this makes the panel opaque and paints LAY in the lay colour
	 * and other bet types in the default light background.
	 */
	public StakeChooser(Utils.BetTypeEnum bte, double minimum, String currency) {

		this.labelString = bte.name();
		this.minSize = minimum;
		setOpaque(true);

		if (bte == Utils.BetTypeEnum.LAY) {

			bgColor = Utils.cLightLay;

		}

		setBackground(bgColor);
		this.currencyString = currency;
		setPanel();

	}

	private void setPanel() {

		String labelText = labelString + " " + currencyString;

		chooser = new JComboBox<String>();
		chooser.setEditable(true);
		Utils.setMac(chooser);

		Utils.setMac(stakeLabel);
		field = (JTextField) chooser.getEditor().getEditorComponent();
		Utils.setMac(field);
		columns = dummyString.length();

		field.setColumns(columns);
		field.setMaximumSize(field.getPreferredSize());

		// Items run from the minimum truncated to an int up to 100 inclusive: a minimum of 2.0
		// gives 99 items, and 0.5 truncates to 0 and gives 101.
		for (int i = (int) minSize; i < 101; i++) {

			chooser.addItem(Utils.twoPlaces.format(i));

		}

		chooser.setPrototypeDisplayValue(dummyString);
		chooser.setMaximumSize(chooser.getPreferredSize());

		stakeLabel.setText(labelText);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(stakeLabel);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);

	}

	/**
	 * Non-positive values are ignored; because the box is editable, a value not in the list is
	 * still shown.
	 */
	public void setValue(double value) {

		if (value > 0) {

			chooser.setSelectedItem(Utils.twoPlaces.format(value));

		}

	}

	public double getValue() {

		double value = 0d;
		// Typed text counts as well as list items; "2,50" becomes "2.50" and parses to 2.5, and
		// text that does not parse returns 0.
		String valueText = chooser.getSelectedItem().toString();

		if (!valueText.equals("")) {

			valueText = valueText.replaceAll(",", ".");

			try {

				value = Double.parseDouble(valueText);

			} catch (Exception e) {

			}

		}

		return value;

	}

	public void lock() {

		chooser.setEnabled(false);

	}

	public void unLock() {

		chooser.setEnabled(true);

	}

}
