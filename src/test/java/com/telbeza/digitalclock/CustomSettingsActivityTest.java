/*
 * Runs the shared checks on the custom clock's settings screen, then checks its font spinner, and
 * checks that opening the screen does not touch a big-clock setting.
 */
package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomSettingsActivityTest {

	@Test
	public void customFontClockSettingsScreenPreviewsAndSavesEveryChoiceAndFont() {
		CustomSettingsActivity activity = SettingsScreenChecks.openAndCheck(CustomSettingsActivity.class,
				CustomFontsClock.class, R.layout.custom_fonts_clock, true, "C", R.id.chkSec, R.id.chk24_12, R.id.chkAMPM);

		Spinner fonts = activity.findViewById(R.id.spnFonts);
		// The spinner has one entry per font file, and the first two entries are drawn with
		// different Typeface objects, so each row shows its own font.
		assertEquals(activity.fontFiles.length, fonts.getCount());
		TextView first = (TextView) fonts.getAdapter().getView(0, null, fonts);
		TextView second = (TextView) fonts.getAdapter().getView(1, null, fonts);
		assertNotSame(first.getTypeface(), second.getTypeface());
		fonts.setSelection(61);
		// The spinner reports a selection through the main looper, so the test idles before
		// reading the stored "FontsC" index.
		shadowOf(getMainLooper()).idle();
		assertEquals(61, SettingsStore.getInstance(activity).getInt("FontsC", 0));
	}

	@Test
	public void openingLeavesTheBigClockBackgroundAlone() {
		SettingsStore settings = SettingsStore.getInstance(Robolectric.buildActivity(MainActivity.class).get());
		// A red value stored beforehand must survive the custom screen's setup unchanged.
		settings.putInt("BGColorB", Color.RED);
		Robolectric.buildActivity(CustomSettingsActivity.class).setup();
		assertEquals(Color.RED, settings.getInt("BGColorB", 0));
	}
}
