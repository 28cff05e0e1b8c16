/*
 * Collects a course name and a city name for a custom course, checks that both were typed, and
 * passes them in a Bundle to ChooseGolfersActivity. The network callbacks stay empty because this
 * screen sends no request.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.utils.Utils;

/**
 * @Description:自定义球场记分
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_selfdefine_court_note)
public class SelfDefineCourtCardActivity extends BaseActivity {
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    Button btn_begin_note;
    @InjectView
    EditText et_city, et_court;

    @InjectInit
    private void init() {
        setTitle("自定义球场记分");
    }

    /**
     * Bound to btn_begin_note by the InjectBinder annotation. The course field is checked before
     * the city field, so with both empty only the course-name prompt is shown.
     */
    private void clicks(View view) {
        switch (view.getId()) {
            case R.id.btn_begin_note:
                if (et_court.getText().length() > 0) {
                    if (et_city.getText().length() > 0) {
                        Bundle bundle = new Bundle();
                        // Text is copied as plain strings. The length checks above reject only
                        // empty fields, so a name made only of spaces still passes.
                        bundle.putString("self_define_court", et_court.getText().toString());
                        bundle.putString("self_define_city", et_city.getText().toString());
                        startActivity(ChooseGolfersActivity.class, bundle);
                    } else {
                        Utils.showToast(this, "请输入城市名");
                    }
                } else {
                    Utils.showToast(this, "请输入球场名");
                }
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
