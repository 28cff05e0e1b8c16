/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that same view as the page key. This is why
 * isViewFromObject compares by identity and destroyItem casts the key back to View to remove it.
 */
package com.gallavio.citygolf.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页, 每页是一个已经加载好的View
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> views;

	public GuidePageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
