/*
 * Lets players enter per-hole scores in a table and upload them as a temporary save or a finished
 * card. init reads intent extras and requests the scorecard detail under key 0. When the detail
 * arrives, result builds the table from its ground params and registers each score EditText in
 * editMap. The two right-hand buttons set scorecard_type and post the scores as JSON under key 1.
 * On success the activity opens the matching next screen and finishes, and finishing without a
 * save response asks NetGetDate to remove the temporary card.
 */
package com.gallavio.citygolf.activity.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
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
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.CardScore;
import com.gallavio.citygolf.bean.ContinueCard;
import com.gallavio.citygolf.bean.ContinueUserScore;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Golfer;
import com.gallavio.citygolf.bean.GroundParams;
import com.gallavio.citygolf.bean.Hole;
import com.gallavio.citygolf.bean.ScoreCard;
import com.gallavio.citygolf.bean.UploadScore;
import com.gallavio.citygolf.bean.UploadScoreCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(parent=R.id.body,value=R.layout.ac_begin_note_score)
public class BeginNoteScoreActivity extends BaseActivity {

	/**
	 * initTable appends every row it builds to this layout.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks")})
 	private LinearLayout ll_table;

    /**
     * Read from the "info" extra. Its order sets the column order and the index used in editMap
     * keys, and getScore pairs index j with the j-th entry of the detail's user score list.
     */
    public ArrayList<Golfer> golfers;
	/**
	 * Set when a save response (key 1) arrives and cleared in onResume. finish checks it to decide
	 * whether to remove the temporary card.
	 */
	boolean isSave;

	/**
	 * After initTable, rows holds the ground param count plus one header row.
	 */
	private int rows,cols;
	private Court choosed_court;
	private  String teeString;
	/**
	 * Stays empty unless a chosen court supplies its comma-separated tee list. While it is empty,
	 * initTable leaves out the PRA column.
	 */
	private String[] teeArrays = {};
	private List<Hole> holes;
	private String playerArray;
	private String teeArray;
	private String selfdefine_court;
	private String selfdefine_city;
	/**
	 * The ground params from the detail: one table row each after the header. getScore walks them
	 * in the same order.
	 */
	private List<GroundParams> params;
	private String order_id;
	
	/**
	 * "0" means a temporary save and "1" means finishing. It sets both the uploaded isFinish value
	 * and the screen opened after success.
	 */
	private String scorecard_type;
	private ContinueCard scoreCardDetail;
	private List<ContinueUserScore> userScores;
	private String scorecard_id;
	
	/**
	 * Keys are "row_golferIndex" for a self-defined course and "holeLabel_golferIndex" for a
	 * chosen court. Only initTable fills it.
	 */
	Map<String,EditText> editMap = new HashMap<String,EditText>();

	
	boolean isYueQiu;
	private String invite_id;
	@InjectInit
	private void init() {
		setTitle("");

			setRightView1Text("结束比赛");

		setRightView2Text("临时保存");
		// Falls back to the field's current value, which is false the first time.
		isYueQiu=getIntent().getBooleanExtra("isYueQiu", isYueQiu);
		invite_id=getIntent().getStringExtra("invite_id");
		
		getData();
		
		// connect is asynchronous: scoreCardDetail and userScores are set when its reply arrives.
		getDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears isSave, so only a save response received after this point stops
		// finish from calling removeTemp.
		isSave=false;
	}
	
	private void getDetail() {
		LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
		params.put("scorecard_id",scorecard_id);
		
		// Key 0 routes the reply to the detail branch of result.
		connectUtil.connect(true,HttpUrls.SCORE_CARD_DETAIL, 0, params);
	}

	@Override
	public void getData() {
		golfers = (ArrayList<Golfer>) getIntent().getSerializableExtra("info");
		choosed_court = (Court) getIntent().getSerializableExtra("court");
		scorecard_id=getIntent().getStringExtra("scorecard_id");
		// Without a court extra, the course name and city come from App's self-defined values, and
		// holes and teeArrays keep their defaults.
		if(choosed_court==null){
			selfdefine_court = App.self_define_court;
			selfdefine_city=App.self_define_city;
		}else {
			holes = choosed_court.getHoleList();
			rows = choosed_court.getHoleList().size();
			teeString = choosed_court.getTee();
			// Example: "Black,Blue" gives two entries, so teeArrays is non-empty and the PRA
			// column is shown.
			teeArrays = teeString.split(",");
			
		}
	}

