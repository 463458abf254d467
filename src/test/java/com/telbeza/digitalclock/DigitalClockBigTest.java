package com.telbeza.digitalclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetChecks.Host.class)
public class DigitalClockBigTest {

	@Test
	public void bigClockWidgetStartsTheServiceOpensItsScreenAndTicksItsImage() {
		WidgetChecks.check(DigitalClockBig.class, R.layout.digital_clock_big, BigSettingsActivity.class, "B");
		assertEquals(LockScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}
}
