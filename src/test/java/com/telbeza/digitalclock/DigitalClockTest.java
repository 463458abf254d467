/*
 * Runs the shared widget check for the small clock with its layout, MainActivity as its screen,
 * and an empty letter.
 */
package com.telbeza.digitalclock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetChecks.Host.class)
public class DigitalClockTest {

	@Test
	public void smallClockWidgetOpensMainActivityAndTicksItsImage() {
		WidgetChecks.check(DigitalClock.class, R.layout.digital_clock, MainActivity.class, "");
	}
}
