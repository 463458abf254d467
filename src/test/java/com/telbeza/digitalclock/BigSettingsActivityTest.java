/*
 * Runs the shared settings-screen checks against the big clock's screen, its widget class and
 * layout, the letter "B", and its three checkbox ids.
 */
package com.telbeza.digitalclock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigSettingsActivityTest {

	@Test
	public void bigClockSettingsScreenPreviewsAndSavesEveryChoice() {
		SettingsScreenChecks.openAndCheck(BigSettingsActivity.class,
				DigitalClockBig.class, R.layout.digital_clock_big, true, "B", R.id.chkSec, R.id.chk24_12, R.id.chkAMPM);
	}
}
