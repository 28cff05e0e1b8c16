// Stand-in for the outside HTTP framework com.android.pc.ioc.internet (only what the app uses).
package com.android.pc.ioc.internet;

/**
 * Receiver of a FastHttp request. stop() is asked once on the request thread when the transfer is
 * over; true drops the reply, false has callBack(reply) run on the UI thread.
 */
public interface AjaxCallBack {
	void callBack(ResponseEntity entity);

	boolean stop();
}
