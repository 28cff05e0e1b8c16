/*
 * Holds one ranking entry; the ranking adapter reads nickName, match_rank, user_sex and imgPath.
 */
package com.gallavio.citygolf.bean;

/**
 * 排名/成绩条目. user_sex "0" is male.
 */
public class Match extends SerializableI {
	private String match_id;
	/**
	 * A String, so the adapter matches medals by the exact texts "1", "2" and "3".
	 */
	private String match_rank;
	private String nickName;
	private String title;
	private String imgPath;
	private String user_sex;

	public String getMatch_id() {
		return match_id;
	}

	public String getMatch_rank() {
		return match_rank;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTitle() {
		return title;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getUser_sex() {
		return user_sex;
	}
}
