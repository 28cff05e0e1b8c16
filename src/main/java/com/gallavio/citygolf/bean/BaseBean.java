/*
 * Wraps a reply's status, message and payload, with T as the payload type, e.g.
 * BaseBean<FriendBean>; it has read-only getters only.
 */
package com.gallavio.citygolf.bean;

/**
 * 接口返回的外层: {"status","msg","data"}; status "0" is success.
 */
public class BaseBean<T> extends SerializableI {
	private String status;
	private String msg;
	/**
	 * Typed by the caller's choice of T; getData returns it as that type with no check here.
	 */
	private T data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
