package com.gallavio.citygolf.activity.invite;

/**
 * 约球选择球场: 即附近球场列表 CourtNearByActivity (读 "city", 以 "info" 返回所选球场)
 */
public class CourtActivity extends CourtNearByActivity {
}
