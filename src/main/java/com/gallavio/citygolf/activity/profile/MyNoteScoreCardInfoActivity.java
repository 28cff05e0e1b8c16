/*
 * Fetches one saved score card by its id and shows it as a read-only table with a share action.
 * init takes the id from the intent's scoreCard (or the plain scorecard_id extra), getData posts
 * it, and result parses the reply into scoreCardDetail before initTable builds the rows. Row 0 is
 * a header and each later row is one hole: hole number, one yardage cell per tee colour, the PRA
 * and HDKP values, then one disabled score field per player. The share button saves ll_table as an
 * image and offers a dialog to upload it through NetFile or share it through ShareUtil.
 */
package com.gallavio.citygolf.activity.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetFile;
import com.gallavio.citygolf.bean.ContinueCard;
import com.gallavio.citygolf.bean.ContinueUserScore;
import com.gallavio.citygolf.bean.Golfer;
import com.gallavio.citygolf.bean.GroundParams;
import com.gallavio.citygolf.bean.Hole;
import com.gallavio.citygolf.bean.ScoreCard;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.share.ShareModel;
import com.gallavio.citygolf.share.ShareUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 已保存的比赛成绩
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_my_notescore_card_info)
public class MyNoteScoreCardInfoActivity extends BaseActivity {
	/**
	 * Set only when the intent carries the serializable extra; its id overrides scorecard_id and
	 * its ground title becomes the upload title.
	 */
	private ScoreCard scoreCard;
	/**
	 * Filled by result before initTable runs; initTable reads every tee, hole and player value
	 * from it.
	 */
	private ContinueCard scoreCardDetail;

	// 记分卡类型
	private String scorecard_type;
	// 记分卡号
	private String scorecard_id;

	// 记分卡的标记，关联订单号
	private String order_id;
	private String invite_id;

	private String teeString;
	/**
	 * Replaced in initTable by the comma split of teeString; its order fixes the order of the tee
	 * columns in the header and in every hole row.
	 */
	private String[] teeArrays = new String[] {};

	/**
	 * Built in initTable with each player's name and tee, in the order the reply lists the
	 * players.
	 */
	public ArrayList<Golfer> golfers;

	private List<GroundParams> groundParams; // 球洞列表
	private List<Hole> holes;

	/**
	 * One header row plus one row per hole, so 18 holes give 19 rows.
	 */
	private int rows;// 行
	private int cols;// 列

	/**
	 * Taken at init and kept current by onConfigurationChanged.
	 */
	private int orientation;

	@InjectView
	private LinearLayout ll_table;
	@InjectView
	ScrollView sv_view;

	/**
	 * Reused for every upload; the agree button clears it before adding the new picture.
	 */
	ArrayList<String> imgPath = new ArrayList<String>();
	boolean isPress = true;

	@InjectInit
	private void init() {
		setTitle("比赛成绩");
		setRightView1Text("分享");

		scoreCard = (ScoreCard) getIntent().getSerializableExtra("scoreCard");

		// Read even when scoreCard is present, but the check below then replaces it with the
		// card's own id.
		scorecard_id = getIntent().getStringExtra("scorecard_id");

		orientation = this.getResources().getConfiguration().orientation;

		if (scoreCard != null) {
			scorecard_id = scoreCard.getScorecard_id();
		}

		getData();
	}

