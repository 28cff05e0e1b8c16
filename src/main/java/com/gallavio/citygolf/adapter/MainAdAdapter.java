/*
 * Pages ad images exactly like ImagePagerAdapter; only the type differs.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页广告轮播, 与详情页的图片轮播相同
 */
public class MainAdAdapter extends ImagePagerAdapter {

	public MainAdAdapter(Context context, String[] images, ImageLoader imageLoader) {
		super(context, images, imageLoader);
	}
}
