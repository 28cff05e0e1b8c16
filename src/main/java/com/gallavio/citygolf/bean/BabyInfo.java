/*
 * Holds one image entry of a baby record, linked to it through baby_id, with the image's number,
 * path, names, title and file name plus its own praise count and praise flag; it has only getters
 * and setters, and every field is null until set.
 */
package com.gallavio.citygolf.bean;

public class BabyInfo extends SerializableI {

	/**
	 * 宝贝图片实体对象
	 */
	private String baby_image_id;
	private String baby_id;
	/**
	 * baby_image_no is a string, so sorting images by it compares text, where "10" comes before
	 * "2".
	 */
	private String baby_image_no;
	private String baby_path;
	private String baby_name;
	private String baby_work;
	private String title;
	private String filename;

	/**
	 * praiseCount and praiseFalg belong to this single image, separate from the praise fields
	 * BabyDetail keeps for the whole record, and both are strings.
	 */
	private String praiseCount;
	private String praiseFalg;

	public String getBaby_image_id() {
		return baby_image_id;
	}

	public void setBaby_image_id(String baby_image_id) {
		this.baby_image_id = baby_image_id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getBaby_image_no() {
		return baby_image_no;
	}

	public void setBaby_image_no(String baby_image_no) {
		this.baby_image_no = baby_image_no;
	}

	public String getBaby_path() {
		return baby_path;
	}

	public void setBaby_path(String baby_path) {
		this.baby_path = baby_path;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getBaby_work() {
		return baby_work;
	}

	public void setBaby_work(String baby_work) {
		this.baby_work = baby_work;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getPraiseFalg() {
		return praiseFalg;
	}

	public void setPraiseFalg(String praiseFalg) {
		this.praiseFalg = praiseFalg;
	}

}
