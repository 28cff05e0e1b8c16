/*
 * Shown after a reservation has been paid; it only sets its title and offers one button to the
 * user's orders.
 */
package com.gallavio.citygolf.activity.reserve;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.profile.MyOrderActivity;

@InjectLayer(parent=R.id.body, value=R.layout.ac_order_reserve_success)
public class OrderReserveSuccessActivity extends BaseActivity {

	
	@InjectView(binders=@InjectBinder(listeners={OnClick.class},method="clicks"))
	Button btn_check_order;//查看我的订单
	
	@InjectInit
	private void init(){
		setTitle("订单支付");
	}
	
	private void clicks(View view){
		switch (view.getId()) {
		case R.id.btn_check_order:
			startActivity(MyOrderActivity.class);
			// Finishing here keeps back navigation from the order list from returning to this
			// page.
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		
	}
	@Override
	public void requestFaile(String sign, Bundle bundle) {
		
	}

}
