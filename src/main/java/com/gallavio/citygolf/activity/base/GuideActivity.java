/*
 * Shows four inflated guide pages in a ViewPager through GuidePageAdapter and leaves the guide
 * when the user keeps dragging on the last page. onPageScrollStateChanged records whether a drag
 * is under way, and onPageScrolled uses that flag to open MainActivity, record through
 * PreferencesUtil.setFirst that the guide was seen, and finish.
 */
package com.gallavio.citygolf.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.adapter.GuidePageAdapter;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager vp;
	private boolean isScrolling;
	/**
	 * The order of this list is the page order, and its size decides which page counts as last.
	 */
	private List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guide);

		initUI();
	}

	private void initUI() {
		vp = (ViewPager) findViewById(R.id.vp);

		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.item_guide_first, null));
		views.add(inflater.inflate(R.layout.item_guide_second, null));
		views.add(inflater.inflate(R.layout.item_guide_third, null));
		views.add(inflater.inflate(R.layout.item_guide_fourth, null));

		GuidePageAdapter adapter = new GuidePageAdapter(views);
		vp.setAdapter(adapter);

		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only a user drag counts, not settling.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else {
			isScrolling = false;
		}
	}

	/**
	 * Zero offset on the last page while the drag flag is set means the user is pulling past the
	 * end; settling onto the last page gives the same numbers but with the flag cleared.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// 在最后一页继续拖动时进入主页
		if (position == views.size() - 1 && positionOffset == 0.0F && positionOffsetPixels == 0
				&& isScrolling) {
			// Cleared first so further scroll callbacks from the same drag do not start
			// MainActivity again.
			isScrolling = false;
			startActivity(new Intent(this, MainActivity.class));
			PreferencesUtil.setFirst(this);
			finish();
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

}
