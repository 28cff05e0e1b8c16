package com.gallavio.citygolf.bean;

/**
 * 分页信息, the "pager" object of list replies; only pageTotal is read.
 */
public class Pager extends SerializableI {
	private String pageTotal;

	public String getPageTotal() {
		return pageTotal;
	}
}
