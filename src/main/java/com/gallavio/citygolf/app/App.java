/*
 * Sets up process-wide state when the application starts and exposes it through public static
 * fields that other code reads and writes directly: screen size, a width ratio, city and court
 * choices, the logged-in user and the image loader. onCreate fills these in a fixed order, so
 * statics such as context, screenWidth and IMAGE_LOADER stay null or zero until it has run. The
 * static helpers build Universal Image Loader option sets, and loadImage turns relative paths into
 * full URLs before passing them to the shared loader.
 */
package com.gallavio.citygolf.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.android.pc.ioc.app.Ioc;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.LoginUser;
import com.gallavio.citygolf.bean.ReserveGround;
import com.gallavio.citygolf.bean.TimeList;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;

public class App extends Application {
	public static Context context;
	public static String version = "";
	public static boolean isFinish = false;
	public static int screenWidth;
	public static String file;
	public static int screenHeight;
	public static String currentCity;// 定位的城市
	public static String city;// 搜索的城市
	public static ReserveGround reserveGround;
	// 记录自定义地址的城市
	public static String self_define_city;
	// 记录自定义地址的场区
	public static String self_define_court;

	public static DisplayImageOptions IMAGE_OPTIONS;
	
	public static String lonString;// 经度
	public static String latString;// 纬度
	public static String keywords;
	public static String date;
	public static com.gallavio.citygolf.bean.Court court;
	public static com.gallavio.citygolf.bean.Court choosed_court;
	public static LoginUser loginUser;// 登陆成功用户信息
	public static ImageLoader IMAGE_LOADER;
	private static DisplayImageOptions options;
	private static DisplayImageOptions myOptions;
	/**
	 * Screen width divided by 480, set once in onCreate; a 1080-pixel-wide screen gives 2.25, and
	 * it reads 0 before onCreate.
	 */
	private static float roate;// 屏幕图片倍率
	public LocationClient mLocationClient;

	public static App instance;// 静态的App对象
	public static Calendar calendar;
	public static TimeList timeList;

	@Override
	public void onCreate() {
		Ioc.getIoc().init(this);
		super.onCreate();
		context = this;
		// getScreenHW must run before the next line because roate is derived from screenWidth;
		// dividing by 480.0 keeps the fraction, where integer division would turn 1080/480 into 2.
		getScreenHW();
		roate = (float) (screenWidth / 480.0);
		SDKInitializer.initialize(this);// 百度地图接口
		instance = this;
		initImageLoader(App.this);
		IMAGE_OPTIONS = getDefaultOptions();
	}

	/*********** 记录屏幕的宽和高 ***************/
	private void getScreenHW() {
		// 得到Resource对象
		Resources resources = this.getResources();
		// 得到屏幕信息
		DisplayMetrics dm = resources.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Reads through the static context set in onCreate, so calling it before the application
	 * starts throws a NullPointerException.
	 */
	public static Resources getAppResources() {
		return context.getResources();
	}

	/**
	 * Returns the object stored by onCreate; only while that field is still null does it construct
	 * an App itself, and synchronized keeps two threads from doing that at once.
	 */
	public static synchronized App getInstance() {
		if (null == instance) {
			instance = new App();
		}
		return instance;
	}

	public static float getRoate() {
		return roate;
	}

	/*********** 初始化ImageLoader ***************/
	public static void initImageLoader(Context context) {
		// Disc cache files are named by the MD5 of the image URI, only one decoded size per image
		// is kept in memory, and LIFO order starts the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		IMAGE_LOADER = ImageLoader.getInstance();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Each call builds a new options object: the launcher icon shows while loading, for an empty
	 * URI and on failure, results are cached in memory and on disc, and images fade in over 300
	 * ms.
	 */
	public static DisplayImageOptions getDefaultOptions(){
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	public static DisplayImageOptions getOptions(){
		// Stretches the image to the target size and decodes it as RGB_565, two bytes per pixel
		// with no alpha; no placeholder images are set.
		return new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisc(true).build();
	}
	
	/**
	 * Same as getOptions() but shows the given drawable for an empty URI or a failed load; nothing
	 * is shown while loading.
	 */
	public static DisplayImageOptions getOptions(Drawable drawable){
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(drawable)
				.showImageOnFail(drawable)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		}
	
	/**
	 * round is the corner radius in pixels for RoundedBitmapDisplayer; a failed load shows the
	 * launcher icon, but no image is set for an empty URI.
	 */
	public static DisplayImageOptions getRoundOptions(int round){
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnFail(R.drawable.ic_launcher)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(round))
		.build();
		
	}
	/**
	 * Differs from getRoundOptions only in using iv_person for both the empty-URI and the failure
	 * case.
	 */
	public static DisplayImageOptions getRoundOptionsIvPerson(int round){
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageForEmptyUri(R.drawable.iv_person)
		.showImageOnFail(R.drawable.iv_person)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(round))
		.build();
		
	}
	
	/**
	 * Fills IMAGE_OPTIONS on first use if onCreate has not, then prefixes any URI not starting
	 * with "http" with HttpUrls.app_url, so "img/a.png" becomes app_url followed by "img/a.png"
	 * while an "https" address passes unchanged. A null uri or a null IMAGE_LOADER throws inside
	 * the try and is only printed, leaving the ImageView as it was.
	 */
	public static void loadImage(String uri,ImageView imageView){
		if(IMAGE_OPTIONS==null)
			IMAGE_OPTIONS = getDefaultOptions();
		try{
			if(!uri.startsWith("http"))uri=HttpUrls.app_url+uri;
			IMAGE_LOADER.displayImage(uri,imageView,IMAGE_OPTIONS);
			Log.i("info","uri==="+uri);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
