/*
 * Holds one news article's data plus per-user state as plain String fields with get/set pairs, and
 * is serializable through its SerializableI base. No method computes, parses or validates
 * anything: each getter returns exactly the reference its setter last stored, or null if it was
 * never set.
 */
package com.gallavio.citygolf.bean;

/**
 * 格林新闻
 * 
 */
public class News extends SerializableI {

	/**
	 * Ids, times and flags are all kept as text, so "1", " 1" and "01" are distinct values. Any
	 * numeric or date handling has to happen where these fields are read.
	 */
	private String news_id;//新闻id
	private String news_title;//标题
	private String news_content;//内容
	private String news_img_path;//图片路径
	private String news_start_validTime;//开始有效时间
	private String news_end_validTime;//结束有效时间
	private String news_create_time;//创建时间
	private String news_create_person;//创建人
	/**
	 * The setter stores whatever string is passed and does not restrict it to the status codes
	 * noted here.
	 */
	private String news_status;//状态  未删除 1 删除 0
	private String top_flag;//置顶标识 1置顶  0未置顶
	private String homePage_flag;//首页标识  1首页  0详情
	/**
	 * These three viewer fields sit beside the article fields, but nothing in the class ties them
	 * together, so one instance carries state for at most one viewer at a time.
	 */
	private String userId;/*用户id （登陆时才判断）*/
	private String praiseFalg;/*点赞标识（登陆时才判断）1点赞  0取消点赞*/
	private String collectionFalg;/*新闻收藏标识（登陆时才判断）1收藏  0取消收藏*/
	/**
	 * createTimeText, startTimeText and endTimeText are independent of news_create_time,
	 * news_start_validTime and news_end_validTime. Setting one never updates its counterpart, so
	 * callers must fill both if both are read.
	 */
	private String createTimeText;
	private String praiseCount;//点赞数
	private String startTimeText;
	private String endTimeText;
	
	public String getPraiseCount() {
		return praiseCount;
	}
	public String getCreateTimeText() {
		return createTimeText;
	}
	public void setCreateTimeText(String createTimeText) {
		this.createTimeText = createTimeText;
	}
	public String getStartTimeText() {
		return startTimeText;
	}
	public void setStartTimeText(String startTimeText) {
		this.startTimeText = startTimeText;
	}
	public String getEndTimeText() {
		return endTimeText;
	}
	public void setEndTimeText(String endTimeText) {
		this.endTimeText = endTimeText;
	}
	public String getPraiseFalg() {
		return praiseFalg;
	}
	public void setPraiseFalg(String praiseFalg) {
		this.praiseFalg = praiseFalg;
	}
	public String getCollectionFalg() {
		return collectionFalg;
	}
	public void setCollectionFalg(String collectionFalg) {
		this.collectionFalg = collectionFalg;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNews_id() {
		return news_id;
	}
	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}
	public String getNews_title() {
		return news_title;
	}
	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}
	public String getNews_content() {
		return news_content;
	}
	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}
	public String getNews_img_path() {
		return news_img_path;
	}
	public void setNews_img_path(String news_img_path) {
		this.news_img_path = news_img_path;
	}
	public String getNews_start_validTime() {
		return news_start_validTime;
	}
	public void setNews_start_validTime(String news_start_validTime) {
		this.news_start_validTime = news_start_validTime;
	}
	public String getNews_end_validTime() {
		return news_end_validTime;
	}
	public void setNews_end_validTime(String news_end_validTime) {
		this.news_end_validTime = news_end_validTime;
	}
	public String getNews_create_time() {
		return news_create_time;
	}
	public void setNews_create_time(String news_create_time) {
		this.news_create_time = news_create_time;
	}
	public String getNews_create_person() {
		return news_create_person;
	}
	public void setNews_create_person(String news_create_person) {
		this.news_create_person = news_create_person;
	}
	public String getNews_status() {
		return news_status;
	}
	public void setNews_status(String news_status) {
		this.news_status = news_status;
	}
	public String getTop_flag() {
		return top_flag;
	}
	public void setTop_flag(String top_flag) {
		this.top_flag = top_flag;
	}
	public String getHomePage_flag() {
		return homePage_flag;
	}
	public void setHomePage_flag(String homePage_flag) {
		this.homePage_flag = homePage_flag;
	}

	
	
	
}
