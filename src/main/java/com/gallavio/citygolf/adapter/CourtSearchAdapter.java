/*
 * Search-result adapter that is identical to CourtNearbyAdapter; it only forwards the context and
 * the course list.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;

import com.gallavio.citygolf.bean.Court;

import java.util.List;

/**
 * 球场搜索结果, 与附近球场的 CourtNearbyAdapter 相同 (item_court_search)
 */
public class CourtSearchAdapter extends CourtNearbyAdapter {

	public CourtSearchAdapter(Context context, List<Court> list) {
		super(context, list);
	}
}
