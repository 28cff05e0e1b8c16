/*
 * Grid of chosen local images with a sentinel entry, the decimal string of R.drawable.add_photo,
 * that draws the add-photo icon instead of a file. Each cell's image gets a fixed width and height
 * when it is first inflated.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 上传高友秀时已选的图片 (本地文件路径); 最后一项是 "添加图片" 按钮, 以 drawable id 的字符串表示
 */
public class ImageShowAdapter extends BeanListAdapter<String> {
	/**
	 * Cell size in pixels; it is applied only when a row is inflated, so changing it later would
	 * not resize recycled cells.
	 */
	private int width;
	private int height;

	public ImageShowAdapter(Context context, ArrayList<String> list, int width, int height) {
		super(context, list);
		this.width = width;
		this.height = height;
	}

	/**
	 * 在 index 处插入一张图片
	 */
	public void addItem(int index, String path) {
		// The index must be between 0 and size(). Inserting at size()-1 keeps the add button last:
		// with ["a", addId], addItem(1, "b") gives ["a", "b", addId].
		list.add(index, path);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, null);
			holder = new ViewHolder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = list.get(position);
		// Compares against the same string form that the list stores for the add button.
		if (String.valueOf(R.drawable.add_photo).equals(path)) {
			// Cancels any file load still pending from the view's earlier use, so it cannot later
			// overwrite the add icon.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
			holder.iv_image.setImageResource(R.drawable.add_photo);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, holder.iv_image, App.getOptions());
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_image;
	}
}