	@Override
	public void getData() {
		super.getData();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("scorecard_id", scorecard_id);
		// Key 0 is the case that result handles; replies with any other key are ignored.
		connectUtil.connect(true, HttpUrls.SCORE_CARD_DETAIL, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					scoreCardDetail = (ContinueCard) connectUtil.parseObject(r,
							ContinueCard.class);
					initTable();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A detail that can't be read or built leaves no table: the user is told so.
				toastMsg("成绩卡加载失败");
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 初始化表格
	 * 
	 */
	private void initTable() {
		// 球道颜色，既是球队列表，也是成绩输入列表的列结构
		teeString = scoreCardDetail.getGround_tee();
		// For example "RED,BLUE" gives two tee columns; each column is named and coloured from its
		// entry.
		teeArrays = teeString.split(",");

		// 球洞列表
		groundParams = scoreCardDetail.getGroundParams();
		scoreCardDetail.getIsFinish();// 是否完成比赛

		List<ContinueUserScore> userScoreList = scoreCardDetail
				.getUserScoreList(); // 队员列表
		golfers = new ArrayList<Golfer>(); // 队员数组
		for (int j = 0; j < userScoreList.size(); j++) {
			ContinueUserScore continueUserScore = userScoreList.get(j);
			Golfer golfer = new Golfer();
			golfer.setName(continueUserScore.getPlayerName());
			golfer.setTeam(continueUserScore.getPlayerTee());
			golfers.add(golfer);
		}

		// Row i (i ≥ 1) reads groundParams.get(i - 1), so row 1 shows the first hole.
		rows = groundParams.size() + 1;// 球洞数 + 1（表头行）
		for (int i = 0; i < rows; i++) {
			// 行
			LinearLayout ll_row = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_begin_score, null);
			// Four column groups per row; groups 1 and 3 each add one cell per tee or per player,
			// so a row can hold more than four cells.
			for (int j = 0; j < 4; j++) {
				// 列
				if (j == 0) {
					View hole = LayoutInflater.from(this).inflate(
							R.layout.item_court_brief_intro, null);

					TextView tv = (TextView) hole.findViewById(R.id.tv_content);
					if (i == 0) {
						tv.setText("HOLE");
						System.out.println("hole");
						tv.setBackgroundColor(getResources().getColor(
								R.color.court_color_gray));
						ll_row.addView(hole);

					} else {
						// With no hole list the row number itself stands in as the hole label.
						if (groundParams != null && groundParams.size() != 0) {
							tv.setText(groundParams.get(i - 1).getHole());
							tv.setBackgroundColor(getResources().getColor(
									R.color.court_color_gray));
							ll_row.addView(hole);
						} else {
							tv.setText(String.valueOf(i));
							tv.setBackgroundColor(getResources().getColor(
									R.color.court_color_gray));
							ll_row.addView(hole);
						}
					}

				} else if (j == 1) {
					// 发球台颜色
					if (teeArrays.length != 0 && !Utils.isNull(teeString)) {
						// The header cell is coloured through setbackground from the lowercased
						// name, while hole rows compare names ignoring case, so both colour the
						// same tee the same way.
						for (int k = 0; k < teeArrays.length; k++) {
							View col = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief_intro, null);
							TextView tv = (TextView) col
									.findViewById(R.id.tv_content);
							if (i == 0) {
								tv.setText(teeArrays[k]);
								setbackground(tv, teeArrays[k].toLowerCase());
								ll_row.addView(col);

							} else {
								String color = teeArrays[k];
								// A tee name that matches none of the five colours still adds a
								// cell, but with no text or colour, keeping the columns aligned.
								if ("RED".equalsIgnoreCase(color)) {
									tv.setText(groundParams.get(i - 1).getRed());
									tv.setBackgroundColor(getResources()
											.getColor(R.color.court_color_red));
								} else if ("BLUE".equalsIgnoreCase(color)) {
									tv.setText(groundParams.get(i - 1).getBlue());
									tv.setBackgroundColor(getResources()
											.getColor(R.color.court_color_blue));
								} else if ("GOLD".equalsIgnoreCase(color)) {
									tv.setText(groundParams.get(i - 1).getGold());
									tv.setBackgroundColor(getResources()
											.getColor(R.color.court_color_gold_yellow));
								} else if ("WHITE".equalsIgnoreCase(color)) {
									// White keeps the default background, as setbackground does
									// for the header.
									tv.setText(groundParams.get(i - 1)
											.getWhite());
								} else if ("BLACK".equalsIgnoreCase(color)) {
									tv.setText(groundParams.get(i - 1)
											.getBlack());
									tv.setTextColor(getResources().getColor(
											R.color.white));
									tv.setBackgroundColor(getResources()
											.getColor(R.color.black));
								}
								ll_row.addView(col);
							}
						}
					}
				} else if (j == 2) {
					// 洞参
					if (teeArrays.length != 0) {
						// The PRA and HDKP cells appear only when a tee string is present, so a
						// card without tees has no par columns.
						if (teeArrays.length != 0 && !Utils.isNull(teeString)) {
							if (i == 0) {
								View pra = LayoutInflater.from(this).inflate(
										R.layout.item_court_brief_intro, null);
								TextView tv_kpa = (TextView) pra
										.findViewById(R.id.tv_content);
								tv_kpa.setText("PRA");
								ll_row.addView(pra);

								View hdkp = LayoutInflater.from(this).inflate(
										R.layout.item_court_brief_intro, null);
								TextView tv_hdkp = (TextView) hdkp
										.findViewById(R.id.tv_content);
								tv_hdkp.setText("HDKP");
								ll_row.addView(hdkp);
							} else {
								View pra = LayoutInflater.from(this).inflate(
										R.layout.item_court_brief_intro, null);
								TextView tv_kpa = (TextView) pra
										.findViewById(R.id.tv_content);
								if (groundParams != null) {
									if (groundParams.get(i - 1) != null) {
										tv_kpa.setText(groundParams.get(i - 1)
												.getPra());
									} else {
										tv_kpa.setText("");
									}

								}
								ll_row.addView(pra);

								View hdkp = LayoutInflater.from(this).inflate(
										R.layout.item_court_brief_intro, null);
								TextView tv_hdkp = (TextView) hdkp
										.findViewById(R.id.tv_content);
								if (groundParams != null) {
									if (groundParams.get(i - 1) != null) {
										tv_hdkp.setText(groundParams.get(i - 1)
												.getHdkp());
									} else {
										tv_hdkp.setText("");
									}

								}
								ll_row.addView(hdkp);
							}
						}
					}
				} else if (j == 3) {

					// The header row shows each player's name with the tee on a second line; hole
					// rows show that player's score for hole i - 1.
					for (int l = 0; l < userScoreList.size(); l++) {
						if (i == 0) {
							// 队员姓名
							View name = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief_intro, null);

							TextView tv_name = (TextView) name
									.findViewById(R.id.tv_content);
							userScoreList.get(l).getPlayerTee();
							tv_name.setBackgroundColor(getResources().getColor(
									R.color.white));

							tv_name.setText(userScoreList.get(l)
									.getPlayerName()
									+ "\r\n"
									+ userScoreList.get(l).getPlayerTee());
							tv_name.setTextSize(14);
							ll_row.addView(name);
						} else {
							// 队员成绩
							View name = LayoutInflater.from(this).inflate(
									R.layout.item_note_score_input, null);
							EditText editText = (EditText) name
									.findViewById(R.id.et_input);
							ContinueUserScore continueUserScore = userScoreList
									.get(l);

							// Each player's score list must hold at least as many entries as there
							// are holes; a shorter list throws here, and result catches it and
							// shows the load-failure toast.
							editText.setText(continueUserScore
									.getScoreList().get(i - 1).getScore());
							// Disabled because this screen only displays a finished card.
							editText.setEnabled(false);
							continueUserScore.getPlayerTee();
							editText.setBackgroundColor(getResources().getColor(
									R.color.white));
							ll_row.addView(name);
						}
					}

				}

			}
			ll_table.addView(ll_row);
		}
		// Returns the view to the top left once all rows are added.
		sv_view.smoothScrollTo(0, 0);
	}

	/**
	 * Gets a lowercased tee name from the header row; blue, red and gold get their court colours,
	 * white keeps the default, and any other name, black included, gets a black cell with white
	 * text.
	 */
	private void setbackground(TextView tv_name, String temColorString) {
		if ("blue".equals(temColorString)) {
			tv_name.setBackgroundColor(getResources().getColor(
					R.color.court_color_blue));
		} else if ("red".equals(temColorString)) {
			tv_name.setBackgroundColor(getResources().getColor(
					R.color.court_color_red));
		} else if ("white".equals(temColorString)) {
			// 白色保持默认背景
		} else if ("gold".equals(temColorString)) {
			tv_name.setBackgroundColor(getResources().getColor(
					R.color.court_color_gold_yellow));
		} else {
			tv_name.setBackgroundColor(getResources().getColor(R.color.black));
			tv_name.setTextColor(getResources().getColor(R.color.white));
		}

	}

	@Override
	public void onLeftTvClick1() {
		super.onLeftTvClick1();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onRightTvClick1() {
		// Until the detail has arrived and the table is laid out there is no picture to share.
		if (ll_table.getHeight() == 0) {
			return;
		}
		// isPress blocks a second screenshot while a share dialog is pending. The two dialog
		// buttons and cancelling the dialog set it back to true.
		if (isPress) {
			isPress = false;
			// The table is drawn at its full measured size, not just the part on screen; the saved
			// file's path goes to the dialog.
			initDialog(Tools.saveFile(ll_table, ll_table.getWidth(),
					ll_table.getHeight()));
		} else {
			toastMsg("请等待屏幕截图");
		}

	}

	private void initDialog(final String file) {
		new AlertDialog.Builder(this)
				.setTitle("分享")
				.setMessage("您要分享到高友秀么？")
				.setNegativeButton("同意", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The same file path is added twice, as NetFile leaves out the last entry;
						// imgPath is emptied first so that only this share's picture is sent.
						imgPath.clear();
						imgPath.add(file);
						imgPath.add(file);
						// Opens the progress dialog that requestSuccess or requestFaile closes
						// with END_DIALOG when the upload ends.
						handler.sendEmptyMessage(OPEN_DIALOG);
						// A card opened by scorecard_id alone has no scoreCard, so no title
						NetFile.getInstance().uploadFile(handler,
								PreferencesUtil.getUserId(MyNoteScoreCardInfoActivity.this), // userid
								scoreCard != null ? scoreCard.getGround_title() : null, // 标题
								imgPath);
						isPress = true;
					}
				})
				.setPositiveButton("分享到平台",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Shares the same screenshot file through the platform share
								// sheet; no upload dialog is opened.
								shareSDK(file);
								isPress = true;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						isPress = true;
					}
				}).create().show();
	}

	private void shareSDK(final String file) {
		ShareModel share = new ShareModel();
		share.setTitle("绿夹克高尔夫");
		share.setSite("绿夹克高尔夫");
		share.setText("我的绿夹克高尔夫记分卡~下载绿夹克高尔夫和我约球比赛吧");
		share.setImagePath(file);
		// The local file path serves as both the image path and the image URL.
		share.setImageUrl(file);
		ShareUtil.showQRShare(true, null, MyNoteScoreCardInfoActivity.this,
				share);
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		// The sign is not checked, so any successful request reported here closes the dialog and
		// shows the share-success toast.
		handler.sendEmptyMessage(END_DIALOG);
		toastMsg("分享成功");
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		toastMsg("分享失败");
		handler.sendEmptyMessage(END_DIALOG);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the stored orientation changes; the table is not rebuilt.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
		}
		super.onConfigurationChanged(newConfig);
	}

}
