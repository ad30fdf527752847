package com.calrilia.jsonshared;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A row of three favourite checkboxes, optionally led by a bet type label.
 */
public class FavPanel extends JPanel {

	private int boxes = 3;
	public JCheckBox chBox[];
	private JLabel label;
	private Utils.BetTypeEnum betTypeEnum;
	
	public FavPanel(Utils.BetTypeEnum betTypeEnum) {
		this.betTypeEnum = betTypeEnum;
		makePanel();
	}


	private void makePanel() {
		
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		label = new JLabel();
		// With no bet type there is no label and the panel is transparent. Any type other than
		// BACK uses the lay colour.
		if (betTypeEnum != null) {
			label.setText(betTypeEnum.name());
			this.add(label);
			if (betTypeEnum == Utils.BetTypeEnum.BACK) {
				this.setBackground(Utils.cBack);
			} else {
				this.setBackground(Utils.cLay);
			}
		} else {
			this.setOpaque(false);
		}
		chBox = new JCheckBox[boxes];
		for (int i = 0; i < chBox.length; i++) {
			chBox[i] = new JCheckBox();
			chBox[i].setOpaque(false);
			if (i == 0) {
				chBox[i].setText("1st Fav");
			} else if (i == 1) {
				chBox[i].setText("2nd Fav");
			} else {
				chBox[i].setText("3rd Fav");
			}
			this.add(chBox[i]);
		}
	}

	/**
	 * Set the selection on or off for a specific favorites box.
	 * 
	 * @param position (0 = 1st Fav, 1 = 2nd Fav, 2 = 3rd Fav)
	 * @param selected : true or false.
	 * 
	 */
	public void setFavSelected(int position, boolean selected) {
		// Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		chBox[position].setSelected(selected);
	}

	/**
	 * Return whether a checkbox is selected or not.
	 * 
	 * @param position (0 = 1st Fav, 1 = 2nd Fav, 2 = 3rd Fav)
	 * 
	 */
	public boolean isFavSelected(int position) {
		return chBox[position].isSelected();
	}
}
