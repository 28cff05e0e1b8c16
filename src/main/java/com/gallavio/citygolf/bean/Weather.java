/*
 * Holds one day's weather as four texts (date, weekday, conditions and temperature), read only
 * through getters.
 */
package com.gallavio.citygolf.bean;

/**
 * 球场所在城市的天气, one day each.
 */
public class Weather extends SerializableI {
	private String date;
	private String week;
	private String weather;
	private String temperature;

	public String getDate() {
		return date;
	}

	public String getWeek() {
		return week;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}
}
