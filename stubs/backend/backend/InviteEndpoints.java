/*
 * Stands in for the app's backend server: the golf invite endpoints, computed from the stored data and the request.
 * Tables: invites {invite_id, user_id (organiser), ground_id, ground_title, book_date (ms of the day), start_time
 * ("HH:mm"), book_num, valid_flag, remark, scorecard_id, create_time} and invite_players {valid_id, invite_id, user_id,
 * valid_source (0 invited, 1 applied), valid_status (0 waiting, 1 accepted, 2 refused)}; the organiser is the first
 * player. An invite's status comes from its time and players: ended once its start has passed, full with four players
 * not refused, open otherwise.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class InviteEndpoints {

	static final int MAX_PLAYERS = 4;

	static void register(BackendServer s) {
		// INVITE_GOLF: the invite board, invites not yet started (in the city when one is given), newest first.
		s.handle("appInviteGolf/appList.do", req -> {
			String city = req.param("ground_city");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject inv : invites(s)) {
				JsonObject court = s.find("courts", "ground_id", BackendServer.str(inv, "ground_id"));
				if (!ended(inv) && (city == null || court != null && city.equals(BackendServer.str(court, "ground_city")))) {
					rows.add(view(s, inv, null));
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// INVITE_DETAIL: one invite by invite_id, otherwise every invite the user organised (ended ones too).
		s.handle("appInviteGolf/myCurrentInviteGolf.do", req -> {
			String inviteId = req.param("invite_id");
			String userId = req.param("user_id");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject inv : invites(s)) {
				if (inviteId != null ? inviteId.equals(BackendServer.str(inv, "invite_id"))
						: userId != null && userId.equals(BackendServer.str(inv, "user_id"))) {
					rows.add(view(s, inv, userId));
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// SELECT_INVITE: the invites the user was invited to (valid_source 0), with the user's own record.
		s.handle("appInviteGolf/appSelectinvite.do", req -> {
			String userId = String.valueOf(req.param("user_id"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject inv : invites(s)) {
				JsonObject mine = player(s, BackendServer.str(inv, "invite_id"), userId);
				if (mine != null && "0".equals(BackendServer.str(mine, "valid_source"))) {
					rows.add(view(s, inv, userId));
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// SAVA_INVITE: stores the invite with its organiser as the first (accepted) player; data is the invite.
		s.handle("appInviteGolf/appSaveInviteGolf.do", req -> {
			JsonObject court = s.find("courts", "ground_id", String.valueOf(req.param("ground_id")));
			String userId = req.param("user_id");
			if (court == null || s.user(userId) == null) {
				return BackendServer.fail("请选择城市，球场");
			}
			long day;
			try {
				day = new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(req.param("book_date"))).getTime();
			} catch (ParseException e) {
				return BackendServer.fail("请选择时间");
			}
			String bookNum = req.param("book_num");
			JsonObject inv = s.insert("invites", "invite_id", BackendServer.rec("user_id", userId,
					"ground_id", BackendServer.str(court, "ground_id"), "ground_title", BackendServer.str(court, "ground_title"),
					"book_date", String.valueOf(day), "start_time", req.param("start__time"),
					"book_num", bookNum == null ? "0" : bookNum, "valid_flag", "1".equals(req.param("valid_flag")) ? "1" : "0",
					"remark", req.param("invite_remark"), "scorecard_id", "", "create_time", BackendServer.now()));
			s.insert("invite_players", "valid_id", BackendServer.rec("invite_id", BackendServer.str(inv, "invite_id"),
					"user_id", userId, "valid_source", "1", "valid_status", "1"));
			return BackendServer.ok("发起约球成功", view(s, inv, userId));
		});

		// ADD_PLAY / INVITE_GOLFER: an invited friend (valid_source 0, waiting for them) or an applicant
		// (valid_source 1, waiting for the organiser when the invite asks for approval, else accepted).
		s.handle("appInviteGolf/addPlayer.do", req -> {
			JsonObject inv = s.find("invites", "invite_id", String.valueOf(req.param("invite_id")));
			String userId = req.param("user_id");
			String source = "0".equals(req.param("valid_source")) ? "0" : "1";
			if (inv == null || s.user(userId) == null) {
				return BackendServer.fail("约球不存在");
			}
			String inviteId = BackendServer.str(inv, "invite_id");
			if (ended(inv)) {
				return BackendServer.fail("约球已结束");
			}
			if ("1".equals(source) && userId.equals(BackendServer.str(inv, "user_id"))) {
				return BackendServer.fail("不可以加入自己发起的约球哦");
			}
			if (player(s, inviteId, userId) != null) {
				return BackendServer.fail("不能重复加入同一约球");
			}
			if (playing(s, inviteId).size() >= MAX_PLAYERS) {
				return BackendServer.fail("约球人数已满");
			}
			boolean accepted = "1".equals(source) && !"1".equals(BackendServer.str(inv, "valid_flag"));
			s.insert("invite_players", "valid_id", BackendServer.rec("invite_id", inviteId, "user_id", userId,
					"valid_source", source, "valid_status", accepted ? "1" : "0"));
			if (accepted) {
				bump(inv);
			}
			return BackendServer.ok(accepted ? "您已成功加入" : "等待验证", BackendServer.rec());
		});

		// RESPONSE: the invitee accepts, or the organiser approves an applicant; an acceptance counts one more player.
		s.handle("appInviteGolf/response.do", req -> {
			JsonObject p = s.find("invite_players", "valid_id", String.valueOf(req.param("valid_id")));
			String status = req.param("valid_status");
			if (p == null || !"1".equals(status) && !"2".equals(status)) {
				return BackendServer.fail("约球不存在");
			}
			if ("1".equals(status) && !"1".equals(BackendServer.str(p, "valid_status"))) {
				bump(s.find("invites", "invite_id", BackendServer.str(p, "invite_id")));
			}
			p.addProperty("valid_status", status);
			return BackendServer.ok("1".equals(status) ? "已接受" : "已拒绝", BackendServer.rec());
		});

		// FIND_FRIEND_INVITE: the not yet started invites that the user's friends organised.
		s.handle("appInviteGolf/findFriendsInviteGolfByUserId.do", req -> {
			List<String> friends = s.friendIds(String.valueOf(req.param("user_id")));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject inv : invites(s)) {
				if (!ended(inv) && friends.contains(BackendServer.str(inv, "user_id"))) {
					rows.add(view(s, inv, req.param("user_id")));
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// INVITE_COURT_NEARBY: courts (in the city when one is given) by distance from longitude/latitude, as Coordinate.
		s.handle("appGround/appListByCoordinate.do", req -> {
			String city = req.param("ground_city");
			Double lat = number(req.param("latitude"));
			Double lng = number(req.param("longitude"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("courts")) {
				JsonObject c = e.getAsJsonObject();
				if (city != null && !city.equals(BackendServer.str(c, "ground_city"))) {
					continue;
				}
				JsonObject row = c.deepCopy();
				Double clat = number(BackendServer.str(c, "ground_latitude"));
				Double clng = number(BackendServer.str(c, "ground_longitude"));
				row.addProperty("range", lat == null || lng == null || clat == null || clng == null ? ""
						: String.format(Locale.ROOT, "%.2f", BackendServer.distanceKm(lat, lng, clat, clng)));
				rows.add(row);
			}
			rows.sort((a, b) -> Double.compare(range(a), range(b)));
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});
	}

	/** Every stored invite, newest first. */
	static List<JsonObject> invites(BackendServer s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : s.table("invites")) {
			rows.add(0, e.getAsJsonObject());
		}
		return rows;
	}

	/** The invite's start (its day plus start_time) in ms. */
	static long start(JsonObject inv) {
		String[] hm = BackendServer.str(inv, "start_time").split(":");
		long ms = BackendServer.asLong(inv, "book_date");
		try {
			ms += (Long.parseLong(hm[0].trim()) * 60 + Long.parseLong(hm[1].trim())) * 60000L;
		} catch (RuntimeException e) {
			// no start time: the day itself
		}
		return ms;
	}

	static boolean ended(JsonObject inv) {
		return start(inv) <= System.currentTimeMillis();
	}

	/** "ended", "full" or "open". */
	static String status(BackendServer s, JsonObject inv) {
		return ended(inv) ? "ended"
				: playing(s, BackendServer.str(inv, "invite_id")).size() >= MAX_PLAYERS ? "full" : "open";
	}

	/** The invite's player records, in the order they joined. */
	static List<JsonObject> players(BackendServer s, String inviteId) {
		return s.where("invite_players", "invite_id", inviteId);
	}

	/** The players not refused: they hold a place. */
	static List<JsonObject> playing(BackendServer s, String inviteId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : players(s, inviteId)) {
			if (!"2".equals(BackendServer.str(p, "valid_status"))) {
				rows.add(p);
			}
		}
		return rows;
	}

	static JsonObject player(BackendServer s, String inviteId, String userId) {
		for (JsonObject p : players(s, inviteId)) {
			if (BackendServer.str(p, "user_id").equals(userId)) {
				return p;
			}
		}
		return null;
	}

	static void bump(JsonObject inv) {
		if (inv != null) {
			inv.addProperty("book_num", String.valueOf(BackendServer.asLong(inv, "book_num") + 1));
		}
	}

	/** An invite as the app's Inviite, with its players and, when userId plays in it, that user's own record. */
	static JsonObject view(BackendServer s, JsonObject inv, String userId) {
		String inviteId = BackendServer.str(inv, "invite_id");
		JsonObject court = s.find("courts", "ground_id", BackendServer.str(inv, "ground_id"));
		JsonObject organiser = s.user(BackendServer.str(inv, "user_id"));
		String status = status(s, inv);
		JsonObject o = BackendServer.rec("invite_id", inviteId, "ground_id", BackendServer.str(inv, "ground_id"),
				"ground_title", BackendServer.str(inv, "ground_title"),
				"ground_price", court == null ? "" : BackendServer.str(court, "ground_price"),
				"book_date", BackendServer.str(inv, "book_date"), "start__time", BackendServer.str(inv, "start_time"),
				"end__time", "", "book_num", BackendServer.str(inv, "book_num"),
				"user_id", BackendServer.str(inv, "user_id"),
				"user_name", organiser == null ? "" : BackendServer.str(organiser, "user_name"),
				"create_time", BackendServer.str(inv, "create_time"), "valid_flag", BackendServer.str(inv, "valid_flag"),
				"invite_remark", BackendServer.str(inv, "remark"), "scorecard_id", BackendServer.str(inv, "scorecard_id"),
				"invite_status", "ended".equals(status) ? "1" : "0", "isEnd", "ended".equals(status) ? "1" : "0",
				"valid_id", "", "valid_status", "", "valid_source", "");
		JsonArray list = new JsonArray();
		for (JsonObject p : players(s, inviteId)) {
			JsonObject u = s.user(BackendServer.str(p, "user_id"));
			list.add(BackendServer.rec("user_id", BackendServer.str(p, "user_id"),
					"user_name", u == null ? "" : BackendServer.str(u, "user_name"),
					"image_path", u == null ? "" : BackendServer.str(u, "image_path"),
					"valid_id", BackendServer.str(p, "valid_id"), "valid_status", BackendServer.str(p, "valid_status"),
					"valid_source", BackendServer.str(p, "valid_source")));
			if (BackendServer.str(p, "user_id").equals(userId)) {
				for (String k : new String[] { "valid_id", "valid_status", "valid_source" }) {
					o.addProperty(k, BackendServer.str(p, k));
				}
			}
		}
		o.add("playList", list);
		return o;
	}

	static Double number(String v) {
		try {
			return v == null ? null : Double.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double range(JsonObject row) {
		Double d = number(BackendServer.str(row, "range"));
		return d == null ? Double.MAX_VALUE : d;
	}
}
