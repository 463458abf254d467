package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void smallClockSettingsScreenPreviewsAndSavesEveryChoice() {
		SettingsScreenChecks.openAndCheck(MainActivity.class, DigitalClock.class, R.layout.digital_clock, "",
				R.id.chkSec, R.id.chk24_12, R.id.chkAMPM, R.id.chkAlarm);

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LockScreenService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
