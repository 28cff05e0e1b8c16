/*
 * Reuses AddGolfriendAlert unchanged and only replaces the title with the join-invitation wording.
 */
package com.gallavio.citygolf.activity.invite;

import com.android.pc.ioc.inject.InjectInit;
import com.gallavio.citygolf.activity.interact.AddGolfriendAlert;

/**
 * 申请加入约球后的提示(与 AddGolfriendAlert 同一布局 ac_apply_join_alert)
 */
public class ApplyJoinAlertActivity extends AddGolfriendAlert {

	@InjectInit
	private void init() {
		setTitle("加入约球");
	}
}
