package com.quameza.manager;

/**
 * Result of setScaledBackground: pixels cropped from each edge and which side was kept.
 */
public class ScaleHelper {

	int marginCropped;
	int side;
	
	public ScaleHelper(int marginCropped, int side) {
		this.marginCropped = marginCropped;
		this.side = side;
	}
	
	/**
	 * Side var determine which side of screen was filled to preserve 
	 * proportions. 0 (without crop) 1 (filled width), 2 (filled height)
	 */
	public int getSide() {
		return side;
	}
	
	public int getMarginCropped() {
		return marginCropped;
	}
	
}
