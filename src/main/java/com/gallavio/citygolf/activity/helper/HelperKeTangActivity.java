package com.gallavio.citygolf.activity.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.HelperKeTangAdapter;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.bean.SkillClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Skill class list. The first item is shown separately as a header, so list positions are shifted
 * by one while the header is shown.
 */
@InjectLayer(value = R.layout.ac_helper_ketang, parent = R.id.body)
public class HelperKeTangActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	HelperKeTangAdapter adapter;
	@InjectView(down = true, pull = true)
	ListView lv;
	private ImageLoader imageLoader;
	private View view;
	@InjectView
	TextView tv_top_title;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") }) 
	TextView tv_praise_num,tv_date;
	List<SkillClass> list = new ArrayList<SkillClass>();
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") }) 
	ImageView iv_class_notice;
	private SkillClass topClass;
	private int pageNum = 1;
	private int numPerPage = 5;
	private boolean isDown = false;
	private Pager pager;
	
	@InjectInit
	private void init() {
		setTitle("球技课堂");
		imageLoader = ImageLoader.getInstance();
		initData();
		getData();
	}
	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("numPerPage", String.valueOf(numPerPage));
		params.put("pageNum", String.valueOf(pageNum));
		connectUtil.connect(true, HttpUrls.SKILL_CLASS, 0, params);
		// OPEN_DIALOG is sent right after the request starts and END_DIALOG when the reply arrives;
		// the handler decides what they do.
		handler.sendEmptyMessage(OPEN_DIALOG);
	}
	@InjectHttp
	private void result(ResponseEntity r) {
		clearRefreshView();
		switch (r.getKey()) {
		case 0:
			try {
				handler.sendEmptyMessage(END_DIALOG);
				if(connectUtil.validateResponseContent(r, false)){
					Pager pager = (Pager) connectUtil.parseObject(r, Pager.class, "pager");
					List<SkillClass> temp = (List) connectUtil.parseArray(r, SkillClass.class, "data");
					List<SkillClass> topClasses = (List) connectUtil.parseArray(r, SkillClass.class, "topClass");
					// Without a dedicated top class, the first regular item of page 1 becomes the
					// header; later pages keep it and list all their items.
					if(topClasses != null && topClasses.size() != 0)
						topClass = topClasses.get(0);
					else if(pageNum == 1 && temp != null && temp.size() != 0){
						topClass = temp.get(0);
						// The first item moves to the header, so a page with a single item leaves
						// temp empty and nothing is appended.
						temp.remove(0);
					}else if(pageNum == 1){
						topClass = null;
					}
					updateTop();
					// This check runs after updateTop, so the header is refreshed even when the
					// page has no list items.
					if(temp == null || temp.size() == 0)
						return;
					if(isDown){
						list.clear();
					}
					if(Integer.parseInt(pager.getPageTotal()) >= pageNum){
						list.addAll(temp);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void updateTop() {
		if(topClass == null){
			// Once removed, the header is never added back; onItemClick then maps position 0 to
			// the first list item.
			lv.removeHeaderView(view);
		}else{
			imageLoader.displayImage(topClass.getClass_img_path(), iv_class_notice);
			tv_top_title.setText(topClass.getClass_title() ); 
		}
	}
	private void initData() {
		adapter = new HelperKeTangAdapter(this, list);
		// The header views are taken from the inflated header layout, which replaces any injected
		// references with the same names.
		view = LayoutInflater.from(this).inflate(R.layout.layout_ketang_head, null);
		iv_class_notice = (ImageView) view.findViewById(R.id.iv_class_notice);
		tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
		lv.addHeaderView(view);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}
	@Override
	public void onLeftTvClick1() {
		startActivity(HelperActivity.class);
		overridePendingTransition(0, 0);
	}
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}
	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
	@InjectPullRefresh
	private void onRefresh(int type) {
		switch (type) {
		case 1:// 上拉
			pageNum++;
			isDown = false;
			getData();
			break;
		case 2:// 下拉
			isDown = true;// 下拉
			pageNum = 1;
			getData();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the header is shown, position 0 is the header view and holds topClass; list
		// positions follow the header views.
		if(position < lv.getHeaderViewsCount()){
			Bundle bundle = new Bundle();
			bundle.putSerializable("skillClass", topClass);
			startActivity(HelperKeTangDetailActivity.class, bundle);
		}else{
			Bundle bundle = new Bundle();
			SkillClass skillClass = adapter.getItem(position - lv.getHeaderViewsCount());
			bundle.putSerializable("skillClass", skillClass);
			startActivity(HelperKeTangDetailActivity.class, bundle);
		}
		
	}
}
