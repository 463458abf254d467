/*
 * Drives one settings screen the way a widget's tap opens it, then checks that each control saves
 * its SettingsStore key with the screen's suffix. openAndCheck first resets the static ticks
 * through WidgetChecks and places a widget instance. It then launches the activity with that
 * instance's id and works through the date switch, the other switches, the 24/12 mode label, the
 * date size bar and the format spinner in that order. shownBitmap and widgets are the helpers both
 * check classes use to read a drawn clock image and the Robolectric widget manager.
 */
package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import prefs.SettingsStore;

/**
 * The checks that the three settings screens share: the ticking preview, the switches, the date
 * size bar and the date-format spinner, each saving under the screen's own keys.
 */
final class SettingsScreenChecks {

	/**
	 * Expects a BitmapDrawable; any other drawable throws ClassCastException, and a view with no
	 * drawable throws NullPointerException.
	 */
	static Bitmap shownBitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** Opens the screen as a widget's tap does and returns it with its date switch tried. */
	static <T extends Activity> T openAndCheck(Class<T> screen, Class<? extends AppWidgetProvider> widget,
			int widgetLayout, boolean startsServiceAtOnce, String suffix, int... otherSwitches) {
		// Reset before anything runs, so the preview ticks are built from this test's context and
		// not from an earlier test's.
		WidgetChecks.forgetEarlierTicks();
		int widgetId = widgets().createWidget(widget, widgetLayout);
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Clearing earlier service starts leaves only what the screen's own setup starts for the
		// next assertion.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		assertEquals(startsServiceAtOnce, WidgetChecks.startsTheService(activity.getApplication()));
		SettingsStore settings = SettingsStore.getInstance(activity);

		ImageView preview = activity.findViewById(R.id.imageView);
		// Captured before the click, so the redrawn preview can be compared against it.
		Bitmap withDate = shownBitmap(preview);
		((Switch) activity.findViewById(R.id.chkDate)).performClick();
		// The default is true, so only a stored false passes and a missing key fails.
		assertFalse(settings.getBoolean("ShowDate" + suffix, true));
		assertNotNull(((ImageView) widgets().getViewFor(widgetId)).getDrawable());
		// Advancing one second lets the preview tick redraw with the new setting.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap withoutDate = shownBitmap(preview);
		assertNotSame(withDate, withoutDate);
		assertTrue(withoutDate.getHeight() < withDate.getHeight());

		// The ids in otherSwitches pair with these keys by index, so they must come in this order;
		// more than four ids runs past the array and throws.
		String[] keys = {"ShowSec", "Show24_12", "ShowAMPM", "ShowAlarm"};
		for (int i = 0; i < otherSwitches.length; i++) {
			((Switch) activity.findViewById(otherSwitches[i])).performClick();
			assertFalse(keys[i], settings.getBoolean(keys[i] + suffix, true));
		}
		Switch mode = activity.findViewById(R.id.chk24_12);
		// The label names the mode a click switches to: it reads 24 before the click and 12 once
		// Show24_12 is stored true.
		assertEquals("Set Mode 24", mode.getText().toString());
		mode.performClick();
		assertTrue(settings.getBoolean("Show24_12" + suffix, false));
		assertEquals("Set Mode 12", mode.getText().toString());

		SeekBar size = activity.findViewById(R.id.dateSize);
		size.setProgress(30);
		// setProgress alone never calls onStopTrackingTouch, so the test fires it by hand, as a
		// finger lifting would.
		shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
		// Progress 30 must be stored as 50, so the saved size is not the raw progress.
		assertEquals(50, settings.getInt("DateSize" + suffix, 0));

		Spinner formats = activity.findViewById(R.id.txtDateFormat);
		assertEquals(19, formats.getCount());
		formats.setSelection(7);
		// The spinner reports the selection through the main looper, so the looper must idle
		// before the saved position 7 can be read.
		shadowOf(getMainLooper()).idle();
		assertEquals(7, settings.getInt("ShowDateFormat" + suffix, 0));
		// Returned so the caller can run checks that only its own screen has.
		return activity;
	}
}
