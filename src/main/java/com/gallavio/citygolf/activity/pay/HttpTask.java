/*
 * Sends one UTF-8 POST body to a URL and stores the reply, decoded as UTF-8, in
 * UmsGlobalInfo.netResult. UmsGlobalInfo.netTimeOut serves as both the connect and the read
 * timeout. The shared static fields are its only output, so callers learn of success or failure by
 * watching them rather than from a return value.
 */
package com.gallavio.citygolf.activity.pay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs body to url and leaves the reply in UmsGlobalInfo.netResult; on failure it clears
 * UmsGlobalInfo.currentHttpTask, which ends AsyncAddCard's wait.
 */
public class HttpTask extends Task<String> {
	private final String url;
	private final String body;

	public HttpTask(String url, String body) {
		this.url = url;
		this.body = body;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(UmsGlobalInfo.netTimeOut);
			conn.setReadTimeout(UmsGlobalInfo.netTimeOut);
			// setDoOutput(true) allows a body to be written, and HttpURLConnection then sends the
			// request as a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream; the loop stops at any value that is not above 0.
			while ((len = in.read(buffer)) > 0) {
				reply.write(buffer, 0, len);
			}
			in.close();
			// netResult is set only once the whole reply has been read. Any exception skips it,
			// including a timeout or the IOException that getInputStream throws for an error
			// status.
			UmsGlobalInfo.netResult = reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			UmsGlobalInfo.currentHttpTask = null;
		}
	}
}
