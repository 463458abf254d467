/*
 * Robolectric checks shared by the clock widgets. check places two instances of a provider and
 * confirms that a tap opens the given settings screen. It then steps the main looper one second at
 * a time: both instances must show the same bitmap, only one update per second may reach the
 * provider, and a SettingsStore change must show on the next tick. Host records component-wide
 * updates in a static list that check clears and reads. forgetEarlierTicks nulls the static tick
 * fields of the three widget classes first, so objects left by earlier tests are dropped.
 */
package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.SettingsStore;

/**
 * What the three widgets share: a tap opens their settings screen, and after any broadcast a tick
 * each second pushes the clock image, drawn from the stored settings, to every placed instance.
 */
final class WidgetChecks {

	/**
	 * Host shim: Robolectric's widget manager does not record updates sent to a provider's
	 * component, as the widgets send them; this hands them to every instance of that provider.
	 */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		/** The provider of each update, in order. */
		static final List<String> updates = new ArrayList<>();

		/**
		 * Records the provider's class name, then passes the views to the id-based update for
		 * every instance of it, so getViewFor returns them for each id.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// The list is static and is never cleared here; check clears it just before it counts.
			updates.add(provider.getClassName());
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	static Bitmap image(ShadowAppWidgetManager widgets, int id) {
		return SettingsScreenChecks.shownBitmap((ImageView) widgets.getViewFor(id));
	}

	/** The ticks are static and keep the context they were built with: drop an earlier test's. */
	static void forgetEarlierTicks() {
		DigitalClock.tickRunnable = null;
		// These two fields are set through ReflectionHelpers, which reaches them whatever their
		// access.
		ReflectionHelpers.setStaticField(DigitalClockBig.class, "tickRunnable", null);
		ReflectionHelpers.setStaticField(CustomFontsClock.class, "refreshTask", null);
	}

	static boolean startsTheService(Application app) {
		// Takes the next queued start and consumes it, so each call sees a later start; an empty
		// queue gives false.
		Intent started = shadowOf(app).getNextStartedService();
		return started != null && started.getComponent().getClassName().equals(LockScreenService.class.getName());
	}

	/** Returns whether placing the first instance started the keep-alive service. */
	static boolean check(Class<? extends AppWidgetProvider> widget, int layout, Class<?> settingsScreen, String suffix) {
		forgetEarlierTicks();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = SettingsScreenChecks.widgets();
		// the manager hands each new instance's provider the host's APPWIDGET_UPDATE broadcast
		int[] ids = widgets.createWidgets(widget, layout, 2);
		// Read before the clear below, which would lose the start that placing caused.
		boolean placingStartsService = startsTheService(app);
		shadowOf(app).clearStartedServices();

		// Tapping the second instance shows the tap handler is set on every placed instance, not
		// only the first.
		widgets.getViewFor(ids[1]).performClick();
		assertEquals(settingsScreen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap withDate = image(widgets, ids[0]);
		// assertSame passes because one update's views are applied to every id, so both show the
		// same Bitmap object.
		assertSame(withDate, image(widgets, ids[1]));
		// a further broadcast keeps one update a second
		app.sendBroadcast(new Intent(app, widget));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Cleared after a full second, so only the next second's updates are counted; exactly one
		// entry means the extra broadcast did not add a second tick.
		Host.updates.clear();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of(widget.getName()), Host.updates);

		// Written straight to the store with no screen involved; the next tick must still pick it
		// up.
		SettingsStore.getInstance(app).putBoolean("ShowDate" + suffix, false);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap withoutDate = image(widgets, ids[0]);
		assertSame(withoutDate, image(widgets, ids[1]));
		assertTrue(withoutDate.getHeight() < withDate.getHeight());
		// By this point the service must have been started, whether or not placing the widgets
		// started it.
		assertTrue(startsTheService(app));
		return placingStartsService;
	}
}
