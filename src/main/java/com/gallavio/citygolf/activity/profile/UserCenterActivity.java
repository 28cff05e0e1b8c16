/*
 * Shows the signed-in user's profile summary and links to the profile sub-screens. Every onResume
 * sends a USER_CENTER request with the stored user id, so edits made elsewhere show on return. The
 * response comes back through result under key 0, is parsed into an Account, saved to a file named
 * account and drawn by initView. clicks maps each tapped row, or the head image, to its screen.
 * The account field is set only by a parsed response, and initView reads it without a null check,
 * so initView must run after that.
 */
package com.gallavio.citygolf.activity.profile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gallavio.citygolf.bean.Account;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedHashMap;

/**
 * @Description:个人中心
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_user_center)
public class UserCenterActivity extends BaseActivity {
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	ImageView iv_user_head;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	RelativeLayout rl_my_collect, rl_notescore_card, rl_jifen, rl_order,
			rl_golf_show,rl_mycard;
	@InjectView
	TextView tv_user_name,tv_top_lv,tv_wei;
	@InjectView
	private LinearLayout ll_ranking;
	/**
	 * Set once in init and reused for every avatar load.
	 */
	private ImageLoader imageLoader;
	private Account account;

	@InjectInit
	private void init() {
		setTitle(getString(R.string.ac_user_center_title));
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到个人中心(如修改资料后)重新读取
		initViews();
	}

	private void initViews() {
		// Left empty; the user id travels in the query string instead.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url = HttpUrls.USER_CENTER + "?userId="
				+ PreferencesUtil.getUserId(this);
		// Key 0 tags this request so that result can pick out its response.
		connectUtil.connect(false, url, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				// A response that fails validation, or parses to null, leaves the last shown
				// values on screen. Any exception is printed and swallowed.
				if (connectUtil.validateResponseContent(r, false)) {
					account = (Account) connectUtil.parseObject(r,
							Account.class);
					System.out.println("context==" + r.getContentAsString());
					if (account != null) {
						// The account is saved before drawing, so the file copy is written even if
						// drawing then throws.
						FileUtil.saveObject(this, account, "account");
						initView();
					}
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
	public void initView() {
		// Stretches the image to the view and stores 16-bit RGB_565 pixels, which use half the
		// memory of ARGB_8888. It caches in memory and on disk, rounds corners by 10 pixels, and
		// shows the iv_person drawable when the path is empty or loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.iv_person)
				.showImageOnFail(R.drawable.iv_person)
				.displayer(new RoundedBitmapDisplayer(10)).cacheOnDisc(true)
				.build();

		imageLoader.displayImage(account.getImage_path(), iv_user_head, options);
		// Stores the avatar path in preferences on every refresh, so the stored value follows the
		// server's.
		PreferencesUtil.setImagePath(account.getImage_path(), this);
		tv_user_name.setText(account.getUser_name());
		// An empty ranking hides tv_wei and shows a placeholder text instead of a number.
		if (!Utils.isNull(account.getRanking())) {
			tv_top_lv.setText(account.getRanking());
		}else {
			tv_wei.setVisibility(View.GONE);
			tv_top_lv.setText("暂无");
		}
	}

	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.iv_user_head:
			startActivity(ChangePersonalInfoActivity.class);
			break;
		case R.id.rl_notescore_card:
			startActivity(NoteScoreCardActivity.class);
			break;
		case R.id.rl_my_collect:
			startActivity(MyCollection.class);
			break;
		case R.id.rl_golf_show:
			startActivity(MyGolfShowActivity.class);
			break;
		case R.id.rl_order:
			startActivity(MyOrderActivity.class);
			break;
		case R.id.rl_jifen:
			startActivity(MyScoreActivity.class);
			break;
		case R.id.rl_mycard:
			startActivity(QrCodeActivity.class);
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		
	}


}
