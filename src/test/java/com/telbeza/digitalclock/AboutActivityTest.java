/*
 * For each of the three settings screens, clicks the about menu item, builds the about screen from
 * the intent that was fired, and checks the name and version text it shows.
 */
package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

	@Test
	public void aboutMenuItemOnEachScreenOpensNameAndVersion() {
		Class<?>[] screens = {MainActivity.class, BigSettingsActivity.class, CustomSettingsActivity.class};
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
			// Lets work posted to the main thread during setup finish before the menu is used.
			shadowOf(getMainLooper()).idle();
			// clickMenuItem returns true only when the screen handles the item.
			assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

			AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
			// android.R.id.content holds the inflated layout as its first child, and that layout's
			// first child is the name text.
			ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals("Digital Clock", ((TextView) content.getChildAt(0)).getText().toString());
			assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
		}
	}
}
