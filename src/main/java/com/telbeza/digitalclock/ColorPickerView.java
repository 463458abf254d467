/*
 * Keeps the color as separate hue, saturation, value and alpha fields and rebuilds the packed
 * color from them for every draw and report. onMeasure fixes the size; onDraw and onTouchEvent
 * both call updateRects first, so drawing and hit-testing always use the same rectangles for the
 * current size. A gesture picks its area on ACTION_DOWN and keeps that area through its moves, so
 * dragging past an edge still changes that one value, clamped at its end.
 */
package com.telbeza.digitalclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV color picker: a saturation/value square for the current hue, a hue bar to its right and,
 * when visible, an alpha bar below. A touch or drag on any of them sets the color, redraws and
 * reports the new color to the listener.
 */
public class ColorPickerView extends View {

	public interface ColorChangedListener {
		void onColorChanged(int color);
	}

	private static final int REGION_NONE = 0;
	private static final int REGION_SAT_VAL = 1;
	private static final int REGION_HUE = 2;
	private static final int REGION_ALPHA = 3;

	/**
	 * Field initializers run after the View constructor, so getResources() already works here.
	 * Every size is dp converted to pixels: at density 1 the padding is 4 px, the spacing 10 px
	 * and each bar 30 px.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	private final float padding = 4 * density;
	private final float spacing = 10 * density;
	private final float barSize = 30 * density;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF satValRect = new RectF();
	private final RectF hueRect = new RectF();
	private final RectF alphaRect = new RectF();

	/**
	 * Hue is in degrees from 0 to 360, saturation and value run from 0 to 1, and alpha from 0 to
	 * 255. With value 0 the picker shows black until setColor is called.
	 */
	private float hue = 0;
	private float sat = 0;
	private float val = 0;
	private int alpha = 0xff;
	private boolean alphaSliderVisible = false;
	private int touchRegion = REGION_NONE;
	private ColorChangedListener listener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaSliderVisible = visible;
		requestLayout();
		invalidate();
	}

	public void setOnColorChangedListener(ColorChangedListener listener) {
		this.listener = listener;
	}

	public void setColor(int color, boolean notify) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hue = hsv[0];
		sat = hsv[1];
		val = hsv[2];
		alpha = Color.alpha(color);
		invalidate();
		// The listener receives the color exactly as passed in, not one rebuilt from the HSV
		// fields.
		if (notify && listener != null) {
			listener.onColorChanged(color);
		}
	}

	private int currentColor() {
		return Color.HSVToColor(alpha, new float[]{hue, sat, val});
	}

	// The saturation/value area is kept square; the bars take the rest.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (300 * density);
		}
		// Height is the width minus one bar and one gap, plus another bar and gap when the alpha
		// bar shows. At density 1 a width of 300 gives 260, or 300 with the alpha bar. A bounded
		// height spec caps this value, and the square then loses height.
		float extra = alphaSliderVisible ? spacing + barSize : 0;
		int height = (int) (width - barSize - spacing + extra);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	private void updateRects() {
		int w = getWidth();
		int h = getHeight();
		// The alpha bar and its gap are taken off the bottom first. At 300x300 and density 1 the
		// square spans 4..256 both ways, the hue bar spans x 266..296, and the alpha bar spans y
		// 266..296.
		float bottom = h - padding - (alphaSliderVisible ? barSize + spacing : 0);
		satValRect.set(padding, padding, w - padding - barSize - spacing, bottom);
		hueRect.set(satValRect.right + spacing, padding, w - padding, bottom);
		alphaRect.set(padding, bottom + spacing, w - padding, h - padding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateRects();
		int pureHue = Color.HSVToColor(new float[]{hue, 1, 1});
		paint.setStyle(Paint.Style.FILL);
		// The first layer runs from white to the pure hue left to right, which gives saturation.
		// The second layer, transparent to black top to bottom, darkens it for value.
		paint.setShader(new LinearGradient(satValRect.left, 0, satValRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP));
		canvas.drawRect(satValRect, paint);
		paint.setShader(new LinearGradient(0, satValRect.top, 0, satValRect.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(satValRect, paint);

		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			// Because of i * 60 % 360 the seventh stop is 0 again, so the bar runs from red back
			// to red from top to bottom.
			hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
		}
		paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hueRect, paint);

		if (alphaSliderVisible) {
			// The bar fades from the current color at alpha 0 to the same color fully opaque,
			// drawn over a gray backdrop.
			int opaque = currentColor() | 0xff000000;
			paint.setShader(null);
			paint.setColor(Color.GRAY);
			canvas.drawRect(alphaRect, paint);
			paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
			canvas.drawRect(alphaRect, paint);
		}

		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(Color.WHITE);
		float x = satValRect.left + sat * satValRect.width();
		float y = satValRect.top + (1 - val) * satValRect.height();
		canvas.drawCircle(x, y, 5 * density, paint);
		y = hueRect.top + hue / 360f * hueRect.height();
		canvas.drawRect(hueRect.left, y - density, hueRect.right, y + density, paint);
		if (alphaSliderVisible) {
			x = alphaRect.left + alpha / 255f * alphaRect.width();
			canvas.drawRect(x - density, alphaRect.top, x + density, alphaRect.bottom, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		updateRects();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (satValRect.contains(x, y)) {
					touchRegion = REGION_SAT_VAL;
				} else if (hueRect.contains(x, y)) {
					touchRegion = REGION_HUE;
				} else if (alphaSliderVisible && alphaRect.contains(x, y)) {
					touchRegion = REGION_ALPHA;
				} else {
					touchRegion = REGION_NONE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				touchRegion = REGION_NONE;
				return true;
		}
		switch (touchRegion) {
			case REGION_SAT_VAL:
				sat = fraction(x, satValRect.left, satValRect.width());
				// Value grows upward. A touch a quarter of the way down, y = 67 at density 1,
				// gives a value of 0.75.
				val = 1 - fraction(y, satValRect.top, satValRect.height());
				break;
			case REGION_HUE:
				hue = 360 * fraction(y, hueRect.top, hueRect.height());
				break;
			case REGION_ALPHA:
				alpha = Math.round(255 * fraction(x, alphaRect.left, alphaRect.width()));
				break;
			// When a down lands outside every area, this returns false, so the framework sends no
			// later events of that gesture to this view.
			default:
				return false;
		}
		invalidate();
		if (listener != null) {
			listener.onColorChanged(currentColor());
		}
		return true;
	}

	/**
	 * Returns the share of the way along, clamped to 0..1 so that touches past an edge pin to it.
	 * For example, x = 300 on a square that starts at 4 and spans 252 gives 1.
	 */
	private static float fraction(float position, float start, float length) {
		return Math.max(0, Math.min(1, (position - start) / length));
	}
}
