/*
 * Adds a frequent player, or edits one when an existing Frequently_player arrives in the intent.
 * init pre-fills the form in the edit case and always prepares the sex picker list. Tapping iv_sex
 * opens that list in a popup under the sex row, and a choice writes 男 or 女 into tv_sex. btn_ok
 * checks name, sex and phone, maps the form to request parameters and posts them to
 * ADD_USUAL_PLAYER under key 0. result closes the screen once the response validates.
 */
package com.gallavio.citygolf.activity.reserve;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Frequently_player;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Utils;

import java.util.LinkedHashMap;

/**
 * @Description:新增打球人
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_add_player)
public class AddPlayerActivity extends BaseActivity {
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_ok;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	ImageView iv_sex;
	@InjectView
	TextView tv_sex;
	@InjectView
	EditText et_name, et_vip_number, et_phone;
	/**
	 * Non-null only in edit mode; its presence decides both the pre-fill and whether the record id
	 * is sent.
	 */
	private Frequently_player frequently_player;
	PopupWindow popupWindows;
	private LinearLayout layout;
	private ListView lv;
	private ArrayAdapter<String> adapter;
	/**
	 * Order matters: list position 0 picks 男 and position 1 picks 女, and that label text is what
	 * the submit step turns into a code.
	 */
	private String[] arrays = { "男", "女" };

	@InjectInit
	private void init() {
		setTitle("新增打球人");
		frequently_player = (Frequently_player) getIntent().getSerializableExtra("frequently_player");
		if(frequently_player!= null){
			initView();
		}
		initPopupWindow();
	}

	@Override
	public void initView() {
		et_name.setText(frequently_player.getName());
		et_vip_number.setText(frequently_player.getMember());
		// Sex code 0 shows 男; any other value, including null, shows 女.
		String sex = frequently_player.getSex();
		if("0".equals(sex)){
			tv_sex.setText("男");
		}else{
			tv_sex.setText("女");
		}
		et_phone.setText(frequently_player.getTel());
	}

	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.iv_sex:
			showWindow();
			break;
		case R.id.btn_ok:
			addUsualPlayer();
			break;
		}
	}

	/**
	 * 添加常客
	 */
	private void addUsualPlayer() {
		String name = et_name.getText().toString();
		String member = et_vip_number.getText().toString();
		// Sex comes from the label text written by the pre-fill or the popup, not from a separate
		// field.
		String sex = tv_sex.getText().toString();
		String tel = et_phone.getText().toString();
		// Checks run in the order name, sex, phone and stop at the first empty one, so only one
		// prompt shows at a time. The member number is not checked.
		if (Utils.isNull(name)) {
			toastMsg("名字不能为空");
		} else if (Utils.isNull(sex)) {
			toastMsg("性别不能为空");
		} else if (Utils.isNull(tel)) {
			toastMsg("手机号不能为空");
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("user_id", PreferencesUtil.getUserId(this));
			params.put("name", name);
			// Maps the label back to the code used on load: 男 becomes 0 and any other text becomes
			// 1.
			if ("男".equals(sex)) {
				params.put("sex", "0");
			} else {
				params.put("sex", "1");
			}
			params.put("tel", tel);
			params.put("ground_id", App.court.getGround_id());
			// The member number is optional, and its key is left out when it is empty.
			if (!Utils.isNull(member)) {
				params.put("member", member);
			}
			if(frequently_player!= null){
				params.put("frequently_player", frequently_player.getFrequently_player());
			}
			// This is the same key as above, so the map keeps one entry and the reserve ground id
			// is the value sent.
			params.put("ground_id", App.reserveGround.getGround_id());
			System.out.println("ground_id===" + params.get("ground_id"));
			connectUtil.connect(true, HttpUrls.ADD_USUAL_PLAYER, 0, params);
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, true)) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		
	}

	private void showWindow() {
		popupWindows = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindows.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		RelativeLayout rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		// Matches the popup width to the sex row. The width is read at click time, after layout,
		// because a view reports zero width before it is measured.
		popupWindows.setWidth(rl_sex.getWidth());
		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		int location[] = new int[2];
		rl_sex.getLocationOnScreen(location); //获得控件的位置 x&y坐标
		// Places the popup's top-left corner at the row's bottom-left screen corner, so the popup
		// drops directly under the row.
		popupWindows.showAtLocation(rl_sex, Gravity.NO_GRAVITY,
				location[0], location[1] + rl_sex.getHeight());
	}

	private void initPopupWindow() {
		// Each part is built once, and later calls reuse the inflated layout, list and adapter.
		if (layout == null)
			layout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.layout_window, null);
		if (lv == null) {
			lv = (ListView) layout.findViewById(R.id.lv);
		}
		if (adapter == null) {
			adapter = new ArrayAdapter<String>(this, R.layout.item_window,
					R.id.tv_golfer_type, arrays);
		}
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_sex.setText(arrays[position]);
				// Dismisses only when a popup exists and is showing, because the list can be built
				// before any popup is created.
				if (popupWindows != null && popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
	}

}
