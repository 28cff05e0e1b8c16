/*
 * Holds one skill-class record as plain String fields, each with a getter and a setter. Every
 * setter stores its argument as given and every getter returns it. There is no parsing,
 * validation, default value or cross-field check anywhere. Times, flags and ids stay raw text, and
 * the class implements java.io.Serializable directly, so all of these fields take part in its
 * serialized form.
 */
package com.gallavio.citygolf.bean;

import java.io.Serializable;

public class SkillClass implements Serializable {

	/**
	 * Every field starts as null and stays null until its own setter is called. None of them is
	 * given a default.
	 */
	private String class_content;
	private String class_id;
	private String class_title;
	private String class_img_path;
	/**
	 * The validity start and end are kept as text, and nothing here compares them. An end that
	 * sorts before the start is stored without complaint.
	 */
	private String class_start_validTime;
	private String class_end_validTime;

	private String class_create_time;
	private String class_create_person;
	private String class_status;
	private String top_flag;
	private String homePage_flag;
	/**
	 * pager is stored as text like the rest, and nothing in this class turns it into a number or
	 * checks it.
	 */
	private String pager;

	private String tableType;
	/**
	 * createTimeText, startTimeText and endTimeText are filled only through their own setters.
	 * Setting class_create_time, for example, leaves createTimeText null.
	 */
	private String createTimeText;
	private String startTimeText;
	private String endTimeText;
	/**
	 * Both flags are plain strings with no accepted values enforced here, so any text, including
	 * null, is kept as set.
	 */
	private String praiseFalg;//点赞标记

	private String collectionFalg;//收藏标记

	/**
	 * userId is kept apart from class_create_person, and setting one never changes the other.
	 */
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

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_title() {
		return class_title;
	}

	public void setClass_title(String class_title) {
		this.class_title = class_title;
	}

	public String getClass_content() {
		return class_content;
	}

	public void setClass_content(String class_content) {
		this.class_content = class_content;
	}

	public String getClass_img_path() {
		return class_img_path;
	}

	public void setClass_img_path(String class_img_path) {
		this.class_img_path = class_img_path;
	}

	public String getClass_start_validTime() {
		return class_start_validTime;
	}

	public void setClass_start_validTime(String class_start_validTime) {
		this.class_start_validTime = class_start_validTime;
	}

	public String getClass_end_validTime() {
		return class_end_validTime;
	}

	public void setClass_end_validTime(String class_end_validTime) {
		this.class_end_validTime = class_end_validTime;
	}

	public String getClass_create_time() {
		return class_create_time;
	}

	public void setClass_create_time(String class_create_time) {
		this.class_create_time = class_create_time;
	}

	public String getClass_create_person() {
		return class_create_person;
	}

	public void setClass_create_person(String class_create_person) {
		this.class_create_person = class_create_person;
	}

	public String getClass_status() {
		return class_status;
	}

	public void setClass_status(String class_status) {
		this.class_status = class_status;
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

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}
}
