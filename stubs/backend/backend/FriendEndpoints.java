/*
 * Stands in for the app's backend server: the friend and social hub endpoints (§6.7-6.17), computed
 * from the stored users, friendships and friend requests.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class FriendEndpoints {

	static void register(BackendServer s) {
		// FIND_FRIEND: the user's friends with their profiles, as FriendBean.list.
		s.handle("app/appUser/findFriendInfoByUserId.do", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : s.where("friendships", "user_id", String.valueOf(req.param("user_id")))) {
				JsonObject row = friend(s.user(BackendServer.str(f, "friend_id")));
				row.addProperty("id", BackendServer.str(f, "id"));
				row.addProperty("user_id", BackendServer.str(f, "user_id"));
				row.addProperty("friend_nick_name", BackendServer.str(f, "friend_nick_name"));
				list.add(row);
			}
			JsonObject bean = BackendServer.page(new java.util.ArrayList<>(), req, "data");
			bean.add("list", list);
			return BackendServer.ok(bean);
		});

		// IS_FRIEND: "1" when friend2 is a friend of friend1, else "0" (a JSON string, §14.2).
		s.handle("app/tbFriendInfo/isFriend.do", req -> BackendServer.ok(new JsonPrimitive(
				s.isFriend(String.valueOf(req.param("friend1")), String.valueOf(req.param("friend2"))) ? "1" : "0")));
	}

	/** A user as a Friend row: user_id, friend_id, both name keys, sex and avatar. */
	static JsonObject friend(JsonObject user) {
		String id = BackendServer.str(user, "user_id");
		return BackendServer.rec("user_id", id, "friend_id", id, "user_name", BackendServer.str(user, "user_name"),
				"userName", BackendServer.str(user, "user_name"), "user_sex", BackendServer.str(user, "user_sex"),
				"image_path", BackendServer.str(user, "image_path"));
	}
}
