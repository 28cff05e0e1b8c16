/*
 * Describes one hole of a ground as strings: its id, the ground id, the hole number, the par,
 * lengths for five tees, and two further values. Each field sits behind a getter and setter that
 * pass the value through unchanged.
 */
package com.gallavio.citygolf.bean;

public class CourtHole extends SerializableI{
	private String parameter_id;//球洞ID
	/**
	 * Same name and type as Court.ground_id; it is only a string here, and no Court object is
	 * attached.
	 */
	private String ground_id;//球馆ID
	private String hole;//球洞编号
	/**
	 * A per-hole string, unrelated to the Pager class that InviteBean uses.
	 */
	private String pager;//本洞标准杆
	/**
	 * Lengths are text with no unit recorded here, so they must be parsed before any arithmetic,
	 * and an unset tee reads as null.
	 */
	private String gold;//金洞长度
	private String blue;//蓝洞长度
	private String white;//白洞长度
	private String red;//红洞长度
	private String black;//黑洞长度
	private String pra;//本洞等级
	private String hdkp;//净分打点



	public String getParameter_id() {
		return parameter_id;
	}

	public void setParameter_id(String parameter_id) {
		this.parameter_id = parameter_id;
	}

	public String getGround_id() {
		return ground_id;
	}

	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}

	public String getHole() {
		return hole;
	}

	public void setHole(String hole) {
		this.hole = hole;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getBlue() {
		return blue;
	}

	public void setBlue(String blue) {
		this.blue = blue;
	}

	public String getWhite() {
		return white;
	}

	public void setWhite(String white) {
		this.white = white;
	}

	public String getRed() {
		return red;
	}

	public void setRed(String red) {
		this.red = red;
	}



	public String getPra() {
		return pra;
	}

	public void setPra(String pra) {
		this.pra = pra;
	}

	public String getHdkp() {
		return hdkp;
	}

	public void setHdkp(String hdkp) {
		this.hdkp = hdkp;
	}

	/**
	 * Declared after the other length accessors, but it works the same way as them.
	 */
	public String getBlack() {
		return black;
	}

	public void setBlack(String black) {
		this.black = black;
	}
	
}
