package com.gallavio.citygolf.activity.net;

import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.bean.Ad;
import com.gallavio.citygolf.bean.Pager;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Each test sets the backend's reply with server.handle, then drives a real ConnectUtil through an
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectUtilTest extends WithBackend {

	private static final String PATH = "app/test/reply.do";

	/** A screen as the app writes them: its ConnectUtil's replies come to its @InjectHttp method. */
	public static class Screen extends Activity {
		ConnectUtil connectUtil = new ConnectUtil(this);
		Function<ResponseEntity, Object> parse;
		ResponseEntity entity;
		Object result;

		@InjectHttp
		private void result(ResponseEntity r) {
			// entity is set before parse runs, and ask waits on entity as its sign that a reply
			// came.
			entity = r;
			result = parse.apply(r);
		}
	}

	private Screen screen;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	/** The backend answers json; the screen sends the request and parses the reply in its callback. */
	private Object ask(String json, Function<ResponseEntity, Object> parse) throws InterruptedException {
		// The path is relative to HttpUrls.app_url. Every request to it gets this json until
		// another handler replaces it.
		server.handle(PATH, req -> JsonParser.parseString(json).getAsJsonObject());
		screen.parse = parse;
		// Cleared so that a reply left from an earlier ask cannot end the wait.
		screen.entity = null;
		screen.result = null;
		screen.connectUtil.connect(HttpUrls.app_url + PATH);
		waitUntil(() -> screen.entity != null);
		// Reports a missing reply if the wait ends without one.
		assertNotNull("no reply", screen.entity);
		return screen.result;
	}

	@Test
	public void validationNeedsStatusZeroAndToastsTheMessage() throws Exception {
		ConnectUtil u = screen.connectUtil;
		assertEquals(true, ask("{\"status\":\"0\",\"msg\":\"保存成功\"}", r -> u.validateResponseContent(r)));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(false, ask("{\"status\":\"1\",\"msg\":\"密码错误\"}", r -> u.validateResponseContent(r)));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// 不带 msg 或不显示吐司时不弹出；没有 status 时取不到数据
		ShadowToast.reset();
		assertEquals(true, ask("{\"status\":\"0\",\"msg\":\"\"}", r -> u.validateResponseContent(r)));
		assertEquals(false, ask("{\"status\":\"1\",\"msg\":\"密码错误\"}", r -> u.validateResponseContent(r, false)));
		assertEquals(true, ask("{\"status\":\"0\",\"msg\":\"保存成功\"}", r -> u.validateResponseContent(r, false)));
		assertEquals(false, ask("{\"msg\":\"无状态\"}", r -> u.validateResponseContent(r)));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void networkFailureToastsAndGivesNoData() throws Exception {
		ConnectUtil u = screen.connectUtil;
		// With the server stopped, the reply still reaches the callback, with status 1.
		server.stop();
		assertEquals(Arrays.asList(false, false, null), ask("{}",
				r -> Arrays.asList(u.validateResponseContent(r, false), u.isGetDataSuccess(r), u.parseObject(r, Ad.class))));
		assertEquals(1, screen.entity.getStatus());
		// Each of the three calls toasts the failure, including validateResponseContent(r, false),
		// which stays silent for a status-1 reply from the server.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("网络请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void dataAndItsKeysParseToBeans() throws Exception {
		ConnectUtil u = screen.connectUtil;
		// Keys are looked up inside data. A missing key gives null from both parse methods, and an
		// empty array gives an empty list.
		List<Object> keyed = (List<Object>) ask("{\"status\":\"0\",\"data\":{\"pager\":{\"pageTotal\":\"3\"},"
				+ "\"list\":[{\"ad_id\":\"1\",\"ad_title\":\"春季\"},{\"ad_id\":\"2\"}],\"none\":[]}}",
				r -> Arrays.asList(u.parseObject(r, Pager.class, "pager"), u.parseArray(r, Ad.class, "list"),
						u.parseArray(r, Ad.class, "none"), u.parseArray(r, Ad.class, "missing"),
						u.parseObject(r, Pager.class, "missing")));
		assertEquals("3", ((Pager) keyed.get(0)).getPageTotal());
		List<Ad> ads = (List<Ad>) keyed.get(1);
		assertEquals(2, ads.size());
		assertEquals("春季", ads.get(0).getAd_title());
		assertEquals("2", ads.get(1).getAd_id());
		assertEquals(new ArrayList<Object>(), keyed.get(2));
		assertNull(keyed.get(3));
		assertNull(keyed.get(4));

		// Without a key, data itself is parsed.
		Ad ad = (Ad) ask("{\"status\":\"0\",\"data\":{\"ad_id\":\"7\",\"direct_addr\":\"http://x/\"}}", r -> u.parseObject(r, Ad.class));
		assertEquals("7", ad.getAd_id());
		assertEquals("http://x/", ad.getDirect_addr());
		ads = (List<Ad>) ask("{\"status\":\"0\",\"data\":[{\"ad_id\":\"8\"}]}", r -> u.parseArray(r, Ad.class));
		assertEquals("8", ads.get(0).getAd_id());
		assertEquals(new ArrayList<Object>(), ask("{\"status\":\"0\",\"data\":[]}", r -> u.parseArray(r, Ad.class)));
		// 没有 data 时取 data 中的键得到 null
		assertNull(ask("{\"status\":\"0\"}", r -> u.parseObject(r, Pager.class, "pager")));
	}

	/** NetGet (GET) and NetPost (POST) hand a reply that fits no bean to the handler as a failure (5). */
	@Test
	public void netRepliesThatFitNoBeanReachTheHandlerAsFailures() {
		List<Integer> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(m.what);
			}
		};
		// One reply has an object as its status and the other has no status. Each request is
		// expected to send 0 and then its failure 5, so the two requests give 0, 5, 0, 5.
		for (String json : new String[] { "{\"status\":{}}", "{\"msg\":\"无状态\"}" }) {
			server.handle(HttpUrls.FIND_FRIEND.substring(HttpUrls.app_url.length()), r -> JsonParser.parseString(json).getAsJsonObject());
			server.handle(HttpUrls.COURT_LIST.substring(HttpUrls.app_url.length()), r -> JsonParser.parseString(json).getAsJsonObject());
			// Cleared per reply so each pass counts only its own four messages.
			got.clear();
			NetFriend.getInstance().getFriendList(h, "1");
			NetGetDate.getInstance().getCourt(h, "1");
			waitUntil(() -> got.size() == 4);
			assertEquals(json, Arrays.asList(0, 5, 0, 5), got);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void parseJsonFinalKeepsTextNumbersAndNestsObjects() throws Exception {
		ConnectUtil u = screen.connectUtil;
		// Strings and int-sized numbers become text: 5 becomes "5" and 1.5 becomes "1.5".
		// Booleans, null, and 12345678901 (beyond 2147483647) become "".
		Map<String, Object> m = (Map<String, Object>) ask("{\"status\":\"0\",\"count\":5,\"rate\":1.5,"
				+ "\"flag\":true,\"none\":null,\"big\":12345678901,"
				+ "\"data\":[{\"a\":1,\"b\":{\"c\":\"x\"},\"tags\":[\"t\",2]}],"
				+ "\"user\":{\"name\":\"张三\",\"ok\":false,\"list\":[{\"e\":2.5}]}}",
				r -> u.parseJsonFinal(r.getContentAsString()));
		assertEquals("0", m.get("status"));
		assertEquals("5", m.get("count"));
		assertEquals("1.5", m.get("rate"));
		assertEquals("", m.get("flag"));
		assertEquals("", m.get("none"));
		assertEquals("", m.get("big"));
		List<HashMap<String, Object>> data = (List<HashMap<String, Object>>) m.get("data");
		assertEquals(1, data.size());
		assertEquals("1", data.get(0).get("a"));
		assertEquals("x", ((Map<String, Object>) data.get(0).get("b")).get("c"));
		assertEquals(Arrays.asList("t", "2"), data.get(0).get("tags"));
		Map<String, Object> user = (Map<String, Object>) m.get("user");
		assertEquals("张三", user.get("name"));
		assertEquals("", user.get("ok"));
		assertEquals("2.5", ((List<Map<String, Object>>) user.get("list")).get(0).get("e"));
		// Text that is not json gives an empty map, not an exception.
		assertTrue(u.parseJsonFinal("not json").isEmpty());
		// 顶层数组中的非对象元素不会丢掉其后的键
		m = (Map<String, Object>) ask("{\"ids\":[\"x\",{\"a\":1}],\"status\":\"0\"}", r -> u.parseJsonFinal(r.getContentAsString()));
		assertEquals("0", m.get("status"));
		assertEquals("1", ((List<Map<String, Object>>) m.get("ids")).get(0).get("a"));
	}
}
