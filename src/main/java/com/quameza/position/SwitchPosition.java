package com.quameza.position;

/**
 * One slot of a switch: the margins that place the switch in its column.
 */
public class SwitchPosition {

	int left;
	int top;
	int bottom;

	public SwitchPosition(int left, int top, int bottom) {
		this.left = left;
		this.top = top;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}
}
