/*
 * Stands in for the app's backend server: the score card and ranking endpoints, and the
 * court list, computed from the stored data and the request.
 *
 * Tables: scorecards {scorecard_id, user_id, ground_id, ground_title, ground_city, ground_tee, order_id,
 * invite_id, scorecard_type, isFinish "0" draft / "1" finished, card_status, create_time, update_time};
 * scorecard_holes {hole_id, scorecard_id, hole ("1".."18", or "OUT", "IN", "TOT"), pager (par), tee lengths,
 * pra, hdkp}, 21 rows per card in table order; scorecard_players {playerId, scorecard_id, playerName,
 * playerTee}; scorecard_scores {score_id, scorecard_id, playerId, holeId, score} for the real holes only:
 * the OUT, IN and TOT rows are summed when a card is read. Seeded match_results {match_result_id, match_id,
 * user_id, ground_id, total} rank the golfers of a match by their totals (fewest strokes first).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ScoreCardEndpoints {

	/** Court tee names (as seeded) to the tee colours of a card's ground_tee. */
	static final String[][] TEES = { { "金", "GOLD" }, { "蓝", "BLUE" }, { "白", "WHITE" }, { "红", "RED" },
			{ "黑", "BLACK" } };
	static final String[] HOLE_KEYS = { "gold", "blue", "white", "red", "black", "pra", "hdkp" };

	static void register(BackendServer s) {
		// COURT_LIST: one court by ground_id, or the courts of a type, or those whose title or city holds the
		// search text, nearest first when a position (ground_latitude, ground_longitude) is given; each with
		// its holeList, as Coordinate {pager, result}.
		s.handle("appGround/appList.do", req -> {
			String id = req.param("ground_id");
			String type = req.param("ground_type");
			String title = req.param("ground_title");
			String city = req.param("ground_city");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("courts")) {
				JsonObject c = e.getAsJsonObject();
				if (id != null && !id.equals(BackendServer.str(c, "ground_id"))
						|| type != null && !type.equals(BackendServer.str(c, "ground_type"))
						|| (title != null || city != null) && !(has(c, "ground_title", title) || has(c, "ground_city", city))) {
					continue;
				}
				JsonObject court = c.deepCopy();
				JsonArray holes = new JsonArray();
				for (JsonObject h : s.where("holes", "ground_id", BackendServer.str(c, "ground_id"))) {
					holes.add(h);
				}
				court.add("holeList", holes);
				rows.add(court);
			}
			String lat = req.param("ground_latitude"), lng = req.param("ground_longitude");
			if (lat != null && lng != null) {
				rows.sort(java.util.Comparator.comparingDouble(c -> BackendServer.distanceKm(Double.parseDouble(lat),
						Double.parseDouble(lng), Double.parseDouble(BackendServer.str(c, "ground_latitude")),
						Double.parseDouble(BackendServer.str(c, "ground_longitude")))));
			}
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// SCORE_CARD_SAVE: a draft card with the court's holes (or 18 plain ones), the players and zero scores.
		s.handle("appScoreCard/createScoreCard.do", req -> {
			String[] names = String.valueOf(req.param("playerArray")).split(",");
			String[] tees = String.valueOf(req.param("teeArray")).split(",");
			JsonObject court = req.param("ground_id") == null ? null : s.find("courts", "ground_id", req.param("ground_id"));
			String now = BackendServer.now();
			JsonObject card = s.insert("scorecards", "scorecard_id", BackendServer.rec("user_id", req.param("user_id"),
					"ground_id", req.param("ground_id"), "ground_title", req.param("ground_title"),
					"ground_city", req.param("ground_city") != null || court == null ? req.param("ground_city")
							: BackendServer.str(court, "ground_city"),
					"ground_tee", court == null ? "" : tees(BackendServer.str(court, "tee")), "order_id", req.param("order_id"),
					"invite_id", req.param("invite_id"), "scorecard_type", req.param("scorecard_type"), "isFinish", "0",
					"card_status", "3", "create_time", now, "update_time", now));
			String id = BackendServer.str(card, "scorecard_id");
			List<JsonObject> holes = court == null ? new ArrayList<>() : s.where("holes", "ground_id", req.param("ground_id"));
			holes.sort((a, b) -> Long.compare(BackendServer.asLong(a, "hole"), BackendServer.asLong(b, "hole")));
			for (int i = 0; i < 18; i++) {
				JsonObject hole = BackendServer.rec("scorecard_id", id, "hole", String.valueOf(i + 1), "pager", "4");
				if (i < holes.size()) {
					hole.addProperty("pager", BackendServer.str(holes.get(i), "par"));
					for (String k : HOLE_KEYS) {
						hole.addProperty(k, BackendServer.str(holes.get(i), k));
					}
				}
				s.insert("scorecard_holes", "hole_id", hole);
				if (i == 8 || i == 17) {
					s.insert("scorecard_holes", "hole_id", BackendServer.rec("scorecard_id", id, "hole", i == 8 ? "OUT" : "IN"));
				}
			}
			s.insert("scorecard_holes", "hole_id", BackendServer.rec("scorecard_id", id, "hole", "TOT"));
			for (int i = 0; i < names.length; i++) {
				s.insert("scorecard_players", "playerId", BackendServer.rec("scorecard_id", id, "playerName", names[i],
						"playerTee", i < tees.length ? tees[i] : ""));
			}
			linkOrderOrInvite(s, card);
			return BackendServer.ok(BackendServer.rec("scorecard_id", id));
		});

		// SCORE_CARD_DETAIL: the card as ContinueCard, with each player's scores in hole order.
		s.handle("appScoreCard/getScoreCardInfo.do", req -> {
			JsonObject card = s.find("scorecards", "scorecard_id", String.valueOf(req.param("scorecard_id")));
			return card == null ? BackendServer.fail("记分卡不存在") : BackendServer.ok(detail(s, card));
		});

		// TEMP_SAVE_SCORECARD: stores the scores of the real holes, and the card as draft or finished.
		s.handle("appScoreCard/saveScore.do", req -> {
			JsonObject json = JsonParser.parseString(String.valueOf(req.param("jsonParams"))).getAsJsonObject();
			JsonObject card = s.find("scorecards", "scorecard_id", BackendServer.str(json, "scorecard_id"));
			if (card == null) {
				return BackendServer.fail("记分卡不存在");
			}
			String id = BackendServer.str(card, "scorecard_id");
			for (JsonElement u : json.getAsJsonArray("userScoreList")) {
				String playerId = BackendServer.str(u.getAsJsonObject(), "playerId");
				for (JsonElement e : u.getAsJsonObject().getAsJsonArray("scoreList")) {
					JsonObject sc = e.getAsJsonObject();
					JsonObject hole = s.find("scorecard_holes", "hole_id", BackendServer.str(sc, "holeId"));
					if (hole == null || !id.equals(BackendServer.str(hole, "scorecard_id")) || !isHole(hole)) {
						continue;
					}
					JsonObject stored = score(s, playerId, BackendServer.str(sc, "holeId"));
					if (stored == null) {
						stored = s.insert("scorecard_scores", "score_id", BackendServer.rec("scorecard_id", id,
								"playerId", playerId, "holeId", BackendServer.str(sc, "holeId")));
					}
					stored.addProperty("score", BackendServer.str(sc, "score").trim().isEmpty() ? "0" : BackendServer.str(sc, "score").trim());
				}
			}
			boolean finished = "1".equals(BackendServer.str(json, "isFinish"));
			card.addProperty("isFinish", finished ? "1" : "0");
			card.addProperty("card_status", finished ? "4" : "3");
			card.addProperty("update_time", BackendServer.now());
			if (req.param("invite_id") != null) {
				card.addProperty("invite_id", req.param("invite_id"));
			}
			linkOrderOrInvite(s, card);
			return BackendServer.ok(BackendServer.rec("scorecard_id", id));
		});

		// DEL_SCORE_CARD: removes the card with its holes, players and scores (again: nothing more to do).
		s.handle("appScoreCard/removeScorecard.do", req -> {
			String id = String.valueOf(req.param("id"));
			for (String t : new String[] { "scorecards", "scorecard_holes", "scorecard_players", "scorecard_scores" }) {
				s.delete(t, "scorecard_id", id);
			}
			return BackendServer.ok("删除成功", BackendServer.rec("scorecard_id", id));
		});

		// GET_SCORE_CARD_LIST / GET_SCORD: the user's finished cards (isTemp "0") or drafts ("1"), newest first.
		s.handle("appScoreCard/getScoreCardList.do", req -> {
			String finish = "1".equals(req.param("isTemp")) ? "0" : "1";
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : s.where("scorecards", "user_id", String.valueOf(req.param("user_id")))) {
				if (finish.equals(BackendServer.str(c, "isFinish"))) {
					rows.add(row(s, c));
				}
			}
			return BackendServer.ok(BackendServer.page(newestFirst(rows), req, "result"));
		});

		// SCORE_CARD: the finished cards of the user's friends, newest first.
		s.handle("appScoreCard/getFriendScoreCardList.do", req -> {
			List<String> friends = s.friendIds(String.valueOf(req.param("user_id")));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("scorecards")) {
				JsonObject c = e.getAsJsonObject();
				if ("1".equals(BackendServer.str(c, "isFinish")) && friends.contains(BackendServer.str(c, "user_id"))) {
					rows.add(row(s, c));
				}
			}
			return BackendServer.ok(BackendServer.page(newestFirst(rows), req, "result"));
		});

		// GET_MY_SCORE: the user's place in each match with a result of his.
		s.handle("appMatch/getMyMatchInfo.do", req -> {
			JsonArray list = new JsonArray();
			String user = String.valueOf(req.param("user_id"));
			for (JsonObject r : s.where("match_results", "user_id", user)) {
				list.add(rankOf(s, BackendServer.str(r, "match_id"), user));
			}
			return BackendServer.ok(list);
		});

		// GET_FRIENDS_SCORE: the user's friends with a result in the match, by their place.
		s.handle("appMatch/getFriendMatchInfo.do", req -> {
			String match = String.valueOf(req.param("match_id"));
			List<String> friends = s.friendIds(String.valueOf(req.param("user_id")));
			JsonArray list = new JsonArray();
			for (JsonObject r : ranked(s.where("match_results", "match_id", match), "total")) {
				if (friends.contains(BackendServer.str(r, "user_id"))) {
					list.add(rankOf(s, match, BackendServer.str(r, "user_id")));
				}
			}
			return BackendServer.ok(list);
		});

		// GET_AREA_MATCH: the golfers ranked by their best round in the region: match results and their own
		// finished cards (a player under the creator's name, all 18 holes scored) on courses of that city.
		s.handle("appMatch/getCityMatchInfo.do", req -> {
			String city = String.valueOf(req.param("cityName"));
			Map<String, Long> best = new LinkedHashMap<>();
			for (JsonElement e : s.table("match_results")) {
				JsonObject r = e.getAsJsonObject();
				JsonObject court = s.find("courts", "ground_id", BackendServer.str(r, "ground_id"));
				if (court != null && city.equals(BackendServer.str(court, "ground_city"))) {
					best.merge(BackendServer.str(r, "user_id"), BackendServer.asLong(r, "total"), Math::min);
				}
			}
			for (JsonElement e : s.table("scorecards")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject user = s.user(BackendServer.str(c, "user_id"));
				if (user == null || !"1".equals(BackendServer.str(c, "isFinish")) || !city.equals(BackendServer.str(c, "ground_city"))) {
					continue;
				}
				for (JsonElement p : detail(s, c).getAsJsonArray("userScoreList")) {
					long total = roundTotal(p.getAsJsonObject());
					if (total > 0 && BackendServer.str(user, "user_name").equals(BackendServer.str(p.getAsJsonObject(), "playerName"))) {
						best.merge(BackendServer.str(user, "user_id"), total, Math::min);
					}
				}
			}
			List<JsonObject> rows = new ArrayList<>();
			best.forEach((u, t) -> rows.add(BackendServer.rec("user_id", u, "total", String.valueOf(t))));
			JsonArray list = new JsonArray();
			int place = 0;
			for (JsonObject r : ranked(rows, "total")) {
				list.add(match(s.user(BackendServer.str(r, "user_id")), "", city + "排名", String.valueOf(++place)));
			}
			return BackendServer.ok(list);
		});
	}

	private static boolean has(JsonObject rec, String key, String text) {
		return text != null && BackendServer.str(rec, key).contains(text);
	}

	/** "金,蓝,白,红" as "GOLD,BLUE,WHITE,RED". */
	private static String tees(String courtTees) {
		List<String> out = new ArrayList<>();
		for (String t : courtTees.split(",")) {
			for (String[] m : TEES) {
				if (m[0].equals(t.trim())) {
					out.add(m[1]);
				}
			}
		}
		return String.join(",", out);
	}

	private static boolean isHole(JsonObject hole) {
		return BackendServer.str(hole, "hole").matches("\\d+");
	}

	private static JsonObject score(BackendServer s, String playerId, String holeId) {
		for (JsonObject sc : s.where("scorecard_scores", "playerId", playerId)) {
			if (holeId.equals(BackendServer.str(sc, "holeId"))) {
				return sc;
			}
		}
		return null;
	}

	/** A card from an order marks the order (scorecard_flag "1"); one from an invite is named by the invite. */
	private static void linkOrderOrInvite(BackendServer s, JsonObject card) {
		JsonObject order = s.find("orders", "order_id", BackendServer.str(card, "order_id"));
		if (order != null) {
			order.addProperty("scorecard_flag", "1");
		}
		JsonObject invite = s.find("invites", "invite_id", BackendServer.str(card, "invite_id"));
		if (invite != null) {
			invite.addProperty("scorecard_id", BackendServer.str(card, "scorecard_id"));
		}
	}

	/** ContinueCard: groundParams in card order, userScoreList in player order, OUT/IN/TOT summed. */
	static JsonObject detail(BackendServer s, JsonObject card) {
		String id = BackendServer.str(card, "scorecard_id");
		List<JsonObject> holes = s.where("scorecard_holes", "scorecard_id", id);
		JsonArray params = new JsonArray();
		for (JsonObject h : holes) {
			params.add(h);
		}
		JsonArray users = new JsonArray();
		for (JsonObject p : s.where("scorecard_players", "scorecard_id", id)) {
			JsonArray scores = new JsonArray();
			long part = 0, total = 0;
			for (JsonObject h : holes) {
				String holeId = BackendServer.str(h, "hole_id");
				String value;
				if (isHole(h)) {
					JsonObject sc = score(s, BackendServer.str(p, "playerId"), holeId);
					value = sc == null ? "0" : BackendServer.str(sc, "score");
					part += num(value);
				} else if ("TOT".equals(BackendServer.str(h, "hole"))) {
					value = String.valueOf(total);
				} else {
					value = String.valueOf(part);
					total += part;
					part = 0;
				}
				scores.add(BackendServer.rec("holeId", holeId, "score", value));
			}
			JsonObject u = BackendServer.rec("playerId", BackendServer.str(p, "playerId"), "playerName",
					BackendServer.str(p, "playerName"), "playerTee", BackendServer.str(p, "playerTee"));
			u.add("scoreList", scores);
			users.add(u);
		}
		JsonObject o = BackendServer.rec("scorecard_id", id, "isFinish", BackendServer.str(card, "isFinish"),
				"ground_tee", BackendServer.str(card, "ground_tee"));
		o.add("groundParams", params);
		o.add("userScoreList", users);
		return o;
	}

	/** A player's TOT when every one of the 18 holes has a score, else 0. */
	private static long roundTotal(JsonObject player) {
		int scored = 0;
		JsonArray list = player.getAsJsonArray("scoreList");
		for (int i = 0; i < list.size(); i++) {
			scored += i != 9 && i != 19 && i != 20 && num(BackendServer.str(list.get(i).getAsJsonObject(), "score")) > 0 ? 1 : 0;
		}
		return scored == 18 ? num(BackendServer.str(list.get(list.size() - 1).getAsJsonObject(), "score")) : 0;
	}

	private static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A card as a Score row: its players' names and number, the round's date and start time. */
	private static JsonObject row(BackendServer s, JsonObject card) {
		JsonObject r = card.deepCopy();
		List<String> names = new ArrayList<>();
		for (JsonObject p : s.where("scorecard_players", "scorecard_id", BackendServer.str(card, "scorecard_id"))) {
			names.add(BackendServer.str(p, "playerName"));
		}
		JsonObject from = s.find("orders", "order_id", BackendServer.str(card, "order_id"));
		if (from == null) {
			from = s.find("invites", "invite_id", BackendServer.str(card, "invite_id"));
		}
		String date = from == null || BackendServer.str(from, "book_date").isEmpty() ? BackendServer.str(card, "create_time")
				: BackendServer.str(from, "book_date");
		r.addProperty("friendName", String.join(",", names));
		r.addProperty("playerNum", String.valueOf(names.size()));
		r.addProperty("book_date", date);
		r.addProperty("start__time", new SimpleDateFormat("HH:mm").format(new Date(BackendServer.asLong(card, "create_time"))));
		return r;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		rows.sort((a, b) -> Long.compare(BackendServer.asLong(b, "scorecard_id"), BackendServer.asLong(a, "scorecard_id")));
		return rows;
	}

	private static List<JsonObject> ranked(List<JsonObject> rows, String key) {
		rows.sort((a, b) -> Long.compare(BackendServer.asLong(a, key), BackendServer.asLong(b, key)));
		return rows;
	}

	/** The user's place in the match: one more than the golfers with fewer strokes. */
	private static JsonObject rankOf(BackendServer s, String matchId, String userId) {
		List<JsonObject> results = s.where("match_results", "match_id", matchId);
		long mine = Long.MAX_VALUE;
		for (JsonObject r : results) {
			if (userId.equals(BackendServer.str(r, "user_id"))) {
				mine = BackendServer.asLong(r, "total");
			}
		}
		int place = 1;
		for (JsonObject r : results) {
			place += BackendServer.asLong(r, "total") < mine ? 1 : 0;
		}
		JsonObject m = s.find("matches", "match_id", matchId);
		return match(s.user(userId), matchId, m == null ? "" : BackendServer.str(m, "match_title"), String.valueOf(place));
	}

	private static JsonObject match(JsonObject user, String matchId, String title, String rank) {
		return BackendServer.rec("match_id", matchId, "title", title, "match_rank", rank, "nickName",
				BackendServer.str(user, "user_name"), "imgPath", BackendServer.str(user, "image_path"), "user_sex",
				BackendServer.str(user, "user_sex"));
	}
}
