/*
 * Stands in for the app's backend server: what users do to any content item by (tableType, id):
 * its detail, praise, collection and reviews. tableType: 0 news,
 * 1 match, 2 travel, 3 class, 4 baby image, 6 golf show. Each area registers the kinds it stores with
 * kind(server, tableType, kind); the praise, collection and review records are kept here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InteractionEndpoints {

	/** A stored kind of content item. */
	public interface Kind {
		/** The item as DETAIL's data (the praise and collection flags are added here); null when none. */
		JsonObject detail(String id, String userId);

		/** The item's fields in MY_COLLECTION: title, or userName, content, headImage and imagePath. */
		JsonObject collectionRow(String id);
	}

	private static final Map<BackendServer, Map<String, Kind>> KINDS = new ConcurrentHashMap<>();

	public static void kind(BackendServer s, String tableType, Kind kind) {
		KINDS.computeIfAbsent(s, k -> new ConcurrentHashMap<>()).put(tableType, kind);
	}

	static void register(BackendServer s) {
		// DETAIL: the item of (tableType, id) with this user's flags; "0" means done.
		s.handle("app/tbNewsAndTbEvent/info.do", req -> {
			Kind kind = KINDS.getOrDefault(s, Map.of()).get(req.param("tableType"));
			JsonObject item = kind == null ? null : kind.detail(req.param("id"), req.param("userId"));
			if (item == null) {
				return BackendServer.fail("内容不存在");
			}
			String type = req.param("tableType");
			String id = req.param("id");
			item.addProperty("praiseFalg", praised(s, type, id, req.param("userId")) ? "0" : "1");
			item.addProperty("collectionFalg", collected(s, type, id, req.param("userId")) ? "0" : "1");
			item.addProperty("praiseCount", String.valueOf(praiseCount(s, type, id)));
			return BackendServer.ok(item);
		});

		s.handle("app/tbNewsAndTbEvent/savePraise.do", req -> {
			if (!praised(s, req.param("tableType"), req.param("id"), req.param("userId"))) {
				s.table("praises").add(record(req));
			}
			return BackendServer.ok("点赞成功", new JsonObject());
		});
		s.handle("app/tbNewsAndTbEvent/cancelPraise.do", req -> {
			remove(s, "praises", req);
			return BackendServer.ok("取消点赞成功", new JsonObject());
		});
		s.handle("app/tbNewsAndTbEvent/saveCollection.do", req -> {
			if (!collected(s, req.param("tableType"), req.param("id"), req.param("userId"))) {
				s.table("collections").add(record(req));
			}
			return BackendServer.ok("收藏成功", new JsonObject());
		});
		s.handle("app/tbNewsAndTbEvent/cancelCollection.do", req -> {
			remove(s, "collections", req);
			return BackendServer.ok("取消收藏成功", new JsonObject());
		});

		// MY_COLLECTION: the user's collections joined to their items, newest first, in data.data.
		s.handle("app/tbNewsAndTbEvent/queryCollectionByUserId.do", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : s.where("collections", "userId", String.valueOf(req.param("userId")))) {
				Kind kind = KINDS.getOrDefault(s, Map.of()).get(BackendServer.str(c, "tableType"));
				JsonObject item = kind == null ? null : kind.collectionRow(BackendServer.str(c, "id"));
				if (item == null) {
					continue;
				}
				item.addProperty("id", BackendServer.str(c, "id"));
				item.addProperty("tableType", BackendServer.str(c, "tableType"));
				item.addProperty("create_time", BackendServer.str(c, "create_time"));
				rows.add(0, item);
			}
			return BackendServer.ok(BackendServer.page(rows, req, "data"));
		});

		// SAVE_COMMENTS: a review of (tableType, id) by userId.
		s.handle("app/tbNewsAndTbEvent/saveReview.do", req -> {
			if (req.param("content") == null) {
				return BackendServer.fail("请输入评价内容");
			}
			JsonObject r = record(req);
			r.addProperty("content", req.param("content"));
			s.insert("reviews", "review_id", r);
			return BackendServer.ok("评论成功", new JsonObject());
		});
	}

	public static boolean praised(BackendServer s, String tableType, String id, String userId) {
		return userId != null && find(s, "praises", tableType, id, userId) >= 0;
	}

	public static boolean collected(BackendServer s, String tableType, String id, String userId) {
		return userId != null && find(s, "collections", tableType, id, userId) >= 0;
	}

	public static int praiseCount(BackendServer s, String tableType, String id) {
		int n = 0;
		for (JsonObject p : s.where("praises", "id", String.valueOf(id))) {
			n += BackendServer.str(p, "tableType").equals(tableType) ? 1 : 0;
		}
		return n;
	}

	/** The reviews of (tableType, id), oldest first: review_id, tableType, id, userId, content, create_time. */
	public static List<JsonObject> reviews(BackendServer s, String tableType, String id) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject r : s.where("reviews", "id", String.valueOf(id))) {
			if (BackendServer.str(r, "tableType").equals(tableType)) {
				rows.add(r);
			}
		}
		return rows;
	}

	private static JsonObject record(BackendServer.Request req) {
		return BackendServer.rec("tableType", req.param("tableType"), "id", req.param("id"), "userId",
				req.param("userId"), "create_time", BackendServer.now());
	}

	private static int find(BackendServer s, String table, String tableType, String id, String userId) {
		JsonArray rows = s.table(table);
		for (int i = 0; i < rows.size(); i++) {
			JsonObject r = rows.get(i).getAsJsonObject();
			if (BackendServer.str(r, "tableType").equals(tableType) && BackendServer.str(r, "id").equals(id)
					&& BackendServer.str(r, "userId").equals(userId)) {
				return i;
			}
		}
		return -1;
	}

	private static void remove(BackendServer s, String table, BackendServer.Request req) {
		int i = find(s, table, req.param("tableType"), req.param("id"), req.param("userId"));
		if (i >= 0) {
			s.table(table).remove(i);
		}
	}
}
