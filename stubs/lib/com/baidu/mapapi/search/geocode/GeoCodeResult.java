// Stand-in for the Baidu map SDK's GeoCodeResult (only named as a parameter type).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
