package com.gallavio.citygolf.bean;

/**
 * 保存的约球 (reply of the invite save); the same record as Inviite.
 */
public class MyInvite extends Inviite {
}
