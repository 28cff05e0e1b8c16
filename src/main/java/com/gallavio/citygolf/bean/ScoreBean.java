/*
 * Wraps one page of scorecard results as an ArrayList of Score plus a Pager, both held by
 * reference and null until set.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

/**
 * 
 * 记分卡列表
 * 
 */
public class ScoreBean extends SerializableI{
	ArrayList<Score> result;
	Pager pager;
	public Pager getPager() {
		return pager;
	}
	public void setPager(Pager pager) {
		this.pager = pager;
	}
	public ArrayList<Score> getResult() {
		return result;
	}
	public void setResult(ArrayList<Score> result) {
		this.result = result;
	}
	
	
}
