/*
 * Binds frequently used players to SwipeListView rows, showing each player's name, a VIP mark, and
 * edit and remove buttons. Rows whose indices are in positions get a head_blue background. Edit
 * passes the player, serialized, to AddPlayerActivity. Remove deletes the row locally, shifts the
 * highlighted indices, refreshes and resizes the list view, then asks the host UsualPlayerActivity
 * to delete the player by id. Both buttons close any opened swipe item.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.reserve.AddPlayerActivity;
import com.gallavio.citygolf.activity.reserve.UsualPlayerActivity;
import com.gallavio.citygolf.bean.Frequently_player;
import com.gallavio.citygolf.view.ListUtility;

import java.util.ArrayList;
import java.util.List;

public class UsualPlayerAdapter extends BaseAdapter {

	List<Frequently_player> list;
	private Activity activity;
	private SwipeListView mSwipeListView;
	/**
	 * Row indices to highlight, empty until setPositions replaces the list. The remove button
	 * edits whichever list is held here in place.
	 */
	private List<Integer> positions = new ArrayList<Integer>();

	public UsualPlayerAdapter(Activity activity,
			List<Frequently_player> arrayList, SwipeListView mSwipeListView) {
		this.list = arrayList;
		this.activity = activity;
		this.mSwipeListView = mSwipeListView;
	}

	/**
	 * Only swaps the reference; the list view shows the new data after the next
	 * notifyDataSetChanged.
	 */
	public void setList(List<Frequently_player> list) {
		this.list = list;
	}

	public List<Frequently_player> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, and getItem returns null for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Frequently_player getItem(int position) {
		return list == null ? null : list.get(position);
	}

	/**
	 * Indices refer to the current list order. Removing a row shifts later items, and the remove
	 * button shifts these indices with them.
	 */
	public void setPositions(List<Integer> positions) {
		this.positions = positions;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final Frequently_player item = list.get(position);

		ViewHolder holder;

		if (view == null) {

			view = LayoutInflater.from(activity).inflate(
					R.layout.item_usual_player, null);

			holder = new ViewHolder();

			holder.iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.btn_remove = (Button) view.findViewById(R.id.btn_remove);
			holder.btn_edit = (Button) view.findViewById(R.id.btn_edit);
			holder.id_front = (LinearLayout) view.findViewById(R.id.id_front);
			holder.rl_front = (RelativeLayout) view.findViewById(R.id.rl_front);

			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();
		}
		
		holder.tv_name.setText(item.getName());
		// Only the exact string "0" hides the mark, using INVISIBLE so it keeps its space; any
		// other value, including null, shows it.
		if ("0".equals(item.getNumber_flag())) {
			holder.iv_vip.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_vip.setVisibility(View.VISIBLE);
		}
		
		// Listeners are recreated on each bind and capture this row's item and position, so a
		// recycled view acts on the player it currently shows.
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, AddPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("frequently_player", item);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				mSwipeListView.closeOpenedItems();
			}
		});

		holder.btn_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Removes by the index captured at bind time. The host activity must be a
				// UsualPlayerActivity, because this handler casts it to call delById.
				list.remove(position);
				// 选中的行随列表移动, 被删的行不再选中
				positions.remove((Integer) position);
				// For example, with highlights [1, 4] and row 2 removed, 4 becomes 3 and 1 stays,
				// giving [1, 3].
				for (int i = 0; i < positions.size(); i++) {
					if (positions.get(i) > position) positions.set(i, positions.get(i) - 1);
				}
				// The refresh runs before the height is recomputed, so the list is measured with
				// one row fewer.
				UsualPlayerAdapter.this.notifyDataSetChanged();
				mSwipeListView.closeOpenedItems();
				ListUtility.setListViewHeightBasedOnChildren(mSwipeListView);
				((UsualPlayerActivity) activity).delById(item.getFrequently_player());
			}
		});

		// Reset to white first, because a recycled row may still be blue from an earlier
		// highlighted position.
		holder.rl_front.setBackgroundColor(activity.getResources().getColor(
				R.color.white));
		for (int i = 0; i < positions.size(); i++) {
			if (position == positions.get(i)) {
				holder.rl_front.setBackgroundColor(activity.getResources()
						.getColor(R.color.head_blue));
			}
		}
		return view;
	}

	private class ViewHolder {
		ImageView iv_vip;
		TextView tv_name;
		Button btn_remove;
		Button btn_edit;
		LinearLayout id_front;
		RelativeLayout rl_front;
	}

}
