/*
 * Pins down rules that several classes implement separately: the date text for each stored format
 * index, how each widget scales its image, and how small date sizes are shown. Every class is held
 * to the same expected values, so a change to one copy fails here until the others match.
 */
package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetChecks.Host.class)
public class ClockRulesTest {

	/**
	 * Matches the signature of the six static formatDate methods, so each can be passed as a
	 * method reference and run through the same loop.
	 */
	interface DateFormatter {
		String format(Context context, Date date, Calendar calendar, int index);
	}

	@Test
	public void everyScreenAndWidgetShowsAStoredFormatIndexAlike() {
		Context context = RuntimeEnvironment.getApplication();
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.MARCH, 5, 14, 7, 9);
		Date date = calendar.getTime();
		String first = "05 Thursday, 03 March 2026";
		// Index 2 follows the locale's medium date format, so its expected text comes from
		// DateFormat; every other entry is a fixed string.
		String[] expected = {first, "Thursday, March 5", DateFormat.getMediumDateFormat(context).format(date),
				"Thursday 5 March", "Thursday March 5", "Thu. 5 March", "Thu. March 5", "5/03/2026", "03/5/2026",
				"2026/03/5", "05.03.2026", "03.05.2026", "2026.03.05", "05-03-2026", "03-05-2026", "2026-03-05",
				"Thursday, 05-03-2026", "Thu, 05-03-2026", "Thursday, 5 March"};
		List<DateFormatter> formatters = List.of(MainActivity::formatDate, BigSettingsActivity::formatDate,
				CustomSettingsActivity::formatDate, DigitalClock::formatDate, DigitalClockBig::formatDate,
				CustomFontsClock::formatDate);
		for (DateFormatter formatter : formatters) {
			for (int i = 0; i < expected.length; i++) {
				assertEquals("index " + i, expected[i], formatter.format(context, date, calendar, i));
			}
			// Index 19, one past the last entry, and index -1 both fall back to the index-0 text,
			// so out-of-range indexes in either direction never throw.
			assertEquals(first, formatter.format(context, date, calendar, 19));
			assertEquals(first, formatter.format(context, date, calendar, -1));
		}
	}

	static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void widgetImagesAreScaledByTheirOwnRules() {
		Bitmap wide = Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888);
		Bitmap tall = Bitmap.createBitmap(150, 400, Bitmap.Config.ARGB_8888);
		Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		DigitalClock small = new DigitalClock();
		// The small and big clocks shrink the longer side to the limit and keep the ratio. For
		// example, 400x150 at a limit of 200 scales by 0.5 to 200x75.
		assertEquals("200x75", size(small.scaleBitmap(wide, 200)));
		assertEquals("75x200", size(small.scaleBitmap(tall, 200)));
		assertEquals("200x200", size(small.scaleBitmap(square, 200)));
		DigitalClockBig big = new DigitalClockBig();
		assertEquals("200x75", size(big.scaleBitmap(wide, 200)));
		assertEquals("75x200", size(big.scaleBitmap(tall, 200)));
		assertEquals("200x200", size(big.scaleBitmap(square, 200)));

		CustomFontsClock custom = new CustomFontsClock();
		// The custom clock does not always keep the source ratio (1000x700 comes out as 1000x500),
		// so these two pairs fix its rule by example.
		assertEquals("1000x500", size(custom.scaleBitmap(Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888), 1000)));
		assertEquals("533x400", size(custom.scaleBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 400)));
		// one side below its limit: the image keeps its size and stays upright
		Bitmap lowerThanLimit = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
		lowerThanLimit.setPixel(0, 0, Color.RED);
		Bitmap scaled = custom.scaleBitmap(lowerThanLimit, 1000);
		assertEquals("1000x500", size(scaled));
		// The red pixel still at (0,0) shows the image was neither flipped nor rotated.
		assertEquals(Color.RED, scaled.getPixel(0, 0));
	}

	@Test
	public void dateSizesBelowTwentyShowAsFortyInPreviewAndWidget() {
		WidgetChecks.forgetEarlierTicks();
		ShadowAppWidgetManager widgets = SettingsScreenChecks.widgets();
		int widgetId = widgets.createWidget(DigitalClock.class, R.layout.digital_clock);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView preview = activity.findViewById(R.id.imageView);
		// Sizes 10, 40 and 20 are stored in turn. Size 10 must draw at the same height as 40,
		// while 20 must draw shorter.
		int[] sizes = {10, 40, 20};
		int[] previewHeights = new int[sizes.length];
		int[] widgetHeights = new int[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			SettingsStore.getInstance(activity).putInt("DateSize", sizes[i]);
			// One second of main-looper time lets the once-a-second tick redraw both the preview
			// and the widget with the new size.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			previewHeights[i] = SettingsScreenChecks.shownBitmap(preview).getHeight();
			widgetHeights[i] = WidgetChecks.image(widgets, widgetId).getHeight();
		}
		// Heights are compared with each other rather than with fixed pixel counts, so the rule
		// holds whatever the font metrics are.
		assertEquals(previewHeights[1], previewHeights[0]);
		assertTrue(previewHeights[2] < previewHeights[1]);
		assertEquals(widgetHeights[1], widgetHeights[0]);
		assertTrue(widgetHeights[2] < widgetHeights[1]);
	}
}
