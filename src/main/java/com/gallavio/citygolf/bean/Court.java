/*
 * Holds one golf ground record as strings, together with a list of Hole records, and extends
 * SerializableI. Every field is private and is reached only through a matching getter and setter
 * that store or return the reference unchanged, with no parsing, validation or defaults.
 * Numeric-looking values such as price, coordinates, distance and review level therefore stay
 * text, and each caller has to convert them. The same object also carries flag fields, priceOrder
 * and otherCity, whose comments describe 0/1 codes.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

public class Court extends SerializableI {
	
	/**
	 * Kept as a String, so matching one ground against another is plain text equality.
	 */
	private String ground_id;
	private String ground_title;
	/**
	 * Nothing here fills or clears this path, so whoever builds the record decides when it is set.
	 */
	private String image_path;//前十条返回专用地址
	private String ground_manage_id;
	private String ground_describe;
	private String ground_contacts;
	private String ground_phone;
	private String ground_addr;
	private String ground_city;
	/**
	 * Stored as text, so string ordering differs from numeric ordering: "100" sorts before "20".
	 */
	private String ground_price;
	private String ground_peerNum;
	/**
	 * Latitude and longitude are strings, so any distance arithmetic has to parse them and handle
	 * null or malformed text itself.
	 */
	private String ground_latitude;
	private String ground_longitude;
	private String ground_type;
	/**
	 * This single string is separate from holeList, and nothing keeps the two consistent.
	 */
	private String hole;
	private String tee;
	private String ground_review_level;// 推荐评价等级
	private String business_id;
	/**
	 * Only 0 and 1 are described, but the setter accepts any string, including null.
	 */
	private String priceOrder;//0正序；1倒序
	/**
	 * setHoleList keeps the caller's list and getHoleList returns that same list, so edits made
	 * through either side show on the other. The field is null until it is set.
	 */
	private ArrayList<Hole> holeList;
	private String create_time;// 建馆时间
	private String otherCity; //0包含本市，1：排除本市
	private String create_user;// 上传用户
	/**
	 * range and ranges are independent fields, so setting one leaves the other unchanged.
	 */
	private String range; // 距离
	private String ranges;

	public String getGround_manage_id() {
		return ground_manage_id;
	}

	public String getGround_describe() {
		return ground_describe;
	}

	public void setGround_describe(String ground_describe) {
		this.ground_describe = ground_describe;
	}

	public String getGround_contacts() {
		return ground_contacts;
	}

	public void setGround_contacts(String ground_contacts) {
		this.ground_contacts = ground_contacts;
	}

	public String getGround_phone() {
		return ground_phone;
	}

	public void setGround_phone(String ground_phone) {
		this.ground_phone = ground_phone;
	}

	public String getGround_addr() {
		return ground_addr;
	}

	public void setGround_addr(String ground_addr) {
		this.ground_addr = ground_addr;
	}

	public String getGround_city() {
		return ground_city;
	}

	public void setGround_city(String ground_city) {
		this.ground_city = ground_city;
	}

	public String getGround_price() {
		return ground_price;
	}

	public void setGround_price(String ground_price) {
		this.ground_price = ground_price;
	}

	public String getGround_peerNum() {
		return ground_peerNum;
	}

	public void setGround_peerNum(String ground_peerNum) {
		this.ground_peerNum = ground_peerNum;
	}

	public String getGround_type() {
		return ground_type;
	}

	public void setGround_type(String ground_type) {
		this.ground_type = ground_type;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getRanges() {
		return ranges;
	}

	public void setRanges(String ranges) {
		this.ranges = ranges;
	}

	public void setGround_manage_id(String ground_manage_id) {
		this.ground_manage_id = ground_manage_id;
	}

	public String getGround_latitude() {
		return ground_latitude;
	}

	public void setGround_latitude(String ground_latitude) {
		this.ground_latitude = ground_latitude;
	}

	public String getGround_longitude() {
		return ground_longitude;
	}

	public void setGround_longitude(String ground_longitude) {
		this.ground_longitude = ground_longitude;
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

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getHole() {
		return hole;
	}

	public void setHole(String hole) {
		this.hole = hole;
	}

	public String getTee() {
		return tee;
	}

	public void setTee(String tee) {
		this.tee = tee;
	}

	public String getGround_review_level() {
		return ground_review_level;
	}

	public void setGround_review_level(String ground_review_level) {
		this.ground_review_level = ground_review_level;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}

	public String getPriceOrder() {
		return priceOrder;
	}

	public void setPriceOrder(String priceOrder) {
		this.priceOrder = priceOrder;
	}

	public ArrayList<Hole> getHoleList() {
		return holeList;
	}

	public void setHoleList(ArrayList<Hole> holeList) {
		this.holeList = holeList;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Returns the raw code; a caller has to compare it with "0" or "1" as text.
	 */
	public String getOtherCity() {
		return otherCity;
	}

	public void setOtherCity(String otherCity) {
		this.otherCity = otherCity;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}
}
