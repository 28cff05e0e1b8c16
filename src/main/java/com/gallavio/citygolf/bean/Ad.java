/*
 * Holds one ad record as string properties with paired getters and setters and no logic of its
 * own; every field starts null, and setters store whatever they are given, including null or empty
 * strings.
 */
package com.gallavio.citygolf.bean;

public class Ad extends SerializableI {
	/**
	 * 广告表实体对象
	 */
	private String ad_id;
	private String ad_title;
	private String ad_status;
	private String ad_start_validTime;
	private String ad_end_validTime;
	private String direct_addr;
	private String ad_create_time;
	private String ad_create_person;
	private String homePage_flag;
	/**
	 * userId is camel-cased while the other ids use underscores; each accessor name follows its
	 * field's spelling exactly.
	 */
	private String userId;
	/**
	 * pager is a plain String here, unlike the Pager object that Coordinate holds.
	 */
	private String pager;

	/**
	 * The Text fields are separate from ad_start_validTime, ad_end_validTime and ad_create_time:
	 * setting one never updates the other, so whoever fills the bean must set both forms.
	 */
	private String startTimeText;
	private String endTimeText;
	private String createTimeText;
	/**
	 * praiseFalg and collectionFalg are strings, so callers compare text values rather than
	 * booleans, and an unset flag is null, not false.
	 */
	private String praiseFalg;
	private String collectionFalg;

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

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getAd_status() {
		return ad_status;
	}

	public void setAd_status(String ad_status) {
		this.ad_status = ad_status;
	}

	public String getAd_start_validTime() {
		return ad_start_validTime;
	}

	public void setAd_start_validTime(String ad_start_validTime) {
		this.ad_start_validTime = ad_start_validTime;
	}

	public String getAd_end_validTime() {
		return ad_end_validTime;
	}

	public void setAd_end_validTime(String ad_end_validTime) {
		this.ad_end_validTime = ad_end_validTime;
	}

	public String getDirect_addr() {
		return direct_addr;
	}

	public void setDirect_addr(String direct_addr) {
		this.direct_addr = direct_addr;
	}

	public String getAd_create_time() {
		return ad_create_time;
	}

	public void setAd_create_time(String ad_create_time) {
		this.ad_create_time = ad_create_time;
	}

	public String getAd_create_person() {
		return ad_create_person;
	}

	public void setAd_create_person(String ad_create_person) {
		this.ad_create_person = ad_create_person;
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

}
