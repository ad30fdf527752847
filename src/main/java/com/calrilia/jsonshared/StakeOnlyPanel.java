/*
 * Shows a label with currency text next to a six-column right-aligned field holding one money
 * amount. The three setters differ in how zero and negatives are written, and getValue parses the
 * field back, accepting a comma as decimal separator and falling back to 0 on empty or unparseable
 * text.
 */
package com.calrilia.jsonshared;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StakeOnlyPanel extends JPanel {

	public JTextField stakeText = new JTextField(6);
	private JLabel stakeLabel = new JLabel();
	private String labelString;
	private String currencyString;
	private Color bgColor = Utils.cLightBack;
	private Color fgColor = Color.black;
	private boolean opaque = false;

	private double stake = 0d;

	public StakeOnlyPanel(String labelString, String currency) {

		this.labelString = labelString;
		this.currencyString = currency;
		setOpaque(false);
		setPanel();

	}

	public StakeOnlyPanel(String labelString, String currency, Color fgColor) {

		this.labelString = labelString;
		this.currencyString = currency;
		this.fgColor = fgColor;
		setOpaque(false);
		setPanel();

	}

	/**
	 * Opaque panel with the lay colour for LAY and the default light background otherwise; the
	 * label shows the enum name then the currency.
	 */
	public StakeOnlyPanel(Utils.BetTypeEnum bte, String currency) {

		this.labelString = bte.name();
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

		Utils.setMac(stakeText);
		Utils.setMac(stakeLabel);
		stakeText.setHorizontalAlignment(JTextField.RIGHT);
		stakeLabel.setText(labelText);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		stakeText.setMinimumSize(stakeText.getPreferredSize());
		stakeText.setMaximumSize(stakeText.getPreferredSize());
		stakeLabel.setForeground(fgColor);
		add(stakeLabel);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(stakeText);

	}

	/**
	 * Blanks the field for a rounded value of zero or below, so only positive amounts are shown.
	 */
	public void setValue(double value) {

		value = Utils.roundDouble(value);

		if (value > 0d) {

			stakeText.setText(Utils.twoPlaces.format(value));

		} else {

			stakeText.setText("");

		}

	}

	/**
	 * Unlike setValue, zero and negatives are written; -0.0 compares equal to 0, so this turns a
	 * negative zero into positive zero before formatting.
	 */
	public void setAllValues(double value) {

		value = Utils.roundDouble(value);

		if (value == 0d) {

			value = 0d;

		}

		stakeText.setText(Utils.twoPlaces.format(value));

	}

	/**
	 * Skips roundDouble and the zero check, so any value, negative included, is written.
	 */
	public void setPL(double value) {

		stakeText.setText(Utils.twoPlaces.format(value));

	}

	/**
	 * Not attached in this class; once a caller adds it, the first focus clears the field and
	 * losing focus removes the listener, so later focus leaves the text alone.
	 */
	public FocusListener focusListener = new FocusListener() {

		@Override
		public void focusGained(FocusEvent event) {

			stakeText.setText("");

		}

		@Override
		public void focusLost(FocusEvent event) {

			stakeText.removeFocusListener(this);

		}

	};

	public double getValue() {

		String valueText = stakeText.getText();
		double value = 0;

		if (!valueText.equals("")) {

			// A comma is read as a decimal point, e.g. "1,5" becomes 1.5; text that does not parse
			// leaves check at 0.
			valueText = valueText.replaceAll(",", ".");
			double check = 0;

			try {

				check = Double.parseDouble(valueText);

			} catch (Exception e) {

			}

			// The text "NaN" parses to NaN and is turned into 0 here.
			if (!Double.isNaN(check)) {

				if (check == 0) { // avoid weird Java glitch of -0

					check = 0d;

				}

				value = check;

			}

		}

		value = Utils.roundDouble(value);

		return value;

	}

	public void lock() {

		stakeText.setEnabled(false);

	}

	public void unLock() {

		stakeText.setEnabled(true);

	}

	/**
	 * The flag is passed straight through as the enabled state, so lock(true) enables the field.
	 */
	public void lock(boolean enabled) {

		stakeText.setEnabled(enabled);

	}

}
