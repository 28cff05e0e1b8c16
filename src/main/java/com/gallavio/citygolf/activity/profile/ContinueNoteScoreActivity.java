/*
 * Reopens a saved scorecard so scoring can go on. `init` requests SCORE_CARD_DETAIL for the
 * scorecard id with key 0. `result` parses the reply into a ContinueCard, and `initTable` builds a
 * grid in `ll_table` from it: a header row, then one row per ground param with the hole label, an
 * optional PRA cell and one score cell per player. Each score EditText is stored in `editMap`
 * under "holeId_playerIndex". Both right title buttons go through `tempOrSave`: temporary save
 * asks first and sends type "0", while ending the match sends type "1" straight away. `getScore`
 * turns every cell into Gson JSON posted to TEMP_SAVE_SCORECARD with key 1, and that reply closes
 * the screen.
 */
package com.gallavio.citygolf.activity.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.bean.CardScore;
import com.gallavio.citygolf.bean.ContinueCard;
import com.gallavio.citygolf.bean.ContinueUserScore;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Golfer;
import com.gallavio.citygolf.bean.GroundParams;
import com.gallavio.citygolf.bean.Hole;
import com.gallavio.citygolf.bean.UploadScore;
import com.gallavio.citygolf.bean.UploadScoreCard;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(parent = R.id.body, value = R.layout.ac_begin_note_score)
public class ContinueNoteScoreActivity extends BaseActivity {
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	private LinearLayout ll_table;
	private ContinueCard scoreCardDetail;
	private String teeString;
	/**
	 * Filled by `initTable` from the card's `ground_tee`. Together with `teeString` it decides
	 * whether the PRA column is drawn.
	 */
	private String[] teeArrays = {};
	private String scorecard_id;
	private Court choosed_court;
	boolean isYueQiu;
	private int cols;
	/**
	 * One header row plus one row per ground param.
	 */
	private int rows;
	private List<GroundParams> groundParams;
	/**
	 * Rebuilt by `initTable` in the same order as the card's user score list. `getScore` relies on
	 * that order to pair golfer j with `userScores.get(j)` and its player id.
	 */
	public ArrayList<Golfer> golfers;
	// 保存每格球员的成绩
	Map<String, EditText> editMap = new HashMap<String, EditText>();
	private List<Hole> holes;
	private String scorecard_type;
	private String order_id;
	private String invite_id;
	private String selfdefine_court;
	private String selfdefine_city;

	@InjectInit
	private void init() {
		setTitle("");
		setRightView1Text("结束比赛");
		setRightView2Text("临时保存");
		scorecard_id = getIntent().getStringExtra("scorecard_id");
		isYueQiu = getIntent().getBooleanExtra("isYueQiu", false);
		invite_id = getIntent().getStringExtra("invite_id");
		// The detail request answers through result key 0, which builds the table; OPEN_DIALOG is
		// sent straight away and END_DIALOG follows in result.
		getData();
		handler.sendEmptyMessage(OPEN_DIALOG);

	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("scorecard_id", scorecard_id);
		this.connectUtil.connect(true, HttpUrls.SCORE_CARD_DETAIL, 0, params);
	}

