/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching Intent, opening
 * at a chosen index. onCreate builds one set of Universal Image Loader display options, reads the
 * "imageUrls" array and the "imagePosition" int, and gives them to an inner PagerAdapter that
 * inflates one page per URL. The activity listens for page changes to keep an "n/total" counter
 * current. It saves the visible page, so a recreated activity reopens on the same image. Tapping
 * any image closes the gallery.
 */
package com.gallavio.citygolf.activity.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/****************************************
 * 功能说明: 预览相册的图片
 ****************************************/
public class ImageDetailsActivity extends Activity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	/**
	 * Zero-based index of the first page to show. It comes from the Intent, and saved state
	 * overrides it on recreation.
	 */
	private int imagePosition;
	/**
	 * Starts empty and is replaced in onCreate by the Intent extra. The adapter's page count and
	 * the counter text both read its length.
	 */
	private String[] imageUrls = {};
	private TextView pageText;
	private ImageLoader imageLoader;
	/**
	 * Built once in onCreate and shared by every page's image load.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vp_image_detail);
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image takes
		// about 2 MB instead of 4 MB. resetViewBeforeLoading clears the ImageView before each new
		// load. The fade-in runs for 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.empty_photo)
				// 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// 传入所有图片URL
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		try {
			// Only logs the first URL; the catch swallows the failure when the array is empty or
			// missing, but the page counter below still reads imageUrls.length and throws if the
			// extra was absent.
			System.out.println("imageUrls==" + imageUrls[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 传入点击图片位置
		imagePosition = getIntent().getExtras().getInt("imagePosition");
		// 获取上次保存的数据
		if (savedInstanceState != null) {
			// Saved state wins over the Intent, so after rotation the page the user swiped to is
			// kept, not the one first tapped.
			imagePosition = savedInstanceState.getInt("imagePosition");
		}
		pageText = (TextView) findViewById(R.id.page_text);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		// Must come after setAdapter, because ViewPager ignores setCurrentItem while it has no
		// adapter or no pages.
		viewPager.setCurrentItem(imagePosition);// 设置当前显示位置
		// Registered after setCurrentItem, so the initial jump does not reach onPageSelected. That
		// is why the counter is set by hand on the next line.
		viewPager.setOnPageChangeListener(this);
		// The counter is 1-based. For example, imagePosition 2 with 5 URLs shows "3/5".
		pageText.setText((imagePosition + 1) + "/" + imageUrls.length);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	} 

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the live current page rather than the initial imagePosition, so swipes survive
		// recreation.
		outState.putInt("imagePosition", viewPager.getCurrentItem());
	}
 
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Called once a new page is selected. This keeps the same 1-based "n/total" format as
		// onCreate.
		pageText.setText((position + 1) + "/" + imageUrls.length);
	}
 
	/**
	 * Each page is a freshly inflated view. ViewPager keeps only the current page and its
	 * neighbours attached, and destroyItem removes the rest.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// position runs from 0 to getCount() - 1, so it always indexes imageUrls directly.
			String imagePath = imageUrls[position];
			View view = LayoutInflater.from(ImageDetailsActivity.this).inflate(
					R.layout.item_image_detail, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.zoom_image_view);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Each page has its own spinner. It is final so the loading listener below can capture
			// it.
			final ProgressBar pb_loading = (ProgressBar) view
					.findViewById(R.id.loading);
			// Loads asynchronously. The callbacks show the spinner on start and hide it on
			// completion or failure.
			imageLoader.displayImage(imagePath, imageView, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							pb_loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// Every failure reason ends the same way. The spinner is hidden and
							// the fail image set in options stays in place.
							switch (failReason.getType()) {
							case IO_ERROR:// 输入输出错误
								break;
							case DECODING_ERROR:// 图片解码错误
								break;
							case NETWORK_DENIED:// 网络访问被拒绝
								break;
							case OUT_OF_MEMORY:// 内存不足
								break;
							case UNKNOWN:// 原因不明
								break;
							}

							pb_loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							pb_loading.setVisibility(View.GONE);
						}
					});
			// The page view itself is returned as the page key, which isViewFromObject matches by
			// identity.
			container.addView(view, 0);
			return view;
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key object is the page view, so it can be removed directly.
			container.removeView((View) object);
		}

	}

}
