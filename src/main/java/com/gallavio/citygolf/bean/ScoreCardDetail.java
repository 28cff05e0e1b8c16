/*
 * Bundles one scorecard's detail: its id, the ground_tee string, an isFinish text flag, a list of
 * GroundParams and a list of UserScore. The lists are stored and returned by reference, so callers
 * share them, and serializing an instance requires those list objects and their elements to be
 * serializable.
 */
package com.gallavio.citygolf.bean;

import java.util.List;

/**
 * 记分卡详情
 * 
 *
 */
public class ScoreCardDetail extends SerializableI{
	private String scorecard_id;
	private String ground_tee;
	private String isFinish;//是否显示零球等选项
	private List<GroundParams> groundParams;//记分卡里面记分球场参数
	private List<UserScore> userScoreList;//用户记分详情列表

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

	public List<UserScore> getUserScoreList() {
		return userScoreList;
	}

	public void setUserScoreList(List<UserScore> userScoreList) {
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
