/*
 * Draws the scan overlay: a green square frame in the middle of the view, a dim layer outside it
 * and yellow dots for the decoder's candidate points. Points are added from any thread, and each
 * onDraw takes the whole batch and starts a new list, so each point is drawn once.
 */
package com.gallavio.citygolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码扫描框: darkens the screen around a square frame in the middle and marks the points that
 * the decoder reports while it looks for a code.
 */
public class ErcodeScanView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	public ErcodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// For a 1080 x 1920 view, side is 648 and the frame runs from (216, 636) to (864, 1284).
		int side = Math.min(width, height) * 3 / 5;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);

		List<ResultPoint> points;
		// Swapping the list while holding the lock lets the decoder keep adding points while the
		// old batch is drawn outside the lock.
		synchronized (this) {
			points = possibleResultPoints;
			possibleResultPoints = new ArrayList<ResultPoint>();
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		for (ResultPoint point : points) {
			// Point coordinates are treated as offsets from the frame's top-left corner.
			canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6, paint);
		}
	}
}
