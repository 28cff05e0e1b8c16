package com.gallavio.citygolf.bean;

/**
 * 球场预订的订单 (TbOrder.tbOrder); the same record as Order.
 */
public class TableOrder extends Order {
}
