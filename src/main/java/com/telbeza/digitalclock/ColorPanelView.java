/*
 * Draws a color swatch in three layers: a gray frame, a black inner fill, and the stored color on
 * top. setColor stores a new color and redraws; getColor returns the color last set.
 */
package com.telbeza.digitalclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one color inside a gray border, so that a transparent color still shows as a frame.
 */
public class ColorPanelView extends View {

	private static final float BORDER_WIDTH = 2;

	private int color = Color.BLACK;
	private final Paint paint = new Paint();

	public ColorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// BORDER_WIDTH is in dp, so at density 3 the frame is 6 px wide on each side.
		float border = BORDER_WIDTH * getResources().getDisplayMetrics().density;
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		// Because black is painted first, a partly transparent color blends over black and never
		// over whatever lies behind the view.
		paint.setColor(Color.BLACK);
		canvas.drawRect(border, border, getWidth() - border, getHeight() - border, paint);
		paint.setColor(color);
		canvas.drawRect(border, border, getWidth() - border, getHeight() - border, paint);
	}
}
