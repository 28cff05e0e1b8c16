package com.gallavio.citygolf.bean;

/**
 * 详情 reply of info.do; its only caller asks for tableType "4", the baby detail (BabyBean).
 */
public class Detail extends BabyBean {
}
