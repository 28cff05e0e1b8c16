package com.gallavio.citygolf.bean;

/**
 * 个人中心的用户信息, saved as "account"; the same record as AppUser.
 */
public class Account extends AppUser {
}
