/*
 * Holds one home page news or event entry; tableType picks which kind of detail it leads to.
 */
package com.gallavio.citygolf.bean;

/**
 * 首页新闻/活动条目. tableType: 0 news, 1 match, 2 travel, 3 class, 4 baby vote, 5 golf show.
 */
public class NewsEvent extends SerializableI {
	private String id;
	private String title;
	private String imagePath;
	/**
	 * A String, so callers compare it against the texts "0" through "5".
	 */
	private String tableType;
	private String createTimeText;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getTableType() {
		return tableType;
	}

	public String getCreateTimeText() {
		return createTimeText;
	}
}
