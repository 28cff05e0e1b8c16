/*
 * Runs as its own thread: it opens the given URL, encodes the stream into an AMR file on external
 * storage, and then passes that file's path to the Request callback. Calling start() runs this
 * work on the new thread, and the callback runs on that thread too. When an IOException occurs,
 * the callback is never called.
 */
package com.gallavio.citygolf.utils;

import android.media.AmrInputStream;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownUtil extends Thread {

	public interface Request {
		void request(String filePath);
	}

	String path;
	Request request;

	public FileDownUtil(String path, Request request) {
		this.path = path;
		this.request = request;
	}

	public void downLoadVoice() {
		try {
			request.request(wav2amr(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		super.run();
		downLoadVoice();
	}

	public String wav2amr(String wavFileName) throws IOException {

		URL url = new URL(wavFileName);
		InputStream inStream = url.openStream();
		// AmrInputStream encodes the audio it reads from the URL stream into AMR frames.
		AmrInputStream aStream = new AmrInputStream(inStream);

		// The file is named by the current time in milliseconds, so each call writes a new file in
		// the external storage root.
		String amrFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
		File file = new File(amrFile);
		file.createNewFile();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		// These six bytes are the AMR file header and must come before any encoded frames for
		// players to recognise the file.
		out.write('#');
		out.write('!');
		out.write('A');
		out.write('M');
		out.write('R');
		out.write('\n');
		int len = 0;
		// The loop ends on -1 at end of stream and also on a read of 0.
		while ((len = aStream.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		out.close();
		aStream.close();
		return amrFile;
	}
}
