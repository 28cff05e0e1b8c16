/*
 * Holds the detail view of one travel offer: the same String fields as Travel, plus beginTimeText
 * and praiseCount. Each field has a getter and setter that store and return the value untouched.
 * The class extends SerializableI rather than Travel, so a Travel cannot be used where a
 * TravelDetail is expected. A field added to one of the two classes must be added to the other by
 * hand. No method converts, validates or cross-fills fields.
 */
package com.gallavio.citygolf.bean;

public class TravelDetail extends SerializableI {

	/**
	 * Cost is text, so a value such as 1999.00 is returned with exactly the characters it was set
	 * with.
	 */
	private String travel_cost;
	private String travel_id;
	private String travel_title;
	private String travel_content;
	private String travel_img_path;
	private String travel_start_validTime;
	private String travel_end_validTime;

	private String travel_create_time;
	private String travel_days;
	private String travel_status;
	private String travel_create_person;

	/**
	 * travel_begin_time is the raw begin time. beginTimeText is a separate slot and is not
	 * computed from it.
	 */
	private String travel_begin_time;

	private String top_flag;
	private String homePage_flag;
	private String pager;

	/**
	 * createTimeText, startTimeText and endTimeText stay null until their setters run. None is
	 * derived from travel_create_time or the validity times.
	 */
	private String createTimeText;
	private String startTimeText;
	private String endTimeText;
	private String praiseFalg;//点赞标记
	private String collectionFalg;//收藏标记
	/**
	 * userId is kept apart from travel_create_person, and setting one never changes the other.
	 */
	private String userId;

	/**
	 * beginTimeText and praiseCount have no counterpart in Travel.
	 */
	private String beginTimeText;

	/**
	 * praiseCount is a String, so a count of 12 is held as the text 12. Nothing here increments it
	 * or checks that it is a number, and it is independent of praiseFalg.
	 */
	private String praiseCount;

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

	public String getTravel_id() {
		return travel_id;
	}

	public void setTravel_id(String travel_id) {
		this.travel_id = travel_id;
	}

	public String getTravel_title() {
		return travel_title;
	}

	public void setTravel_title(String travel_title) {
		this.travel_title = travel_title;
	}

	public String getTravel_content() {
		return travel_content;
	}

	public void setTravel_content(String travel_content) {
		this.travel_content = travel_content;
	}

	public String getTravel_cost() {
		return travel_cost;
	}

	public void setTravel_cost(String travel_cost) {
		this.travel_cost = travel_cost;
	}

	public String getTravel_img_path() {
		return travel_img_path;
	}

	public void setTravel_img_path(String travel_img_path) {
		this.travel_img_path = travel_img_path;
	}

	public String getTravel_start_validTime() {
		return travel_start_validTime;
	}

	public void setTravel_start_validTime(String travel_start_validTime) {
		this.travel_start_validTime = travel_start_validTime;
	}

	public String getTravel_end_validTime() {
		return travel_end_validTime;
	}

	public void setTravel_end_validTime(String travel_end_validTime) {
		this.travel_end_validTime = travel_end_validTime;
	}

	public String getTravel_create_time() {
		return travel_create_time;
	}

	public void setTravel_create_time(String travel_create_time) {
		this.travel_create_time = travel_create_time;
	}

	public String getTravel_days() {
		return travel_days;
	}

	public void setTravel_days(String travel_days) {
		this.travel_days = travel_days;
	}

	public String getTravel_create_person() {
		return travel_create_person;
	}

	public void setTravel_create_person(String travel_create_person) {
		this.travel_create_person = travel_create_person;
	}

	public String getTravel_status() {
		return travel_status;
	}

	public void setTravel_status(String travel_status) {
		this.travel_status = travel_status;
	}

	public String getTravel_begin_time() {
		return travel_begin_time;
	}

	public void setTravel_begin_time(String travel_begin_time) {
		this.travel_begin_time = travel_begin_time;
	}

	public String getTop_flag() {
		return top_flag;
	}

	public void setTop_flag(String top_flag) {
		this.top_flag = top_flag;
	}

	public String getHomePage_flag() {
		return homePage_flag;
	}

	public void setHomePage_flag(String homePage_flag) {
		this.homePage_flag = homePage_flag;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getBeginTimeText() {
		return beginTimeText;
	}

	public void setBeginTimeText(String beginTimeText) {
		this.beginTimeText = beginTimeText;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
}
