/*
 * Carries the verification code from the SMS request's reply, read only.
 */
package com.gallavio.citygolf.bean;

/**
 * 短信验证码 reply.
 */
public class ValidCode extends SerializableI {
	private String validCode;

	public String getValidCode() {
		return validCode;
	}
}
