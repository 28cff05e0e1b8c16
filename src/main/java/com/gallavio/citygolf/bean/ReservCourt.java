/*
 * Holds a court booking as text fields, largely overlapping Order's booking and payment fields but
 * without total_amount, transId or chrCode. Instances come from either the empty constructor,
 * which leaves every field null, or the 21-argument constructor, which fills every field except
 * ground_manage_id. That field can only be set afterwards through its setter. Like the other beans
 * here, it is Serializable through SerializableI.
 */
package com.gallavio.citygolf.bean;

public class ReservCourt extends SerializableI {
	/** 订单id */
	private String order_id;
	/** 用户id */
	private String user_id;
	/** 球场id */
	private String ground_id;
	/** 球场管理ID */
	private String ground_manage_id;
	/** 球场类型 */
	private String ground_type;
	/** 预定日期 0001-01-01 00:00:00 */
	private String book_date;
	/** 创建时间 0001-01-01 00:00:00 */
	private String create_time;
	/** 开始时间 12:30:25 */
	private String start__time;
	/** 结束时间 12:30:25 */
	private String end__time;
	/** 联系人 */
	private String contacts;
	/** 联系人电话 */
	private String contact_phone;
	/** 球场名称 */
	private String ground_title;
	/** 预定数量 */
	private String book_num;
	/** 优惠金额 */
	private String discount_amount;
	/** 支付金额 */
	private String pay_amount;
	/** 支付类型 */
	private String pay_type;
	/** 支付标识 */
	private String pay_flag;
	/** 订单状态 */
	private String order_status;
	/** 积分 */
	private String order_integral;
	/** 复核状态 */
	private String review_staus;
	/** 记分卡标识 */
	private String scorecard_flag;
	/** 点评标识 1已点评 0未点评*/
	private String review_flag;

	/**
	 * Leaves all 22 fields null; each one must then be filled through its setter.
	 */
	public ReservCourt() {

	}

	/**
	 * The parameter order follows neither the field order nor any grouping, and all 21 parameters
	 * are Strings, so the compiler cannot catch swapped arguments. For example, passing pay_amount
	 * and order_integral in each other's slots compiles and silently stores them crosswise.
	 */
	public ReservCourt(String ground_title, String pay_amount, String order_integral, String contact_phone,
			String review_flag, String ground_id, String pay_flag, String order_id, String start__time,
			String discount_amount, String order_status, String contacts, String book_date, String scorecard_flag,
			String review_staus, String pay_type, String ground_type, String book_num, String create_time,
			String user_id, String end__time) {
		// Runs SerializableI's implicit constructor, which sets up no state of its own.
		super();
		// Each parameter is assigned to the field of the same name. ground_manage_id is not among
		// them and stays null after this constructor.
		this.ground_title = ground_title;
		this.pay_amount = pay_amount;
		this.order_integral = order_integral;
		this.contact_phone = contact_phone;
		this.review_flag = review_flag;
		this.ground_id = ground_id;
		this.pay_flag = pay_flag;
		this.order_id = order_id;
		this.start__time = start__time;
		this.discount_amount = discount_amount;
		this.order_status = order_status;
		this.contacts = contacts;
		this.book_date = book_date;
		this.scorecard_flag = scorecard_flag;
		this.review_staus = review_staus;
		this.pay_type = pay_type;
		this.ground_type = ground_type;
		this.book_num = book_num;
		this.create_time = create_time;
		this.user_id = user_id;
		this.end__time = end__time;
	}
	
	/**
	 * ground_manage_id is the only field the full constructor skips, so this setter is the only
	 * way to give it a value.
	 */
	public String getGround_manage_id() {
		return ground_manage_id;
	}

	public void setGround_manage_id(String ground_manage_id) {
		this.ground_manage_id = ground_manage_id;
	}

	public String getGround_title() {
		return ground_title;
	}

	public void setGround_title(String ground_title) {
		this.ground_title = ground_title;
	}

	/**
	 * pay_amount and discount_amount are stored independently, and neither getter computes
	 * anything from the other.
	 */
	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getOrder_integral() {
		return order_integral;
	}

	public void setOrder_integral(String order_integral) {
		this.order_integral = order_integral;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getReview_flag() {
		return review_flag;
	}

	public void setReview_flag(String review_flag) {
		this.review_flag = review_flag;
	}

	public String getGround_id() {
		return ground_id;
	}

	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}

	public String getPay_flag() {
		return pay_flag;
	}

	public void setPay_flag(String pay_flag) {
		this.pay_flag = pay_flag;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStart__time() {
		return start__time;
	}

	public void setStart__time(String start__time) {
		this.start__time = start__time;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	/**
	 * book_date is plain text like every other field. Nothing here parses it, so a malformed date
	 * is stored and returned unchanged.
	 */
	public String getBook_date() {
		return book_date;
	}

	public void setBook_date(String book_date) {
		this.book_date = book_date;
	}

	public String getScorecard_flag() {
		return scorecard_flag;
	}

	public void setScorecard_flag(String scorecard_flag) {
		this.scorecard_flag = scorecard_flag;
	}

	public String getReview_staus() {
		return review_staus;
	}

	public void setReview_staus(String review_staus) {
		this.review_staus = review_staus;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getGround_type() {
		return ground_type;
	}

	public void setGround_type(String ground_type) {
		this.ground_type = ground_type;
	}

	public String getBook_num() {
		return book_num;
	}

	public void setBook_num(String book_num) {
		this.book_num = book_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEnd__time() {
		return end__time;
	}

	public void setEnd__time(String end__time) {
		this.end__time = end__time;
	}

}
