/*
 * Describes one bookable ground slot: identifiers, a date range, counts, three tiers of price plus
 * a practice price, a time-slot label, and a list of TimeList entries. All scalar fields are
 * Strings exposed through get/set pairs, with no validation and no derived values. As a
 * SerializableI it is Serializable, but an instance serializes only if the List stored in
 * timeList, and each element in it, is serializable at runtime.
 */
package com.gallavio.citygolf.bean;

import java.util.List;

/**
 * 球场预定
 * */
public class ReserveGround extends SerializableI {
	
    private String portable_num;
	/* 球场管理id */
	private String ground_manage_id;
	/** 球场编号 */
	private String ground_manage_no;
	/** 球场id */
	private String ground_id;
	/** 球场服务 */
	private String ground_manage_service;
	/** 球场类型 */
	private String ground_type;
	/** 预定日期 2014-08-13 */
	private String start_date;
	/** 结束日期 2014-08-13 */
	private String end_date;
	/** 预定数量 */
	private String reserve_number;
	/** 会员价格 */
	private String member_price;
	/** 荣誉价格 */
	private String honored_price;
	/** 客人价格 */
	private String visitor_price;
	/** 练习场价格 2团队3散客*/
	private String exercise_price;
	/** 场次时间 06:36-07:06*/
	private String hours;
	/** 场次时间 散客预定日期*/
	private String palyDate;
	
	/** 场次时间列表 */
	private List<TimeList> timeList;
	/** 球 */
	private String ball;
	public String getPortable_num() {
		return portable_num;
	}

	public void setPortable_num(String portable_num) {
		this.portable_num = portable_num;
	}

	public String getGround_manage_id() {
		return ground_manage_id;
	}

	public void setGround_manage_id(String ground_manage_id) {
		this.ground_manage_id = ground_manage_id;
	}

	public String getGround_manage_no() {
		return ground_manage_no;
	}

	public void setGround_manage_no(String ground_manage_no) {
		this.ground_manage_no = ground_manage_no;
	}

	public String getGround_id() {
		return ground_id;
	}

	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}

	public String getGround_type() {
		return ground_type;
	}

	public void setGround_type(String ground_type) {
		this.ground_type = ground_type;
	}

	/**
	 * start_date and end_date are separate strings, and nothing checks that end_date falls on or
	 * after start_date.
	 */
	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getReserve_number() {
		return reserve_number;
	}

	public void setReserve_number(String reserve_number) {
		this.reserve_number = reserve_number;
	}

	/**
	 * The member, honored and visitor prices are held side by side. The class does not pick one
	 * for a booking, so whoever reads them must choose.
	 */
	public String getMember_price() {
		return member_price;
	}

	public void setMember_price(String member_price) {
		this.member_price = member_price;
	}

	public String getHonored_price() {
		return honored_price;
	}

	public void setHonored_price(String honored_price) {
		this.honored_price = honored_price;
	}

	public String getVisitor_price() {
		return visitor_price;
	}

	public void setVisitor_price(String visitor_price) {
		this.visitor_price = visitor_price;
	}

	public String getGround_manage_service() {
		return ground_manage_service;
	}

	public void setGround_manage_service(String ground_manage_service) {
		this.ground_manage_service = ground_manage_service;
	}

	public String getExercise_price() {
		return exercise_price;
	}

	public void setExercise_price(String exercise_price) {
		this.exercise_price = exercise_price;
	}

	/**
	 * hours holds a whole range such as "06:36-07:06" as one string. Nothing splits it, so a
	 * caller needing the start or end must parse the text itself.
	 */
	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getPalyDate() {
		return palyDate;
	}

	public void setPalyDate(String palyDate) {
		this.palyDate = palyDate;
	}

	public List<TimeList> getTimeList() {
		return timeList;
	}

	/**
	 * Stores the caller's list reference as is, and getTimeList returns that same reference, so
	 * changes made through either side show up in both.
	 */
	public void setTimeList(List<TimeList> timeList) {
		this.timeList = timeList;
	}

	public String getBall() {
		return ball;
	}

	public void setBall(String ball) {
		this.ball = ball;
	}

	
	

}
