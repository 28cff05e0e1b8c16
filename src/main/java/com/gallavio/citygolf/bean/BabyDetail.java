/*
 * Holds the full detail of one baby record as string properties with getters and setters only: its
 * texts and validity times, status and display flags, image path, praise and collection state,
 * praise count and ranking. No field has a default, so each reads as null until set, and no setter
 * checks or converts its value.
 */
package com.gallavio.citygolf.bean;

public class BabyDetail extends SerializableI {

	/**
	 * 宝贝详细信息
	 */
	private String baby_id;
	private String baby_title;
	private String baby_content;
	private String baby_start_validTime;
	private String baby_end_validTime;
	private String baby_create_time;
	private String baby_create_person;
	/**
	 * baby_status and the flag fields below are plain strings, so callers compare text values and
	 * must treat null as a separate case.
	 */
	private String baby_status;
	/**
	 * userId uses camel case while the other ids use underscores, and its accessors follow that
	 * spelling.
	 */
	private String userId;
	private String top_flag;
	private String homePage_flag;
	private String baby_name;
	private String updateImage;
	private String isExport;
	private String pushFalg;

	/**
	 * startTimeText, endTimeText and createTimeText are stored apart from baby_start_validTime,
	 * baby_end_validTime and baby_create_time; nothing here derives one from the other, so both
	 * forms must be set.
	 */
	private String startTimeText;
	private String endTimeText;
	private String createTimeText;
	/**
	 * pager is a String here, not the Pager object that Coordinate holds.
	 */
	private String pager;
	private String praiseFalg;
	private String collectionFalg;
	private String baby_img_path;
	/**
	 * praiseCount is text, so incrementing or sorting by it means parsing first; an unset count is
	 * null rather than "0".
	 */
	private String praiseCount;
	/**
	 * ranking is also text and null until set.
	 */
	private String ranking;

	public String getBaby_img_path() {
		return baby_img_path;
	}

	public void setBaby_img_path(String baby_img_path) {
		this.baby_img_path = baby_img_path;
	}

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

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getBaby_title() {
		return baby_title;
	}

	public void setBaby_title(String baby_title) {
		this.baby_title = baby_title;
	}

	public String getBaby_content() {
		return baby_content;
	}

	public void setBaby_content(String baby_content) {
		this.baby_content = baby_content;
	}

	public String getBaby_start_validTime() {
		return baby_start_validTime;
	}

	public void setBaby_start_validTime(String baby_start_validTime) {
		this.baby_start_validTime = baby_start_validTime;
	}

	public String getBaby_end_validTime() {
		return baby_end_validTime;
	}

	public void setBaby_end_validTime(String baby_end_validTime) {
		this.baby_end_validTime = baby_end_validTime;
	}

	public String getBaby_create_time() {
		return baby_create_time;
	}

	public void setBaby_create_time(String baby_create_time) {
		this.baby_create_time = baby_create_time;
	}

	public String getBaby_create_person() {
		return baby_create_person;
	}

	public void setBaby_create_person(String baby_create_person) {
		this.baby_create_person = baby_create_person;
	}

	public String getBaby_status() {
		return baby_status;
	}

	public void setBaby_status(String baby_status) {
		this.baby_status = baby_status;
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

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getUpdateImage() {
		return updateImage;
	}

	public void setUpdateImage(String updateImage) {
		this.updateImage = updateImage;
	}

	public String getIsExport() {
		return isExport;
	}

	public void setIsExport(String isExport) {
		this.isExport = isExport;
	}

	public String getPushFalg() {
		return pushFalg;
	}

	public void setPushFalg(String pushFalg) {
		this.pushFalg = pushFalg;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

}
