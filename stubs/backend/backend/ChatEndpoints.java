/*
 * Stands in for the app's backend server: the chat endpoints, computed from the stored data and the request.
 * Tables: sessions {session_id, session_type "0" one to one / "1" group, groupName, lastContent, sessionTime},
 * session_members {member_id, session_id, user_id, hidden "0"/"1", read_id: the last message_id this member
 * has received}, messages {message_id, session_id, user_id, mes_type "0" text / "1" voice / "2" image,
 * content (text or file URL), session_time (ms, unique per message)}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ChatEndpoints {

	static void register(BackendServer s) {
		// MY_SESSION: the sessions the user belongs to and has not removed, newest first.
		s.handle("appMessage/getMySessionList.do", req -> {
			String me = req.param("user_id");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : s.where("session_members", "user_id", String.valueOf(me))) {
				JsonObject session = s.find("sessions", "session_id", BackendServer.str(m, "session_id"));
				if (session != null && !"1".equals(BackendServer.str(m, "hidden"))) {
					rows.add(row(s, session, me));
				}
			}
			rows.sort((a, b) -> Long.compare(BackendServer.asLong(b, "sessionTime"), BackendServer.asLong(a, "sessionTime")));
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// HISTORY_MESSAGE: pages counted from the newest, each page oldest first; page 1 marks all as read.
		s.handle("appMessage/getHistoryMessage.do", req -> {
			List<JsonObject> all = messages(s, req.param("session_id"));
			List<JsonObject> newestFirst = new ArrayList<>();
			for (JsonObject msg : all) {
				newestFirst.add(0, message(s, msg));
			}
			JsonObject bean = BackendServer.page(newestFirst, req, "result");
			List<JsonObject> page = new ArrayList<>();
			bean.getAsJsonArray("result").forEach(e -> page.add(0, e.getAsJsonObject()));
			JsonArray result = new JsonArray();
			page.forEach(result::add);
			bean.add("result", result);
			JsonObject member = member(s, req.param("session_id"), req.param("user_id"));
			if (member != null && req.intParam("pageNum", 1) == 1 && !all.isEmpty()) {
				member.addProperty("read_id", BackendServer.str(all.get(all.size() - 1), "message_id"));
			}
			return BackendServer.ok(bean);
		});

		// UN_READ: the messages after this member's read position (its own included), oldest first; then read.
		s.handle("appMessage/getUnReadMessage.do", req -> {
			JsonArray list = new JsonArray();
			JsonObject member = member(s, req.param("session_id"), req.param("user_id"));
			if (member != null) {
				for (JsonObject msg : unread(s, member)) {
					list.add(message(s, msg));
					member.addProperty("read_id", BackendServer.str(msg, "message_id"));
				}
			}
			return BackendServer.ok(list);
		});

		s.handle("appMessage/sendTextMessage.do", req -> send(s, req.param("session_id"), req.param("user_id"), "0",
				req.params.getOrDefault("content", "")));

		// SEND_FILE: the stored file's URL is the message (voice ends in .amr, photos in .jpg).
		s.handle("appMessage/sendFileMessage.do", req -> {
			BackendServer.Upload file = req.files.get("file");
			if (file == null) {
				return BackendServer.fail("没有文件");
			}
			return send(s, req.param("session_id"), req.param("user_id"), req.param("message_type"), s.storeUpload(file));
		});

		// CREATE_GROUP: two members and no name make the one-to-one session (kept once per pair), else a group.
		s.handle("appMessage/createGroupSession.do", req -> {
			Set<String> ids = new LinkedHashSet<>(Arrays.asList(String.valueOf(req.param("userId")).split(",")));
			ids.remove("");
			String name = req.params.getOrDefault("groupName", "");
			boolean single = ids.size() == 2 && name.isEmpty();
			JsonObject session = single ? single(s, ids) : null;
			if (session == null) {
				session = s.insert("sessions", "session_id", BackendServer.rec("session_type", single ? "0" : "1",
						"groupName", name, "lastContent", "", "sessionTime", BackendServer.now()));
				for (String id : ids) {
					s.insert("session_members", "member_id", BackendServer.rec("session_id",
							BackendServer.str(session, "session_id"), "user_id", id, "hidden", "0", "read_id", "0"));
				}
			}
			return BackendServer.ok(BackendServer.rec("session_id", BackendServer.str(session, "session_id"),
					"session_type", BackendServer.str(session, "session_type")));
		});

		// SESSION_USERS: the members as Friend rows (a bare array).
		s.handle("appMessage/getSessionUsers.do", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject m : s.where("session_members", "session_id", String.valueOf(req.param("session_id")))) {
				JsonObject user = s.user(BackendServer.str(m, "user_id"));
				if (user != null) {
					list.add(FriendEndpoints.friend(user));
				}
			}
			return BackendServer.ok(list);
		});

		// EXIT_GROUP: the user leaves the group.
		s.handle("appMessage/quitGroupSession.do", req -> {
			JsonObject member = member(s, req.param("session_id"), req.param("user_id"));
			if (member == null) {
				return BackendServer.fail("不在该群聊中");
			}
			s.delete("session_members", "member_id", BackendServer.str(member, "member_id"));
			return BackendServer.ok("已退出群聊", JsonNull.INSTANCE);
		});

		// REMOVE_SESSION: hidden for this user only, until a new message arrives.
		s.handle("appMessage/removeSession.do", req -> {
			JsonObject member = member(s, req.param("session_id"), req.param("user_id"));
			if (member == null) {
				return BackendServer.fail("会话不存在");
			}
			member.addProperty("hidden", "1");
			return BackendServer.ok("删除成功", JsonNull.INSTANCE);
		});

		// HAVEFRIEND: the one-to-one session of exactly {me, friend}; a failure when there is none yet.
		s.handle("appMessage/checkHaveFriendSession.do", req -> {
			JsonObject session = single(s, new LinkedHashSet<>(Arrays.asList(String.valueOf(req.param("user_id")),
					String.valueOf(req.param("friend_id")))));
			if (session == null) {
				return BackendServer.fail("");
			}
			JsonObject bean = BackendServer.page(new ArrayList<>(), req, "result");
			bean.addProperty("session_id", BackendServer.str(session, "session_id"));
			bean.addProperty("session_type", BackendServer.str(session, "session_type"));
			return BackendServer.ok(bean);
		});

		// UNREAD_COUNT: the others' messages after the user's read positions, {"count":"N"}.
		s.handle("appMessage/getMesUnreadCount.do", req -> {
			String me = String.valueOf(req.param("user_id"));
			int count = 0;
			for (JsonObject m : s.where("session_members", "user_id", me)) {
				for (JsonObject msg : unread(s, m)) {
					count += me.equals(BackendServer.str(msg, "user_id")) ? 0 : 1;
				}
			}
			return BackendServer.ok(BackendServer.rec("count", String.valueOf(count)));
		});
	}

	/** Stores a message from a member, makes it the session's last, and shows the session again to all. */
	private static JsonObject send(BackendServer s, String sessionId, String userId, String type, String content) {
		JsonObject session = s.find("sessions", "session_id", String.valueOf(sessionId));
		if (session == null || member(s, sessionId, userId) == null) {
			return BackendServer.fail("会话不存在");
		}
		long time = System.currentTimeMillis();
		for (JsonObject msg : messages(s, sessionId)) {
			time = Math.max(time, BackendServer.asLong(msg, "session_time") + 1);
		}
		s.insert("messages", "message_id", BackendServer.rec("session_id", sessionId, "user_id", userId,
				"mes_type", type == null ? "0" : type, "content", content, "session_time", String.valueOf(time)));
		session.addProperty("lastContent", content);
		session.addProperty("sessionTime", String.valueOf(time));
		for (JsonObject m : s.where("session_members", "session_id", sessionId)) {
			m.addProperty("hidden", "0");
		}
		return BackendServer.ok("", JsonNull.INSTANCE);
	}

	private static JsonObject member(BackendServer s, String sessionId, String userId) {
		for (JsonObject m : s.where("session_members", "session_id", String.valueOf(sessionId))) {
			if (BackendServer.str(m, "user_id").equals(userId)) {
				return m;
			}
		}
		return null;
	}

	/** The one-to-one session whose members are exactly ids; null when none. */
	private static JsonObject single(BackendServer s, Set<String> ids) {
		for (JsonObject session : s.where("sessions", "session_type", "0")) {
			Set<String> members = new LinkedHashSet<>();
			for (JsonObject m : s.where("session_members", "session_id", BackendServer.str(session, "session_id"))) {
				members.add(BackendServer.str(m, "user_id"));
			}
			if (members.equals(ids)) {
				return session;
			}
		}
		return null;
	}

	/** The session's messages, oldest first. */
	private static List<JsonObject> messages(BackendServer s, String sessionId) {
		List<JsonObject> list = s.where("messages", "session_id", String.valueOf(sessionId));
		list.sort((a, b) -> Long.compare(BackendServer.asLong(a, "message_id"), BackendServer.asLong(b, "message_id")));
		return list;
	}

	private static List<JsonObject> unread(BackendServer s, JsonObject member) {
		List<JsonObject> list = new ArrayList<>();
		long read = BackendServer.asLong(member, "read_id");
		for (JsonObject msg : messages(s, BackendServer.str(member, "session_id"))) {
			if (BackendServer.asLong(msg, "message_id") > read) {
				list.add(msg);
			}
		}
		return list;
	}

	/** A message as the chat reads it, with the sender's avatar in img_path. */
	private static JsonObject message(BackendServer s, JsonObject msg) {
		JsonObject row = msg.deepCopy();
		JsonObject sender = s.user(BackendServer.str(msg, "user_id"));
		row.addProperty("img_path", sender == null ? "" : BackendServer.str(sender, "image_path"));
		return row;
	}

	/** A session as a conversation row for user me: for one to one, the other member is the friend. */
	private static JsonObject row(BackendServer s, JsonObject session, String me) {
		JsonObject row = BackendServer.rec("session_id", BackendServer.str(session, "session_id"),
				"session_type", BackendServer.str(session, "session_type"), "groupName", BackendServer.str(session, "groupName"),
				"lastContent", BackendServer.str(session, "lastContent"), "sessionTime", BackendServer.str(session, "sessionTime"),
				"friendNickName", "", "fridendImgPath", "", "friendId", "");
		if ("0".equals(BackendServer.str(session, "session_type"))) {
			for (JsonObject m : s.where("session_members", "session_id", BackendServer.str(session, "session_id"))) {
				JsonObject friend = s.user(BackendServer.str(m, "user_id"));
				if (friend != null && !BackendServer.str(m, "user_id").equals(me)) {
					row.addProperty("friendId", BackendServer.str(friend, "user_id"));
					row.addProperty("friendNickName", BackendServer.str(friend, "user_name"));
					row.addProperty("fridendImgPath", BackendServer.str(friend, "image_path"));
				}
			}
		}
		return row;
	}
}
