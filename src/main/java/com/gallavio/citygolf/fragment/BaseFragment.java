/*
 * Base fragment that keeps its host as a BaseActivity and gives subclasses a network helper and
 * activity-launch helpers. onAttach stores the host and its inflater. The injected init then
 * builds a ConnectUtil that calls back into this fragment's OnPDManagementListener methods. Those
 * methods post open or end dialog messages to the host's handler.
 */
package com.gallavio.citygolf.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.android.pc.ioc.inject.InjectInit;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.ConnectUtil;
import com.gallavio.citygolf.listeners.OnPDManagementListener;

public class BaseFragment extends Fragment implements OnPDManagementListener {

	protected BaseActivity activity;
	protected ConnectUtil connectUtil;
	protected LayoutInflater inflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires every host to be a BaseActivity; any other host throws
		// ClassCastException here.
		this.activity = (BaseActivity) activity;
		this.inflater = activity.getLayoutInflater();
	}

	@InjectInit
	private void init() {
		// The helper gets this fragment both as owner and as listener, so its show and hide
		// requests land in OnShowPD and OnHidePD below.
		connectUtil = new ConnectUtil(this);
		connectUtil.setOnPDManagementListener(this);
	}

	public void startAc(Class<?> cls) {
		Intent it = new Intent(activity, cls);
		if (activity != null)
			activity.getClass().getName().equals(cls.getClass().getName());

		startActivity(it);
	}

	public void startAc(Bundle bundle, Class<?> cls) {
		Intent it = new Intent(activity, cls);
		it.putExtras(bundle);
		startActivity(it);
	}

	public void startAcForResult(Bundle bundle, Class<?> cls, int requestCode) {
		Intent it = new Intent(activity, cls);
		it.putExtras(bundle);
		startActivityForResult(it, requestCode);
	}
	
	
	//////////////////////////OnPDManagementListener/////////////////////////////////
		@Override
		public void OnShowPD() {
			// Relies on onAttach having run, because before attach the activity field is null.
			activity.handler.sendEmptyMessage(BaseActivity.OPEN_DIALOG);
		}

		/**
		 * END_DIALOG hides the host's progress dialog and OPEN_DIALOG (OnShowPD) shows it; the host
		 * handler must keep that mapping.
		 */
		@Override
		public void OnHidePD() {
			activity.handler.sendEmptyMessage(BaseActivity.END_DIALOG);
		}

		@Override
		public void OnShowMessageDialog(String message) {
			
		}
}
