/*
 * Reuses MsgActivity's message list unchanged and only configures the bottom bar: style 1 with
 * index 0 highlighted. Clicks on tabs 2 and 3 navigate away, while tab 1 stays on this page.
 */
package com.gallavio.citygolf.activity.interact;

import android.content.Intent;

import com.android.pc.ioc.inject.InjectInit;

/**
 * 消息(互动页的消息图标): 消息列表 MsgActivity 加上底部3个tab(setBottom(1)):
 * 消息 / 高友秀(GolfriendsShowActivity) / 通讯录(MyContactsActivity)
 */
public class FriendsInterActivity extends MsgActivity {

	@InjectInit
	private void init() {
		setBottom(1);
		setBottomSelection(0);
	}

	@Override
	public void onBottomClick1() {
		// 当前就是消息
	}

	@Override
	public void onBottomClick2() {
		startActivity(GolfriendsShowActivity.class);
	}

	@Override
	public void onBottomClick3() {
		startActivity(new Intent(this, MyContactsActivity.class));
	}
}
