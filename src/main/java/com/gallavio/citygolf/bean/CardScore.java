/*
 * Pairs a hole id with that hole's score, both kept as strings that are never parsed or
 * range-checked here.
 */
package com.gallavio.citygolf.bean;

public class CardScore extends SerializableI {

	//洞ID
	private String holeId;
	//洞的分数
	private String score;
	public String getHoleId() {
		return holeId;
	}
	public void setHoleId(String holeId) {
		this.holeId = holeId;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
}
