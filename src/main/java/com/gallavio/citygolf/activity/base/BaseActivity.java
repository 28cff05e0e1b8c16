/*
 * Base screen for the app's activities, supplying a shared title bar, a bottom tab bar of up to
 * five icons, progress dialogs, toasts, fragment switching, pull-to-refresh control and a message
 * handler. The injection framework inflates ac_base and fills the annotated views and the Views
 * holder, then init registers the activity with AppManager, builds allBottomViews from the holder
 * and calls the initView hook. Taps on title and tab views go through click into overridable
 * onXxxClick hooks. Handler messages drive the loading dialog, a static seconds countdown and the
 * requestSuccess/requestFaile callbacks. Subclasses override the empty hooks and call the setters
 * only after init.
 */
package com.gallavio.citygolf.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.concern.ConcernActivity;
import com.gallavio.citygolf.activity.helper.HelperActivity;
import com.gallavio.citygolf.activity.invite.InviteActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.net.ConnectUtil;
import com.gallavio.citygolf.activity.net.RequestCode;
import com.gallavio.citygolf.activity.reserve.ReserveActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.AppManager;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.view.RoundImageView;

/**
 * Implementing RequestCode requires requestSuccess and requestFaile, which the handler calls for
 * message codes 4 and 5; both are empty here for subclasses to override.
 */
@InjectPLayer(R.layout.ac_base)
public class BaseActivity extends AbActivity implements RequestCode {
	public static final String TAG = "BaseAc";

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	public LinearLayout container;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_ba_bottom1;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_ba_bottom2;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_ba_bottom3;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_ba_bottom4;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	public LinearLayout ll_main_bottom1;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	public LinearLayout ll_main_bottom2;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	public LinearLayout ll_main_bottom3;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	public LinearLayout ll_main_bottom4;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView ll_main_bottom5;
	@InjectAll
	protected BaseActivity.Views vs;

	/**
	 * Groups the title bar, count badge, divider and bottom icon views that the setters below
	 * change; every setter dereferences these fields, so none may be called before injection.
	 */
	public class Views {

		RelativeLayout body;

		RelativeLayout rl_ba_title;
		RelativeLayout rl_ba_back;
		RelativeLayout rl_title;
		LinearLayout ll_ba_bottom;

		LinearLayout ll_right;
		TextView tv_ba_back;
		TextView tv_ba_right;
		LinearLayout ll_right2;
		TextView tv_ba_right2;

		TextView tv_title;
		TextView tv_count;

		RoundImageView iv_ba_back;
		View v_divider;

		ImageView iv_ba_bottom1;
		ImageView iv_ba_bottom2;
		ImageView iv_ba_bottom3;
		ImageView iv_ba_bottom4;
		ImageView iv_ba_bottom5;

	}

	/**
	 * Set to this activity in init; the startActivity overloads and the OPEN_DIALOG message use
	 * it, so they only work after init.
	 */
	public Context mContext;

	protected ConnectUtil connectUtil;
	public LayoutInflater mInflater;
	public Resources mResources;
	public Toast mToast;
	public boolean needCatchKeycodeBack = false;// 是否捕获返回键，由子类设置
	public int clickKeycodeBackNum = 0;
	/**
	 * Lets a subclass suppress the OPEN_DIALOG loading dialog without touching the handler.
	 */
	public boolean needShowLoadingDialog = true;
	/**
	 * Set in onDestroy; the handler checks it so END_DIALOG or OPEN_DIALOG messages still queued
	 * do not touch the dialog of a destroyed window.
	 */
	public boolean isWindowFinished = false;
	public String imageUrl = "";
	/**
	 * Slots 0-4 hold iv_ba_bottom1-5 in order; setBottom, setBottomSelection and
	 * getBottomSelectedPos all index into it.
	 */
	private ImageView[] allBottomViews = new ImageView[5];

