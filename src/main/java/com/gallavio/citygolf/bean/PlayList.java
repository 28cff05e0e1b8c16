/*
 * Holds one participant in a playing invite, with user, image, validation status and source.
 */
package com.gallavio.citygolf.bean;

/**
 * 约球的参与人. valid_status: 0 waiting, 1 accepted, 2 refused.
 */
public class PlayList extends SerializableI {
	private String user_id;
	private String image_path;
	/**
	 * Compared as the texts "0", "1" or "2"; the setters cover only user_id and image_path.
	 */
	private String valid_status;
	private String valid_source;
	private String valid_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getValid_status() {
		return valid_status;
	}

	public String getValid_source() {
		return valid_source;
	}

	public String getValid_id() {
		return valid_id;
	}
}
