/*
 * Reuses CourtAdapter's item_court rows unchanged; only a constructor is declared.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;

import com.gallavio.citygolf.bean.Court;

import java.util.ArrayList;

/**
 * 选择记分球场的列表, 与 CourtAdapter 相同 (item_court)
 */
public class MyCourtAdapter extends CourtAdapter {

	public MyCourtAdapter(Activity activity, ArrayList<Court> courts) {
		super(activity, courts);
	}
}
