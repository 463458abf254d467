/*
 * Runs the shared settings-screen checks on MainActivity with the small clock widget, an empty
 * letter, and four checkbox ids, one more than the other screens pass.
 */
package com.telbeza.digitalclock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void smallClockSettingsScreenPreviewsAndSavesEveryChoice() {
		SettingsScreenChecks.openAndCheck(MainActivity.class, DigitalClock.class, R.layout.digital_clock, false, "",
				R.id.chkSec, R.id.chk24_12, R.id.chkAMPM, R.id.chkAlarm);
	}
}
