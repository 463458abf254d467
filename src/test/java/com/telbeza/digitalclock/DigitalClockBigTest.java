/*
 * Runs the shared widget check for the big clock widget with its layout, its settings screen and
 * the letter "B", and requires it to pass.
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
@Config(shadows = WidgetChecks.Host.class)
public class DigitalClockBigTest {

	@Test
	public void bigClockWidgetStartsTheServiceOpensItsScreenAndTicksItsImage() {
		assertTrue(WidgetChecks.check(DigitalClockBig.class, R.layout.digital_clock_big, BigSettingsActivity.class, "B"));
	}
}
