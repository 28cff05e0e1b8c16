/*
 * Holds a frequent playing partner's identity, contact and member flag as strings with read-only
 * getters.
 */
package com.gallavio.citygolf.bean;

/**
 * 常用打球人. number_flag "1" is a member, sex "0" male.
 */
public class Frequently_player extends SerializableI {
	private String frequently_player;
	private String name;
	private String member;
	private String sex;
	private String tel;
	/**
	 * Compared as text, so only the exact string "1" means member.
	 */
	private String number_flag;

	public String getFrequently_player() {
		return frequently_player;
	}

	public String getName() {
		return name;
	}

	public String getMember() {
		return member;
	}

	public String getSex() {
		return sex;
	}

	public String getTel() {
		return tel;
	}

	public String getNumber_flag() {
		return number_flag;
	}
}
