// Stand-in for the outside HTTP framework com.android.pc.ioc.internet (only what the app uses).
package com.android.pc.ioc.internet;

/** Per-request settings, read when the request is sent. */
public class InternetConfig {
	int key;
	int time;
	int timeout = 15000;

	/** Key handed back in the reply's ResponseEntity.getKey(). */
	public void setKey(int key) {
		this.key = key;
	}

	/** Kept as given; this stand-in gives it no effect (callers pass 5; its meaning is not shown). */
	public void setTime(int time) {
		this.time = time;
	}

	/** Connect and read timeout in milliseconds (default 15000). */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
