// Stand-in for the outside HTTP framework com.android.pc.ioc.internet (only what the app uses).
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the request with java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort
 * apply) on a background thread: GET with the params as query (appended with ? or &), POST as a
 * UTF-8 form, ajaxForm as multipart/form-data with the files. Params with a null value are left
 * out. The maps are copied and the key taken from the config when the call is made; the reply
 * goes to the callback on the main looper.
 */
public class FastHttp {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FastHttp");
			t.setDaemon(true);
			return t;
		}
	});

	public static void ajaxGet(String url, LinkedHashMap<String, String> params, InternetConfig config, AjaxCallBack callBack) {
		send(false, url, params, null, config, callBack);
	}

	public static void ajax(String url, LinkedHashMap<String, String> params, InternetConfig config, AjaxCallBack callBack) {
		send(true, url, params, null, config, callBack);
	}

	public static void ajaxForm(String url, LinkedHashMap<String, String> params, HashMap<String, File> files, InternetConfig config, AjaxCallBack callBack) {
		send(true, url, params, files == null ? new HashMap<String, File>() : files, config, callBack);
	}

	static void send(final boolean post, final String url, Map<String, String> p, Map<String, File> f,
			InternetConfig config, final AjaxCallBack callBack) {
		final Map<String, String> params = p == null ? null : new LinkedHashMap<String, String>(p);
		final Map<String, File> files = f == null ? null : new LinkedHashMap<String, File>(f);
		final int key = config == null ? 0 : config.key;
		final int timeout = config == null ? 15000 : config.timeout;
		POOL.execute(new Runnable() {
			public void run() {
				final ResponseEntity r = request(post, url, params, files, key, timeout);
				if (callBack.stop()) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						try {
							callBack.callBack(r);
						} catch (RuntimeException e) {
							Log.e("FastHttp", "callBack " + url, e);
						}
					}
				});
			}
		});
	}

	private static ResponseEntity request(boolean post, String url, Map<String, String> params, Map<String, File> files, int key, int timeout) {
		ResponseEntity r = new ResponseEntity(url, key);
		try {
			StringBuilder q = new StringBuilder();
			if (params != null && files == null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getValue() != null) {
						q.append(q.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
				}
			}
			String target = url;
			if (!post && q.length() > 0) {
				target += (url.indexOf('?') < 0 ? "?" : "&") + q;
			}
			HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			if (post) {
				byte[] body;
				if (files == null) {
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					body = q.toString().getBytes("UTF-8");
				} else {
					String b = "----FastHttp" + System.nanoTime();
					c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							if (e.getValue() != null) {
								out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
										+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
							}
						}
					}
					for (Map.Entry<String, File> e : files.entrySet()) {
						if (e.getValue() != null) {
							out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
									+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
							InputStream in = new FileInputStream(e.getValue());
							copy(in, out);
							out.write("\r\n".getBytes("UTF-8"));
						}
					}
					out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
					body = out.toByteArray();
				}
				c.setDoOutput(true);
				c.setFixedLengthStreamingMode(body.length);
				OutputStream os = c.getOutputStream();
				os.write(body);
				os.close();
			}
			InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, out);
			}
			r.content = out.toString("UTF-8");
			r.status = 0;
		} catch (Exception e) {
			Log.e("FastHttp", "request failed: " + url, e);
			r.status = 1;
		}
		return r;
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
