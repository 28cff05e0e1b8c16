/*
 * Holds one baby record's string fields together with its list of BabyInfo image entries; it has
 * only getters and setters, and every field, the list included, is null until set.
 */
package com.gallavio.citygolf.bean;

import java.util.ArrayList;

public class BabyBean extends SerializableI {

	private String baby_id;
	private String baby_title;
	private String baby_content;
	private String baby_img_path;
	private String baby_start_validTime;
	private String baby_end_validTime;
	private String baby_create_time;
	/**
	 * Its accessors are getBaby_crente_person and setBaby_crente_person, so code written against
	 * BabyDetail's baby_create_person does not carry over.
	 */
	private String baby_crente_person;
	private String user_id;

	/**
	 * getList returns this same ArrayList and setList stores the caller's list as is, so changes
	 * made through either reference show up in the bean.
	 */
	private ArrayList<BabyInfo> list;

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getBaby_title() {
		return baby_title;
	}

	public void setBaby_title(String baby_title) {
		this.baby_title = baby_title;
	}

	public String getBaby_content() {
		return baby_content;
	}

	public void setBaby_content(String baby_content) {
		this.baby_content = baby_content;
	}

	public String getBaby_img_path() {
		return baby_img_path;
	}

	public void setBaby_img_path(String baby_img_path) {
		this.baby_img_path = baby_img_path;
	}

	public String getBaby_start_validTime() {
		return baby_start_validTime;
	}

	public void setBaby_start_validTime(String baby_start_validTime) {
		this.baby_start_validTime = baby_start_validTime;
	}

	public String getBaby_end_validTime() {
		return baby_end_validTime;
	}

	public void setBaby_end_validTime(String baby_end_validTime) {
		this.baby_end_validTime = baby_end_validTime;
	}

	public String getBaby_create_time() {
		return baby_create_time;
	}

	public void setBaby_create_time(String baby_create_time) {
		this.baby_create_time = baby_create_time;
	}

	public String getBaby_crente_person() {
		return baby_crente_person;
	}

	public void setBaby_crente_person(String baby_crente_person) {
		this.baby_crente_person = baby_crente_person;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public ArrayList<BabyInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BabyInfo> list) {
		this.list = list;
	}

}
