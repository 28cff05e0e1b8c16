/*
 * Carries one time slot as text fields: its ids, number, start and end, reserve count, service and
 * three prices. Each field has a getter and setter that store and return the String untouched.
 * Prices and counts are never parsed, so any arithmetic or comparison on them has to happen
 * outside this class.
 */
package com.gallavio.citygolf.bean;

/** 时间段对象 */

public class TimeList extends SerializableI {
	private String time_section_id;
	private String time_section_no;
	/**
	 * The double underscore in start__time and end__time is carried into getStart__time and
	 * setStart__time. A rename must change the field and both accessors together.
	 */
	private String start__time;
	private String end__time;
	private String ground_manage_id;
	private String reserve_number;

	private String ground_manage_service;
	private String lowest_reserve;
	/**
	 * The three prices are independent strings. Setting one never fills or adjusts the others, and
	 * a value such as 120.00 comes back with exactly those characters.
	 */
	private String member_price;
	private String honored_price;
	private String visitor_price;


    public String getGround_manage_service() {
        return ground_manage_service;
    }

    public void setGround_manage_service(String ground_manage_service) {
        this.ground_manage_service = ground_manage_service;
    }

    public String getLowest_reserve() {
        return lowest_reserve;
    }

    public void setLowest_reserve(String lowest_reserve) {
        this.lowest_reserve = lowest_reserve;
    }

    public String getMember_price() {
        return member_price;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
    }

    public String getHonored_price() {
        return honored_price;
    }

    public void setHonored_price(String honored_price) {
        this.honored_price = honored_price;
    }

    public String getVisitor_price() {
        return visitor_price;
    }

    public void setVisitor_price(String visitor_price) {
        this.visitor_price = visitor_price;
    }

    public String getTime_section_id() {
        return time_section_id;
    }

    public void setTime_section_id(String time_section_id) {
        this.time_section_id = time_section_id;
    }

    public String getTime_section_no() {
        return time_section_no;
    }

    public void setTime_section_no(String time_section_no) {
        this.time_section_no = time_section_no;
    }

    public String getGround_manage_id() {
		return ground_manage_id;
	}

	public String getReserve_number() {
		return reserve_number;
	}

	public void setReserve_number(String reserve_number) {
		this.reserve_number = reserve_number;
	}

	/**
	 * pager is declared here between methods, but it is an ordinary instance field like those
	 * above, null until setPager is called.
	 */
	private String pager;

	public void setGround_manage_id(String ground_manage_id) {
		this.ground_manage_id = ground_manage_id;
	}

	public String getStart__time() {
		return start__time;
	}

	public void setStart__time(String start__time) {
		this.start__time = start__time;
	}

	public String getEnd__time() {
		return end__time;
	}

	public void setEnd__time(String end__time) {
		this.end__time = end__time;
	}

	public String getPager()
	{
		return pager;
	}

	public void setPager(String pager)
	{
		this.pager = pager;
	}

	
}
