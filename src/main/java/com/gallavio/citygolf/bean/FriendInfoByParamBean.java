/*
 * Holds one page of golf show posts and the paging info for it.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

/**
 * 球友秀列表 reply.
 */
public class FriendInfoByParamBean extends SerializableI {
	private Pager pager;
	private ArrayList<FriendInfoByParam> data;

	public Pager getPager() {
		return pager;
	}

	public ArrayList<FriendInfoByParam> getData() {
		return data;
	}
}
