/*
 * Pairs a scorecard player's name with a tee, which is stored in team.
 */
package com.gallavio.citygolf.bean;

/**
 * 记分卡上的球员: name and the tee (team) chosen for him.
 */
public class Golfer extends SerializableI {
	private String name;
	private String team;

	/**
	 * The empty constructor allows the object to be built before its name and team are set.
	 */
	public Golfer() {
	}

	public Golfer(String name, String team) {
		this.name = name;
		this.team = team;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}
}
