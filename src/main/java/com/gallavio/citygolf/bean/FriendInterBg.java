/*
 * Holds the path of a background image.
 */
package com.gallavio.citygolf.bean;

/**
 * 球友互动页的背景图.
 */
public class FriendInterBg extends SerializableI {
	private String absolute_path;

	public String getAbsolute_path() {
		return absolute_path;
	}
}
