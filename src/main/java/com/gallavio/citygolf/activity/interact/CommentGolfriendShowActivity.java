/*
 * Lets the user write a comment on a show item and posts it to the comment-saving endpoint. On an
 * accepted reply it builds a Reviews entry from local data and hands it back to the calling
 * screen. init takes the item id from the launching intent. A tap on the commit button runs
 * clicks, then uploadComment, which sends the request under key 0. result handles that key, reads
 * the text field again and finishes with RESULT_OK.
 */
package com.gallavio.citygolf.activity.interact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.bean.Reviews;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.Date;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_golfshow_comment)
public class CommentGolfriendShowActivity extends BaseActivity {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_show_commit;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	EditText et_show_comment;

	/**
	 * Optional serialized detail passed in the intent; when present, its show id replaces the
	 * plain "show_id" extra.
	 */
	private FriendInfoByParam golfshowDetail;

	private String showId;

	/**
	 * Both callbacks are empty here; the upload reply is handled by result under key 0.
	 */
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}

	@InjectInit
	private void init() {
		setTitle("高友秀评论");
		// Order matters: "show_id" is read first and then overwritten by the detail object's id.
		// With neither extra present, showId stays null and is sent as the "id" parameter.
		showId = getIntent().getStringExtra("show_id");
		golfshowDetail = (FriendInfoByParam) getIntent().getSerializableExtra(
				"golfshowDetail");
		if (golfshowDetail != null) {
			showId = golfshowDetail.getShow_id();
		}

	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_show_commit:
			uploadComment();
			break;

		default:
			break;
		}
	}
	private void uploadComment(){
		String content = et_show_comment.getText().toString();
		// When Utils.isNull rejects the text, only a toast is shown and no request is sent.
		if (Utils.isNull(content)) {
			showToast("请输入评价内容");
		} else {
			// LinkedHashMap keeps the parameters in insertion order; tableType is always sent as 6
			// from this screen.
			LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
			p.put("tableType", String.valueOf(6));
			p.put("id", showId);
			p.put("userId", PreferencesUtil.getUserId(this));
			p.put("content", content);
			// Key 0 must match case 0 in result, or the reply is ignored there.
			connectUtil.connect(true, HttpUrls.SAVE_COMMENTS,
					0, p);
		}
		
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				// The activity finishes only when validateResponseContent accepts the reply.
				// Otherwise it stays open, and any exception is printed and swallowed.
				if (connectUtil.validateResponseContent(r, false)) {
					Intent intent = new Intent();
					Reviews reviews = new Reviews();
					// The entry is built locally rather than parsed from the reply: current time
					// in milliseconds, and the text re-read from the field.
					reviews.setCreate_time(new Date().getTime());
					reviews.setReview_content(""+et_show_comment.getText());
					// The stored username is used unless judgeStringEquals finds it equal to the
					// empty literal; then the stored user id fills the field instead.
					if (!Tools.judgeStringEquals("", PreferencesUtil
							.getUsername(this))) {
						reviews.setUser_id(PreferencesUtil.getUsername(this));
					} else {
						reviews.setUser_id(PreferencesUtil.getUserId(this));
					}
					reviews.setHeadImage(PreferencesUtil.getImagePath(this));
					intent.putExtra("info", reviews);
					// The caller receives the new entry under the "info" extra.
					setResult(RESULT_OK, intent);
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
}
