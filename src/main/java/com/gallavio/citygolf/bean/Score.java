/*
 * Represents one entry of a scorecard list: card and ground ids, owner and invited user ids,
 * status and type codes, participant name and count, and the order and tee-off details it belongs
 * to. Fields are package-private, so any class in com.gallavio.citygolf.bean can read or write
 * them directly without going through the accessors. The public get/set pairs simply store and
 * return references.
 */
package com.gallavio.citygolf.bean;

/**
 * 
 * 记分卡列表
 * 
 */
public class Score extends SerializableI{
	String scorecard_id;/* 记分卡id */
	String ground_id;/*球场id*/
	String user_id;/* 用户id */
	String invite_id;/* 邀请用户id */
	String create_time;/* 创建时间 */
	String update_time;/* 修改时间 */
	/**
	 * card_status is free text. No method moves it through the listed states or stops it from
	 * going back to an earlier one.
	 */
	String card_status;/* 记分卡状态0未开记分卡 1创建者记分卡 2邀请者记分卡 3开卡 4完成 */
	String friendName;/* 参与人姓名 */
	String playerNum;/*球员数*/
	String order_id;/*订单号*/
	String book_date; /*比赛日期*/
	String start__time;/*开球时间*/
	String ground_title;/*球场名称*/
	String scorecard_type;/*记分卡类型 0非会员记分卡 1会员记分卡*/
	String ground_city;
	public String getBook_date() {
		return book_date;
	}
	public void setBook_date(String book_date) {
		this.book_date = book_date;
	}
	public String getStart__time() {
		return start__time;
	}
	public void setStart__time(String start__time) {
		this.start__time = start__time;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getGround_id() {
		return ground_id;
	}
	/**
	 * playerNum is a String, so counting players needs parsing, and it reads as null until
	 * setPlayerNum runs.
	 */
	public String getPlayerNum() {
		return playerNum;
	}
	public void setPlayerNum(String playerNum) {
		this.playerNum = playerNum;
	}
	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}
	/**
	 * ground_city has no note. Like the rest, it is null until its setter runs.
	 */
	public String getGround_city() {
		return ground_city;
	}
	public void setGround_city(String ground_city) {
		this.ground_city = ground_city;
	}
	public String getGround_title() {
		return ground_title;
	}
	public void setGround_title(String ground_title) {
		this.ground_title = ground_title;
	}
	public String getScorecard_type() {
		return scorecard_type;
	}
	public void setScorecard_type(String scorecard_type) {
		this.scorecard_type = scorecard_type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getInvite_id() {
		return invite_id;
	}
	public void setInvite_id(String invite_id) {
		this.invite_id = invite_id;
	}
	public String getScorecard_id() {
		return scorecard_id;
	}
	public void setScorecard_id(String scorecard_id) {
		this.scorecard_id = scorecard_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getCard_status() {
		return card_status;
	}
	public void setCard_status(String card_status) {
		this.card_status = card_status;
	}
	public String getFriendName() {
		return friendName;
	}
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
}
