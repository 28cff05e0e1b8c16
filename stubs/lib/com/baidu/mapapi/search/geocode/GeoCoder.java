// Stand-in for the Baidu map SDK's GeoCoder: reverse geocoding answered by Android's Geocoder
// (under Robolectric, ShadowGeocoder of LocationClient.geocoder(context)), on the main thread.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** 结果在主线程交给监听器：有城市时 NO_ERROR，否则 RESULT_NOT_FOUND */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		Context context = SDKInitializer.getContext();
		if (context != null && option != null && option.location != null) {
			try {
				// The lookup runs synchronously on the calling thread, and only the listener call
				// is posted, whereas the Baidu SDK performs the search asynchronously.
				List<Address> list = LocationClient.geocoder(context).getFromLocation(option.location.latitude,
						option.location.longitude, 1);
				if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
					result.getAddressDetail().city = list.get(0).getLocality();
					result.error = SearchResult.ERRORNO.NO_ERROR;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
