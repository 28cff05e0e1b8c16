/*
 * Stands in for the app's backend server: the court booking and order endpoints, computed from the stored data and the request.
 * The operator's schedule is a daily template (ground_manages with their time_sections in data.json): appDateList
 * offers it for days_ahead days from tomorrow (a range from today), so no calendar date is stored. A slot's places are its
 * reserve_number less what the day's orders hold. Tables written here: orders, order_users, frequently_players,
 * order_reviews. Payment: an order is reported paid only once its pay_flag is "1" (what the bank's notice, here a
 * test, sets); the status query then makes it "01" and moves the points.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class BookingEndpoints {

	static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	static void register(BackendServer s) {
		// RESERVE_COURT: bookable courts of the type on palyDate, by city and keyword; priceOrder 1 by price.
		s.handle("appGroundManage/appReserveList.do", req -> {
			List<JsonObject> rows = bookable(s, req);
			String city = req.param("ground_city");
			String title = req.param("ground_title");
			rows.removeIf(c -> city != null && !str(c, "ground_city").contains(city)
					|| title != null && !str(c, "ground_title").contains(title));
			if ("1".equals(req.param("priceOrder"))) {
				rows.sort(Comparator.comparingDouble(c -> num(str(c, "ground_price"))));
			}
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// NEAR_BY_COURT_LIST_EXTRA: the same, nearest first from latitude/longitude, with range in km.
		s.handle("appGroundManage/appReserveCoordinate.do", req -> {
			List<JsonObject> rows = bookable(s, req);
			double lat = num(req.param("latitude")), lng = num(req.param("longitude"));
			for (JsonObject c : rows) {
				double km = BackendServer.distanceKm(lat, lng, num(str(c, "ground_latitude")), num(str(c, "ground_longitude")));
				c.addProperty("range", String.format("%.2f", km));
			}
			rows.sort(Comparator.comparingDouble(c -> num(str(c, "range"))));
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// RESERVE_DETAIL: one ReserveGround per bookable day (from firstDay), each with its slots and places left.
		s.handle("appGroundManage/appDateList.do", req -> {
			JsonObject gm = s.find("ground_manages", "ground_manage_id", String.valueOf(req.param("ground_manage_id")));
			JsonArray days = new JsonArray();
			if (gm != null) {
				Calendar day = firstDay(str(gm, "ground_type"));
				for (int i = 0; i < num(str(gm, "days_ahead")); i++) {
					JsonObject d = gm.deepCopy();
					d.remove("days_ahead");
					String start = String.valueOf(day.getTimeInMillis());
					d.addProperty("start_date", start);
					d.addProperty("end_date", String.valueOf(day.getTimeInMillis() + 86400000L - 1));
					d.addProperty("palyDate", BackendServer.dateText(start));
					JsonArray slots = new JsonArray();
					int places = 0;
					for (JsonObject t : s.where("time_sections", "ground_manage_id", str(gm, "ground_manage_id"))) {
						JsonObject slot = t.deepCopy();
						int left = placesLeft(s, t, start);
						slot.addProperty("reserve_number", String.valueOf(left));
						places += left;
						slots.add(slot);
					}
					d.addProperty("reserve_number", String.valueOf(places));
					d.add("timeList", slots);
					days.add(d);
					day.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			JsonObject data = new JsonObject();
			data.add("result", days);
			return BackendServer.ok(data);
		});

		// RESERVE_COURT_REVIEW: the reviews of a court, newest first.
		s.handle("app/tbOrderReview/appList.do", req -> {
			List<JsonObject> rows = s.where("order_reviews", "ground_id", String.valueOf(req.param("ground_id")));
			rows.sort((a, b) -> Long.compare(BackendServer.asLong(b, "create_time"), BackendServer.asLong(a, "create_time")));
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// GROUND_WEATHER: the city's forecast for four days from today, as a bare array.
		s.handle("appGround/appCityWeather.do", req -> {
			JsonArray days = new JsonArray();
			JsonObject w = s.find("weather", "city", String.valueOf(req.param("city")));
			if (w != null) {
				String[] weather = str(w, "weather").split(","), temperature = str(w, "temperature").split(",");
				Calendar c = Calendar.getInstance();
				for (int i = 0; i < 4; i++) {
					days.add(BackendServer.rec("date", new SimpleDateFormat("MM-dd").format(c.getTime()), "week",
							WEEK[c.get(Calendar.DAY_OF_WEEK) - 1], "weather", weather[i % weather.length], "temperature",
							temperature[i % temperature.length]));
					c.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			return BackendServer.ok(days);
		});

		// USUAL_PLAYER: the user's players for this court; number_flag 1 when a member card is given.
		s.handle("frequentlyPlayer/appList.do", req -> {
			JsonArray rows = new JsonArray();
			for (JsonObject p : s.where("frequently_players", "user_id", String.valueOf(req.param("user_id")))) {
				if (str(p, "ground_id").equals(String.valueOf(req.param("ground_id")))) {
					rows.add(p);
				}
			}
			JsonObject data = new JsonObject();
			data.add("result", rows);
			return BackendServer.ok(data);
		});

		// ADD_USUAL_PLAYER: adds a player, or edits the one named by frequently_player.
		s.handle("frequentlyPlayer/appSave.do", req -> {
			String id = req.param("frequently_player");
			JsonObject p = id == null ? null : s.find("frequently_players", "frequently_player", id);
			boolean added = p == null;
			if (added) {
				p = new JsonObject();
			}
			String member = req.param("member");
			for (String k : new String[] { "user_id", "ground_id", "name", "sex", "tel" }) {
				p.addProperty(k, String.valueOf(req.param(k)));
			}
			p.addProperty("member", member == null ? "" : member);
			p.addProperty("number_flag", member == null ? "0" : "1");
			if (added) {
				s.insert("frequently_players", "frequently_player", p);
			}
			return BackendServer.ok("保存成功", p);
		});

		// DEL_USUAL_PLAYER
		s.handle("frequentlyPlayer/appRemove.do", req -> s.delete("frequently_players", "frequently_player",
				String.valueOf(req.param("frequently_player"))) ? BackendServer.ok(null) : BackendServer.fail("打球人不存在"));

		// RESERVE_ORDER_SAVE: stores the unpaid order and its players, holding the slot's places that day.
		s.handle("appOrder/appSave.do", req -> {
			JsonObject slot = s.find("time_sections", "time_section_id", String.valueOf(req.param("time_section_id")));
			JsonObject court = s.find("courts", "ground_id", String.valueOf(req.param("ground_id")));
			long day = parseDay(req.param("book_date"));
			if (slot == null || court == null || day < firstDay(str(court, "ground_type")).getTimeInMillis()) {
				return BackendServer.fail("下单失败");
			}
			String type = str(court, "ground_type");
			String bookDate = String.valueOf(day);
			int pay = req.intParam("pay_amount", 0);
			JsonObject o = BackendServer.rec("user_id", req.param("user_id"), "ground_id", str(court, "ground_id"),
					"ground_title", str(court, "ground_title"), "ground_type", type, "ground_manage_id",
					req.param("ground_manage_id"), "time_section_id", str(slot, "time_section_id"), "book_date", bookDate,
					"start__time", str(slot, "start__time"), "end__time", str(slot, "end__time"), "times",
					str(slot, "start__time") + (str(slot, "end__time").isEmpty() ? "" : "-" + str(slot, "end__time")),
					"contacts", req.param("contacts"), "phone", req.param("contact_phone"), "contact_phone",
					req.param("contact_phone"), "book_num", String.valueOf(req.intParam("book_num", 0)), "practise_num",
					"1".equals(type) ? String.valueOf(req.intParam("practise_num", 1)) : "", "total_amount",
					req.param("total_amount"), "pay_amount", String.valueOf(pay), "discount_amount",
					String.valueOf(req.intParam("discount_amount", 0)), "order_integral", String.valueOf(pay / 10000),
					"pay_type", req.param("pay_type"), "order_status", "00", "pay_flag", "0", "scorecard_flag", "0",
					"review_flag", "0", "create_time", BackendServer.now());
			if (held(o) > placesLeft(s, slot, bookDate)) {
				return BackendServer.fail("预订人数大于剩余人数");
			}
			s.insert("orders", "order_id", o);
			String id = str(o, "order_id");
			String transId = "T" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Integer.parseInt(id));
			o.addProperty("content", "CITYGOLF|" + id + "|" + transId + "|" + pay + "|" + str(court, "ground_title"));
			String players = req.param("orderUserListStr");
			if (players != null) {
				for (JsonElement e : JsonParser.parseString(players).getAsJsonArray()) {
					JsonObject u = e.getAsJsonObject().deepCopy();
					u.addProperty("order_id", id);
					s.insert("order_users", "order_user_id", u);
				}
			}
			JsonObject data = new JsonObject();
			data.add("tbOrder", o);
			return BackendServer.ok(data);
		});

		// CHECK_ORDER_STATUS: unpaid until the order's pay_flag is set; then paid once, with its points.
		s.handle("appOrder/queryUMSPay.do", req -> {
			JsonObject o = s.find("orders", "order_id", String.valueOf(req.param("order_id")));
			if (o == null || !"1".equals(str(o, "pay_flag"))) {
				return BackendServer.fail("未支付");
			}
			if ("00".equals(str(o, "order_status"))) {
				o.addProperty("order_status", "01");
				String user = str(o, "user_id"), id = str(o, "order_id");
				PointsEndpoints.add(s, user, -(int) num(str(o, "discount_amount")), "订单积分抵扣", id);
				PointsEndpoints.add(s, user, (int) num(str(o, "pay_amount")) / 10000, "订单支付奖励", id);
			}
			return BackendServer.ok("支付成功", o);
		});

		// HISTORY_ORDER: the user's last booked courts (one row per court), newest first.
		s.handle("appOrder/historyOrder.do", req -> history(s, req, "0", true));
		// HISTORY_RESERVE: the user's last range orders, newest first.
		s.handle("appOrder/appList.do", req -> history(s, req, "1", false));

		// USER_CENTER_ORDER: the user's court, match and travel orders, newest first, in the Order shape.
		s.handle("appOrder/myOrder.do", req -> {
			String user = String.valueOf(req.param("user_id"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : s.where("orders", "user_id", user)) {
				rows.add(courtOrder(s, o));
			}
			for (JsonObject o : s.where("match_orders", "user_id", user)) {
				rows.add(otherOrder(s, o, "1"));
			}
			for (JsonObject o : s.where("travel_orders", "user_id", user)) {
				rows.add(otherOrder(s, o, "2"));
			}
			rows.sort((a, b) -> Long.compare(BackendServer.asLong(b, "create_time"), BackendServer.asLong(a, "create_time")));
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// USER_CENTER_ORDER_DETAIL: one order of the user, shaped by tableType.
		s.handle("appOrder/myOrderInfo.do", req -> {
			String type = String.valueOf(req.param("tableType"));
			String[] src = "1".equals(type) ? new String[] { "match_orders", "match_contestant_id" }
					: "2".equals(type) ? new String[] { "travel_orders", "travel_contestant_id" } : new String[] { "orders", "order_id" };
			JsonObject o = s.find(src[0], src[1], String.valueOf(req.param("order_id")));
			if (o == null || !str(o, "user_id").equals(String.valueOf(req.param("user_id")))) {
				return BackendServer.fail("订单不存在");
			}
			JsonObject d = "0".equals(type) ? courtOrder(s, o) : otherOrder(s, o, type);
			if (!"0".equals(type)) {
				String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(BackendServer.asLong(d, "book_date")));
				d.addProperty("book_date", when);
				d.addProperty("match_title", str(d, "ground_title"));
				d.addProperty("title", str(d, "ground_title"));
			}
			return BackendServer.ok(d);
		});

		// SAVE_COMMENT: the order's review of its court; the order is then rated.
		s.handle("app/tbOrderReview/save.do", req -> {
			JsonObject o = s.find("orders", "order_id", String.valueOf(req.param("order_id")));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			JsonObject user = s.user(str(o, "user_id"));
			s.insert("order_reviews", "review_id", BackendServer.rec("order_id", str(o, "order_id"), "ground_id",
					str(o, "ground_id"), "user_id", str(o, "user_id"), "user_name", user == null ? "" : str(user, "user_name"),
					"image_path", user == null ? "" : str(user, "image_path"), "review_level", req.param("review_level"),
					"review_content", req.param("review_content"), "create_time", BackendServer.now()));
			o.addProperty("review_flag", "1");
			return BackendServer.ok("评价成功", new JsonObject());
		});
	}

	/** Courts of ground_type whose schedule offers palyDate, each with its ground_manage_id and holes. */
	static List<JsonObject> bookable(BackendServer s, BackendServer.Request req) {
		long day = parseDay(req.param("palyDate"));
		long first = firstDay(String.valueOf(req.param("ground_type"))).getTimeInMillis();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : s.table("ground_manages")) {
			JsonObject gm = e.getAsJsonObject();
			JsonObject court = s.find("courts", "ground_id", str(gm, "ground_id"));
			long days = (long) num(str(gm, "days_ahead"));
			if (court == null || !str(court, "ground_type").equals(String.valueOf(req.param("ground_type")))
					|| day < first || dayIndex(first, day) >= days) {
				continue;
			}
			rows.add(court(s, court, str(gm, "ground_manage_id")));
		}
		return rows;
	}

	static JsonObject court(BackendServer s, JsonObject court, String groundManageId) {
		JsonObject c = court.deepCopy();
		c.addProperty("ground_manage_id", groundManageId);
		JsonArray holes = new JsonArray();
		for (JsonObject h : s.where("holes", "ground_id", str(court, "ground_id"))) {
			holes.add(h);
		}
		c.add("holeList", holes);
		return c;
	}

	/** Places a slot has left on a day (ms of its midnight): its places less those of the day's orders kept. */
	static int placesLeft(BackendServer s, JsonObject slot, String bookDate) {
		int left = (int) num(str(slot, "reserve_number"));
		for (JsonObject o : s.where("orders", "time_section_id", str(slot, "time_section_id"))) {
			if (str(o, "book_date").equals(bookDate) && !"02".equals(str(o, "order_status"))) {
				left -= held(o);
			}
		}
		return Math.max(0, left);
	}

	/** A course order holds one place per player, a range order its count. */
	static int held(JsonObject o) {
		return (int) num(str(o, "1".equals(str(o, "ground_type")) ? "practise_num" : "book_num"));
	}

	static JsonObject history(BackendServer s, BackendServer.Request req, String type, boolean perCourt) {
		List<JsonObject> orders = s.where("orders", "user_id", String.valueOf(req.param("user_id")));
		orders.sort((a, b) -> Long.compare(BackendServer.asLong(b, "create_time"), BackendServer.asLong(a, "create_time")));
		Set<String> seen = new LinkedHashSet<>();
		JsonArray rows = new JsonArray();
		for (JsonObject o : orders) {
			if (type.equals(str(o, "ground_type")) && !"02".equals(str(o, "order_status"))
					&& (!perCourt || seen.add(str(o, "ground_id")))) {
				rows.add(o);
			}
		}
		JsonObject data = new JsonObject();
		data.add("result", rows);
		return BackendServer.ok(data);
	}

	/** A court order as my orders show it: tableType 0, the court's image and phone; rated and scored once paid. */
	static JsonObject courtOrder(BackendServer s, JsonObject o) {
		JsonObject d = o.deepCopy();
		JsonObject court = s.find("courts", "ground_id", str(o, "ground_id"));
		d.addProperty("tableType", "0");
		d.addProperty("imagePath", court == null ? "" : str(court, "image_path"));
		d.addProperty("tel", court == null ? "" : str(court, "ground_phone"));
		d.addProperty("isoperate", "01".equals(str(o, "order_status")) ? "1" : "0");
		return d;
	}

	/** A match (tableType 1) or travel (2) sign-up in the Order shape; ground_id holds the match or travel id. */
	static JsonObject otherOrder(BackendServer s, JsonObject o, String tableType) {
		boolean match = "1".equals(tableType);
		String p = match ? "match" : "travel";
		String id = str(o, p + "_id");
		JsonObject item = s.find(match ? "matches" : "travels", p + "_id", id);
		JsonObject d = o.deepCopy();
		d.addProperty("order_id", str(o, p + "_contestant_id"));
		d.addProperty("tableType", tableType);
		d.addProperty("ground_id", id);
		d.addProperty("ground_title", item == null ? "" : str(item, p + "_title"));
		d.addProperty("imagePath", item == null ? "" : str(item, p + "_img_path").split(",")[0]);
		String begin = item == null ? "" : str(item, p + "_begin_time");
		d.addProperty("book_date", begin.isEmpty() ? str(o, "create_time") : begin);
		d.addProperty("start__time", "");
		d.addProperty("contact_phone", str(o, "contact_phone").isEmpty() ? str(o, "phone") : str(o, "contact_phone"));
		d.addProperty("book_num", str(o, "book_num").isEmpty() ? "1" : str(o, "book_num"));
		d.addProperty("pay_amount", str(o, "pay_amount").isEmpty() ? "0" : str(o, "pay_amount"));
		d.addProperty("ground_type", "");
		d.addProperty("scorecard_flag", "");
		boolean reviewed = false;
		for (JsonObject r : InteractionEndpoints.reviews(s, tableType, id)) {
			reviewed |= str(r, "userId").equals(str(o, "user_id"));
		}
		d.addProperty("review_flag", reviewed ? "1" : "0");
		d.addProperty("isoperate", "01".equals(str(o, "order_status")) ? "1" : "0");
		if (!match) {
			d.addProperty("travel_id", id);
		}
		return d;
	}

	/** Midnight of the first bookable day: today for a range (ground_type 1), tomorrow for a course. */
	static Calendar firstDay(String groundType) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (!"1".equals(groundType)) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c;
	}

	/** Midnight ms of a yyyy-MM-dd date; 0 when it is not one. */
	static long parseDay(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	static long dayIndex(long first, long day) {
		return Math.round((day - first) / 86400000.0);
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String str(JsonObject rec, String key) {
		return BackendServer.str(rec, key);
	}
}
