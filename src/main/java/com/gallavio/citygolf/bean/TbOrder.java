/*
 * Wraps a single TableOrder reference, which the setter stores and the getter returns unchanged.
 */
package com.gallavio.citygolf.bean;

/**
 * 订单 Entity类
 */
public class TbOrder extends SerializableI {
	private TableOrder tbOrder;

    public TableOrder getTbOrder() {
        return tbOrder;
    }

    public void setTbOrder(TableOrder tbOrder) {
        this.tbOrder = tbOrder;
    }
}
