/*
 * Shows one network image per grid cell from a list of URLs, loading each through the shared
 * ImageLoader with the app's default options.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 高友秀详情的图片九宫格, 每格一张网络图片
 */
public class ImageGridAdapter extends BeanListAdapter<String> {

	public ImageGridAdapter(Context context, List<String> list) {
		super(context, list);
	}

	/**
	 * Returns the adapter's own list reference, so the caller's edits reach the grid after
	 * notifyDataSetChanged.
	 */
	public List<String> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, null);
		}
		// There is no holder here, so iv_image is looked up on every bind, recycled or not.
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		ImageLoader.getInstance().displayImage(list.get(position), iv_image, App.getDefaultOptions());
		return convertView;
	}
}
