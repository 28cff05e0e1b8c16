package com.gallavio.citygolf.bean;

import java.io.Serializable;

/**
 * 可序列化的结果对象基类
 * 
 *
 */
public class SerializableI implements Serializable{

}
