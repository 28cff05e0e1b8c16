/*
 * Holds a city name with its pinyin; the only constructor takes both, so no City can be built
 * without passing them, though either may be null.
 */
package com.gallavio.citygolf.bean;

public class City extends SerializableI {
	/**
	 * 城市名
	 */
	private String nameString;
	
	/**
	 * 汉语拼音
	 */
	private String pinyin;

	public City(String nameString, String pinyin) {
		super();
		this.nameString = nameString;
		this.pinyin = pinyin;
	}
	public String getNameString() {
		return nameString;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
