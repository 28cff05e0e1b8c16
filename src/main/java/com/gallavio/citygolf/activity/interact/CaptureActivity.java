/*
 * Scans a QR code from the live camera preview and returns its text to the caller. The camera is
 * opened in onResume and released in onPause, while the SurfaceView callbacks report whether a
 * drawing surface exists. The preview starts only once both the camera and the surface are
 * present, whichever arrives second. Each preview frame goes to onPreviewFrame, which runs a zxing
 * QR reader on it. The first frame that decodes closes the camera and finishes the activity with
 * the text under the extra "result".
 */
package com.gallavio.citygolf.activity.interact;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.ercode.ViewfinderResultPointCallback;
import com.gallavio.citygolf.view.ErcodeScanView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描: 相机预览帧交给 zxing 解码, 候选点画在 ErcodeScanView 上, 扫描到的文字以 "result" 返回
 */
@SuppressWarnings("deprecation")
@InjectLayer(parent = R.id.body, value = R.layout.ac_capture)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	@InjectView
	SurfaceView sv_capture;
	@InjectView
	ErcodeScanView ercode_scan;

	Camera camera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it can
	 * start the preview at once or must wait for the surface.
	 */
	boolean hasSurface = false;
	QRCodeReader reader = new QRCodeReader();
	Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@InjectInit
	private void init() {
		setTitle("二维码扫描");
		// While decoding, zxing reports possible finder points through this hint, and
		// ViewfinderResultPointCallback passes them on to ercode_scan to draw.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ViewfinderResultPointCallback(ercode_scan));
		// After registration, surfaceCreated and surfaceDestroyed keep hasSurface up to date and
		// can start the preview.
		sv_capture.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A failure to open surfaces as a RuntimeException and is caught below, which leaves
			// only the toast and no preview.
			camera = Camera.open();
			// Rotates only the on-screen preview to portrait; the frame bytes delivered to
			// onPreviewFrame keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			// When the surface already exists, surfaceCreated has already run, so the preview has
			// to be started from here.
			if (hasSurface)
				startPreview(sv_capture.getHolder());
		} catch (RuntimeException e) {
			e.printStackTrace();
			toastMsg("无法打开相机");
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed first so that no frame reaches onPreviewFrame while the
			// camera is being stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// A null value marks the camera as closed: startPreview and onPreviewFrame return
			// early, and a second closeCamera call (decode success, then onPause) does nothing.
			camera = null;
		}
	}

	private void startPreview(SurfaceHolder holder) {
		// Covers surfaceCreated arriving before onResume has opened the camera, or after opening
		// failed.
		if (camera == null)
			return;
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 每一帧预览: 取亮度(Y)平面解码 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Guards against a frame that is still queued after closeCamera, which would otherwise
		// call getParameters on a null camera.
		if (camera == null)
			return;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop rectangle covers the whole frame (left 0, top 0, full width and height), and
		// false means no horizontal mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			// The camera is released before finishing, so no further frames are decoded and the
			// result is set only once.
			closeCamera();
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码, 等下一帧
		} finally {
			// Clears the reader's state after every attempt, whether it succeeded or failed,
			// before the next frame arrives.
			reader.reset();
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
}
