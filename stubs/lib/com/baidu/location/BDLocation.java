// Stand-in for the Baidu location SDK's BDLocation: position and address string.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 地址，没有时为 null */
	public String getAddrStr() {
		return addrStr;
	}
}
