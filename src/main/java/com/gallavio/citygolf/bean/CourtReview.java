/*
 * Carries one course review's author, image, level, text and time, all as strings with read-only
 * getters.
 */
package com.gallavio.citygolf.bean;

/**
 * 球场点评.
 */
public class CourtReview extends SerializableI {
	private String user_name;
	private String image_path;
	/**
	 * The level is a String, so any star count must be parsed by the caller.
	 */
	private String review_level;
	private String review_content;
	private String create_time;

	public String getUser_name() {
		return user_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public String getReview_level() {
		return review_level;
	}

	public String getReview_content() {
		return review_content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
