/*
 * Holds one saved favourite item with read-only getters for its id, type, text, author and images.
 */
package com.gallavio.citygolf.bean;

/**
 * 我的收藏条目. tableType tells which detail screen opens; create_time is in ms.
 */
public class Collection extends SerializableI {
	private String id;
	private String tableType;
	private String title;
	private String content;
	/**
	 * Kept as a String, so callers must parse it before using it as a time.
	 */
	private String create_time;
	private String userName;
	private String headImage;
	private String imagePath;

	public String getId() {
		return id;
	}

	public String getTableType() {
		return tableType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getImagePath() {
		return imagePath;
	}
}
