/*
 * Pairs an image path string with an id string, both package-private fields with plain accessors.
 */
package com.gallavio.citygolf.bean;

public class ImagePath extends SerializableI {
	/**
	 * Package-private, so classes in the same package can bypass the setters.
	 */
	String fridendImgPath;
	String fridendId;

	public String getFridendImgPath() {
		return fridendImgPath;
	}

	public void setFridendImgPath(String fridendImgPath) {
		this.fridendImgPath = fridendImgPath;
	}

	public String getFridendId() {
		return fridendId;
	}

	public void setFridendId(String fridendId) {
		this.fridendId = fridendId;
	}

}
