package com.gallavio.citygolf.bean;

/**
 * One player's scores on a score card as read back: the uploaded playerId and scoreList, plus the
 * player's name and tee.
 */
public class ContinueUserScore extends UploadScore {
	/**
	 * playerName and playerTee are added to the fields of UploadScore.
	 */
	private String playerName;
	private String playerTee;

	public String getPlayerName() {
		return playerName;
	}

	public String getPlayerTee() {
		return playerTee;
	}
}
