/*
 * Holds one integral detail entry as strings: ids for the detail, the integral record, the ground
 * and the order, plus the amount and the operation type. It also carries create_time with separate
 * display-text fields. Each private field has a getter and setter that pass the value straight
 * through, so amount stays text and any sum must parse it. Praise, collection and user id fields
 * follow the same accessor pattern as MatchDetail.
 */
package com.gallavio.citygolf.bean;

public class Intergral extends SerializableI {
	private String detail_id;
	private String integral_id;
	private String detail_type;
	private String detail_source;
	/**
	 * Stored as text, so "9" and "10" compare with "10" first unless they are parsed as numbers.
	 */
	private String amount;
	private String ground_id;
	private String order_id;
	private String create_time;
	/**
	 * Only 1 and 2 are described; the setter stores any other value, including null, without
	 * complaint.
	 */
	private String operation_type; // 积分类型 1.获得;2.消费
	/**
	 * Nothing here derives these text fields from create_time, so they must be set separately and
	 * can disagree with it.
	 */
	private String startTimeText;
	private String endTimeText;
	private String createTimeText;
	/**
	 * The Falg spelling is part of the accessor names, so the JavaBeans property is praiseFalg,
	 * not praiseFlag.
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

	public String getDetail_id() {
		return detail_id;
	}

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getIntegral_id() {
		return integral_id;
	}

	public void setIntegral_id(String integral_id) {
		this.integral_id = integral_id;
	}

	public String getDetail_type() {
		return detail_type;
	}

	public void setDetail_type(String detail_type) {
		this.detail_type = detail_type;
	}

	public String getDetail_source() {
		return detail_source;
	}

	public void setDetail_source(String detail_source) {
		this.detail_source = detail_source;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGround_id() {
		return ground_id;
	}

	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getOperation_type() {
		return operation_type;
	}

	public void setOperation_type(String operation_type) {
		this.operation_type = operation_type;
	}

}
