/*
 * Holds one friend or friend request with ids, names, image, sex and request status; only status
 * can be changed.
 */
package com.gallavio.citygolf.bean;

/**
 * 球友. status: "0" refused, "1" agreed, else pending.
 */
public class Friend extends SerializableI {
	private String id;
	private String friend_id;
	private String user_id;
	/**
	 * Two name fields, user_name and userName, exist side by side; callers read whichever one
	 * their reply fills.
	 */
	private String user_name;
	private String userName;
	private String image_path;
	private String user_sex;
	private String status;
	private String valid_id;

	public String getId() {
		return id;
	}

	public String getFriend_id() {
		return friend_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUserName() {
		return userName;
	}

	public String getImage_path() {
		return image_path;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The only setter, letting a screen update the status locally after an accept or a refusal.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getValid_id() {
		return valid_id;
	}
}
