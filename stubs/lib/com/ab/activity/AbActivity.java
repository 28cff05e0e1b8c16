// Stand-in for andbase (com.ab) AbActivity: only the base class and showToast that the app uses.
package com.ab.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class AbActivity extends FragmentActivity {

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
