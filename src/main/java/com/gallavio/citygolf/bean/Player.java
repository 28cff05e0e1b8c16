/*
 * Holds one practice or playing partner's profile and charges, all as strings with read-only
 * getters.
 */
package com.gallavio.citygolf.bean;

/**
 * 陪练/陪打. practice_type "0" is 陪练, sex "0" male.
 */
public class Player extends SerializableI {
	private String practice_info_id;
	private String img_path;
	/**
	 * The spelling matches the getter and is used as it stands.
	 */
	private String nick_ame;
	private String practice_type;
	private String sex;
	private String age;
	private String golf_age;
	/**
	 * A String, so any numeric use needs parsing by the caller.
	 */
	private String handicap;
	private String remark;
	private String charges;
	private String phone;

	public String getPractice_info_id() {
		return practice_info_id;
	}

	public String getImg_path() {
		return img_path;
	}

	public String getNick_ame() {
		return nick_ame;
	}

	public String getPractice_type() {
		return practice_type;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getGolf_age() {
		return golf_age;
	}

	public String getHandicap() {
		return handicap;
	}

	public String getRemark() {
		return remark;
	}

	public String getCharges() {
		return charges;
	}

	public String getPhone() {
		return phone;
	}
}
