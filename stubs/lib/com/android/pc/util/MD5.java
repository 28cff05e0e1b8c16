// Stand-in for the outside framework's com.android.pc.util (only what the app uses).
package com.android.pc.util;

import java.security.MessageDigest;

public class MD5 {
	/** MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
	public static String Md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
