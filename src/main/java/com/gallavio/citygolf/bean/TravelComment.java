/*
 * Holds one travel review, its writer's name and head image, the review text and its creation
 * time, read only through getters.
 */
package com.gallavio.citygolf.bean;

/**
 * 旅游评论.
 */
public class TravelComment extends SerializableI {
	private String user_name;
	private String headImage;
	private String review_content;
	private String create_time;

	public String getUser_name() {
		return user_name;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getReview_content() {
		return review_content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
