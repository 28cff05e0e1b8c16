/*
 * Edits a list of Golfer entries in place; each row has an editable name and a tee selector.
 * Typing in a row updates that golfer's name through a TextWatcher bound to the row's position.
 * Tapping the selector area opens a popup list of five tee colours, and the choice writes that
 * golfer's team field. The popup's layout, ListView and ArrayAdapter are shared fields built once
 * and reused by every row, while a new PopupWindow is made on each tap. initPopupWindow must run
 * before showWindow so that the item listener points at the tapped row.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Golfer;

import java.util.List;

public class GolferAdapter extends BaseAdapter {

	private Context context;
	private List<Golfer> list;
	/**
	 * Choices offered in the popup; the index of the tapped item picks the string that becomes
	 * both the shown text and the golfer's team.
	 */
	private String[] arrays = new String[] { "GOLD", "BLUE", "WHITE", "RED","BLACK" };

	public GolferAdapter(Context context, List<Golfer> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the backing list only; the caller must trigger a redraw for the rows to change.
	 */
	public void setList(List<Golfer> list){
		this.list = list;
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		View ll_sp;
		EditText et_golfer_name;
		TextView tv_type;
		ImageView iv_bottom;
		/**
		 * The watcher now attached to the name field, kept so the next bind of this recycled view
		 * can remove it.
		 */
		TextWatcher watcher;
	}
   private ArrayAdapter<String> adapter;
   private ListView lv;
   PopupWindow popupWindows;
	private LinearLayout layout; 
	public View getView(final int position, View convertView, ViewGroup parent) {
		Golfer golfer = list.get(position);
		ViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_golfer,
					null);
			
			holder = new ViewHolder();		
			holder.ll_sp = convertView.findViewById(R.id.ll_sp);
			holder.et_golfer_name = (EditText) convertView.findViewById(R.id.et_golfer_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_bottom = (ImageView) convertView.findViewById(R.id.iv_bottom);
			convertView.setTag(holder);
		}else { 
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copy of the holder so the anonymous listeners below can capture this row's views.
		final ViewHolder holder1 = holder;
		holder.ll_sp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopupWindow(context,holder1,position);
				showWindow(holder1);
			}
		});
		// A recycled view drops the watcher of its earlier bind, then shows this golfer's name and
		// tee before this position's watcher is attached.
		holder.et_golfer_name.removeTextChangedListener(holder.watcher);
		holder.et_golfer_name.setText(golfer.getName());
		holder.tv_type.setText(golfer.getTeam());
		// The new watcher captures this bind's position, so edits always go to the golfer now
		// shown; it is attached after setText, so filling the field does not write back into the
		// list.
		holder.et_golfer_name.addTextChangedListener(holder.watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Writes the whole field text on every change; for example, typing "Al" into an
				// empty field calls setName twice, ending with "Al".
				list.get(position).setName(String.valueOf(holder1.et_golfer_name.getText()));
			}
		});
		return convertView;
	}
	/**
	 * Anchors the popup directly below ll_sp at the same width, using ll_sp's left x on screen and
	 * its top y plus its height.
	 */
	private void showWindow(ViewHolder holder1) {
		popupWindows = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popupWindows.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindows.setWidth(holder1.ll_sp.getWidth());
		popupWindows.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		popupWindows.setFocusable(true);
		
		int[] location = new int[2];  
		holder1.ll_sp.getLocationOnScreen(location);  		
		popupWindows.showAtLocation(holder1.ll_sp, Gravity.NO_GRAVITY, location[0], location[1]+holder1.ll_sp.getHeight());
	}
	/**
	 * Builds the shared layout, list and adapter only on first use, but replaces the item listener
	 * on every call so a choice goes to the holder and position of the most recently tapped row.
	 */
	private void initPopupWindow(Context context,final ViewHolder holder,final int posi) {
		// 下拉列表  
		if(layout== null){
			layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_window, null);  
		}
		if(lv== null){
			lv = (ListView) layout.findViewById(R.id.lv);  
		}
		if(adapter==null){
			adapter = new ArrayAdapter<String>(context,R.layout.item_window,R.id.tv_golfer_type, arrays);  
		}
    	lv.setAdapter(adapter); 
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				holder.tv_type.setText(arrays[position]);
				list.get(posi).setTeam(arrays[position]);
				// Dismisses only when the popup exists and is showing.
				if(popupWindows!=null&&popupWindows.isShowing()){				
					popupWindows.dismiss();
				}
			}

    	});  
	}
}
