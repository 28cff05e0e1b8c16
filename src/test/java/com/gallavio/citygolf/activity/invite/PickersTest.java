/*
 * Drives the city picker and the court picker the way their callers start them, under Robolectric.
 * A click on the caller records an intent, and start() builds the picker from that intent.
 * tapRow() clicks a list row by its shown name, and answer() feeds the picker's result back to the
 * caller. answer() only works once the picker has finished with RESULT_OK, so every tap that
 * should return comes before it. The court test also installs a request handler on the inherited
 * server that records the query the picker sends.
 */
package com.gallavio.citygolf.activity.invite;

import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.reserve.ReserveActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The city and court pickers, each started by its callers and answering them. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends WithBackend {

	@Test
	public void cityPickerAnswersOrganizeAndReserveTab() {
		// These static fields are read when the caller is built, so they are set first; a null
		// currentCity is what makes the picker's current-city label read 定位中... below.
		App.city = "北京";
		App.currentCity = null;
		OrganizeGolfActivity organize = Robolectric.buildActivity(OrganizeGolfActivity.class).setup().get();
		organize.findViewById(R.id.tv_city).performClick();
		Intent started = shadowOf(organize).getNextStartedActivity();
		CityListActivity picker = start(CityListActivity.class, started);
		// 未定位: 点当前城市不返回
		TextView current = (TextView) picker.findViewById(R.id.tv_current_city);
		assertEquals("定位中...", current.getText().toString());
		current.performClick();
		// With no located city, tapping the current-city label must leave the picker open.
		assertFalse(picker.isFinishing());
		tapRow((ListView) picker.findViewById(R.id.lv_city), "上海");
		answer(organize, started, picker);
		assertEquals("上海", ((TextView) organize.findViewById(R.id.tv_city)).getText().toString());

		// 预订tab的城市栏: 结果经ReserveActivity交回fragment
		App.currentCity = "深圳";
		// currentCity is set before this build so the picker's current-city label carries it, and
		// tapping that label returns it to the fragment.
		ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class).setup().get();
		// The city field belongs to the fragment in fl_reserve, so its views are reached through
		// the fragment's view, not the activity.
		View frag = reserve.getSupportFragmentManager().findFragmentById(R.id.fl_reserve).getView();
		frag.findViewById(R.id.et_city).performClick();
		started = shadowOf(reserve).getNextStartedActivity();
		assertEquals("球场预订", started.getStringExtra("courtReserve"));
		picker = start(CityListActivity.class, started);
		picker.findViewById(R.id.tv_current_city).performClick();
		answer(reserve, started, picker);
		assertEquals("深圳", ((TextView) frag.findViewById(R.id.et_city)).getText().toString());
	}

	@Test
	public void courtPickerListsNearbyCourtsAndReturnsTheTapped() throws Exception {
		List<Map<String, String>> asked = new ArrayList<>();
		// Each request's params are kept in asked so the query the picker sends can be checked
		// after the rows arrive.
		server.handle("appGround/appListByCoordinate.do", req -> {
			asked.add(req.params);
			List<JsonObject> rows = new ArrayList<>();
			rows.add(court("g1", "观澜湖球场", "680", "1.24"));
			rows.add(court("g2", "华彬球场", "920", "12.5"));
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});
		// An empty city makes the court click toast and start nothing.
		App.city = "";
		OrganizeGolfActivity organize = Robolectric.buildActivity(OrganizeGolfActivity.class).setup().get();
		// 没有城市时不能选球场
		organize.findViewById(R.id.tv_court).performClick();
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(organize).getNextStartedActivity());

		((TextView) organize.findViewById(R.id.tv_city)).setText("北京");
		organize.findViewById(R.id.tv_court).performClick();
		Intent started = shadowOf(organize).getNextStartedActivity();
		assertEquals(CourtActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("北京", started.getStringExtra("city"));
		CourtActivity picker = start(CourtActivity.class, started);
		ListView lv = (ListView) picker.findViewById(R.id.lv);
		// The rows load asynchronously, so this polls until the adapter has any.
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, asked.size());
		assertEquals("20", asked.get(0).get("numPerPage"));
		assertEquals("北京", asked.get(0).get("ground_city"));
		tapRow(lv, "华彬球场");
		// The picker's result intent carries the tapped row as a Court under info, checked before
		// it is handed back.
		Court court = (Court) shadowOf(picker).getResultIntent().getSerializableExtra("info");
		assertEquals("g2", court.getGround_id());
		answer(organize, started, picker);
		assertEquals("华彬球场", ((TextView) organize.findViewById(R.id.tv_court)).getText().toString());
		assertEquals("920", ((TextView) organize.findViewById(R.id.tv_average_price)).getText().toString());
	}

	private static <T extends Activity> T start(Class<T> cls, Intent started) {
		assertNotNull("nothing started", started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// Building with the recorded intent passes its extras, such as city, to the picker.
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Taps the row whose court or city name is text, as the list shows it. */
	private static void tapRow(ListView lv, String text) {
		// Each row is built fresh from the adapter. Court rows show their name in tv_court, city
		// rows in text1. If no row matches, an AssertionError names the missing text.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView name = row.findViewById(R.id.tv_court) != null ? (TextView) row.findViewById(R.id.tv_court)
					: (TextView) row.findViewById(android.R.id.text1);
			if (text.equals(name.getText().toString())) {
				lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** Hands the finished picker's result back to the caller that started it. */
	private static void answer(Activity caller, Intent started, Activity picker) {
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Runs the caller's posted work so its views show the returned choice before the asserts.
		idle();
	}

	private static JsonObject court(String id, String title, String price, String range) {
		JsonObject c = new JsonObject();
		c.addProperty("ground_id", id);
		c.addProperty("ground_title", title);
		c.addProperty("ground_price", price);
		c.addProperty("range", range);
		// An empty image_path gives the row no picture to load.
		c.addProperty("image_path", "");
		return c;
	}
}
