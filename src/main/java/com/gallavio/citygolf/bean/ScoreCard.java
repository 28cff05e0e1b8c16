package com.gallavio.citygolf.bean;

/**
 * 记分卡列表 item; the same record as Score.
 */
public class ScoreCard extends Score {
}
