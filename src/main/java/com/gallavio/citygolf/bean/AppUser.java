/*
 * Holds one user's profile as string properties with getters and setters; unlike the other beans
 * it gives most fields non-null defaults, so a freshly built AppUser mostly reads as empty text
 * rather than null.
 */
package com.gallavio.citygolf.bean;

public class AppUser extends SerializableI {

	/**
	 * Fields with an initialiser start as "" so their getters return an empty string until set; a
	 * setter can still store null over that default.
	 */
	private String user_id = "";
	private String user_no = "";
	private String user_type = "";
	private String identification_id = "";
	private String user_name = "";
	/**
	 * user_sex alone defaults to "0" rather than an empty string.
	 */
	private String user_sex = "0";
	private String user_golf_age = "";
	private String user_age = "";
	/** 表示用户区域*/
	private String user_area;
	private String user_sign = "";
	private String image_path = "";
	private String comments = "";
	/**
	 * deleted_flag, like user_area above and every field below, has no initialiser and reads as
	 * null until set, so callers need a null check for these but not for the defaulted ones.
	 */
	private String deleted_flag;

	private String user_rank;
	private String create_time;
	/**
	 * friend_id is null unless set, even though user_id defaults to an empty string.
	 */
	private String friend_id;

	/**
	 * ranking is a String, so any numeric comparison needs parsing first; an unset ranking is
	 * null.
	 */
	private String ranking;

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public String getUser_rank() {
		return user_rank;
	}

	public void setUser_rank(String user_rank) {
		this.user_rank = user_rank;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_no() {
		return user_no;
	}

	public void setUser_no(String user_no) {
		this.user_no = user_no;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getIdentification_id() {
		return identification_id;
	}

	public void setIdentification_id(String identification_id) {
		this.identification_id = identification_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_golf_age() {
		return user_golf_age;
	}

	public void setUser_golf_age(String user_golf_age) {
		this.user_golf_age = user_golf_age;
	}

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public String getUser_area() {
		return user_area;
	}

	public void setUser_area(String user_area) {
		this.user_area = user_area;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDeleted_flag() {
		return deleted_flag;
	}

	public void setDeleted_flag(String deleted_flag) {
		this.deleted_flag = deleted_flag;
	}

}
