/*
 * Home screen whose layout is injected into the base activity's body. init chains the startup
 * work. The ad request (key 0) fills two banner URLs, builds the banner pager and starts a
 * 10-second auto-flip timer. It then asks mhandle (message 3) to request the news list (key 1),
 * which keeps at most three items. Separately, the location client reports positions every second.
 * Each fix is stored in App fields and reverse geocoded, and the resulting city ends location
 * updates. onResume redraws the top bar for the current login state. onDestroy releases the timer,
 * the location client and the geocoder.
 */
package com.gallavio.citygolf.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.concern.BabyDetailActivity;
import com.gallavio.citygolf.activity.concern.MatchDetailActivity;
import com.gallavio.citygolf.activity.concern.NewsDetailActivity;
import com.gallavio.citygolf.activity.helper.HelperKeTangDetailActivity;
import com.gallavio.citygolf.activity.helper.HelperTourDetailActivity;
import com.gallavio.citygolf.activity.interact.FriendsHuDongActivity;
import com.gallavio.citygolf.activity.interact.GolfriendsShowDetailActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.profile.UserCenterActivity;
import com.gallavio.citygolf.adapter.MainAdAdapter;
import com.gallavio.citygolf.adapter.NewsActivityAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/****************************************
 * 功能说明: 首页(home)
 ****************************************/
@InjectLayer(parent = R.id.body, value = R.layout.ac_home)
public class MainActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {
    @InjectView
    ViewPager vp_top;
    /**
     * Exactly two banner slots, handed to MainAdAdapter. They stay null when the ad response has
     * no items.
     */
    String[] images = new String[2];
    /**
     * Cancelled and set to null in onDestroy.
     */
    Timer timer = new Timer();
    @InjectView
    ListView lv;
    /**
     * One list instance shared with the adapter and refilled on each news response.
     */
    List<NewsEvent> lvList = new ArrayList<NewsEvent>();
    private boolean isLogin;
    private NewsActivityAdapter adapter;
    @InjectView
    LinearLayout container;
    private ImageLoader imageLoader;
    /**
     * Index of the indicator dot currently checked. It starts at 0, the banner's first page.
     */
    private int oldPosition;
    /**
     * Kept as strings. They are converted with Float.valueOf for geocoding, which keeps only about
     * 7 significant digits.
     */
    private String latString;
    private String lonString;
    // 定位模式
    private MyLocationConfiguration.LocationMode mCurrentMode;
    LocationClient mLocClient;
    /**
     * Created in loc() before the location client starts, so it exists when the first fix calls
     * reverseGeoCode.
     */
    GeoCoder mSearch = null; // 搜索模块
    public MyLocationListenner myListener = new MyLocationListenner();

    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
    TextView tv_news_activity;

    private void clicks(View v) {
        switch (v.getId()) {// 活动
            case R.id.tv_news_activity:
            default:
                break;
        }
    }

    private void setPosition() {

    }

