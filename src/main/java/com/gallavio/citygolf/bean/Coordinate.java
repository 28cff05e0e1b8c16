/*
 * Pairs a Pager with an ArrayList of Court results; both fields are package-private, so
 * same-package code can reach them without the accessors.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

public class Coordinate extends SerializableI {
	Pager pager;
	ArrayList<Court> result;
	
	public Pager getPager() {
		return pager;
	}
	public void setPager(Pager pager) {
		this.pager = pager;
	}
	public ArrayList<Court> getResult() {
		return result;
	}
	public void setResult(ArrayList<Court> result) {
		this.result = result;
	}
}
