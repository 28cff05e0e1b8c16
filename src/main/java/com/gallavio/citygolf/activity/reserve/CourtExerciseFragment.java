/*
 * Shows the court-booking search form and the user's last two booked courts, and opens either the
 * search results or the detail screen of a past court. init fills the city and today's date, wires
 * the listeners and sends the history request (key 0). Tapping a history row sends a court-list
 * request (key 1), and result hands the first court on to CourtReserveInfoActivity through
 * App.court and App.calendar. The date is picked on a calendar panel owned by the host
 * ReserveActivity and written back through setChoicedDate, which also moves the calendar used for
 * searching.
 */
package com.gallavio.citygolf.activity.reserve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.invite.CityListActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.ReservCourt;
import com.gallavio.citygolf.fragment.BaseFragment;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class CourtExerciseFragment extends BaseFragment {

    /**
     * All eight views are bound to clicks(), but clicks() acts only on the four history views and
     * returns for any other id; initListener gives the date, city and search views their own
     * listeners.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    Button btn_search;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    EditText et_city;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    EditText et_date;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    EditText et_keywords;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    RelativeLayout rl_history_1;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    RelativeLayout rl_history_2;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    TextView tv_history_1;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class , method = "clicks"))
    TextView tv_history_2;
    /**
     * Holds the date sent with a search or a history tap; setChoicedDate moves it, and the same
     * instance is stored in App.calendar.
     */
    Calendar calendar;
    /** 历史记录, 点击时按其球场打开 */
    private ArrayList<ReservCourt> history;
    /**
     * Kept from the tapped history entry so the key-1 handler can copy it onto the court it opens.
     */
    private String ground_manage_id;

    private int mYear;
    private int mMonth;
    private int mDay;
    private String mWeekDay;
    /**
     * Set in onAttach; used for preferences, RESULT_OK and the cast to ReserveActivity in
     * showDate.
     */
    private Activity activity;

    // 参数格式: [年,月,日,星期]
    public void setChoicedDate(String str){
        // Brackets are stripped and the text split on commas, so four parts are needed or strs[3]
        // throws; the day and weekday parts go into the label as given, while year, month and day
        // are trimmed before parsing.
        String[] strs = str.replace("[", "").replace("]", "").split(",");
        String year = strs[0];
        String month = strs[1];
        String day  = strs[2];
        String weekDay = strs[3];
        et_date.setText(month+"月"+day+"日"+weekDay);
        // 搜索用的日期随所选日期
        calendar.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()) - 1, Integer.parseInt(day.trim()));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the views are injected; the label adds 1 to Calendar.MONTH, so a zero-based month
     * of 0 is shown as 1月.
     */
    @InjectInit
    private void init(){
        et_city.setText(App.city);
        calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        et_date.setText((month + 1) + "月" + day + "日" + getWeekDay(calendar));
        initListener();
        initHistory();
    }

    /**
     * The reply arrives in result as key 0.
     */
    private void initHistory(){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", PreferencesUtil.getUserId(activity));
        connectUtil.connect(true, HttpUrls.HISTORY_RESERVE, 0, params);
    }

    /**
     * Dispatches on the key passed to connect: 0 is the booking history, 1 the court list for a
     * tapped history entry.
     */
    @InjectHttp
    private void result(ResponseEntity r) {
        switch (r.getKey()) {
            case 0:
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        ArrayList<ReservCourt> list = (ArrayList<ReservCourt>) connectUtil.parseArray(r, ReservCourt.class, "result");
                        // The list is stored even when it has fewer than two entries, so with one
                        // entry a tap on the first row still opens it although its label is not
                        // filled.
                        history = list;
                        if (list != null && list.size() >= 2) {
                            tv_history_1.setText(list.get(0).getGround_title());
                            tv_history_2.setText(list.get(1).getGround_title());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // 历史记录的球场: 与球场预订的历史记录相同, 日期为所选日期
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        List<Court> courts = (List<Court>) connectUtil.parseArray(r, Court.class, "result");
                        if (courts != null && courts.size() != 0) {
                            // Only the first court is used; the saved ground_manage_id and the
                            // current search date go with it because CourtReserveInfoActivity
                            // reads App.court and App.calendar in its init.
                            App.court = courts.get(0);
                            App.court.setGround_manage_id(ground_manage_id);
                            App.calendar = calendar;
                            startAc(CourtReserveInfoActivity.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Maps the row or its label to a history index, for example tv_history_2 gives 1, and any
     * other view gives -1.
     */
    private void clicks(View v) {
        int i = v.getId() == R.id.rl_history_1 || v.getId() == R.id.tv_history_1 ? 0
                : v.getId() == R.id.rl_history_2 || v.getId() == R.id.tv_history_2 ? 1 : -1;
        // Stops on unknown views, before the history reply has arrived, or when the history is too
        // short for the tapped row.
        if (i < 0 || history == null || history.size() <= i)
            return;
        ground_manage_id = history.get(i).getGround_manage_id();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("ground_id", history.get(i).getGround_id());
        connectUtil.connect(true, HttpUrls.COURT_LIST, 1, params);
    }

    private void initListener(){
        // TYPE_NULL keeps the keyboard from opening, so the date and city change only through the
        // calendar panel and the city list.
        et_date.setInputType(InputType.TYPE_NULL);
        et_city.setInputType(InputType.TYPE_NULL);
        // Replaces the calendar made in init with another one set to the current time.
        calendar = Calendar.getInstance();
        et_date.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showDate();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search values travel both in the bundle and in App fields; court_type is fixed
                // to "1" here.
                Bundle bundle = new Bundle();
                bundle.putString("city", et_city.getText().toString());
                bundle.putString("date", et_date.getText().toString());
                bundle.putString("keywords", et_keywords.getText().toString());
                bundle.putSerializable("calendar", calendar);
                bundle.putString("court_type", "1");
                App.city = et_city.getText().toString();
                App.date = et_date.getText().toString();
                App.keywords = et_keywords.getText().toString();
                App.city = et_city.getText().toString();
                App.calendar = calendar;
                startAc(bundle, CourtSearchResultActivity.class);
            }
        });

        et_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("courtReserve", "球场预定");
                // Request code 1; the chosen city comes back in onActivityResult.
                startAcForResult(bundle, CityListActivity.class, 1);

            }
        });
    }

    /**
     * Any request code is accepted; only an OK result that carries data updates the city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == activity.RESULT_OK && data != null) {
            et_city.setText(data.getStringExtra("city"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.frag_exercise_court_reserve, container, false);
        // Views must be injected before onCreateView returns so the @InjectInit method can use
        // them.
        Handler_Inject.injectFragment(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Needs the host to be ReserveActivity, because the calendar panel is a field of that
     * activity.
     */
    private void showDate(){
        ((ReserveActivity)activity).rl_calendar.setVisibility(View.VISIBLE);
        ((ReserveActivity)activity).rl_calendar.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_in));
    }

    /**
     * Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, so 6 gives 星期五; a null
     * calendar falls back to 星期一.
     */
    private String getWeekDay(Calendar c) {
        return  (c==null)? "星期一" : (2==c.get(Calendar.DAY_OF_WEEK))? "星期一" :
                (3==c.get(Calendar.DAY_OF_WEEK))? "星期二" :
                (4==c.get(Calendar.DAY_OF_WEEK))? "星期三" :
                (5==c.get(Calendar.DAY_OF_WEEK))? "星期四" :
                (6==c.get(Calendar.DAY_OF_WEEK))? "星期五" :
                (7==c.get(Calendar.DAY_OF_WEEK))? "星期六" :
                (1==c.get(Calendar.DAY_OF_WEEK))? "星期日" : "星期一";
    }

}
