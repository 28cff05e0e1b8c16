// Stand-in for the Baidu location SDK's LocationClient: reports, on the main thread, the newest last known
// location of Android's LocationManager providers, with its address from Android's Geocoder
// (under Robolectric: ShadowLocationManager.setLastKnownLocation, and ShadowGeocoder of geocoder(context)).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static Geocoder geocoder;
	private static Context geocoderContext;

	/** The one Geocoder that this stand-in and GeoCoder use for the application of context (a test sets its shadow). */
	public static synchronized Geocoder geocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = locate();
			if (location != null)
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			if (started && option != null && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	/** 没有任何定位结果时为 null（不回调） */
	private BDLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
			return null;
		Location best = null;
		// The position comes only from fixes that Android's providers already hold, and the newest
		// of them wins. No new fix is requested, unlike the Baidu SDK, which does its own
		// positioning.
		for (String provider : lm.getAllProviders()) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (best == null)
			return null;
		String addr = null;
		try {
			List<Address> list = geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Address a = list.get(0);
				addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), addr);
	}
}
