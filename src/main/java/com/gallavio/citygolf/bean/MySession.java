/*
 * Serves two shapes of record: a conversation row and a chat message. Conversation rows use
 * groupName, the friend fields, lastContent and sessionTime. Messages use user_id, mes_type,
 * content, img_path and session_time. Only the session and friend fields have setters, so a screen
 * can fill them in when it starts a conversation itself.
 */
package com.gallavio.citygolf.bean;

/**
 * 会话 (conversation row) and 消息 (chat message). session_type: 0 one-to-one, 1 group, 2 notice; mes_type: 0 text, 1 voice, 2 image.
 */
public class MySession extends SerializableI {
	private String session_id;
	private String session_type;
	private String groupName;
	private String friendNickName;
	/**
	 * The spelling matches the getter and setter names and is used as it stands.
	 */
	private String fridendImgPath;
	private String friendId;
	private String lastContent;
	/**
	 * sessionTime and session_time are separate fields, one for each record shape; reading the
	 * wrong one gives null.
	 */
	private String sessionTime;
	private String user_id;
	private String mes_type;
	private String content;
	private String img_path;
	private String session_time;

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getSession_type() {
		return session_type;
	}

	public void setSession_type(String session_type) {
		this.session_type = session_type;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getFriendNickName() {
		return friendNickName;
	}

	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}

	public String getFridendImgPath() {
		return fridendImgPath;
	}

	public void setFridendImgPath(String fridendImgPath) {
		this.fridendImgPath = fridendImgPath;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getLastContent() {
		return lastContent;
	}

	public String getSessionTime() {
		return sessionTime;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getMes_type() {
		return mes_type;
	}

	public String getContent() {
		return content;
	}

	public String getImg_path() {
		return img_path;
	}

	public String getSession_time() {
		return session_time;
	}
}
