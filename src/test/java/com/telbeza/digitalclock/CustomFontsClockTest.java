/*
 * Runs the shared widget check for the custom-font clock with its layout, its settings screen and
 * the letter "C", at xxhdpi, where one dp is three pixels.
 */
package com.telbeza.digitalclock;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetChecks.Host.class, qualifiers = "xxhdpi")
public class CustomFontsClockTest {

	@Test
	public void customFontClockWidgetStartsTheServiceOpensItsScreenAndTicksItsImage() {
		assertTrue(WidgetChecks.check(CustomFontsClock.class, R.layout.custom_fonts_clock, CustomSettingsActivity.class, "C"));
	}
}
