/*
 * Wraps one page of results: a Pager and an ArrayList of Inviite, both package-private and
 * returned by reference from their getters.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

public class InviteBean extends SerializableI{
	 Pager pager;
	 /**
	  * Null until it is set, so callers must check before iterating over it.
	  */
	 ArrayList<Inviite> result;
	public Pager getPager() {
		return pager;
	}
	public void setPager(Pager pager) {
		this.pager = pager;
	}
	public ArrayList<Inviite> getResult() {
		return result;
	}
	public void setResult(ArrayList<Inviite> result) {
		this.result = result;
	}
}
