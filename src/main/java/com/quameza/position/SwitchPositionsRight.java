package com.quameza.position;

import java.util.ArrayList;

/**
 * The three slots of a switch in its side column, 0 at the top to 2 at the bottom, spread evenly
 * over the knob row. Sizes are scaled from the 720x1280 reference, as MainActivity.setLayout does.
 */
public class SwitchPositionsRight extends ArrayList<SwitchPosition> {

	public SwitchPositionsRight(int switchSide, int width, int height) {
		// The knob row is 210 high on a 1280-high screen, and each side column takes half of the
		// width that the square knob area leaves.
		int rowHeight = 210 * height / 1280;
		int columnWidth = (width - rowHeight) / 2;
		int left = (columnWidth - switchSide) / 2;
		int travel = rowHeight - switchSide;
		for (int i = 0; i < 3; i++) {
			int top = travel * i / 2;
			add(new SwitchPosition(left, top, travel - top));
		}
	}
}
