/*
 * Describes one player in a course booking, with setters only, because the object is built locally
 * and sent out.
 */
package com.gallavio.citygolf.bean;

/**
 * 预订球场的打球人, sent as JSON in orderUserListStr. price_type: 0 member, 1 member's guest, 2 visitor.
 */
public class OrderUser extends SerializableI {
	private String frequently_player;
	private String name;
	private String price;
	/**
	 * Written as text, "0", "1" or "2"; it is set separately from price rather than being worked
	 * out from it.
	 */
	private String price_type;
	private String user_id;

	public void setFrequently_player(String frequently_player) {
		this.frequently_player = frequently_player;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
