// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span has an effect.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setPriority(int priority) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * Ignored: coordinates stay as Android gives them, unlike the Baidu SDK, which converts them
	 * to this type.
	 */
	public void setCoorType(String coorType) {
	}

	/** >= 1000 ms: 按此间隔反复定位直到 stop()；否则只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
