/*
 * Holds one match record as strings: ids, title, content, cost, image path, validity window,
 * creation and begin times, status, ground id and address. It also carries two 0/1 flags and
 * per-user praise and collection markers. Every field is private, with a getter and setter that
 * store or return the value as is, so dates, cost and flags are never parsed or checked here. The
 * ...Text fields sit beside the raw time fields with no code tying them together, so whoever fills
 * one must also fill the other.
 */
package com.gallavio.citygolf.bean;

public class MatchDetail extends SerializableI {
	private String match_id;
	private String match_title;
	private String match_content;
	/**
	 * Stored as text, so "9.5" and "10" compare as strings with "10" first.
	 */
	private String match_cost;
	private String match_img_path;
	/**
	 * The start and end of the valid window are independent strings; nothing here checks that the
	 * start comes before the end.
	 */
	private String match_start_validTime;
	private String match_end_validTime;
	private String match_create_time;
	private String match_status;
	private String match_create_person;
	private String match_begin_time;
	/**
	 * Held only as an id string, with no Court object attached.
	 */
	private String match_ground_id;
	private String match_addr;
	/**
	 * These flags are strings, so a check has to compare them with "1" rather than test a boolean.
	 * Values other than 0 and 1 are stored as given.
	 */
	private String top_flag;//头条标识（0否，1是）
	private String homePage_flag;//首焦图标志（0否，1是）
	
	/**
	 * Not derived from match_begin_time or match_create_time, so these can hold text that does not
	 * match those fields.
	 */
	private String startTimeText;
	private String endTimeText;
	private String createTimeText;

	/**
	 * The flags and userId are set independently, and nothing here ties a flag value to the stored
	 * userId.
	 */
	private String praiseFalg;// 是否点赞标识（0未赞，1已赞）
	private String collectionFalg;// 是否收藏标识（0未收藏，1已收藏）
	private String userId;
	
	
	
	public String getCreateTimeText() {
		return createTimeText;
	}

	public void setCreateTimeText(String createTimeText) {
		this.createTimeText = createTimeText;
	}

	public String getStartTimeText() {
		return startTimeText;
	}

	public void setStartTimeText(String startTimeText) {
		this.startTimeText = startTimeText;
	}

	public String getEndTimeText() {
		return endTimeText;
	}

	public void setEndTimeText(String endTimeText) {
		this.endTimeText = endTimeText;
	}

	public String getPraiseFalg() {
		return praiseFalg;
	}

	public void setPraiseFalg(String praiseFalg) {
		this.praiseFalg = praiseFalg;
	}

	public String getCollectionFalg() {
		return collectionFalg;
	}

	public void setCollectionFalg(String collectionFalg) {
		this.collectionFalg = collectionFalg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getMatch_title() {
		return match_title;
	}

	public void setMatch_title(String match_title) {
		this.match_title = match_title;
	}

	public String getMatch_content() {
		return match_content;
	}

	public void setMatch_content(String match_content) {
		this.match_content = match_content;
	}

	public String getMatch_cost() {
		return match_cost;
	}

	public void setMatch_cost(String match_cost) {
		this.match_cost = match_cost;
	}

	public String getMatch_img_path() {
		return match_img_path;
	}

	public void setMatch_img_path(String match_img_path) {
		this.match_img_path = match_img_path;
	}

	public String getMatch_start_validTime() {
		return match_start_validTime;
	}

	public void setMatch_start_validTime(String match_start_validTime) {
		this.match_start_validTime = match_start_validTime;
	}

	public String getMatch_end_validTime() {
		return match_end_validTime;
	}

	public void setMatch_end_validTime(String match_end_validTime) {
		this.match_end_validTime = match_end_validTime;
	}

	public String getMatch_create_time() {
		return match_create_time;
	}

	public void setMatch_create_time(String match_create_time) {
		this.match_create_time = match_create_time;
	}

	public String getMatch_status() {
		return match_status;
	}

	public void setMatch_status(String match_status) {
		this.match_status = match_status;
	}

	public String getMatch_create_person() {
		return match_create_person;
	}

	public void setMatch_create_person(String match_create_person) {
		this.match_create_person = match_create_person;
	}

	public String getMatch_begin_time() {
		return match_begin_time;
	}

	public void setMatch_begin_time(String match_begin_time) {
		this.match_begin_time = match_begin_time;
	}

	public String getMatch_ground_id() {
		return match_ground_id;
	}

	public void setMatch_ground_id(String match_ground_id) {
		this.match_ground_id = match_ground_id;
	}

	public String getMatch_addr() {
		return match_addr;
	}

	public void setMatch_addr(String match_addr) {
		this.match_addr = match_addr;
	}

	public String getTop_flag() {
		return top_flag;
	}

	public void setTop_flag(String top_flag) {
		this.top_flag = top_flag;
	}

	/**
	 * The getter keeps the mixed casing, so the bean property name is homePage_flag.
	 */
	public String getHomePage_flag() {
		return homePage_flag;
	}

	public void setHomePage_flag(String homePage_flag) {
		this.homePage_flag = homePage_flag;
	}
	
}
