/*
 * Loads the font from the app's assets in every constructor, so views inflated from layouts and
 * views built in code show the same face. Each instance creates its own Typeface from the asset.
 */
package com.telbeza.digitalclock;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the clock digits and the date, drawn in the LCD face fonts/digital-7.ttf. The
 * custom clock replaces it with the chosen font.
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context) {
		super(context);
		init(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf"));
	}
}