	@InjectInit
	private void init() {
		// Registered here and removed in onDestroy through finishActivity, so AppManager tracks
		// each live instance.
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		connectUtil = new ConnectUtil(BaseActivity.this);

		mResources = mContext.getResources();
		mInflater = LayoutInflater.from(mContext);
		allBottomViews[0] = vs.iv_ba_bottom1;
		allBottomViews[1] = vs.iv_ba_bottom2;
		allBottomViews[2] = vs.iv_ba_bottom3;
		allBottomViews[3] = vs.iv_ba_bottom4;
		allBottomViews[4] = vs.iv_ba_bottom5;
		// Runs last so a subclass initView can rely on mContext, connectUtil, the resources and
		// allBottomViews being ready.
		initView();
	}

	public void initView() {

	}

	@InjectMethod({

			@InjectListener(ids = { R.id.rl_ba_back, R.id.tv_ba_back,
					R.id.ll_main_bottom1, R.id.ll_main_bottom2, R.id.ll_main_bottom3, R.id.ll_main_bottom4,
					R.id.iv_ba_bottom1, R.id.iv_ba_bottom2, R.id.iv_ba_bottom3, R.id.iv_ba_bottom4,
					R.id.iv_ba_bottom5, R.id.tv_ba_right2, R.id.ll_right2, R.id.tv_ba_right,
					R.id.ll_right }, listeners = { OnClick.class }) })
	private void click(View v) {
		// Each target pairs a container id with its inner view id, so a tap on either the layout
		// or the icon or text runs the same hook.
		switch (v.getId()) {

		case R.id.ll_main_bottom1:// 点击底部1
		case R.id.iv_ba_bottom1:
			onBottomClick1();
			break;
		case R.id.ll_main_bottom2:// 点击底部2
		case R.id.iv_ba_bottom2:
			onBottomClick2();
			break;
		case R.id.ll_main_bottom3:// 点击底部3
		case R.id.iv_ba_bottom3:
			onBottomClick3();
			break;
		case R.id.ll_main_bottom4:// 点击底部4
		case R.id.iv_ba_bottom4:
			onBottomClick4();
			break;
		case R.id.rl_ba_back:
		case R.id.tv_ba_back:
			onLeftTvClick1();// 点击里面的左边处
			break;
		case R.id.ll_right2:
		case R.id.tv_ba_right2:
			onRightTvClick2();
			break;
		case R.id.ll_right:
		case R.id.tv_ba_right:
			onRightTvClick1();
			break;
		case R.id.ll_main_bottom5:// 点击底部5
		case R.id.iv_ba_bottom5:
			onBottomClick5();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		isWindowFinished = true;

		AppManager.getAppManager().finishActivity(this);

	}

	public void setDivider() {
		vs.v_divider.setVisibility(View.VISIBLE);
	}

	/**
	 * getData, getNextData and startThread do nothing here; startThread is run when the handler
	 * receives START_TIMER.
	 */
	public void getData() {

	}

	public void getNextData() {

	}

	public void startThread() {

	}

	public void setTitleGone() {
		vs.rl_ba_title.setVisibility(View.GONE);

	}

	public void setBottom1Gone() {
		ll_main_bottom1.setVisibility(View.GONE);

	}

	public void setTitle(String title) {
		vs.tv_title.setText(title);
	}

	public void hideTitle() {
		vs.rl_ba_title.setVisibility(View.GONE);
	}

	public void setLeftText1(String text) {

		vs.tv_ba_back.setBackgroundDrawable(null);
		vs.tv_ba_back.setVisibility(View.VISIBLE);
		vs.tv_ba_back.setText(text);
	}

	public void setLeftText1Resource(int id) {
		vs.tv_ba_back.setBackgroundDrawable(null);
		vs.tv_ba_back.setVisibility(View.VISIBLE);
		// Id 0 clears the compound drawable; any other id puts that drawable at the right of the
		// back text, the third of the left, top, right, bottom slots.
		if (id != 0)
			vs.tv_ba_back.setCompoundDrawablesWithIntrinsicBounds(null, null,
					mResources.getDrawable(id), null);
		else
			vs.tv_ba_back.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
	}

	public void setLeftBitmap(String imgPath) {
		vs.iv_ba_back.setVisibility(View.VISIBLE);
		vs.tv_ba_back.setBackgroundDrawable(null);
		App.loadImage(imgPath, vs.iv_ba_back);
	}

	public void setLeftBitmapGone() {
		vs.iv_ba_back.setVisibility(View.GONE);
	}

	public void setRightView1Resource(int id) {

		vs.tv_ba_right.setVisibility(View.VISIBLE);
		// The drawable goes in the right slot of the text; unlike setRightView1Text this does not
		// make ll_right visible.
		vs.tv_ba_right.setCompoundDrawablesWithIntrinsicBounds(null, null,
				mResources.getDrawable(id), null);

	}

	public void setRightView1Text(String name) {

		vs.ll_right.setVisibility(View.VISIBLE);
		vs.tv_ba_right.setVisibility(View.VISIBLE);
		vs.tv_ba_right.setText(name);
	}

	public void setRightView2Text(String name) {

		vs.ll_right2.setVisibility(View.VISIBLE);
		vs.tv_ba_right2.setVisibility(View.VISIBLE);
		vs.tv_ba_right2.setText(name);
	}

	public void setRightView1Gone() {

		vs.ll_right.setVisibility(View.GONE);
	}

	/**
	 * Default back behaviour closes this activity; both rl_ba_back and tv_ba_back reach it.
	 */
	public void onLeftTvClick1() {

		finish();
	}

	public void onRightTvClick1() {

	}

	public void onRightTvClick2() {

	}

	/**
	 * tabSelect picks an icon set: 0 shows all five slots (home, reserve, invite, concern,
	 * helper), 1 shows three, 2 shows four starting with reserve; any other value only makes the
	 * bar visible and leaves the icons as they were. Example: setBottom(2) fills slots 0-3 and
	 * leaves slot 4 hidden.
	 */
	public void setBottom(int tabSelect) {

		vs.ll_ba_bottom.setVisibility(View.VISIBLE);
		// Sized for the largest set; setBottomNumAndRes reads only as many entries as views it
		// receives.
		int[] res = new int[5];
		switch (tabSelect) {
		case 0:
			res[0] = R.drawable.tab_home;
			res[1] = R.drawable.tab_reserve;
			res[2] = R.drawable.tab_invite;
			res[3] = R.drawable.tab_concern;
			res[4] = R.drawable.tab_helper;
			setBottomNumAndRes(getViewsByNum(5), res);
			break;
		case 1:
			res[0] = R.drawable.tab_msg;
			res[1] = R.drawable.tab_golfer_show;
			res[2] = R.drawable.tab_golfer_show;
			setBottomNumAndRes(getViewsByNum(3), res);
			break;
		case 2:
			res[0] = R.drawable.tab_reserve;
			res[1] = R.drawable.tab_invite;
			res[2] = R.drawable.tab_concern;
			res[3] = R.drawable.tab_helper;
			setBottomNumAndRes(getViewsByNum(4), res);
			break;
		default:
			break;
		}
	}

	private void setBottomNumAndRes(ImageView[] views, int[] res) {
		// Hiding all five first keeps slots past views.length gone when switching from a larger
		// set to a smaller one.
		setBottomViewAllGone();
		for (int i = 0; i < views.length; i++) {
			ImageView iv = views[i];
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(res[i]);
		}
		vs.v_divider.setVisibility(View.VISIBLE);
	}

	/**
	 * 改变底部的选中位置 只能是0-4
	 * 
	 * @param position
	 */
	public void setBottomSelection(int position) {
		// Positions 5 and above show a toast instead of indexing allBottomViews; this overload
		// only selects and never clears the other slots.
		if (position >= 5) {
			toastMsg("设置选中位置需在0-4直接");
		} else {
			allBottomViews[position].setSelected(true);
		}
	}

	/**
	 * 改变底部的选中位置 必须是0-4 之间 boolean 选中或者不选中
	 * 
	 * @param position
	 * @param isSelect
	 */
	public void setBottomSelection(int position, boolean isSelect) {
		// Same bound check; pass false to clear a slot, since selecting one does not unselect the
		// others.
		if (position >= 5) {
			toastMsg("设置选中位置需在0-4之间");
		} else {
			allBottomViews[position].setSelected(isSelect);
		}
	}

	/**
	 * 设置所有底部的按钮不可见
	 */
	public void setBottomViewAllGone() {
		vs.iv_ba_bottom1.setVisibility(View.GONE);
		vs.iv_ba_bottom2.setVisibility(View.GONE);
		vs.iv_ba_bottom3.setVisibility(View.GONE);
		vs.iv_ba_bottom4.setVisibility(View.GONE);
		vs.iv_ba_bottom5.setVisibility(View.GONE);
	}

	/**
	 * Returns the first viewNum slots in order; viewNum must not exceed 5, the size of
	 * allBottomViews.
	 */
	private ImageView[] getViewsByNum(int viewNum) {
		ImageView[] iv = new ImageView[viewNum];
		for (int i = 0; i < viewNum; i++) {

			iv[i] = allBottomViews[i];
		}
		return iv;
	}

	/**
	 * 判断当前是哪个底部页面 传入相应的pos
	 * 
	 * @param pos
	 * @return
	 */
	public boolean isBottomSelected(int pos) {
		int selectedPos = getBottomSelectedPos();
		return pos == selectedPos;
	}

	/**
	 * 得到底部选中的是哪个
	 * 
	 * @return
	 */
	private int getBottomSelectedPos() {
		// Returns the index of the first selected slot, or 0 when none is selected, so
		// isBottomSelected(0) is also true when nothing is selected.
		int pos = 0;
		for (int i = 0; i < allBottomViews.length; i++) {
			ImageView iv = allBottomViews[i];
			if (iv.isSelected()) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * overridePendingTransition(0, 0) after starting switches tabs without an animation; each tab
	 * hook starts a new activity through startActivity.
	 */
	public void onBottomClick1() {
		startActivity(MainActivity.class);
		overridePendingTransition(0, 0);
	}

	public void onBottomClick2() {
		startActivity(ReserveActivity.class);
		overridePendingTransition(0, 0);
	}

	public void onBottomClick3() {
		// The invite tab needs the stored login flag; without it LoginActivity opens with the
		// default transition instead.
		boolean isLogin = PreferencesUtil.getLogin(this);
		if (!isLogin) {
			startActivity(LoginActivity.class);
		} else {
			startActivity(InviteActivity.class);
			overridePendingTransition(0, 0);
		}
	}

	public void onBottomClick4() {
		startActivity(ConcernActivity.class);
		overridePendingTransition(0, 0);
	}

	public void onBottomClick5() {
		startActivity(HelperActivity.class);
		overridePendingTransition(0, 0);
	}

	public void setBottomDrawable1(int imgId) {
		vs.iv_ba_bottom1.setBackgroundDrawable(mResources.getDrawable(imgId));
	}

	public void setBottomDrawable2(int imgId) {
		vs.iv_ba_bottom2.setBackgroundDrawable(mResources.getDrawable(imgId));
	}

	public void setBottomDrawable3(int imgId) {
		vs.iv_ba_bottom3.setBackgroundDrawable(mResources.getDrawable(imgId));
	}

	public void setBottomDrawable4(int imgId) {
		vs.iv_ba_bottom4.setBackgroundDrawable(mResources.getDrawable(imgId));
	}

	public void setBottomDrawable5(int imgId) {
		vs.iv_ba_bottom5.setBackgroundDrawable(mResources.getDrawable(imgId));
	}

	/**
	 * Loading dialog used by showDialog, endDialog and the OPEN_DIALOG and END_DIALOG messages; it
	 * is separate from pd.
	 */
	public ProgressDialog dialog;

	/**
	 * 得到数据 等待进度条
	 * 
	 * @param context
	 * @param message
	 */

	public void showDialog(Context context, String message) {
		try {
			// Built once and reused, so context and message only take effect on the first call;
			// later calls just show the existing dialog.
			if (dialog == null) {
				dialog = new ProgressDialog(context);
				dialog.setIndeterminate(false);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage(message);
			}

			// Skips show while already visible; any exception from building or showing is printed
			// and swallowed.
			if (!dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 得到数据进度条消失
	 */
	public void endDialog() {
		// Dismisses but keeps the instance, so the next showDialog reuses it.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Builds the Intent from mContext, so these overloads need init to have run; the Bundle
	 * variants copy it in with putExtras.
	 */
	public void startActivity(Class<?> cls) {
		Intent it = new Intent(mContext, cls);
		startActivity(it);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent it = new Intent(mContext, cls);
		it.putExtras(bundle);
		startActivity(it);
	}

	public void startActivityForResult(Class<?> cls, int requestCode) {
		Intent it = new Intent(mContext, cls);
		startActivityForResult(it, requestCode);
	}

	public void startActivityForResult(Class<?> cls, Bundle bundle,
			int requestCode) {
		Intent it = new Intent(mContext, cls);
		it.putExtras(bundle);
		startActivityForResult(it, requestCode);
	}

	public void setCatchKeycodeBack(boolean needCatch) {// 设置是否需要捕获KeyBack键 由子类控制
		this.needCatchKeycodeBack = needCatch;
	}

	public void toastMsg(String msg) {
		if (msg != null && msg.length() > 0) {
			toastMsg(msg, Toast.LENGTH_LONG);
		}
	}

	public void toastMsg(String msg, int showTime) {
		if (Utils.isNull(msg))
			return;
		// One Toast is reused, so a new message replaces the text of the current one instead of
		// queueing another.
		if (mToast != null) {
			mToast.setText(msg);
			mToast.setDuration(showTime);
		} else {
			mToast = Toast.makeText(this, msg, showTime);
		}
		mToast.show();
	}

	/**
	 * Uses the fragment's class name both as its tag and as its back-stack name. When a fragment
	 * with that tag is already in the manager, back-stack entries with that name are popped
	 * inclusively before the new instance replaces the container, so reopening a screen does not
	 * leave the old entry beneath it.
	 */
	public void startFragmentAdd(Fragment fragment, int containerId,
			boolean addToBackStack) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		Fragment to_fragment = fragmentManager.findFragmentByTag(fragment
				.getClass().getName());
		if (to_fragment != null) {

			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
				if (fragment.getClass().getName().equals(entry.getName())) {
					fragmentManager.popBackStack(entry.getName(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}

		if (addToBackStack)
			fragmentTransaction.addToBackStack(fragment.getClass().getName());

		// commitAllowingStateLoss lets the commit go ahead even after the activity state has been
		// saved, at the cost that this change may be lost on restore.
		fragmentTransaction.replace(containerId, fragment,
				fragment.getClass().getName()).commitAllowingStateLoss();

	}

	/**
	 * 停止加载刷新
	 */
	public void onStopPull() {
		// Both calls act on the PullToRefreshManager singleton, ending any running footer load and
		// header refresh; clearRefreshView makes the same two calls.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
	}

	/**
	 * 清空所有的刷新控件
	 */
	public void clearRefreshView() {
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();

	}

	/**
	 * 开启刷新
	 */
	public void enableHeaderRefresh() {
		PullToRefreshManager.getInstance().headerEnable();
	}

	/**
	 * 关闭刷新
	 */
	public void disableHeaderRefresh() {
		PullToRefreshManager.getInstance().headerUnable();
	}

	/**
	 * 开启加载
	 */
	public void enableFooterRefresh() {
		PullToRefreshManager.getInstance().footerEnable();
	}

	/**
	 * 关闭加载
	 */
	public void disableFooterRefresh() {
		PullToRefreshManager.getInstance().footerUnable();
	}

	protected void showSoftInputMethod(View v) {
		if (v != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.showSoftInput(v, 0);
		}
	}

	protected void hideSoftInputMethod(View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			// The view's window token picks which window's keyboard to hide; a null view does
			// nothing.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Second progress dialog, independent of dialog: showPD builds a fresh one when none is
	 * showing, and dismissPD nulls it.
	 */
	ProgressDialog pd;

	protected void dismissPD() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
				pd = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void showPD(String msg, boolean cancelable) {
		showPD(null, msg, cancelable, null);
	}

	protected void showPD(String title, String msg, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// A new dialog is only built when none is showing, so a call while one is visible keeps
		// the old message. The fixed default title is replaced only when Utils.isNull reports
		// title as not empty.
		if (pd == null || !pd.isShowing()) {
			pd = new ProgressDialog(this);
			pd.setTitle("提示");
			if (!Utils.isNull(title)) {
				pd.setTitle(title);
			}
			pd.setMessage(msg);
			pd.setCancelable(cancelable);
			pd.setCanceledOnTouchOutside(true);

			try {
				pd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCount(String count) {
		// Null or empty text leaves the badge as it was rather than hiding it; hideCount does the
		// hiding.
		if (count != null && count.length() > 0) {
			vs.tv_count.setVisibility(View.VISIBLE);
			vs.tv_count.setText(count);
		}
	}

	public int getCount() {
		// Empty badge text gives 0; any other text goes through Integer.parseInt, so the badge
		// must hold a plain integer such as "3".
		String countStr = String.valueOf(vs.tv_count.getText());
		int count = 0;
		if (countStr.length() > 0) {
			count = Integer.parseInt(countStr);
		}
		return count;
	}

	public void hideCount() {
		vs.tv_count.setVisibility(View.GONE);
		// Clearing the text makes getCount return 0 after hiding.
		vs.tv_count.setText("");
	}

	/**
	 * Message codes for handler; codes 4 and 5 carry request results, with a String sign in obj
	 * and a Bundle from getData.
	 */
	public static final int END_DIALOG = 0;
	public static final int OPEN_DIALOG = 1;
	public static final int BEGIN_TIME = 2;
	public static final int START_TIMER = -1;
	public static final int END_TIME = 3;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case START_TIMER:
				startThread();
				break;

			case END_DIALOG:
				if (!isWindowFinished) {
					// Drops any further queued END_DIALOG messages before dismissing.
					handler.removeMessages(END_DIALOG);
					endDialog();
				}
				break;
			case OPEN_DIALOG:
				if (!isWindowFinished && needShowLoadingDialog)
					showDialog(mContext, "");
				break;
			// Each tick clears isCanGetCode, and while codeTime is positive it decrements it and
			// reposts itself one second later. Starting from 60, it takes 60 ticks to reach 0, and
			// the next tick sends END_TIME instead, about a minute after the first.
			case BEGIN_TIME:

				Log.e(TAG, "lx BEGIN_TIME codeTime=" + codeTime);

				isCanGetCode = false;

				if (codeTime > 0) {
					codeTime--;
					handler.sendEmptyMessageDelayed(BEGIN_TIME, 1000);
				} else {
					handler.sendEmptyMessage(END_TIME);
				}
				break;
			case 4:// 请求成功
				requestSuccess((String) msg.obj, msg.getData());
				break;
			case 5:// 请求失败
				requestFaile((String) msg.obj, msg.getData());
				break;

			default:
				break;
			}

		}
	};

	// 倒计时秒数
	public static int codeTime = 60;

	/**
	 * Both codeTime and isCanGetCode are static, so every activity shares one countdown; the
	 * handler lowers codeTime and clears isCanGetCode but never restores them, so the code that
	 * starts a countdown must reset them first.
	 */
	public static boolean isCanGetCode = true;

	@Override
	public void requestSuccess(String sign, Bundle data) {

	}

	@Override
	public void requestFaile(String sign, Bundle data) {

	}

}
