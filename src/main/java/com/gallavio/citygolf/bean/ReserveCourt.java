package com.gallavio.citygolf.bean;

/**
 * 预定场次
 * 
 */
public class ReserveCourt {
}
