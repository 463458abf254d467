/*
 * Stand-in for the ad service's AdView: the ad service isn't rebuilt here. It is a plain, empty
 * View usable in layouts; loadAd shows no ad and contacts nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends a plain View, whereas the real AdView is a ViewGroup that holds the loaded ad as a child
 * view.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
