/*
 * Binds collected posts to rows that show the author's head image, name, time, a text and up to
 * three thumbnails, reusing row views through a ViewHolder kept as the view's tag. getView
 * branches on the item's table type. Type "6" shows the user name and content, and its
 * comma-separated images go through setImage. Any other type shows the title with a blank name and
 * hides the thumbnails. setList only swaps the backing list reference.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Collection;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏
 */
public class CollectionAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	List<Collection> list;

	public CollectionAdapter(Context context, List<Collection> list) {
		this.list = list;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	public void setList(List<Collection> list) {
		this.list = list;
	}

	public List<Collection> getList() {
		return this.list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Collection getItem(int position) {
		// Null when no list is set; otherwise it behaves like List.get and throws for a position
		// outside the list.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Collection bean = list.get(position);
		// Views are inflated and looked up only for a new row; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_golf_show_collect, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_show1 = (ImageView) convertView.findViewById(R.id.iv_show1);
			holder.iv_show2 = (ImageView) convertView.findViewById(R.id.iv_show2);
			holder.iv_show3 = (ImageView) convertView.findViewById(R.id.iv_show3);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_show_content = (TextView) convertView.findViewById(R.id.tv_show_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_date.setText(Utils.formatTimeMillis(bean.getCreate_time()));
		// Type "6" rows show the content text, while other types show the title and clear the
		// name.
		if ("6".equals(bean.getTableType())) {
			if (!Utils.isNull(bean.getUserName())) {
				holder.tv_name.setText(bean.getUserName());
			}
			holder.tv_show_content.setText(bean.getContent());
		} else {
			holder.tv_name.setText("");
			holder.tv_show_content.setText(bean.getTitle());
		}
		// Long text ends with an ellipsis.
		holder.tv_show_content.setEllipsize(TextUtils.TruncateAt.END);
		String headImage = bean.getHeadImage();
		String image_url = bean.getImagePath();
		// A non-empty head path drops its first character before being appended to
		// HttpUrls.app_url, so "/img/a.jpg" loads app_url + "img/a.jpg". An empty path still calls
		// the loader with "", so this row's image view gets a request for this item instead of
		// keeping a recycled image.
		if (!Utils.isNull(headImage))
			imageLoader.displayImage(HttpUrls.app_url + headImage.substring(1), holder.iv_head, App.getOptions());
		else
			imageLoader.displayImage("", holder.iv_head, App.getOptions());

		// Only type "6" rows have thumbnails; other types hide all three.
		if ("6".equals(bean.getTableType())) {
			setImage(holder, image_url);
		} else {
			holder.iv_show1.setVisibility(View.GONE);
			holder.iv_show2.setVisibility(View.GONE);
			holder.iv_show3.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Keeps the row's views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		ImageView iv_head;
		ImageView iv_show1;
		ImageView iv_show2;
		ImageView iv_show3;
		TextView tv_name;
		TextView tv_date;
		TextView tv_show_content;
	}

	/**
	 * Fills the three thumbnails from a comma-separated URL list. The bitmaps are cleared first
	 * because the holder may have shown another row.
	 */
	private void setImage(ViewHolder holder, String image_url) {
		holder.iv_show1.setImageBitmap(null);
		holder.iv_show2.setImageBitmap(null);
		holder.iv_show3.setImageBitmap(null);
		if (image_url != null && image_url.length() > 0) {
			holder.iv_show1.setVisibility(View.VISIBLE);
			holder.iv_show2.setVisibility(View.VISIBLE);
			holder.iv_show3.setVisibility(View.VISIBLE);

			String[] imageArray = image_url.split(",");
			// With more than three URLs, the last three are used in reverse order: "a,b,c,d" puts
			// d in iv_show1, c in iv_show2 and b in iv_show3.
			if (imageArray.length > 3) {
				ImageLoader.getInstance().displayImage(imageArray[imageArray.length - 1], holder.iv_show1,
						App.getOptions());
				ImageLoader.getInstance().displayImage(imageArray[imageArray.length - 2], holder.iv_show2,
						App.getOptions());
				ImageLoader.getInstance().displayImage(imageArray[imageArray.length - 3], holder.iv_show3,
						App.getOptions());
			} else
				switch (imageArray.length) {
				// The cases fall through on purpose. Length 3 fills iv_show3, iv_show2 and
				// iv_show1 in turn, while "a,b" puts b in iv_show2 and a in iv_show1, leaving
				// iv_show3 visible but cleared.
				case 3:
					ImageLoader.getInstance().displayImage(imageArray[2], holder.iv_show3, App.getOptions());
				case 2:
					ImageLoader.getInstance().displayImage(imageArray[1], holder.iv_show2, App.getOptions());
				case 1:
					ImageLoader.getInstance().displayImage(imageArray[0], holder.iv_show1, App.getOptions());
				// Length 0 occurs only when the string holds nothing but commas, such as ",",
				// because split drops trailing empty strings; all three views then stay visible
				// and empty.
				default:
					break;
				}
		} else {
			holder.iv_show1.setVisibility(View.GONE);
			holder.iv_show2.setVisibility(View.GONE);
			holder.iv_show3.setVisibility(View.GONE);
		}
	}
}
