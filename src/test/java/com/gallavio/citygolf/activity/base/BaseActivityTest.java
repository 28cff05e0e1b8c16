/*
 * Robolectric checks on the shared base screen. A tab screen must show its bottom bar, and each
 * tab's frame and icon must open that tab's screen. An inner screen must show its title and be
 * finished by either back view. The app's package must declare exactly one launcher. The login
 * flag set partway through the first test changes where the third tab leads.
 */
package com.gallavio.citygolf.activity.base;

import static com.gallavio.citygolf.Host.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.concern.ConcernActivity;
import com.gallavio.citygolf.activity.helper.HelperActivity;
import com.gallavio.citygolf.activity.invite.InviteActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.reserve.ReserveActivity;
import com.gallavio.citygolf.preference.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * ac_base's title and tab bar reach BaseActivity.click only through the 15 ids of its
 * @InjectListener, so these fail when one of those ids is left out, or a view is missing or of
 * another type.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void tabScreenBottomTabsOpenTheirScreens() {
		// HelperActivity serves as the tab screen, so its own tab, the fifth icon, must be the
		// selected one.
		HelperActivity a = Robolectric.buildActivity(HelperActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ba_bottom).getVisibility());
		assertTrue(a.findViewById(R.id.iv_ba_bottom5).isSelected());

		// 每个标签的外框和图标都要打开同一个页面
		assertOpens(a, MainActivity.class, R.id.ll_main_bottom1, R.id.iv_ba_bottom1);
		// Both the frame and the icon of each tab must lead to the same screen, so a tab fails if
		// either view lacks the listener.
		assertOpens(a, ReserveActivity.class, R.id.ll_main_bottom2, R.id.iv_ba_bottom2);
		assertOpens(a, LoginActivity.class, R.id.ll_main_bottom3, R.id.iv_ba_bottom3); // 未登录
		assertOpens(a, ConcernActivity.class, R.id.ll_main_bottom4, R.id.iv_ba_bottom4);
		// The fifth tab is given only by its icon, with no frame id.
		assertOpens(a, HelperActivity.class, R.id.iv_ba_bottom5);
		// Setting the login flag switches the third tab's target from LoginActivity to
		// InviteActivity.
		PreferencesUtil.setLogin(true, a);
		assertOpens(a, InviteActivity.class, R.id.ll_main_bottom3, R.id.iv_ba_bottom3);
	}

	@Test
	public void innerScreenShowsTitleAndBackFinishesIt() {
		// Runs the whole check once per back view, each time on a new activity, because the first
		// click leaves the activity finishing.
		for (int back : new int[] { R.id.rl_ba_back, R.id.tv_ba_back }) {
			LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			String title = ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
			assertEquals(a.getString(R.string.ac_login_login), title);
			// Guards against the string resource itself being empty, which would let the equality
			// check pass on a blank title.
			assertFalse(title.isEmpty());
			assertEquals(View.GONE, a.findViewById(R.id.ll_ba_bottom).getVisibility());

			a.findViewById(back).performClick();
			// The resource entry name in the message tells which of the two back views failed.
			assertTrue(a.getResources().getResourceEntryName(back) + " does not go back", a.isFinishing());
		}
	}

	@Test
	public void launcherIsLoadingActivity() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this app's own activities, so a single match means a
		// single launcher entry.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		assertEquals(LoadingActivity.class.getName(), found.get(0).activityInfo.name);
	}

}
