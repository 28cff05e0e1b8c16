package com.gallavio.citygolf.bean;

/**
 * 分页信息, the "pager" object of list replies; pageTotal is read, and pageNum by lists that must
 * tell which page a reply holds.
 */
public class Pager extends SerializableI {
	private String pageNum;
	/**
	 * Both are Strings, e.g. pageNum "2" of pageTotal "5", and must be parsed before any
	 * arithmetic.
	 */
	private String pageTotal;

	public String getPageNum() {
		return pageNum;
	}

	public String getPageTotal() {
		return pageTotal;
	}
}
