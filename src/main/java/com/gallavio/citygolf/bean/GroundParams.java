/*
 * Carries per-hole parameters with the same par, length and extra fields as CourtHole. It is keyed
 * by scorecard_id and hole_id instead of parameter_id and ground_id. All accessors pass values
 * straight through.
 */
package com.gallavio.citygolf.bean;

public class GroundParams extends SerializableI {

	/**
	 * Together with hole_id, this is what ties the row to a scorecard. Nothing here checks that
	 * either id is set.
	 */
	private String scorecard_id;//计分卡ID
	private String hole_id;//球洞ID
	private String hole;//球洞编号
	private String pager;//本洞标准杆
	/**
	 * The five length fields are independent strings, so one of them can be null while the others
	 * are filled.
	 */
	private String gold;//金洞长度
	private String blue;//蓝洞长度
	private String white;//白洞长度
	private String red;//红洞长度
	private String black;//黑洞长度
	private String pra;//本洞等级
	private String hdkp;//净分打点

	public String getHole_id() {
		return hole_id;
	}

	public void setHole_id(String hole_id) {
		this.hole_id = hole_id;
	}

	public String getScorecard_id() {
		return scorecard_id;
	}

	public void setScorecard_id(String scorecard_id) {
		this.scorecard_id = scorecard_id;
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
	 * Placed last, but it behaves like the other length accessors.
	 */
	public String getBlack() {
		return black;
	}

	public void setBlack(String black) {
		this.black = black;
	}
}
