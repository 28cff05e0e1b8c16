/*
 * Lists the login reply's fields without any getters or setters.
 */
package com.gallavio.citygolf.bean;

/**
 * 登录 reply data.
 */
public class LoginUser extends SerializableI {
	/**
	 * These fields are private with no accessors, so other classes cannot read them through this
	 * type.
	 */
	private String user_id;
	private String user_login_name;
	private String user_password;
	private String user_mobile;
	private String identification_id;
	private String image_path;
	private String ranking;
	private String userName;
}
