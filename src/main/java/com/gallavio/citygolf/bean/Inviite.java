/*
 * Represents one invitation row with ground, booking date, start and end times, people count,
 * user, validation fields, a scorecard id, a completion marker and a list of PlayList entries.
 * Most accessors pass values through unchanged. getInvite_status is the exception: it returns a
 * boolean computed by Tools.judgeStringEquals against "0", while setInvite_status takes the raw
 * String, so the stored text cannot be read back. Fields without a modifier are package-private
 * and can be changed by classes in this package without the accessors.
 */
package com.gallavio.citygolf.bean;

import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

public class Inviite extends SerializableI{
	String invite_id;
	String ground_id;
	String ground_title;
	String book_date;
	/**
	 * The double underscores are part of the field and accessor names, so any mapping by property
	 * name must match that spelling exactly.
	 */
	String start__time;
	String end__time;
	/**
	 * Kept as text, so it has to be parsed before it can be compared with any count.
	 */
	String book_num;
	String user_id;
	String user_name;
	String create_time;
	/**
	 * valid_status, valid_source, valid_flag and valid_id are independent strings, and nothing
	 * here keeps them consistent.
	 */
	String valid_status;
	String valid_source;
	String ground_price;
	String invite_status;
	String valid_flag;
	String invite_remark;
	String valid_id;
	/**
	 * Has the same name as GroundParams.scorecard_id and is a plain string here.
	 */
	private String scorecard_id;// 计分卡ID
	/**
	 * setPlayList keeps the caller's list and getPlayList returns that same list, so edits on
	 * either side show on the other. The field is null until it is set.
	 */
	ArrayList<PlayList> playList;
	/**
	 * Stored as text, so callers compare against the expected code as a string.
	 */
	private String isEnd;// 计分卡是否完成
	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public ArrayList<PlayList> getPlayList() {
		return playList;
	}

	public String getScorecard_id() {
		return scorecard_id;
	}

	public void setScorecard_id(String scorecard_id) {
		this.scorecard_id = scorecard_id;
	}

	public void setPlayList(ArrayList<PlayList> playList) {
		this.playList = playList;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getValid_id() {
		return valid_id;
	}
	public String getGround_price() {
		return ground_price;
	}

	public void setGround_price(String ground_price) {
		this.ground_price = ground_price;
	}


	public String getValid_flag() {
		return valid_flag;
	}
	public void setValid_flag(String valid_flag) {
		this.valid_flag = valid_flag;
	}
	public String getInvite_remark() {
		return invite_remark;
	}
	public void setInvite_remark(String invite_remark) {
		this.invite_remark = invite_remark;
	}
	public void setValid_id(String valid_id) {
		this.valid_id = valid_id;
	}
	public String getInvite_id() {
		return invite_id;
	}
	public void setInvite_id(String invite_id) {
		this.invite_id = invite_id;
	}
	public String getGround_id() {
		return ground_id;
	}
	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}
	public String getGround_title() {
		return ground_title;
	}
	public void setGround_title(String ground_title) {
		this.ground_title = ground_title;
	}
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
	public String getEnd__time() {
		return end__time;
	}
	public void setEnd__time(String end__time) {
		this.end__time = end__time;
	}
	public String getBook_num() {
		return book_num;
	}
	public void setBook_num(String book_num) {
		this.book_num = book_num;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	/**
	 * The result depends only on how Tools.judgeStringEquals compares "0" with the stored text,
	 * including when that text is null. Because this getter returns boolean while the setter takes
	 * String, the read and write types of the property differ.
	 */
	public boolean getInvite_status() {
		return Tools.judgeStringEquals("0", invite_status);
	}
	
	public void setInvite_status(String invite_status) {
		this.invite_status = invite_status;
	}
	public String getValid_status() {
		return valid_status;
	}
	public void setValid_status(String valid_status) {
		this.valid_status = valid_status;
	}
	public String getValid_source() {
		return valid_source;
	}
	/**
	 * Stores the value as given; it is never checked against valid_status.
	 */
	public void setValid_source(String valid_source) {
		this.valid_source = valid_source;
	}
}
