/*
 * Holds one travel sign-up order, read only through getters: the ids of the entry and of the trip,
 * travel_integral, the booking and creation times, the trip's title, the contact's name and phone,
 * and the amount to pay. All ten fields are strings, so a caller must parse any number or time
 * itself.
 */
package com.gallavio.citygolf.bean;

/**
 * 旅游报名订单. content is the payment string ("|" separated), pay_amount is in fen.
 */
public class TravelOrder extends SerializableI {
	private String travel_contestant_id;
	private String travel_id;
	private String travel_integral;
	private String content;
	private String book_date;
	private String create_time;
	private String title;
	private String contacts;
	private String contact_phone;
	private String pay_amount;

	public String getTravel_contestant_id() {
		return travel_contestant_id;
	}

	public String getTravel_id() {
		return travel_id;
	}

	public String getTravel_integral() {
		return travel_integral;
	}

	public String getContent() {
		return content;
	}

	public String getBook_date() {
		return book_date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getTitle() {
		return title;
	}

	public String getContacts() {
		return contacts;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public String getPay_amount() {
		return pay_amount;
	}
}
