/*
 * Shows a paged list of news and match entries and pins the first entry of each reply in a header
 * view. getData posts pageNum and numPerPage under key 0. result takes element 0 as top, draws it
 * in the header and appends the rest to list, clearing the list first after a pull-down refresh.
 * onRefresh type 1 loads the next page, and type 2 goes back to page 1. A tap opens news detail
 * when tableType is "0" and match detail otherwise, and Back returns to MainActivity.
 */
package com.gallavio.citygolf.activity.concern;

import android.os.Bundle;
import android.view.KeyEvent;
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
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.ConcernAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.bean.Pager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_concern)
public class ConcernActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@InjectView(down = true, pull = true)
	ListView lv;
	
	@InjectView(binders={@InjectBinder(listeners=OnClick.class,method="clicks")})
	private ImageView iv_concern_notice;
	
	@InjectView(binders={@InjectBinder(listeners=OnClick.class,method="clicks")})
	TextView tv_date;
	/**
	 * Not injected; initData looks it up in the header layout.
	 */
	TextView tv_top_title;
	
	ConcernAdapter adapter;

	List<NewsEvent> list = new ArrayList<NewsEvent>(); // 数据
	private View view; // head view
	private ImageLoader imageLoader; // 图片加载

	private int pageNum = 1; // 页数
	private int numPerPage = 20; // 一页条目数
	private NewsEvent top; // 置顶数据
	/**
	 * True after a pull-down refresh; tells result to clear list before adding the new page.
	 */
	private boolean isDown = false;
	
	@InjectInit
	private void init(){
		setTitle("关注");
		setBottom(0);
		imageLoader = ImageLoader.getInstance();
		setBottomSelection(3);
		initData();
		getData();
	}

	private void initData() {
		view = LayoutInflater.from(this).inflate(R.layout.layout_concern_head,	null);
		// Replaces the injected reference with the header's image view, so updateTop draws into
		// the header.
		iv_concern_notice = (ImageView) view.findViewById(R.id.iv_notice);
		tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
		// The header becomes list position 0, so adapter rows are offset by one in onItemClick.
		lv.addHeaderView(view);
		adapter = new ConcernAdapter(this, list);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
	}

	// 更新置顶
	private void updateTop() {
		// Needs top to be non-null; it is called only after result has set it.
		imageLoader.displayImage(top.getImagePath(), iv_concern_notice, App.getOptions());
		tv_top_title.setText(top.getTitle());
	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("numPerPage", String.valueOf(numPerPage));
		params.put("pageNum", String.valueOf(pageNum));
		connectUtil.connect(true,HttpUrls.NEWS_MATCH_LIST, 0, params);
		handler.sendEmptyMessage(OPEN_DIALOG);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(MainActivity.class);
			result = true;
		}
		return result;
	}
	
	@Override
	public void onLeftTvClick1() {
		startActivity(MainActivity.class);
	}

	@InjectHttp
	private void result(ResponseEntity r){
		// Runs for every reply key so the pull or load indicator stops even on a failed parse.
		clearRefreshView();
		switch(r.getKey()){
		case 0:
			//列表
			handler.sendEmptyMessage(END_DIALOG);
			try {
				if (connectUtil.validateResponseContent(r,false)) {
					List<NewsEvent> temp = (List<NewsEvent>) connectUtil.parseArray(r, NewsEvent.class, "data");
					Pager pager = (Pager) connectUtil.parseObject(r, Pager.class, "pager");
					if(temp!=null&&temp.size()!=0){
						// Every page's first element replaces top, so loading page 2 also changes
						// the header; a 20-item reply gives one header entry and 19 rows.
						top = temp.get(0);
						updateTop();
						temp.remove(0);
						if(isDown){
							list.clear();
						}
						// Rows are added only while pageNum does not exceed pageTotal; for
						// example, with pageTotal "3" a fourth load adds nothing, though top is
						// still replaced.
						if (Integer.parseInt(pager.getPageTotal())>=pageNum) {
							list.addAll(temp);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
					}
					
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	public void requestSuccess(String path, Bundle bundle) {

	}

	@Override
	public void requestFaile(String path, Bundle bundle) {

	}
	
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Position 0 is the header view and opens the pinned entry; before a reply has set top, a
		// tap on it is ignored.
		if(position==0){
			if(top==null)
				return;
			Bundle b = new Bundle();
			b.putSerializable("newsEvent", top);
			if ("0".equals(top.getTableType())) {
				startActivity(NewsDetailActivity.class, b);
			} else {
				startActivity(MatchDetailActivity.class, b);
			}
		}else{
			// Subtracts one because the header occupies position 0.
			NewsEvent ne = adapter.getItem(position-1);
			Bundle b = new Bundle();
			b.putSerializable("newsEvent", ne);
			if ("0".equals(ne.getTableType())) {
				startActivity(NewsDetailActivity.class, b);
			} else {
				startActivity(MatchDetailActivity.class, b);
			}
		}
	}
	
	@InjectPullRefresh
	private void onRefresh(int type){
		switch(type){
			case 1:
				// Load-more appends the next page; the pull-down case resets to page 1 and sets
				// isDown so the list is rebuilt.
				pageNum++;
				isDown = false;
				getData();
				break;
			case 2:
				isDown = true;
				pageNum = 1;
				getData();
				break;
		}
	}
}
