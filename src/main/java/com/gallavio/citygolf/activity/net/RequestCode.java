/*
 * Callbacks reporting a request's success or failure by URL tag.
 */
package com.gallavio.citygolf.activity.net;

import android.os.Bundle;

public interface RequestCode {
	public void requestSuccess(String urlTag, Bundle bundle);

	public void requestFaile(String urlTag, Bundle bundle);
}
