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
@Config(shadows = WidgetChecks.Host.class, qualifiers = "xxhdpi")
public class CustomFontsClockTest {

	@Test
	public void customFontClockWidgetStartsTheServiceOpensItsScreenAndTicksItsImage() {
		WidgetChecks.check(CustomFontsClock.class, R.layout.custom_fonts_clock, CustomSettingsActivity.class, "C");
		assertEquals(LockScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}
}
