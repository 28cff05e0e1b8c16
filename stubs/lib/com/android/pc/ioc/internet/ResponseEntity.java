// Stand-in for the outside HTTP framework com.android.pc.ioc.internet (only what the app uses).
package com.android.pc.ioc.internet;

/**
 * A request's outcome: status 0 when the server replied (any HTTP code; the body is the content),
 * 1 when there was no reply (network failure, content null); key as set when it was sent.
 */
public class ResponseEntity {
	final String url;
	final int key;
	int status;
	String content;

	ResponseEntity(String url, int key) {
		this.url = url;
		this.key = key;
	}

	public int getKey() {
		return key;
	}

	public int getStatus() {
		return status;
	}

	public String getContentAsString() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
