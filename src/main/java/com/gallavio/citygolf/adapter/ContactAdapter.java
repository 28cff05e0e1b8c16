/*
 * Binds the friends list inside a SwipeListView. Each row shows an avatar, a name and a sex icon,
 * and the buttons revealed by swiping either ask for a remark in a dialog or remove the friend.
 * Both actions close the open swipe rows and report to MyContactsActivity, so the adapter's
 * context must be that activity. Remove updates the local list and redraws at once, before the
 * activity's delById is called.
 */
package com.gallavio.citygolf.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.interact.MyContactsActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的球友 (SwipeListView): 头像, 名字, 性别; 滑开后可备注或删除
 */
public class ContactAdapter extends BeanListAdapter<Friend> {
	/**
	 * Used to close rows that were swiped open, before the remark dialog and after a removal.
	 */
	private SwipeListView mSwipeListView;

	public ContactAdapter(Context context, List<Friend> list, SwipeListView mSwipeListView) {
		super(context, list);
		this.mSwipeListView = mSwipeListView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Friend item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.btn_remark = (Button) convertView.findViewById(R.id.btn_remark);
			holder.btn_remove = (Button) convertView.findViewById(R.id.btn_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(item.getImage_path(), holder.iv_head, App.getRoundOptionsIvPerson(10));
		holder.tv_name.setText(item.getUser_name());
		// When Tools.judgeStringEquals matches the sex with "0", the boy icon is shown; any other
		// result shows the girl icon.
		if (Tools.judgeStringEquals(item.getUser_sex(), "0")) {
			holder.iv_sex.setImageResource(R.drawable.helper_boy);
		} else {
			holder.iv_sex.setImageResource(R.drawable.helper_girl);
		}
		// Listeners are set again on every bind, so a recycled row's buttons act on the current
		// item and position, which are captured as finals.
		holder.btn_remark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSwipeListView.closeOpenedItems();
				// Each dialog gets a new EditText; its text is read only when OK is pressed, while
				// Cancel just closes the dialog.
				final EditText et_remark = new EditText(context);
				new AlertDialog.Builder(context).setTitle("备注").setView(et_remark)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								((MyContactsActivity) context).remark(item, et_remark.getText().toString());
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		holder.btn_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes by the position captured at bind time and then refreshes, so the row
				// disappears before the activity is told.
				list.remove(position);
				notifyDataSetChanged();
				mSwipeListView.closeOpenedItems();
				((MyContactsActivity) context).delById(item);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		ImageView iv_sex;
		Button btn_remark;
		Button btn_remove;
	}
}
