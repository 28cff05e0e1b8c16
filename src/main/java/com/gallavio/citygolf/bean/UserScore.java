package com.gallavio.citygolf.bean;

/**
 * 用户记分详情 of ScoreCardDetail, which has the same shape as ContinueCard.
 */
public class UserScore extends ContinueUserScore {
}
