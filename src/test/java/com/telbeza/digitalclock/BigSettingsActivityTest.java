package com.telbeza.digitalclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigSettingsActivityTest {

	@Test
	public void bigClockSettingsScreenPreviewsAndSavesEveryChoice() {
		BigSettingsActivity activity = SettingsScreenChecks.openAndCheck(BigSettingsActivity.class,
				DigitalClockBig.class, R.layout.digital_clock_big, "B", R.id.chkSec, R.id.chk24_12, R.id.chkAMPM);

		assertEquals(LockScreenService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}
}
