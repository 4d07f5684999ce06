/*
 * Serializable record of one ad: its image, target and ping URLs and the image size. imageFile is
 * null in instances built by the public constructor and is set only through addImage. targetUrl is
 * the only field that can change after construction.
 */
package com.privalio.sdk.interstitials;

import java.io.Serializable;

public class AdInfo implements Serializable {

	public final String pingUrl;
	public final String imageUrl;
	public final String imageFile;
	public final int imageWidth;
	public final int imageHeight;
	public String targetUrl;
	
	public AdInfo(String imageUrl, String targetUrl, String pingUrl, int imageWidth, int imageHeight) {
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.pingUrl = pingUrl;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		imageFile = null;
	}
	
	private AdInfo(String imageUrl, String targetUrl, String pingUrl, String imageFile, int imageWidth, int imageHeight) {
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.pingUrl = pingUrl;
		this.imageFile = imageFile;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}
	
	/**
	 * This returns a new copy that carries the file and keeps every other value. The receiver
	 * keeps its own imageFile.
	 */
	public AdInfo addImage(String imageFile) {
		return new AdInfo(imageUrl, targetUrl, pingUrl, imageFile, imageWidth, imageHeight);
	}
}
