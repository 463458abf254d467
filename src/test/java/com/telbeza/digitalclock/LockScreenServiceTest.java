/*
 * Checks that the main screen starts the keep-alive service only after a delay, that the service
 * runs in the foreground, and that its screen-on receiver restarts the small clock's tick only
 * until the service is destroyed.
 */
package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenServiceTest {

	@Test
	public void keepAliveServiceRunsInTheForegroundAndRestartsTicksOnScreenOn() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		// startsTheService is false right after setup and becomes true once three seconds of
		// main-looper time have passed.
		assertFalse(WidgetChecks.startsTheService(app));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(WidgetChecks.startsTheService(app));

		WidgetChecks.forgetEarlierTicks();
		app.sendBroadcast(new Intent(app, DigitalClock.class));
		shadowOf(getMainLooper()).idle();
		// Removes whatever tick the widget broadcast posted, so the later hasCallbacks check sees
		// only what the screen-on receiver posts.
		DigitalClock.handler.removeCallbacks(DigitalClock.tickRunnable);

		ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();
		LockScreenService service = controller.get();
		// create() ran only onCreate, which registered the receiver; onStartCommand is called
		// directly to check its return value and its foreground notification.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertNull(service.onBind(null));

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(getMainLooper()).idle();
		assertTrue(DigitalClock.handler.hasCallbacks(DigitalClock.tickRunnable));

		controller.destroy();
		// After onDestroy the receiver is unregistered, so a screen-on broadcast no longer posts
		// the tick.
		DigitalClock.handler.removeCallbacks(DigitalClock.tickRunnable);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(getMainLooper()).idle();
		assertFalse(DigitalClock.handler.hasCallbacks(DigitalClock.tickRunnable));
	}
}
