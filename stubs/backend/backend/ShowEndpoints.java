/*
 * Stands in for the app's backend server: the golf show endpoints, computed from the stored data and the request.
 * Table shows: show_id, user_id, show_content, imagePath (comma list of absolute URLs), create_time (ms).
 * Praise, collection and review records are InteractionEndpoints' (tableType "6").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ShowEndpoints {

	static final String TYPE = "6";

	static void register(BackendServer s) {
		// FRIEND_PARAM: the shows of userId and of their friends, newest first, with userId's flags.
		s.handle("app/tbShowInfo/findFriendInfoByParam.do", req -> {
			String userId = String.valueOf(req.param("userId"));
			List<String> circle = s.friendIds(userId);
			circle.add(userId);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject show : newestFirst(s)) {
				if (circle.contains(BackendServer.str(show, "user_id"))) {
					rows.add(row(s, show, userId));
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "data"));
		});

		// UPLOAD_IMAGE: stores the files file0, file1, ... and a show of user_id with their URLs.
		s.handle("app/tbShowInfo/save.do", req -> {
			if (s.user(req.param("user_id")) == null) {
				return BackendServer.fail("用户不存在");
			}
			Map<Integer, String> urls = new TreeMap<>();
			for (Map.Entry<String, BackendServer.Upload> f : req.files.entrySet()) {
				urls.put(Integer.valueOf("0" + f.getKey().replaceAll("\\D", "")), s.storeUpload(f.getValue()));
			}
			s.insert("shows", "show_id", BackendServer.rec("user_id", req.param("user_id"), "show_content",
					req.param("show_content"), "imagePath", String.join(",", urls.values()), "create_time",
					BackendServer.now()));
			return BackendServer.ok("上传成功", new JsonObject());
		});

		// MY_GOLF_SHOW: one user's shows, newest first (GET with numPerpage, or POST); the flags are that user's.
		s.handle("app/tbShowInfo/queryShowInfoByParam.do", req -> {
			String userId = String.valueOf(req.param("userId"));
			if (req.param("numPerpage") != null) {
				req.params.put("numPerPage", req.param("numPerpage"));
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject show : newestFirst(s)) {
				if (BackendServer.str(show, "user_id").equals(userId)) {
					rows.add(row(s, show, userId));
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "data"));
		});

		// REMOVE_GOLF_SHOW: deletes the show id (no data array: the reply shares the list's key).
		s.handle("app/tbGolfshow/remove.do", req -> s.delete("shows", "show_id", String.valueOf(req.param("id")))
				? BackendServer.ok("删除成功", new JsonObject())
				: BackendServer.fail("高友秀不存在"));

		// SHOW_REVIEW: the show's comments (SAVE_COMMENTS, tableType 6), oldest first, in data.list; page size numPePage.
		s.handle("app/tbShowReview/findReviewByShowId.do", req -> {
			if (req.param("numPePage") != null) {
				req.params.put("numPerPage", req.param("numPePage"));
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject r : InteractionEndpoints.reviews(s, TYPE, String.valueOf(req.param("show_id")))) {
				JsonObject user = s.user(BackendServer.str(r, "userId"));
				rows.add(BackendServer.rec("review_id", BackendServer.str(r, "review_id"), "create_time",
						BackendServer.str(r, "create_time"), "review_content", BackendServer.str(r, "content"),
						"user_id", name(user, r, "userId"), "headImage", BackendServer.str(user, "image_path")));
			}
			return BackendServer.ok(BackendServer.page(rows, req, "list"));
		});

		InteractionEndpoints.kind(s, TYPE, new InteractionEndpoints.Kind() {
			@Override
			public JsonObject detail(String id, String userId) {
				JsonObject show = s.find("shows", "show_id", String.valueOf(id));
				return show == null ? null : row(s, show, userId);
			}

			@Override
			public JsonObject collectionRow(String id) {
				JsonObject show = s.find("shows", "show_id", String.valueOf(id));
				if (show == null) {
					return null;
				}
				JsonObject user = s.user(BackendServer.str(show, "user_id"));
				String head = BackendServer.str(user, "image_path");
				// CollectionAdapter prepends app_url to headImage without its first character.
				head = head.startsWith(BackendServer.APP_URL) ? head.substring(BackendServer.APP_URL.length() - 1) : head;
				return BackendServer.rec("userName", name(user, show, "user_id"), "content",
						BackendServer.str(show, "show_content"), "headImage", head, "imagePath",
						BackendServer.str(show, "imagePath"));
			}
		});
	}

	/** The stored shows, newest first. */
	private static List<JsonObject> newestFirst(BackendServer s) {
		List<JsonObject> shows = new ArrayList<>();
		for (JsonElement e : s.table("shows")) {
			shows.add(e.getAsJsonObject());
		}
		shows.sort(Comparator.comparingLong((JsonObject o) -> BackendServer.asLong(o, "create_time"))
				.thenComparingLong(o -> BackendServer.asLong(o, "show_id")).reversed());
		return shows;
	}

	/** A show as FriendInfoByParam: userId carries the poster's name (it is displayed); flags for viewer, "0" = done. */
	static JsonObject row(BackendServer s, JsonObject show, String viewer) {
		String id = BackendServer.str(show, "show_id");
		JsonObject user = s.user(BackendServer.str(show, "user_id"));
		JsonObject o = BackendServer.rec("show_id", id, "user_id", BackendServer.str(show, "user_id"), "userId",
				name(user, show, "user_id"), "show_content", BackendServer.str(show, "show_content"), "imagePath",
				BackendServer.str(show, "imagePath"), "headImage", BackendServer.str(user, "image_path"),
				"create_time", BackendServer.str(show, "create_time"), "createTimeText",
				BackendServer.dateText(BackendServer.str(show, "create_time")));
		o.addProperty("praiseFalg", InteractionEndpoints.praised(s, TYPE, id, viewer) ? "0" : "1");
		o.addProperty("collectionFalg", InteractionEndpoints.collected(s, TYPE, id, viewer) ? "0" : "1");
		o.addProperty("praiseCount", String.valueOf(InteractionEndpoints.praiseCount(s, TYPE, id)));
		return o;
	}

	/** The user's display name, else the id stored under key. */
	private static String name(JsonObject user, JsonObject rec, String key) {
		String n = user == null ? "" : BackendServer.str(user, "user_name");
		return n.isEmpty() ? BackendServer.str(rec, key) : n;
	}
}