	@Override
	public void onRightTvClick2() {
		super.onRightTvClick2();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("临时保存");
		builder.setMessage("你确认将成绩临时保存吗？");
		// The "否" (no) answer sits on the positive button and does nothing. The "是" (yes) answer
		// on the negative button is the one that saves.
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Type "0" marks a temporary save, so the reply to key 1 only closes the screen.
				scorecard_type = "0";
				tempOrSave();
			}
		});
		builder.show();

	}

	@Override
	public void onLeftTvClick1() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void tempOrSave() {
		// Until the detail has arrived and built the table there is nothing to save.
		if (editMap.isEmpty()) {
			return;
		}
		String json = getScore();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("jsonParams", json);
		// "invite_id" is sent only when this is an invitation round.
		if (isYueQiu) {
			params.put("invite_id", invite_id);
		}
		this.connectUtil
				.connect(true, HttpUrls.TEMP_SAVE_SCORECARD, 1, params);
	}

	/**
	 * Builds one UploadScore per golfer, with one CardScore per ground param, and an empty cell
	 * becomes "0". For example, with holes "h1" and "h2", player 0 typing "5" in h1 and leaving h2
	 * blank gives `[{h1,"5"},{h2,"0"}]`. A cell missing from `editMap` throws on `getText`, is
	 * caught, and that hole is left out for that player only.
	 */
	private String getScore() {
		UploadScoreCard uploadScoreCard = new UploadScoreCard();
		// `scorecard_type` travels as the isFinish flag, "0" for a temporary save and "1" for a
		// finished match.
		uploadScoreCard.setIsFinish(scorecard_type);
		uploadScoreCard.setScorecard_id(scorecard_id);
		List<UploadScore> user_ScoreList = new ArrayList<UploadScore>();
		List<ContinueUserScore> userScores = scoreCardDetail.getUserScoreList();
		for (int j = 0; j < golfers.size(); j++) {
			Golfer golfer = golfers.get(j);
			UploadScore oneUserScore = new UploadScore();
			List<CardScore> scoreList = new ArrayList<CardScore>();
			for (int i = 0; i < groundParams.size(); i++) {
				try {
					// Cells are keyed by hole id joined to the player's position, so two players
					// with the same name keep their own cells.
					EditText et = editMap.get(groundParams.get(i).getHole_id() + "_" + j);
					CardScore cs = new CardScore();
					cs.setHoleId(groundParams.get(i).getHole_id());
					cs.setScore("".equals(et.getText().toString()) ? "0" : et
							.getText().toString());
					scoreList.add(cs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			oneUserScore.setPlayerId(userScores.get(j).getPlayerId());
			oneUserScore.setScoreList(scoreList);
			user_ScoreList.add(oneUserScore);
		}
		uploadScoreCard.setUserScoreList(user_ScoreList);
		return new Gson().toJson(uploadScoreCard);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// The loading dialog opened in `init` is closed for every reply, whatever its key.
		handler.sendEmptyMessage(END_DIALOG);
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					ContinueCard temp = (ContinueCard) connectUtil.parseObject(r,
							ContinueCard.class);
					if (temp != null) {
						// If parsing returns null on the first load, `scoreCardDetail` is still
						// null. `initTable` then throws, and the catch below shows the load-failed
						// toast.
						scoreCardDetail = temp;
					}
					// `getData` is sent only from `init`, so the table and `editMap` are built
					// once.
					initTable();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A detail that can't be read or built leaves no table: the user is told so.
				toastMsg("成绩卡加载失败");
			}
			break;
		case 1:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					// Both types close the screen. Only a finished card ("1") first opens its
					// read-only detail view.
					if ("0".equals(scorecard_type)) {
					} else if ("1".equals(scorecard_type)) {
						Bundle bundle = new Bundle();
						bundle.putString("scorecard_id", scorecard_id);
						startActivity(MyNoteScoreCardInfoActivity.class, bundle);
					}
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onRightTvClick1() {
		// Ending the match asks no confirmation and saves with type "1".
		scorecard_type = "1";
		tempOrSave();
	}

	@Override
	public void requestSuccess(String key, Bundle b) {
	}

	@Override
	public void requestFaile(String key, Bundle b) {
	}

	/**
	 * Reads the card into `teeArrays`, `groundParams` and `golfers`, then inflates the rows into
	 * `ll_table`. Within each row, column slot 0 is the hole label, slot 1 draws nothing, slot 2
	 * is PRA, and slot 3 holds one cell per player coloured by that player's tee.
	 */
	private void initTable() {
		String ground_tee = scoreCardDetail.getGround_tee();
		this.teeString = ground_tee;
		// `split` never returns an empty array, and "" gives `[""]`, so the length check always
		// passes and `Utils.isNull(teeString)` alone decides the PRA column.
		teeArrays = ground_tee.split(",");
		this.groundParams = scoreCardDetail.getGroundParams();
		scoreCardDetail.getIsFinish();
		List<ContinueUserScore> userScoreList = scoreCardDetail
				.getUserScoreList();
		golfers = new ArrayList<Golfer>();
		for (int i = 0; i < userScoreList.size(); i++) {
			ContinueUserScore user = userScoreList.get(i);
			Golfer g = new Golfer();
			g.setName(user.getPlayerName());
			g.setTeam(user.getPlayerTee());
			golfers.add(g);
		}
		// For example, 21 ground params give 22 rows, where row 0 is the header and rows 1 to 21
		// map to `groundParams` 0 to 20.
		rows = groundParams.size() + 1;
		for (int i = 0; i < rows; i++) {
			LinearLayout ll_row = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_begin_score, null);
			if (i == 0) {
				for (int j = 0; j < 4; j++) {
					if (j == 0) {
						View col = LayoutInflater
								.from(this)
								.inflate(R.layout.item_court_brief_intro, null);
						TextView tv = (TextView) col
								.findViewById(R.id.tv_content);
						tv.setText("HOLE");
						tv.setBackgroundColor(getResources().getColor(
								R.color.court_color_gray));
						ll_row.addView(col);
					} else if (j == 1) {

					} else if (j == 2) {
						if (teeArrays.length != 0 && !Utils.isNull(teeString)) {
							View pra = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief_intro, null);
							TextView tv_kpa = (TextView) pra
									.findViewById(R.id.tv_content);
							tv_kpa.setText("PRA");
							ll_row.addView(pra);
						}
					} else if (j == 3) {
						for (int l = 0; l < userScoreList.size(); l++) {
							View name = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief_intro, null);
							TextView tv_name = (TextView) name
									.findViewById(R.id.tv_content);
							setbackground(tv_name, userScoreList.get(l)
									.getPlayerTee());
							tv_name.setText(userScoreList.get(l)
									.getPlayerName());
							ll_row.addView(name);
						}
					}
				}
				ll_table.addView(ll_row);
			} else {
				for (int j = 0; j < 4; j++) {
					if (j == 0) {
						if (groundParams != null
								&& groundParams.size() != 0) {
							View col = LayoutInflater
									.from(this)
									.inflate(R.layout.item_court_brief_intro,
											null);
							TextView tv = (TextView) col
									.findViewById(R.id.tv_content);
							tv.setText(groundParams.get(i - 1).getHole());
							tv.setBackgroundColor(getResources().getColor(
									R.color.court_color_gray));
							ll_row.addView(col);
						} else {
							View col = LayoutInflater
									.from(this)
									.inflate(R.layout.item_court_brief_intro,
											null);
							TextView tv = (TextView) col
									.findViewById(R.id.tv_content);
							tv.setText(String.valueOf(i));
							tv.setBackgroundColor(getResources().getColor(
									R.color.court_color_gray));
							ll_row.addView(col);
						}
					} else if (j == 1) {

					} else if (j == 2) {
						if (teeArrays.length != 0) {
							if (teeArrays.length != 0
									&& !Utils.isNull(teeString)) {
								View pra = LayoutInflater.from(this).inflate(
										R.layout.item_court_brief_intro, null);
								TextView tv_kpa = (TextView) pra
										.findViewById(R.id.tv_content);
								if (groundParams != null ) {
									if (groundParams.get(i - 1) != null) {
										tv_kpa.setText(groundParams.get(i - 1)
												.getPra());
									} else {
										tv_kpa.setText("");

									}
								}
								ll_row.addView(pra);
							}
						}
					} else if (j == 3) {
						for (int l = 0; l < userScoreList.size(); l++) {
							View name = LayoutInflater.from(this).inflate(
									R.layout.item_note_score_input, null);
							EditText editText = (EditText) name
									.findViewById(R.id.et_input);
							editText.setInputType(InputType.TYPE_CLASS_NUMBER);
							// Each player's score list must have at least as many entries as there
							// are ground params, in the same order, because row i reads entry i-1.
							String value = userScoreList.get(l).getScoreList()
									.get(i - 1).getScore();
							// 设置格子是否可以编辑
							if (i == rows - 1 || i == 10 || i == 20) {
								editText.setEnabled(false);

							} else if (!Tools.judgeStringEquals("0", value)) {
								editText.setEnabled(false);
							}
							editText.setText(value);
							// The key is built as hole id, "_", then player index, the same form
							// `getScore` looks up.
							editMap.put(groundParams.get(i - 1).getHole_id()
									+ "_" + l, editText);
							setbackground(editText, userScoreList.get(l)
									.getPlayerTee());
							ll_row.addView(name);
						}
					}
				}
				ll_table.addView(ll_row);
			}
		}

	}

	/**
	 * Colours the cell for the tee names "blue", "red", "white" and "gold". Any other value, or
	 * null, leaves the background as inflated.
	 */
	private void setbackground(View tv_name, String temColorString) {
		if ("blue".equals(temColorString)) {
			tv_name.setBackgroundColor(getResources().getColor(
					R.color.court_color_blue));
		} else if ("red".equals(temColorString)) {
			tv_name.setBackgroundColor(getResources().getColor(
					R.color.court_color_red));
		} else if ("white".equals(temColorString)) {
			tv_name.setBackgroundColor(getResources().getColor(R.color.white));
		} else if ("gold".equals(temColorString)) {
			tv_name.setBackgroundColor(getResources().getColor(
					R.color.court_color_gold_yellow));
		}
	}
}
