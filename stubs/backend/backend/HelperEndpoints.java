/*
 * Stands in for the app's backend server: the helper tab endpoints: coach and partner listings, version check, computed from the stored data and the request.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HelperEndpoints {

	/** The listing fields that the publish form sends (Player). */
	static final String[] LISTING = { "city_code", "nick_ame", "age", "sex", "practice_type", "phone", "handicap",
			"golf_age", "charges", "remark", "user_id" };

	static void register(BackendServer s) {
		// GET_COACH_EXERCISE: the listings in data.result, newest first or by sortColumn (charges as a
		// number, city_code as text) in sortType order, one page at a time.
		s.handle("appPractice/getPracticeList.do", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("practices")) {
				rows.add(e.getAsJsonObject());
			}
			String column = req.param("sortColumn");
			Comparator<JsonObject> order;
			if ("charges".equals(column)) {
				order = Comparator.comparingLong(r -> BackendServer.asLong(r, "charges"));
			} else if ("city_code".equals(column)) {
				order = Comparator.comparing(r -> BackendServer.str(r, "city_code"));
			} else {
				order = Comparator.comparingLong((JsonObject r) -> BackendServer.asLong(r, "create_time")).reversed();
			}
			if (column != null && "desc".equals(req.param("sortType"))) {
				order = order.reversed();
			}
			rows.sort(order);
			return BackendServer.ok(BackendServer.page(rows, req, "result"));
		});

		// GET_PRACTICEINFO: one listing by id, with its phone number.
		s.handle("appPractice/getPracticeInfo.do", req -> {
			JsonObject p = s.find("practices", "practice_info_id", String.valueOf(req.param("id")));
			return p == null ? BackendServer.fail("信息不存在") : BackendServer.ok(p);
		});

		// UPLOAD_COACH_EXERCISE (multipart): stores the listing; its image is served, img_path relative
		// with a leading "/".
		s.handle("appPractice/savePracticeInfo.do", req -> {
			JsonObject p = new JsonObject();
			for (String k : LISTING) {
				p.addProperty(k, req.params.getOrDefault(k, ""));
			}
			BackendServer.Upload image = req.files.get("image");
			String url = image == null || image.bytes.length == 0 ? "" : s.storeUpload(image);
			p.addProperty("img_path", url.isEmpty() ? "" : "/" + url.substring(BackendServer.APP_URL.length()));
			p.addProperty("create_time", BackendServer.now());
			s.insert("practices", "practice_info_id", p);
			return BackendServer.ok("发布成功", p);
		});

		// CHECK_VERSION_UPDATE: the app's version name (versionsId) against the newest stored version.
		s.handle("app/tbVersions/checkUpdate.do", req -> {
			JsonObject newest = null;
			for (JsonElement e : s.table("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (newest == null || compare(BackendServer.str(v, "version_name"), BackendServer.str(newest, "version_name")) > 0) {
					newest = v;
				}
			}
			String mine = String.valueOf(req.param("versionsId"));
			if (newest == null || compare(mine, BackendServer.str(newest, "version_name")) >= 0) {
				return BackendServer.ok("已是最新版本", newest);
			}
			return BackendServer.ok("发现新版本" + BackendServer.str(newest, "version_name") + "："
					+ BackendServer.str(newest, "version_content"), newest);
		});
	}

	/** Compares dotted version names part by part as numbers ("1.10" after "1.9"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(part(x, i), part(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static long part(String[] parts, int i) {
		try {
			return i < parts.length ? Long.parseLong(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
