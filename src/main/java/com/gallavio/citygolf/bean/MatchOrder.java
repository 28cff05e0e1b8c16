/*
 * Holds one match sign-up order with its ids, payment string, booking info, contact and amount as
 * strings.
 */
package com.gallavio.citygolf.bean;

/**
 * 赛事报名订单. content is the payment string ("|" separated), pay_amount is in fen.
 */
public class MatchOrder extends SerializableI {
	private String match_contestant_id;
	private String match_id;
	private String content;
	private String book_date;
	private String match_title;
	private String contacts;
	private String contact_phone;
	/**
	 * Stored in fen as text, so "10000" means 100 yuan once the caller parses and divides it by
	 * 100.
	 */
	private String pay_amount;

	public String getMatch_contestant_id() {
		return match_contestant_id;
	}

	public String getMatch_id() {
		return match_id;
	}

	public String getContent() {
		return content;
	}

	public String getBook_date() {
		return book_date;
	}

	public String getMatch_title() {
		return match_title;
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
