/*
 * Holds a friend list reply, which may arrive in either list or data, plus its paging info.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

/**
 * 球友列表 reply.
 */
public class FriendBean extends SerializableI {
	private ArrayList<Friend> list;
	/**
	 * Separate from list; each reply fills its own key.
	 */
	private ArrayList<Friend> data;
	private Pager pager;

	public ArrayList<Friend> getList() {
		return list;
	}

	public ArrayList<Friend> getData() {
		return data;
	}

	public Pager getPager() {
		return pager;
	}
}
