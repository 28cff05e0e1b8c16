// Stand-in for andbase (com.ab) AbStrUtil: only isEmpty.
package com.ab.util;

public class AbStrUtil {

	/** null 或只有空白时为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
