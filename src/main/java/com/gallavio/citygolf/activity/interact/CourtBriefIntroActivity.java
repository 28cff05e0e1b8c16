/*
 * Shows a court's description, image and per-hole table, all read from the shared App.court
 * object, which must be set before this screen starts. init splits the court's comma-separated tee
 * string into teeArray, which fixes the table's tee columns. initData then inflates a header row
 * plus one row per hole into ll_hole_params. Each row holds a hole cell, one cell per recognised
 * tee name in teeArray order, then PRA and HDPK cells. The court image is loaded through the
 * shared ImageLoader singleton with App's display options.
 */
package com.gallavio.citygolf.activity.interact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Hole;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 球场简介
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_court_brief_intro)
public class CourtBriefIntroActivity extends BaseActivity {
	@InjectView
	TextView tv_court_intro;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	ImageView vp_court_image;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	LinearLayout ll_hole_params;
	private ImageLoader imageLoader;
	private Court court;
	/**
	 * Source of the data rows, one per hole, in list order.
	 */
	private List<Hole> holes;
	private String tee;
	/**
	 * Tee names from the court, e.g. "RED,WHITE,BLUE" becomes three entries; their order sets the
	 * column order.
	 */
	private String[] teeArray;

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}

	@InjectInit
	private void init() {
		// A null App.court, tee string or hole list makes init throw before anything is shown.
		court = App.court;
		System.out.println("court==" + court);
		holes = court.getHoleList();
		tee = court.getTee();
		teeArray = tee.split(",");
		setTitle("球场攻略");
		tv_court_intro.setText(court.getGround_describe());
		// initData depends on holes and teeArray, so it must run after they are assigned above.
		initData();
		imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(court.getImage_path(), vp_court_image,
				App.getOptions());

	}

	private void initData() {
		// Column 0 is the hole label, so col is the tee count plus one. PRA and HDPK are appended
		// after the loop, so with 3 tees each row gets 6 cells.
		int col = teeArray.length + 1;
		// Runs holes.size() + 1 times: i == 0 builds the header, and each later i builds the row
		// for holes[i - 1]. With 18 holes this gives 19 rows.
		for (int i = 0; i < (holes.size() + 1); i++) {
			if (i == 0) {
				LinearLayout ll_row = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.item_court_brief_intro_row, null);

				for (int j = 0; j < col; j++) {
					if (j == 0) {
						View hole = LayoutInflater.from(this).inflate(
								R.layout.item_court_brief, null);
						TextView tv_HOLE = (TextView) hole
								.findViewById(R.id.tv_content);
						tv_HOLE.setText("HOLE");
						ll_row.addView(hole);
					} else {
						// j - 1 because column 0 is the hole label. Names match only as exact
						// upper-case strings; an unmatched name adds no cell. Header and data rows
						// skip the same names, so the columns stay aligned.
						String teeColor = teeArray[j - 1];
						// Each recognised tee gets its own background colour. WHITE keeps the
						// layout's default background, and BLACK also switches the text to white.
						if (("RED").equals(teeColor)) {
							View RED = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_RED = (TextView) RED
									.findViewById(R.id.tv_content);
							tv_RED.setText("RED");
							tv_RED.setBackgroundColor(getResources().getColor(
									R.color.court_color_red));
							ll_row.addView(RED);
						} else if (("GOLD").equals(teeColor)) {
							View GOLD = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_GOLD = (TextView) GOLD
									.findViewById(R.id.tv_content);
							tv_GOLD.setText("GOLD");
							tv_GOLD.setBackgroundColor(getResources().getColor(
									R.color.court_color_gold_yellow));
							ll_row.addView(GOLD);
						} else if (("WHITE").equals(teeColor)) {
							View WHITE = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_WHITE = (TextView) WHITE
									.findViewById(R.id.tv_content);
							tv_WHITE.setText("WHITE");
							ll_row.addView(WHITE);

						} else if (("BLACK").equals(teeColor)) {
							View BLACK = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_BLACK = (TextView) BLACK
									.findViewById(R.id.tv_content);
							tv_BLACK.setTextColor(getResources().getColor(
									R.color.white));
							tv_BLACK.setText("BLACK");
							tv_BLACK.setBackgroundColor(getResources()
									.getColor(R.color.black));
							ll_row.addView(BLACK);
						} else if (("BLUE").equals(teeColor)) {
							View BLUE = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_BLUE = (TextView) BLUE
									.findViewById(R.id.tv_content);
							tv_BLUE.setText("BLUE");
							tv_BLUE.setBackgroundColor(getResources().getColor(
									R.color.court_color_blue));
							ll_row.addView(BLUE);
						}

					}
				}
				// The fixed PRA and HDPK header cells always follow the tee columns.
				View PRA = LayoutInflater.from(this).inflate(
						R.layout.item_court_brief, null);
				TextView tv_PRA = (TextView) PRA
						.findViewById(R.id.tv_content);
				tv_PRA.setText("PRA");
				ll_row.addView(PRA);
				View HDPK = LayoutInflater.from(this).inflate(
						R.layout.item_court_brief, null);
				TextView tv_HDPK = (TextView) HDPK
						.findViewById(R.id.tv_content);
				tv_HDPK.setText("HDPK");
				ll_row.addView(HDPK);
				ll_hole_params.addView(ll_row);
			} else {
				// Data rows repeat the header's column order, filling each cell from the hole at i
				// - 1.
				LinearLayout ll_row = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.item_court_brief_intro_row, null);
				for (int k = 0; k < col; k++) {
					if (k == 0) {
						View hole = LayoutInflater.from(this).inflate(
								R.layout.item_court_brief, null);
						TextView tv_HOLE = (TextView) hole
								.findViewById(R.id.tv_content);
						tv_HOLE.setText(holes.get(i - 1).getHole());
						ll_row.addView(hole);

					} else {
						// The same tee-name dispatch as the header, but each branch reads the
						// matching per-tee value from the current hole.
						String teeColor = teeArray[k - 1];
						if (("RED").equals(teeColor)) {
							View RED = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_RED = (TextView) RED
									.findViewById(R.id.tv_content);
							tv_RED.setText(holes.get(i - 1).getRed());
							tv_RED.setBackgroundColor(getResources().getColor(
									R.color.court_color_red));
							ll_row.addView(RED);
						} else if (("GOLD").equals(teeColor)) {
							View GOLD = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_GOLD = (TextView) GOLD
									.findViewById(R.id.tv_content);
							tv_GOLD.setText(holes.get(i - 1).getGold());
							tv_GOLD.setBackgroundColor(getResources().getColor(
									R.color.court_color_gold_yellow));
							ll_row.addView(GOLD);
						} else if (("WHITE").equals(teeColor)) {
							View WHITE = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_WHITE = (TextView) WHITE
									.findViewById(R.id.tv_content);
							tv_WHITE.setText(holes.get(i - 1).getWhite());

							ll_row.addView(WHITE);

						} else if (("BLACK").equals(teeColor)) {
							View BLACK = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_BLACK = (TextView) BLACK
									.findViewById(R.id.tv_content);
							tv_BLACK.setTextColor(getResources().getColor(
									R.color.white));
							tv_BLACK.setText(holes.get(i - 1).getBlack());
							tv_BLACK.setBackgroundColor(getResources()
									.getColor(R.color.black));
							ll_row.addView(BLACK);
						} else if (("BLUE").equals(teeColor)) {
							View BLUE = LayoutInflater.from(this).inflate(
									R.layout.item_court_brief, null);
							TextView tv_BLUE = (TextView) BLUE
									.findViewById(R.id.tv_content);
							tv_BLUE.setText(holes.get(i - 1).getBlue());
							tv_BLUE.setBackgroundColor(getResources().getColor(
									R.color.court_color_blue));
							ll_row.addView(BLUE);
						}

					}
				}
				View PRA = LayoutInflater.from(this).inflate(
						R.layout.item_court_brief, null);
				TextView tv_PRA = (TextView) PRA
						.findViewById(R.id.tv_content);
				tv_PRA.setText(holes.get(i - 1).getPra());
				ll_row.addView(PRA);
				View HDPK = LayoutInflater.from(this).inflate(
						R.layout.item_court_brief, null);
				TextView tv_HDPK = (TextView) HDPK
						.findViewById(R.id.tv_content);
				// The HDPK column is filled from getHdkp.
				tv_HDPK.setText(holes.get(i - 1).getHdkp());
				ll_row.addView(HDPK);
				// Rows are only appended; nothing clears ll_hole_params, so calling initData again
				// would duplicate the table.
				ll_hole_params.addView(ll_row);

			}

		}
	}

}
