/*
 * Pages through an array of image URLs, inflating one item_image_pager view per page and loading
 * it with the ImageLoader passed in. The page view itself is the key object: instantiateItem
 * returns it, isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 详情页顶部的图片轮播, 每个地址一页 (同 ImageDetailsActivity 的 ViewPagerAdapter)
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private String[] images;
	private ImageLoader imageLoader;

	public ImagePagerAdapter(Context context, String[] images, ImageLoader imageLoader) {
		this.context = context;
		this.images = images;
		this.imageLoader = imageLoader;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_image_pager, null);
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
		imageLoader.displayImage(images[position], iv_image, App.getDefaultOptions());
		// The view must be added to the container before it is returned; otherwise the pager has
		// nothing to show for this page.
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		// A null array counts as zero pages, so the adapter can be built before any URLs are
		// known.
		return images == null ? 0 : images.length;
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
