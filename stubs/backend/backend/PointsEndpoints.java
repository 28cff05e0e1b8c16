/*
 * Stands in for the app's backend server: the points ledger.
 * A user's balance is users.integral; each change is a row of integral_details. The payment status
 * queries of the order areas call add() when an order is paid.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class PointsEndpoints {

	static void register(BackendServer s) {
		// GET_MY_CRIDET: the balance as a JSON string holding an integer.
		s.handle("app/tbIntegral/findCurrentIntegral.do", req -> {
			JsonObject user = s.user(req.param("userId"));
			return user == null ? BackendServer.fail("用户不存在")
					: BackendServer.ok(new JsonPrimitive(balance(user)));
		});

		// GET_MY_CRIDET_DETAIL: the user's rows earned (searchType 0) or spent (1), newest first, in data.data.
		s.handle("app/tbIntegral/detaillist.do", req -> {
			String type = "1".equals(req.param("searchType")) ? "2" : "1";
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject d : s.where("integral_details", "user_id", String.valueOf(req.param("user_id")))) {
				if (BackendServer.str(d, "operation_type").equals(type)) {
					rows.add(0, d);
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "data"));
		});
	}

	static String balance(JsonObject user) {
		String v = BackendServer.str(user, "integral");
		return v.isEmpty() ? "0" : v;
	}

	/** Adds amount points (negative: spent) to the user's balance with a ledger row from source. */
	public static void add(BackendServer s, String userId, int amount, String source, String orderId) {
		JsonObject user = s.user(userId);
		if (user == null || amount == 0) {
			return;
		}
		user.addProperty("integral", String.valueOf(Integer.parseInt(balance(user)) + amount));
		String now = BackendServer.now();
		s.insert("integral_details", "detail_id", BackendServer.rec("user_id", userId, "amount",
				String.valueOf(Math.abs(amount)), "operation_type", amount > 0 ? "1" : "2", "detail_source", source,
				"order_id", orderId, "create_time", now, "createTimeText", BackendServer.dateText(now)));
	}
}
