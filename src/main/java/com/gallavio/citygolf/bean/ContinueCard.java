/*
 * Groups a scorecard's id and finish state with its tee, a list of GroundParams and a list of
 * ContinueUserScore entries. Both lists are stored and returned by reference, and isFinish is a
 * String, unlike the boolean App.isFinish.
 */
package com.gallavio.citygolf.bean;

import java.util.List;

public class ContinueCard extends SerializableI {

	private String scorecard_id;
	private String isFinish;

	/** 球场参数 */
	private String ground_tee;
	/** 球场参数 */
	private List<GroundParams> groundParams;

	 /**
	  * Null until setUserScoreList is called, so readers must check before iterating.
	  */
	 private List<ContinueUserScore> userScoreList;

	public String getGround_tee() {
		return ground_tee;
	}

	public void setGround_tee(String ground_tee) {
		this.ground_tee = ground_tee;
	}

	public List<GroundParams> getGroundParams() {
		return groundParams;
	}

	public void setGroundParams(List<GroundParams> groundParams) {
		this.groundParams = groundParams;
	}

	public List<ContinueUserScore> getUserScoreList() {
		return userScoreList;
	}

	public void setUserScoreList(List<ContinueUserScore> userScoreList) {
		this.userScoreList = userScoreList;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	public String getScorecard_id() {
		return scorecard_id;
	}

	public void setScorecard_id(String scorecard_id) {
		this.scorecard_id = scorecard_id;
	}

}
