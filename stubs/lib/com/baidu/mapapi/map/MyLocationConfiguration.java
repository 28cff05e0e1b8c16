// Stand-in for the Baidu map SDK's MyLocationConfiguration: only the LocationMode enum the app names.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		/**
		 * Only NORMAL; the Baidu SDK also has FOLLOWING and COMPASS.
		 */
		NORMAL
	}
}
