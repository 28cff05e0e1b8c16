package com.gallavio.citygolf.bean;

import java.util.ArrayList;

/**
 * 会话/消息列表 reply; session_id and session_type answer the "have friend" check.
 */
public class SessionBean extends SerializableI {
	private Pager pager;
	private ArrayList<MySession> result;
	private String session_id;
	private String session_type;

	/**
	 * Getters only and nothing here sets the fields, so any field the reply leaves out stays null.
	 */
	public Pager getPager() {
		return pager;
	}

	public ArrayList<MySession> getResult() {
		return result;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getSession_type() {
		return session_type;
	}
}
