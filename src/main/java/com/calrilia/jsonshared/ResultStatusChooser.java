/*
 * Shows a right-aligned label beside a drop-down of every ResultStatusEnum value, laid out left to
 * right on a transparent panel. The selection can be set or read either as the enum constant or as
 * a string, and lock disables the drop-down so the shown status can no longer be changed.
 */
package com.calrilia.jsonshared;

import static com.calrilia.jsonshared.Utils.*;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ResultStatusChooser extends JPanel{

	private JComboBox<ResultStatusEnum> chooser = new JComboBox<ResultStatusEnum>(ResultStatusEnum.values());

	private JLabel label1 = new JLabel("",SwingConstants.RIGHT);

	private String longest = "",
		placeholder = "",
		labelString;

	public ResultStatusChooser(String labelString){

		this.labelString = labelString;

		makePanel();

	}

	private void makePanel(){

		setMac(chooser);
		setMac(label1);

		// Capping the maximum size at the preferred size keeps the BoxLayout from stretching the
		// drop-down across the row.
		chooser.setMaximumSize(chooser.getPreferredSize());
		chooser.setEditable(false);

		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		setOpaque(false);

		label1.setText(labelString);

		add(label1);
		add(Box.createRigidArea(spacer));
		add(chooser);
	}

	public void setValue(String value){

		// ResultStatusEnum.valueOf throws IllegalArgumentException when value names no constant,
		// and NullPointerException for null.
		chooser.setSelectedItem(ResultStatusEnum.valueOf(value));
	}

	public String getValue(){

		return String.valueOf(chooser.getSelectedItem());
	}

	public void setEnum(ResultStatusEnum result){

		chooser.setSelectedItem(result);
	}

	public ResultStatusEnum getEnum(){

		return (ResultStatusEnum)chooser.getSelectedItem();
	}

	public void lock(){

		chooser.setEnabled(false);
	}
}