    @Override
    public void onLeftTvClick1() {
        // Reads the stored login flag afresh rather than the isLogin field cached in onResume.
        boolean isLogin = PreferencesUtil.getLogin(MainActivity.this);
        if (isLogin) {
            startActivity(new Intent(this, UserCenterActivity.class));
        } else {
            // 登录
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * initViews runs before initData so the list adapter exists before any list response. loc()
     * starts location last.
     */
    @InjectInit
    public void init() {
        setBottom(0);
        setBottomSelection(0);
        initViews();
        initData();
        loc();


    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            if (location != null) {
                latString = String.valueOf(location.getLatitude());
                lonString = String.valueOf(location.getLongitude());
                App.latString = latString;
                App.lonString = lonString;
                String address = location.getAddrStr();
                System.out.println("address=" + address);
                // Shortens a known address to its first three characters. A null address, one of
                // three characters or fewer, or one equal to "null" passes through unchanged.
                if (address != null && address.length() > 3
                        && !Tools.judgeStringEquals("null", address)) {
                    address = address.substring(0, 3);
                }
                try {
                    App.city = address;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    App.city = "";
                }

                LatLng ptCenter = new LatLng(Float.valueOf(latString),
                        Float.valueOf(lonString));
                // 反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));

                // Stops updates once a city is known. Otherwise the 1000 ms scan keeps delivering
                // fixes, and each one starts another reverse geocode.
                if (!Tools.judgeStringEquals("", App.city))
                    mLocClient.stop(); // 定位SDK

            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void loc() {
        // The geocoder and its listener are set up before the client starts, so the first fix can
        // use mSearch.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setPriority(2); // 设置定位优先级
        option.setPoiExtraInfo(true);
        option.setOpenGps(true); // 打开gps
        // Baidu's bd09ll coordinate type: latitude and longitude in Baidu's own datum.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms until mLocClient.stop() is called.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();
    }

    private void initViews() {
        adapter = new NewsActivityAdapter(this, lvList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NewsEvent newsEvent = adapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("newsEvent", newsEvent);
                // tableType picks the detail screen: "0" news, "1" match, "2" tour, "3" class, "4"
                // baby, "5" golf-friends show. Any other value, or null, opens nothing.
                if ("0".equals(newsEvent.getTableType())) {
                    startActivity(NewsDetailActivity.class, bundle);
                } else if ("1".equals(newsEvent.getTableType())) {
                    startActivity(MatchDetailActivity.class, bundle);
                } else if ("2".equals(newsEvent.getTableType())) {
                    startActivity(HelperTourDetailActivity.class, bundle);
                } else if ("3".equals(newsEvent.getTableType())) {
                    startActivity(HelperKeTangDetailActivity.class, bundle);
                } else if ("4".equals(newsEvent.getTableType())) {
                    startActivity(BabyDetailActivity.class, bundle);
                } else if ("5".equals(newsEvent.getTableType())) {
                    startActivity(GolfriendsShowDetailActivity.class, bundle);
                }
            }
        });
    }

    private void initData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // Key 0 tags this as the ad request; result() dispatches on it.
        connectUtil.connect(false, HttpUrls.HOME_PAGE_AD, 0, params);
        // Opens the loading dialog as the request starts; result() ends it when a response
        // arrives.
        handler.sendEmptyMessage(OPEN_DIALOG);
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        handler.sendEmptyMessage(END_DIALOG);
        switch (r.getKey()) {
            case 0:
                try {
                    String resultJson = null;
                    if (connectUtil.validateResponseContent(r, false)) {
                        resultJson = r.getContentAsString();
                        HashMap<String, Object> map = connectUtil
                                .parseJsonFinal(resultJson);
                        // The ads sit two levels deep: the top-level "data" map holds another
                        // "data" list of maps, each with an "ad_image_path".
                        HashMap<String, Object> map2 = (HashMap<String, Object>) map
                                .get("data");
                        ArrayList<HashMap<String, String>> Jsonadv = (ArrayList<HashMap<String, String>>) map2
                                .get("data");
                        // One ad fills both slots with the same image, so the pager always has two
                        // pages. With more than one ad, only the first two are used. With none,
                        // the slots keep their earlier values.
                        if (Jsonadv != null && Jsonadv.size() == 1) {
                            images[0] = Jsonadv.get(0).get("ad_image_path");
                            images[1] = Jsonadv.get(0).get("ad_image_path");
                        }
                        if (Jsonadv != null && Jsonadv.size() > 1) {
                            images[0] = Jsonadv.get(0).get("ad_image_path");
                            images[1] = Jsonadv.get(1).get("ad_image_path");
                        }
                        // The banner, the timer and the news request (message 3) only start after
                        // an ad response passes validation and parses. So the news list is
                        // requested only after that.
                        initViewPager();
                        initTimer();
                        mhandle.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:// result
                // Cleared first, so each response replaces the list instead of appending to it.
                lvList.clear();
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        List<NewsEvent> temp = (List<NewsEvent>) connectUtil
                                .parseArray(r, NewsEvent.class, "data");
                        if (temp != null && temp.size() != 0) {
                            // Keeps at most three items. For example, 5 items keep the first 3,
                            // and 2 items keep both.
                            if (temp.size() >= 3) {
                                for (int i = 0; i < 3; i++) {
                                    lvList.add(temp.get(i));
                                }
                            } else {
                                lvList.addAll(temp);
                            }
                            adapter.setList(lvList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached here for initTop, which redraws the top bar on every resume.
        isLogin = PreferencesUtil.getLogin(MainActivity.this);
        initTop();
    }

    private void initLv() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        connectUtil.connect(false, HttpUrls.HOME_PAGE_NEWS_AC, 1, params);
        // Key 1 tags this as the news list request handled in result().
        handler.sendEmptyMessage(OPEN_DIALOG);
    }

    /**
     * Created on the main thread, so messages from the Timer thread change the pager on the UI
     * thread. 0 and 1 select that banner page, and 3 starts the news list request.
     */
    private Handler mhandle = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    vp_top.setCurrentItem(0);
                    break;
                case 1:
                    vp_top.setCurrentItem(1);
                    break;
                case 3:
                    initLv();
                    break;
            }
        }
    };

    private void initTimer() {
        // First fires after 10 s, then every 10 s. Each tick flips page 0 to 1 and any other page
        // to 0.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (vp_top.getCurrentItem() == 0)
                    mhandle.sendEmptyMessage(1);
                else
                    mhandle.sendEmptyMessage(0);
            }
        }, 10000, 10000);
    }

    private void initViewPager() {
        imageLoader = ImageLoader.getInstance();
        MainAdAdapter adapter = new MainAdAdapter(MainActivity.this, images,
                imageLoader);
        // The listener keeps the indicator dots in the container matched to the visible banner
        // page.
        vp_top.setAdapter(adapter);
        vp_top.setOnPageChangeListener(listener);
    }

    private void initTop() {
        // When logged in, shows the stored avatar image with no text. Otherwise it hides the
        // avatar and shows the login label with no drawable. The right icon is set in both cases.
        if (isLogin) {
            setLeftText1("");
            setLeftBitmap(PreferencesUtil.getImagePath(MainActivity.this));
        } else {
            setLeftBitmapGone();
            setLeftText1(getString(R.string.ac_login_login));
            setLeftText1Resource(0);
        }
        setRightView1Resource(R.drawable.group);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled before the field is set to null, so no queued tick posts to mhandle after
        // destroy.
        timer.cancel();
        // 退出时销毁定位
        mLocClient.stop();
        // 退出时销毁搜索模块
        mSearch.destroy();
        timer = null;
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Container children are the dots, one per page. This checks the new page's dot,
            // unchecks the previous one and then records the new index.
            container.getChildAt(position).setBackgroundResource(
                    R.drawable.circle_checked);
            container.getChildAt(oldPosition).setBackgroundResource(
                    R.drawable.circle_unhecked);
            oldPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @Override
    public void onRightTvClick1() {
        // Logged-in users open the interaction screen. Others go to login with "isToCenter" set to
        // true.
        boolean isLogin = PreferencesUtil.getLogin(MainActivity.this);
        if (isLogin) {
            startActivity(new Intent(this, FriendsHuDongActivity.class));
        } else {
            // 登录
            Bundle bundle = new Bundle();
            bundle.putBoolean("isToCenter", true);
            startActivity(LoginActivity.class, bundle);
        }
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {

    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On null or any error, a toast is shown and App.city keeps the value from
        // onReceiveLocation.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MainActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        String city = result.getAddressDetail().city;
        // 去掉结尾的"市"，没有"市"时保持原样
        int cityEnd = city.indexOf("市");
        if (cityEnd >= 0) {
            city = city.substring(0, cityEnd);
        }
        // Overwrites the three-character value set in onReceiveLocation.
        App.city = city;
        App.currentCity = city;
        // A successful reverse geocode gives the final city, so location updates end here even
        // when onReceiveLocation did not stop them.
        mLocClient.stop(); // 定位SDK

    }

}
