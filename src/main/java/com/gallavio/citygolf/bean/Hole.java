/*
 * Has the same fields as CourtHole except the par field pager, which this type lacks.
 * Court.holeList holds instances of this type, and every accessor stores or returns its value
 * unchanged.
 */
package com.gallavio.citygolf.bean;

public class Hole extends SerializableI{

	/**
	 * The id fields are text, so lookups by id compare strings.
	 */
	private String parameter_id;//球洞ID
	private String ground_id;//球场ID
	private String hole;//球洞编号
	/**
	 * Length values stay text, so they must be parsed before summing or comparing them as numbers.
	 */
	private String gold;//金洞长度
	private String blue;//蓝洞长度
	private String white;//白洞长度
	private String red;//红洞长度
	private String black;//黑洞长度
	
	private String pra;//本洞等级
	private String hdkp;//净分打点

	/**
	 * The black-tee accessors come first, but they work like the other length accessors.
	 */
	public String getBlack() {
		return black;
	}

	public void setBlack(String black) {
		this.black = black;
	}
	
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
}
