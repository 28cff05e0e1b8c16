/*
 * Stands in for the app's backend server: the friend and social hub endpoints, computed
 * from the stored users, friendships and friend requests.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class FriendEndpoints {

	static void register(BackendServer s) {
		// FIND_FRIEND: the user's friends with their profiles, as FriendBean.list.
		s.handle("app/appUser/findFriendInfoByUserId.do", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : s.where("friendships", "user_id", String.valueOf(req.param("user_id")))) {
				JsonObject row = friend(s.user(BackendServer.str(f, "friend_id")));
				row.addProperty("id", BackendServer.str(f, "id"));
				row.addProperty("user_id", BackendServer.str(f, "user_id"));
				String remark = BackendServer.str(f, "friend_nick_name");
				row.addProperty("friend_nick_name", remark);
				if (!remark.isEmpty()) {
					// REMARK_FRIEND: the remark is shown as the friend's name
					row.addProperty("user_name", remark);
					row.addProperty("userName", remark);
				}
				list.add(row);
			}
			JsonObject bean = BackendServer.page(new ArrayList<>(), req, "data");
			bean.add("list", list);
			return BackendServer.ok(bean);
		});

		// IS_FRIEND: "1" when friend2 is a friend of friend1, else "0" (a JSON string).
		s.handle("app/tbFriendInfo/isFriend.do", req -> BackendServer.ok(new JsonPrimitive(
				s.isFriend(String.valueOf(req.param("friend1")), String.valueOf(req.param("friend2"))) ? "1" : "0")));

		// FOUND_FRIEND: users whose public ID (identification_id) is the typed one or starts with it, as FriendBean.data.
		s.handle("app/appUser/list.do", req -> {
			String id = req.param("identification_id");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("users")) {
				if (id != null && BackendServer.str(e.getAsJsonObject(), "identification_id").startsWith(id)) {
					rows.add(friend(e.getAsJsonObject()));
				}
			}
			JsonObject bean = BackendServer.page(rows, req, "data");
			bean.add("list", new JsonArray());
			return BackendServer.ok(bean);
		});

		// NEAR_FRIEND: the other users whose login position lies within SCOPE_KM of the given one (else of the
		// user's own login position), nearest first, with their distance in metres.
		s.handle("app/appUser/findScopeAppUser.do", req -> {
			String me = String.valueOf(req.param("user_id"));
			JsonObject self = s.user(me);
			String lat = req.param("login_latitude");
			String lng = req.param("login_longitude");
			if ((lat == null || lng == null) && self != null) {
				lat = BackendServer.str(self, "latitude");
				lng = BackendServer.str(self, "longitude");
			}
			if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
				return BackendServer.fail("没有位置");
			}
			double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("users")) {
				JsonObject u = e.getAsJsonObject();
				String ula = BackendServer.str(u, "latitude"), ulo = BackendServer.str(u, "longitude");
				if (me.equals(BackendServer.str(u, "user_id")) || ula.isEmpty() || ulo.isEmpty()) {
					continue;
				}
				long m = Math.round(1000 * BackendServer.distanceKm(la, lo, Double.parseDouble(ula), Double.parseDouble(ulo)));
				if (m <= SCOPE_KM * 1000) {
					JsonObject row = friend(u);
					row.addProperty("distance", String.valueOf(m));
					rows.add(row);
				}
			}
			rows.sort(Comparator.comparingLong(r -> BackendServer.asLong(r, "distance")));
			JsonObject bean = BackendServer.page(rows, req, "list");
			bean.add("data", new JsonArray());
			return BackendServer.ok(bean);
		});

		// ADD_FRIEND: friend1 asks friend2; a pending friend_applications record (status "") is stored once.
		s.handle("app/tbFriendInfo/sendFriendCheck.do", req -> {
			String from = req.param("friend1"), to = req.param("friend2");
			if (s.user(from) == null || s.user(to) == null) {
				return BackendServer.fail("用户不存在");
			}
			if (from.equals(to)) {
				return BackendServer.fail("不能添加自己为好友");
			}
			if (s.isFriend(from, to)) {
				return BackendServer.fail("你们已经是球友了");
			}
			JsonObject app = pending(s, from, to);
			if (app == null) {
				app = s.insert("friend_applications", "valid_id",
						BackendServer.rec("friend1", from, "friend2", to, "status", "", "create_time", BackendServer.now()));
			}
			return BackendServer.ok("已发送好友请求", new JsonPrimitive(BackendServer.str(app, "valid_id")));
		});

		// VALID_FRIEND: the requests sent to friend2, newest first, with the applicant's profile.
		s.handle("app/tbFriendInfo/findFriendApplicant.do", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject a : s.where("friend_applications", "friend2", String.valueOf(req.param("friend2")))) {
				JsonObject applicant = s.user(BackendServer.str(a, "friend1"));
				JsonObject row = applicant == null ? new JsonObject() : friend(applicant);
				row.addProperty("id", BackendServer.str(a, "valid_id"));
				row.addProperty("valid_id", BackendServer.str(a, "valid_id"));
				row.addProperty("status", BackendServer.str(a, "status"));
				rows.add(0, row);
			}
			String n = String.valueOf(rows.size());
			JsonObject bean = new JsonObject();
			bean.add("pager", BackendServer.rec("pageNum", "1", "numPerPage", n, "totalCount", n, "pageTotal", "1"));
			bean.add("list", listOf(rows));
			bean.add("data", new JsonArray());
			return BackendServer.ok(bean);
		});

		// APPLICATION_RESULT: isAgree "1" agrees (a friendship record each way), "0" refuses.
		s.handle("app/tbFriendInfo/applicantResult.do", req -> {
			JsonObject app = s.find("friend_applications", "valid_id", String.valueOf(req.param("id")));
			String agree = req.param("isAgree");
			if (app == null || !("1".equals(agree) || "0".equals(agree))) {
				return BackendServer.fail("验证消息不存在");
			}
			app.addProperty("status", agree);
			String a = BackendServer.str(app, "friend1"), b = BackendServer.str(app, "friend2");
			if ("1".equals(agree) && !s.isFriend(a, b)) {
				befriend(s, a, b);
				befriend(s, b, a);
			}
			return BackendServer.ok("1".equals(agree) ? "已同意" : "已拒绝", new JsonPrimitive(agree));
		});

		// REMOVE_FRIEND: drops the friendship both ways.
		s.handle("app/tbFriendInfo/removeFriend.do", req -> {
			String a = String.valueOf(req.param("friend1")), b = String.valueOf(req.param("friend2"));
			JsonArray rows = s.table("friendships");
			boolean any = false;
			for (int i = rows.size() - 1; i >= 0; i--) {
				JsonObject f = rows.get(i).getAsJsonObject();
				String u = BackendServer.str(f, "user_id"), o = BackendServer.str(f, "friend_id");
				if (u.equals(a) && o.equals(b) || u.equals(b) && o.equals(a)) {
					rows.remove(i);
					any = true;
				}
			}
			return any ? BackendServer.ok("删除成功", new JsonPrimitive("1")) : BackendServer.fail("不是球友");
		});

		// REMARK_FRIEND: the remark (friend_nick_name) of the user's friendship record with friend_id.
		s.handle("app/tbFriendInfo/modify.do", req -> {
			JsonObject f = s.find("friendships", "id", String.valueOf(req.param("id")));
			if (f == null || !BackendServer.str(f, "friend_id").equals(String.valueOf(req.param("friend_id")))) {
				return BackendServer.fail("不是球友");
			}
			String remark = req.param("friend_nick_name");
			f.addProperty("friend_nick_name", remark == null ? "" : remark);
			return BackendServer.ok("备注成功", new JsonPrimitive(BackendServer.str(f, "id")));
		});

		// UNREAD_INFO_COUNT: the pending requests sent to user_id (a JSON string).
		s.handle("app/tbFriendInfo/queryFriendApplicantCount.do", req -> {
			int n = 0;
			for (JsonObject a : s.where("friend_applications", "friend2", String.valueOf(req.param("user_id")))) {
				if (BackendServer.str(a, "status").isEmpty()) {
					n++;
				}
			}
			return BackendServer.ok(new JsonPrimitive(String.valueOf(n)));
		});

		// FRIEND_INTERACT_BG: the hub background the operator configured last (table friend_backgrounds).
		s.handle("app/background/queryBackground.do", req -> {
			JsonArray bgs = s.table("friend_backgrounds");
			if (bgs.size() == 0) {
				return BackendServer.fail("没有背景图");
			}
			JsonObject bg = bgs.get(bgs.size() - 1).getAsJsonObject();
			return BackendServer.ok(BackendServer.rec("background_id", BackendServer.str(bg, "background_id"),
					"absolute_path", BackendServer.str(bg, "absolute_path")));
		});
	}

	/** Within this many kilometres a golfer counts as near (NEAR_FRIEND). */
	static final int SCOPE_KM = 50;

	/** The pending request from one user to another; null when none. */
	static JsonObject pending(BackendServer s, String from, String to) {
		for (JsonObject a : s.where("friend_applications", "friend1", from)) {
			if (BackendServer.str(a, "friend2").equals(to) && BackendServer.str(a, "status").isEmpty()) {
				return a;
			}
		}
		return null;
	}

	/** Stores the friendship record user -> friend (no remark). */
	static void befriend(BackendServer s, String user, String friend) {
		s.insert("friendships", "id",
				BackendServer.rec("user_id", user, "friend_id", friend, "friend_nick_name", "", "create_time", BackendServer.now()));
	}

	static JsonArray listOf(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}


	/** A user as a Friend row: user_id, friend_id, both name keys, sex and avatar. */
	static JsonObject friend(JsonObject user) {
		String id = BackendServer.str(user, "user_id");
		return BackendServer.rec("user_id", id, "friend_id", id, "user_name", BackendServer.str(user, "user_name"),
				"userName", BackendServer.str(user, "user_name"), "user_sex", BackendServer.str(user, "user_sex"),
				"image_path", BackendServer.str(user, "image_path"));
	}
}
