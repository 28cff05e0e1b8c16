/*
 * Stands in for the app's backend server: the content endpoints: concern list, matches, travel, classes, baby vote, their sign-up orders, computed from the stored data and the request.
 * Content (news, matches, travels, classes, babies with baby_images) is seeded; sign-ups are stored in
 * match_orders / travel_orders. The pay string goes to the UMS payment stand-in, which pays nothing: an
 * entry stays unpaid ("00") until its order_status is "01" in the store, and the status query then
 * settles its points once (pay_flag "1").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ContentEndpoints {

	static void register(BackendServer s) {
		InteractionEndpoints.kind(s, "0", kind(s, "news", "news"));
		InteractionEndpoints.kind(s, "1", kind(s, "matches", "match"));
		InteractionEndpoints.kind(s, "2", kind(s, "travels", "travel"));
		InteractionEndpoints.kind(s, "3", kind(s, "classes", "class"));
		InteractionEndpoints.kind(s, "4", new InteractionEndpoints.Kind() {
			@Override
			public JsonObject detail(String id, String userId) {
				JsonObject baby = content(s, "babies", "baby", id);
				if (baby == null) {
					return null;
				}
				// 每张宝贝照片的票数和这个用户是否已投 (tableType 4, id = baby_image_id; "1" 未投)
				JsonArray list = new JsonArray();
				for (JsonObject img : s.where("baby_images", "baby_id", id)) {
					JsonObject i = img.deepCopy();
					String imageId = BackendServer.str(img, "baby_image_id");
					i.addProperty("praiseCount", String.valueOf(InteractionEndpoints.praiseCount(s, "4", imageId)));
					i.addProperty("praiseFalg", InteractionEndpoints.praised(s, "4", imageId, userId) ? "0" : "1");
					list.add(i);
				}
				baby.add("list", list);
				return baby;
			}

			@Override
			public JsonObject collectionRow(String id) {
				return row(s, "babies", "baby", id);
			}
		});

		// NEWS_MATCH_LIST: news and matches; every page starts with the pinned item (top_flag first,
		// else the newest), which the app shows as its header, then the others newest first.
		s.handle("app/tbNewsAndTbEvent/getAttentionList.do", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (String[] src : new String[][] { { "news", "news", "0" }, { "matches", "match", "1" } }) {
				for (JsonElement e : s.table(src[0])) {
					JsonObject rec = e.getAsJsonObject();
					if (BackendServer.inValidTime(rec, src[1])) {
						JsonObject item = feedItem(rec, src[1], src[2]);
						item.addProperty("top_flag", BackendServer.str(rec, "top_flag"));
						rows.add(item);
					}
				}
			}
			rows.sort((a, b) -> Long.compare(BackendServer.asLong(b, "create_time"), BackendServer.asLong(a, "create_time")));
			rows.sort((a, b) -> BackendServer.str(b, "top_flag").compareTo(BackendServer.str(a, "top_flag")));
			int pageNum = Math.max(1, req.intParam("pageNum", 1));
			int perPage = Math.max(2, req.intParam("numPerPage", 20)) - 1;
			JsonArray list = new JsonArray();
			if (!rows.isEmpty()) {
				list.add(rows.get(0));
				for (int i = 1 + (pageNum - 1) * perPage; i < rows.size() && i <= pageNum * perPage; i++) {
					list.add(rows.get(i));
				}
			}
			JsonObject pager = new JsonObject();
			pager.addProperty("pageNum", String.valueOf(pageNum));
			pager.addProperty("numPerPage", String.valueOf(perPage + 1));
			pager.addProperty("totalCount", String.valueOf(rows.size()));
			pager.addProperty("pageTotal", String.valueOf(Math.max(1, (rows.size() - 1 + perPage - 1) / perPage)));
			JsonObject data = new JsonObject();
			data.add("pager", pager);
			data.add("data", list);
			return BackendServer.ok(data);
		});

		// GOLF_TRAVEL: the trips newest first in data.data, the top_flag ones as data.top (the header).
		s.handle("app/tb_travel/list.do", req -> listWithTop(s, req, "travels", "travel", "top"));
		// SKILL_CLASS: the same for the classes, the header as data.topClass.
		s.handle("app/tbClass/list.do", req -> listWithTop(s, req, "classes", "class", "topClass"));

		// GOLF_TRAVEL_DETAIL: one trip with this user's flags ("0" done) and its praise count.
		s.handle("app/tb_travel/findTravelByParam.do", req -> {
			String id = req.param("travel_id");
			JsonObject t = content(s, "travels", "travel", id);
			if (t == null) {
				return BackendServer.fail("旅游不存在");
			}
			String userId = req.param("userId");
			t.addProperty("praiseFalg", InteractionEndpoints.praised(s, "2", id, userId) ? "0" : "1");
			t.addProperty("collectionFalg", InteractionEndpoints.collected(s, "2", id, userId) ? "0" : "1");
			t.addProperty("praiseCount", String.valueOf(InteractionEndpoints.praiseCount(s, "2", id)));
			return BackendServer.ok(t);
		});

		// GOLF_TRAVEL_DETAIL_COMMENT: the reviews of the trip (SAVE_COMMENTS tableType 2), newest first, in data.list.
		s.handle("app/tbTravelReview/findReviewByTravelId.do", req -> {
			List<JsonObject> reviews = InteractionEndpoints.reviews(s, "2", String.valueOf(req.param("travel_id")));
			JsonArray list = new JsonArray();
			for (int i = reviews.size() - 1; i >= 0; i--) {
				JsonObject r = reviews.get(i);
				JsonObject user = s.user(BackendServer.str(r, "userId"));
				list.add(BackendServer.rec("review_id", BackendServer.str(r, "review_id"), "user_id",
						BackendServer.str(r, "userId"), "user_name", user == null ? "" : BackendServer.str(user, "user_name"),
						"headImage", user == null ? "" : BackendServer.str(user, "image_path"), "review_content",
						BackendServer.str(r, "content"), "create_time", BackendServer.str(r, "create_time")));
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return BackendServer.ok(data);
		});

		// MATCH_ORDER_SAVE / MATCH_ORDER_STATUS
		s.handle("appMatchContestant/appSave.do", req -> {
			JsonObject match = s.find("matches", "match_id", String.valueOf(req.param("match_id")));
			if (match == null || s.user(req.param("user_id")) == null) {
				return BackendServer.fail("下单失败");
			}
			JsonObject o = order(req, BackendServer.asLong(match, "match_cost") * 100, req.param("pay_amount"));
			o.addProperty("match_id", req.param("match_id"));
			o.addProperty("order_integral", String.valueOf(req.intParam("travel_integral", 0)));
			s.insert("match_orders", "match_contestant_id", o);
			String id = BackendServer.str(o, "match_contestant_id");
			o.addProperty("content", payString("M", id, BackendServer.str(o, "pay_amount")));
			return BackendServer.ok("报名成功，请支付", BackendServer.rec("match_contestant_id", id, "match_id",
					req.param("match_id"), "content", BackendServer.str(o, "content")));
		});
		s.handle("appMatchContestant/queryUMSPay.do",
				req -> status(s, s.find("match_orders", "match_contestant_id", String.valueOf(req.param("match_contestant_id"))), "赛事报名"));

		// TRAVEL_ORDER_SAVE / CHECK_TRAVEL_ORDER_STATUS (travel_cost is the payable amount in fen)
		s.handle("app/tb_travel/travelEnroll.do", req -> {
			JsonObject travel = s.find("travels", "travel_id", String.valueOf(req.param("travel_id")));
			if (travel == null || s.user(req.param("user_id")) == null) {
				return BackendServer.fail("下单失败");
			}
			JsonObject o = order(req, BackendServer.asLong(travel, "travel_cost") * 100, req.param("travel_cost"));
			o.addProperty("travel_id", req.param("travel_id"));
			// 每支付 100 元得 1 积分
			o.addProperty("order_integral", String.valueOf(BackendServer.asLong(o, "pay_amount") / 10000));
			s.insert("travel_orders", "travel_contestant_id", o);
			String id = BackendServer.str(o, "travel_contestant_id");
			o.addProperty("content", payString("T", id, BackendServer.str(o, "pay_amount")));
			return BackendServer.ok(BackendServer.rec("travel_contestant_id", id, "travel_id", req.param("travel_id"),
					"travel_integral", BackendServer.str(o, "order_integral"), "content", BackendServer.str(o, "content")));
		});
		s.handle("app/tb_travel/queryOrder.do", req -> {
			JsonObject o = s.find("travel_orders", "travel_contestant_id", String.valueOf(req.param("travel_contestant_id")));
			return status(s, o != null && BackendServer.str(o, "user_id").equals(req.param("user_id")) ? o : null, "旅游报名");
		});
	}

	/** A kind whose items are the records of table with the field prefix p. */
	private static InteractionEndpoints.Kind kind(BackendServer s, String table, String p) {
		return new InteractionEndpoints.Kind() {
			@Override
			public JsonObject detail(String id, String userId) {
				return content(s, table, p, id);
			}

			@Override
			public JsonObject collectionRow(String id) {
				return row(s, table, p, id);
			}
		};
	}

	/** A copy of the item p_id = id with its display texts; null when none. */
	static JsonObject content(BackendServer s, String table, String p, String id) {
		JsonObject rec = id == null ? null : s.find(table, p + "_id", id);
		if (rec == null) {
			return null;
		}
		JsonObject c = rec.deepCopy();
		c.addProperty("createTimeText", BackendServer.dateText(BackendServer.str(rec, p + "_create_time")));
		c.addProperty("startTimeText", BackendServer.dateText(BackendServer.str(rec, p + "_start_validTime")));
		c.addProperty("endTimeText", BackendServer.dateText(BackendServer.str(rec, p + "_end_validTime")));
		c.addProperty("beginTimeText", BackendServer.dateText(BackendServer.str(rec, p + "_begin_time")));
		return c;
	}

	/** MY_COLLECTION's fields: title, headImage relative with a leading "/", imagePath. */
	private static JsonObject row(BackendServer s, String table, String p, String id) {
		JsonObject rec = s.find(table, p + "_id", id);
		if (rec == null) {
			return null;
		}
		String images = BackendServer.str(rec, p + "_img_path");
		String first = images.split(",")[0];
		return BackendServer.rec("title", BackendServer.str(rec, p + "_title"), "headImage",
				first.startsWith(BackendServer.APP_URL) ? first.substring(BackendServer.APP_URL.length() - 1) : first,
				"imagePath", images);
	}

	private static JsonObject feedItem(JsonObject rec, String p, String tableType) {
		return BackendServer.rec("id", BackendServer.str(rec, p + "_id"), "tableType", tableType, "title",
				BackendServer.str(rec, p + "_title"), "imagePath", BackendServer.str(rec, p + "_img_path").split(",")[0],
				"create_time", BackendServer.str(rec, p + "_create_time"), "createTimeText",
				BackendServer.dateText(BackendServer.str(rec, p + "_create_time")));
	}

	private static JsonObject listWithTop(BackendServer s, BackendServer.Request req, String table, String p, String topKey) {
		List<JsonObject> rows = new ArrayList<>();
		JsonArray top = new JsonArray();
		for (JsonElement e : s.table(table)) {
			JsonObject rec = e.getAsJsonObject();
			if (!BackendServer.inValidTime(rec, p)) {
				continue;
			}
			JsonObject c = content(s, table, p, BackendServer.str(rec, p + "_id"));
			if ("1".equals(BackendServer.str(rec, "top_flag"))) {
				top.add(c);
			} else {
				rows.add(c);
			}
		}
		rows.sort((a, b) -> Long.compare(BackendServer.asLong(b, p + "_create_time"), BackendServer.asLong(a, p + "_create_time")));
		JsonObject data = BackendServer.page(rows, req, "data");
		data.add(topKey, top);
		return BackendServer.ok(data);
	}

	/** A new unpaid sign-up of user_id: contacts, phone and amounts (fen) as the app sent them. */
	private static JsonObject order(BackendServer.Request req, long total, String payAmount) {
		String now = BackendServer.now();
		return BackendServer.rec("user_id", req.param("user_id"), "contacts", req.param("contacts"), "phone",
				req.param("contact_phone"), "contact_phone", req.param("contact_phone"), "total_amount",
				String.valueOf(total), "pay_amount", String.valueOf(payAmount == null ? total : Long.parseLong(payAmount)),
				"discount_amount", String.valueOf(req.intParam("discount_amount", 0)), "order_status", "00",
				"pay_flag", "0", "create_time", now, "book_date", now);
	}

	/** The pay string for the UMS payment: fields split on "|", the third is the TransId. */
	private static String payString(String kind, String id, String payAmount) {
		return "UMS|" + payAmount + "|" + kind + id + System.currentTimeMillis() + "|CityGolf";
	}

	/** The payment status of a sign-up: paid once its order_status is "01"; its points settle once. */
	private static JsonObject status(BackendServer s, JsonObject o, String source) {
		if (o == null) {
			return BackendServer.fail("订单不存在");
		}
		if (!"01".equals(BackendServer.str(o, "order_status"))) {
			return BackendServer.fail("订单未支付");
		}
		if (!"1".equals(BackendServer.str(o, "pay_flag"))) {
			o.addProperty("pay_flag", "1");
			String userId = BackendServer.str(o, "user_id");
			String id = BackendServer.str(o, o.has("match_contestant_id") ? "match_contestant_id" : "travel_contestant_id");
			PointsEndpoints.add(s, userId, -(int) BackendServer.asLong(o, "discount_amount"), source + "抵扣", id);
			PointsEndpoints.add(s, userId, (int) BackendServer.asLong(o, "order_integral"), source, id);
		}
		return BackendServer.ok("支付成功", new JsonObject());
	}
}
