/*
 * Holds the session id and type returned when a group chat is created.
 */
package com.gallavio.citygolf.bean;

/**
 * 创建群聊 reply.
 */
public class Group extends SerializableI {
	private String session_id;
	private String session_type;

	public String getSession_id() {
		return session_id;
	}

	public String getSession_type() {
		return session_type;
	}
}
