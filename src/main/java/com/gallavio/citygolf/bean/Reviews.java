/*
 * Holds one golf show comment, with setters so a new comment can be built locally before the list
 * is reloaded.
 */
package com.gallavio.citygolf.bean;

/**
 * 球友秀评论. user_id carries the name that is shown; create_time is in ms.
 */
public class Reviews extends SerializableI {
	/**
	 * A long, unlike the String times elsewhere, so ReviewsAdapter turns it into digits with
	 * String.valueOf.
	 */
	private long create_time;
	private String review_content;
	/**
	 * Despite its name, this is the text shown as the commenter's name.
	 */
	private String user_id;
	private String headImage;

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getReview_content() {
		return review_content;
	}

	public void setReview_content(String review_content) {
		this.review_content = review_content;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
