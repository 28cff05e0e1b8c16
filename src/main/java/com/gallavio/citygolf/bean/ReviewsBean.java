/*
 * Holds a list of golf show comments.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

/**
 * 球友秀评论列表.
 */
public class ReviewsBean extends SerializableI {
	private ArrayList<Reviews> list;

	public ArrayList<Reviews> getList() {
		return list;
	}
}
