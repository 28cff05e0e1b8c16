/*
 * Stands in for the app's backend server: the account endpoints (§1: code, register, login, password,
 * profile, QR card), computed from the stored users.
 */
package backend;

import com.google.gson.JsonObject;

class AccountEndpoints {

	/** The profile fields that USER_CENTER sends (Account / AppUser); never the password. */
	static final String[] PROFILE = { "user_id", "user_no", "user_type", "identification_id", "user_name", "user_sex",
			"user_golf_age", "user_age", "user_area", "user_sign", "image_path", "user_rank", "ranking",
			"deleted_flag", "create_time", "user_mobile" };

	static void register(BackendServer s) {
		// USER_CENTER: a user's profile, by GET (user centre) or POST (a golfer's profile).
		s.handle("app/appUser/info.do", req -> {
			JsonObject user = s.user(req.param("userId"));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			JsonObject p = new JsonObject();
			for (String k : PROFILE) {
				p.addProperty(k, BackendServer.str(user, k));
			}
			return BackendServer.ok(p);
		});
	}
}
