/*
 * Stands in for the app's backend server: the home screen's endpoints, computed from the stored ads
 * and the news/events tables.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class HomeEndpoints {

	/** Feed sources of the home news list: table, field prefix, tableType (never "5"). */
	static final String[][] FEED = {
			{ "news", "news", "0" },
			{ "matches", "match", "1" },
			{ "travels", "travel", "2" },
			{ "classes", "class", "3" },
			{ "babies", "baby", "4" },
	};

	static void register(BackendServer s) {
		// HOME_PAGE_AD: the ads marked for the home page whose validity window covers now, as data.data.
		s.handle("app/tb_adImage/querytbAdImageByCondition.do", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("ads")) {
				JsonObject ad = e.getAsJsonObject();
				if ("1".equals(BackendServer.str(ad, "homePage_flag")) && BackendServer.inValidTime(ad, "ad")) {
					rows.add(ad);
				}
			}
			return BackendServer.ok(BackendServer.page(rows, req, "data"));
		});

		// HOME_PAGE_NEWS_AC: home-page items of news, matches, travels, classes and baby activities,
		// newest first, as NewsEvent {id, tableType, title, createTimeText, imagePath} in data.data.
		s.handle("app/tbNewsAndTbEvent/queryNewsAndEventByCondition.do", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (String[] src : FEED) {
				String p = src[1];
				for (JsonElement e : s.table(src[0])) {
					JsonObject rec = e.getAsJsonObject();
					if (!"1".equals(BackendServer.str(rec, "homePage_flag")) || !BackendServer.inValidTime(rec, p)) {
						continue;
					}
					JsonObject item = new JsonObject();
					item.addProperty("id", BackendServer.str(rec, p + "_id"));
					item.addProperty("tableType", src[2]);
					item.addProperty("title", BackendServer.str(rec, p + "_title"));
					item.addProperty("create_time", BackendServer.str(rec, p + "_create_time"));
					item.addProperty("createTimeText", BackendServer.dateText(BackendServer.str(rec, p + "_create_time")));
					// the first of the comma-separated images
					item.addProperty("imagePath", BackendServer.str(rec, p + "_img_path").split(",")[0]);
					rows.add(item);
				}
			}
			rows.sort((a, b) -> Long.compare(BackendServer.asLong(b, "create_time"), BackendServer.asLong(a, "create_time")));
			return BackendServer.ok(BackendServer.page(rows, req, "data"));
		});
	}
}
