/*
 * Pairs a label with a fixed drop-down choosing how an amount is read: "STAKE" plus "TARGET" for
 * BACK or "LIABILITY" for any other bet type. setEnum and getEnum convert by constant name.
 */
package com.calrilia.jsonshared;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StakeModeChooser extends JPanel {

	private String labelString;
	private JLabel label = new JLabel();
	private Utils.BetTypeEnum betTypeEnum;
	private JComboBox<String> chooser = new JComboBox<>();

	public StakeModeChooser(String labelString, Utils.BetTypeEnum bte) {

		this.labelString = labelString;
		this.betTypeEnum = bte;

		makePanel();

	}

	private void makePanel() {

		Utils.setMac(chooser);
		Utils.setMac(label);
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		chooser.addItem("STAKE");

		if (betTypeEnum == Utils.BetTypeEnum.BACK) {

			chooser.addItem("TARGET");

		} else {

			chooser.addItem("LIABILITY");

		}

		chooser.setPrototypeDisplayValue("LIABILITYm");
		chooser.setMaximumSize(chooser.getPreferredSize());
		chooser.setEditable(false);

		label.setText(labelString);
		add(label);
		add(Box.createRigidArea(Utils.halfSpacer));
		add(chooser);

	}

	/**
	 * In this non-editable box a name not in the list leaves the selection unchanged, e.g.
	 * LIABILITY on a BACK chooser.
	 */
	public void setEnum(Utils.StakeModeEnum sme) {

		chooser.setSelectedItem(sme.name());

	}

	public Utils.StakeModeEnum getEnum() {

		// Enum.valueOf throws IllegalArgumentException unless StakeModeEnum has a constant spelled
		// like the selected item.
		String valueString = chooser.getSelectedItem().toString();
		return Utils.StakeModeEnum.valueOf(valueString);

	}

	public void lock() {

		chooser.setEnabled(false);

	}

	public void setLabel(String string) {

		label.setText(string);

	}

}
