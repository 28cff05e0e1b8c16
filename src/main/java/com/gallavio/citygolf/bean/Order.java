/*
 * Carries one order record as text fields covering the booking (venue, date, time span, quantity,
 * contact), the money side (total, discount, paid amount, payment type and flag) and follow-up
 * state such as review and scorecard flags. Each getter returns what its setter stored, or null
 * until set, and no method checks codes or amounts or that the amounts agree. SerializableI makes
 * instances java.io.Serializable. With no serialVersionUID declared, the runtime derives one from
 * the class shape, so adding or removing a field stops earlier serialized copies from being read
 * back.
 */
package com.gallavio.citygolf.bean;

/**
 * 订单结果
 * 
 */
public class Order extends SerializableI {

	/**
	 * transId and chrCode are kept side by side with order_id. Each is set and read on its own,
	 * and none is derived from another.
	 */
	private String transId;/*微信订单号*/
	private String chrCode;/*02第三方订单号*/
	private String order_id;/*订单id*/
	private String user_id;/*用户ID*/
	private String ground_id;/*球场id*/
	/**
	 * Although noted as required, the setter accepts null or any text, and nothing here limits the
	 * value to the listed type codes.
	 */
	private String ground_type;/*必填参数String球场类型 ：0：充值，1:练习场，2：球场，3：赛事预定*/
	private String create_time;/*创建时间*/
	private String update_time;/*修改时间*/
	private String book_date;/*预定日期  2014-08-15*/
	/**
	 * start__time and end__time keep the double underscore in their accessor names too
	 * (getStart__time, setEnd__time), so anything that maps properties by name must use that exact
	 * spelling.
	 */
	private String start__time;/*开始时间   时：分：秒  12:30:25*/
	private String end__time;/*结束时间*/
	private String contacts;/*联系人*/
	private String contact_phone;/*联系人电话*/
	/**
	 * book_num is described as an Integer but held as a String. Reading it with Integer.parseInt
	 * throws NumberFormatException when it is null, empty or not plain digits, such as "2.0".
	 */
	private String book_num;/*必填参数Integer预定数量*/
	/**
	 * The three amounts are independent strings. Setting total_amount to "100" and discount_amount
	 * to "20" leaves pay_amount at whatever was last set, not "80", since no method computes one
	 * from the others.
	 */
	private String total_amount;/*总金额*/
	private String discount_amount;/*优惠金额*/
	private String pay_amount;/*支付金额*/
	private String pay_type;/*支付类型 1 微信支付2支付宝支付3翼支付4现金支付  5卡券支付*/
	private String pay_flag;/*支付标识  1已支付 0 未支付*/
	private String order_status;/*订单状态  0未使用1已使用2已过期3已取消*/
	private String order_integral;/*积分*/
	private String review_staus;/*复核状态 1复核 0未复核*/
	private String practise_num;/*评价*/
	private String content;/*支付反馈*/
	/**
	 * pager is a String here, whereas ScoreBean holds a Pager object under the same name.
	 */
	private String pager;/*分页*/
	private String scorecard_flag;/*记分卡 status：1已开记分卡  0未开记分卡*/
	private String review_flag;/*点评标识  1已点评  0未点评*/
	//属性标识：球场 10tableType(1球场2赛场3球具4旅游)
	//练习场orderClass(0练习场包场1练习场次卡2练习场)
	//领球account(0定金7定金返还8尾款)
	//尾款account（2球场service<1球车，2球童>）
	private String ground_manage_id;/*球场管理id*/
	private String ground_title;/*球场名称*/
	private String match_id;/*赛事id*/
	private String travel_id;/*旅游id*/
	private String imagePath;/*球场图片地址*/
	private String tel;
	/**
	 * groundId is a separate field from ground_id, with its own accessors. Setting one leaves the
	 * other unchanged, so readers must know which one was filled.
	 */
	private String groundId;
	private String tableType;
	/**
	 * As with every flag here, only text is stored, and a value other than 1 or 0 is accepted
	 * without complaint.
	 */
	private String isoperate;/*是否需要返回键  1返回键  0不返回*/
	
	
	public String getIsoperate() {
		return isoperate;
	}
	public void setIsoperate(String isoperate) {
		this.isoperate = isoperate;
	}
	public String getGroundId() {
		return groundId;
	}
	public void setGroundId(String groundId) {
		this.groundId = groundId;
	}
	public String getTableType() {
		return tableType;
	}
	public void setTableType(String tableType) {
		this.tableType = tableType;
	}
	public String getGround_manage_id() {
		return ground_manage_id;
	}
	public void setGround_manage_id(String ground_manage_id) {
		this.ground_manage_id = ground_manage_id;
	}
	public String getMatch_id() {
		return match_id;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	public String getTravel_id() {
		return travel_id;
	}
	public void setTravel_id(String travel_id) {
		this.travel_id = travel_id;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getPractise_num() {
		return practise_num;
	}
	public void setPractise_num(String practise_num) {
		this.practise_num = practise_num;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTransId() {
		return transId;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}
	public String getChrCode() {
		return chrCode;
	}
	public void setChrCode(String chrCode) {
		this.chrCode = chrCode;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * setOrder_id sits apart from getOrder_id, but both act on the same order_id field.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getGround_id() {
		return ground_id;
	}
	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}
	public String getGround_type() {
		return ground_type;
	}
	public void setGround_type(String ground_type) {
		this.ground_type = ground_type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getBook_date() {
		return book_date;
	}
	public void setBook_date(String book_date) {
		this.book_date = book_date;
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
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getContact_phone() {
		return contact_phone;
	}
	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
	public String getBook_num() {
		return book_num;
	}
	public void setBook_num(String book_num) {
		this.book_num = book_num;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getDiscount_amount() {
		return discount_amount;
	}
	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getPay_flag() {
		return pay_flag;
	}
	public void setPay_flag(String pay_flag) {
		this.pay_flag = pay_flag;
	}
	public String getOrder_integral() {
		return order_integral;
	}
	public void setOrder_integral(String order_integral) {
		this.order_integral = order_integral;
	}
	public String getReview_staus() {
		return review_staus;
	}
	public void setReview_staus(String review_staus) {
		this.review_staus = review_staus;
	}
	public String getPager() {
		return pager;
	}
	public void setPager(String pager) {
		this.pager = pager;
	}
	public String getGround_title() {
		return ground_title;
	}
	public void setGround_title(String ground_title) {
		this.ground_title = ground_title;
	}
	public String getScorecard_flag() {
		return scorecard_flag;
	}
	public void setScorecard_flag(String scorecard_flag) {
		this.scorecard_flag = scorecard_flag;
	}
	public String getReview_flag() {
		return review_flag;
	}
	public void setReview_flag(String review_flag) {
		this.review_flag = review_flag;
	}
	
	
}