	@Override
	public void onRightTvClick2() {
		super.onRightTvClick2();
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("临时保存");
		builder.setMessage("您确认将成绩临时保存吗？");
		// The positive button only dismisses the dialog. The save runs from the negative button.
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				scorecard_type ="0";
				tempOrSave();
			}
		});
		builder.show();
	}

	private void tempOrSave() {
		// Until the detail has arrived and built the table there is nothing to save.
		if (editMap.isEmpty()) {
			return;
		}
		String json = getScore();
		
		System.out.println("json===="+json);
		
		LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
		params.put("jsonParams", json);
		if(isYueQiu){
			params.put("invite_id", invite_id);
		}
		// OPEN_DIALOG shows the loading dialog, and result() sends END_DIALOG when the response
		// arrives.
		handler.sendEmptyMessage(OPEN_DIALOG);
		
		// Key 1 routes the reply to the save branch of result.
		connectUtil.connect(true,HttpUrls.TEMP_SAVE_SCORECARD, 1, params);
	}
	
	/**
	 * Builds the upload body by reading every table cell. Example: with two golfers and 18 params,
	 * it produces two UploadScore entries of 18 CardScores each, all serialized with Gson.
	 */
	private String getScore(){
		UploadScoreCard uploadScoreCard = new UploadScoreCard();
		uploadScoreCard.setIsFinish(scorecard_type);
		uploadScoreCard.setScorecard_id(scorecard_id);
		List<UploadScore> user_ScoreList = new ArrayList<UploadScore>();
		// This local list shadows the field and is read fresh from scoreCardDetail.
		List<ContinueUserScore> userScores = scoreCardDetail.getUserScoreList();
		for (int j = 0; j < golfers.size(); j++) {
			Golfer golfer = golfers.get(j);
			UploadScore oneUserScore = new UploadScore();
			List<CardScore> scoreList = new ArrayList<CardScore>();
			if(choosed_court==null){
				// For a self-defined course the cells are keyed by the 1-based row number plus the
				// golfer's position, the same key that initTable uses.
				for (int i = 1; i <= params.size(); i++) {
					EditText et = editMap.get(String.valueOf(i)+"_"+j);
					
					CardScore cs =new CardScore();	
					cs.setHoleId(params.get(i-1).getHole_id());
					String scoreString;
					// An empty cell is uploaded as "0".
					if("".equals(et.getText().toString())){
						scoreString = "0";
					}else {
						scoreString = et.getText().toString();
					}
					cs.setScore(scoreString);
					scoreList.add(cs);
				}
			}else {
				for (int i = 0; i < params.size(); i++) {
					// For a chosen court the cells are keyed by the hole label plus the golfer's
					// position, so two golfers with the same name keep their own cells.
					EditText et = editMap.get(String.valueOf(params.get(i).getHole())+"_"+j);
					
					CardScore cs =new CardScore();	
					cs.setHoleId(params.get(i).getHole_id());
					cs.setScore("".equals(et.getText().toString())?"0":et.getText().toString());
					scoreList.add(cs);
				}
			}
			
			// Player ids are matched by position, so userScoreList needs at least as many entries
			// as golfers, otherwise get(j) throws.
			oneUserScore.setPlayerId(userScores.get(j).getPlayerId());		
			oneUserScore.setScoreList(scoreList);
			user_ScoreList.add(oneUserScore);
		}
		uploadScoreCard.setUserScoreList(user_ScoreList);
		return new Gson().toJson(uploadScoreCard);
	}
	
	@InjectHttp
	private void result(ResponseEntity r) {
		// The dialog is closed for every response key before the branch is chosen.
		handler.sendEmptyMessage(END_DIALOG);
		switch (r.getKey()) {
		case 0:
			try {
				// The table is built only when the response passes validateResponseContent.
				if (connectUtil.validateResponseContent(r, false)) {
					ContinueCard temp = (ContinueCard) connectUtil.parseObject(r, ContinueCard.class);
					if(temp!=null){
						System.out.println("不等于null");
						
						scoreCardDetail=temp;
						userScores = scoreCardDetail.getUserScoreList();
					}
					Log.i("info", "context===="+r.getContentAsString());
					initTable();
			}
			} catch (Exception e) {
				e.printStackTrace();
				// A detail that can't be read or built leaves no table: the user is told so.
				toastMsg("成绩卡加载失败");
			}
			break;
		case 1:
			// isSave is set for any save response, whether or not it then passes validation.
			isSave=true;
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					// "0" opens TempNoteScoreActivity. "1" opens MyNoteScoreCardInfoActivity with
					// a ScoreCard carrying the id and the course title.
					if("0".equals(scorecard_type)){
						startActivity(TempNoteScoreActivity.class);
					}else if("1".equals(scorecard_type)){
						Bundle bundle = new Bundle();
						bundle.putString("scorecard_id", scorecard_id);
						ScoreCard s= new ScoreCard();
						if(choosed_court!=null){
							s.setGround_title(choosed_court.getGround_title());
						}else {
							s.setGround_title(selfdefine_court);
						}
						s.setScorecard_id(scorecard_id);
						bundle.putSerializable("scoreCard", s);
						startActivity(MyNoteScoreCardInfoActivity.class,bundle);
					}
					// isSave is already true here, so finish skips removeTemp.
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
	public void onRightTvClick1() {

			scorecard_type ="1";
			// Finishing skips the confirmation dialog that the temporary save shows.
			tempOrSave();
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

	/**
	 * Builds the score grid. Row 0 is the header, and each later row i shows param i-1 in up to
	 * four slots: hole label, an empty slot, PRA when tees exist, and one cell per golfer.
	 */
	@SuppressLint("DefaultLocale")
	private void initTable() {
		
		params = scoreCardDetail.getGroundParams();
		rows = params.size();
		// one extra row for the header
		rows++;
		System.out.println("rows=="+rows);
		for (int i = 0; i < rows; i++) {
			
			LinearLayout ll_row = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_begin_score, null);
			
			if(i==0){
				for (int j = 0; j < 4; j++) {
					if(j==0){
						View col = LayoutInflater.from(this).inflate(R.layout.item_court_brief_intro, null);
						TextView tv= (TextView) col.findViewById(R.id.tv_content);
							tv.setText("HOLE");
						tv.setBackgroundColor(getResources().getColor(R.color.court_color_gray));
						ll_row.addView(col);
					}else if(j==1){
					}else if(j==2){
						if(teeArrays.length!=0){
							View pra = LayoutInflater.from(this).inflate(R.layout.item_court_brief_intro, null);
							TextView tv_kpa= (TextView) pra.findViewById(R.id.tv_content);
								tv_kpa.setText("PRA");
							tv_kpa.setBackgroundColor(getResources().getColor(R.color.court_color_gray));
							ll_row.addView(pra);
						}
					}else if(j==3){
						for (int l = 0; l < golfers.size(); l++) {
							View name = LayoutInflater.from(this).inflate(R.layout.item_court_brief_intro, null);
							TextView tv_name= (TextView) name.findViewById(R.id.tv_content);
							golfers.get(l).getTeam();
							tv_name.setText(golfers.get(l).getName()+"\r\n"+golfers.get(l).getTeam());
							tv_name.setTextSize(12);
							tv_name.setBackgroundColor(getResources().getColor(R.color.white));
							ll_row.addView(name);
						}
					}
				}
			ll_table.addView(ll_row);
			}else {
				for (int j = 0; j < 4; j++) {
					if(j==0){
						// The row shows the param's hole label, falling back to the row number.
						if(params!=null&&params.size()!=0){
							View col = LayoutInflater.from(this).inflate(R.layout.item_court_brief_intro, null);
							TextView tv= (TextView) col.findViewById(R.id.tv_content);
							tv.setText(params.get(i-1).getHole());
							tv.setBackgroundColor(getResources().getColor(R.color.court_color_gray));
							ll_row.addView(col);
						}else {
							View col = LayoutInflater.from(this).inflate(R.layout.item_court_brief_intro, null);
							TextView tv= (TextView) col.findViewById(R.id.tv_content);
							tv.setText(String.valueOf(i));
							tv.setBackgroundColor(getResources().getColor(R.color.court_color_gray));
							ll_row.addView(col);
						}
					}else if(j==1){
					}else if(j==2){
						if(teeArrays.length!=0){
							View pra = LayoutInflater.from(this).inflate(R.layout.item_court_brief_intro, null);
							TextView tv_kpa= (TextView) pra.findViewById(R.id.tv_content);
							tv_kpa.setBackgroundColor(getResources().getColor(R.color.court_color_gray));
							if(params!=null){
								if(params.get(i-1)!=null){
									tv_kpa.setText(params.get(i-1).getPra());
								}else {
									tv_kpa.setText("");
								}
							}
							ll_row.addView(pra);
						}
					}else if(j==3){
						for (int l = 0; l < golfers.size(); l++) {
							View name = LayoutInflater.from(this).inflate(R.layout.item_note_score_input, null);
							EditText editText = (EditText)name.findViewById(R.id.et_input);
								editText.setInputType(InputType.TYPE_CLASS_NUMBER);
								// The last row and rows 10 and 20 cannot be edited. With 18
								// params, that disables rows 10 and 18.
								if(i==rows-1||i==10||i==20){
									editText.setEnabled(false);
								}
								// This key must match the one getScore reads. If two params share
								// a hole label, the later row's cell replaces the earlier one in
								// the map.
								if(choosed_court==null){
									editMap.put(String.valueOf(i)+"_"+l, editText);
								}else {
									editMap.put(String.valueOf(params.get(i-1).getHole())+"_"+l, editText);
								}
							editText.setBackgroundColor(getResources().getColor(R.color.white));
							ll_row.addView(name);
						}
					}
				}
			ll_table.addView(ll_row);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Leaving without a save response asks NetGetDate to remove the temporary scorecard.
		if(!isSave)
		NetGetDate.getInstance().removeTemp(handler,scorecard_id);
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
}
