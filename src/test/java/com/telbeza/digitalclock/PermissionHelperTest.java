/*
 * Checks that each settings screen asks for permissions when it is created and shows a toast when
 * any are refused. Also checks that PermissionHelper answers its callback at once when every
 * permission is already held, and otherwise answers only results that carry its own request code.
 */
package com.telbeza.digitalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionHelperTest {

	/**
	 * Three manifest permissions, used as the request list in the helper's own tests.
	 */
	static final String[] PERMISSIONS = {"android.permission.FOREGROUND_SERVICE",
			"android.permission.INTERNET", "android.permission.RECEIVE_BOOT_COMPLETED"};
	static final int GRANTED = PackageManager.PERMISSION_GRANTED;
	static final int DENIED = PackageManager.PERMISSION_DENIED;

	/**
	 * Each callback appends one word, so the list records both the order and the number of
	 * answers.
	 */
	final List<String> answers = new ArrayList<>();
	final PermissionHelper.PermissionCallback recorder = new PermissionHelper.PermissionCallback() {
		@Override
		public void onPermissionDenied() {
			answers.add("denied");
		}

		@Override
		public void onPermissionGranted() {
			answers.add("granted");
		}
	};

	@Test
	public void eachScreenAsksAndShowsAToastWhenDenied() {
		Class<?>[] screens = {MainActivity.class, BigSettingsActivity.class, CustomSettingsActivity.class};
		for (Class<?> screen : screens) {
			ShadowToast.reset();
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			// During setup, every screen asks for three permissions with request code 123.
			assertEquals(123, request.requestCode);
			assertEquals(3, request.requestedPermissions.length);
			// A single denied entry among the three is enough for the screen to show its failure
			// toast.
			activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{GRANTED, DENIED, GRANTED});
			assertEquals("request permission failed", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void grantedPermissionsAnswerAtOnceWithoutAsking() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
		new PermissionHelper().checkPermissions(activity, PERMISSIONS, 7, recorder);
		assertEquals(List.of("granted"), answers);
		// No request was made, because every permission was already held.
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void onlyTheRequestsOwnCodeIsAnsweredAndAnEmptyResultDenies() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PermissionHelper helper = new PermissionHelper();
		helper.checkPermissions(activity, PERMISSIONS, 7, recorder);
		// Code 8 is not the pending request's code, so that result is ignored. An empty result,
		// which Android delivers when a request is interrupted, counts as denied. The later full
		// grant is still answered, so the list reads denied, then granted.
		helper.onRequestPermissionsResult(8, PERMISSIONS, new int[]{GRANTED, GRANTED, GRANTED});
		helper.onRequestPermissionsResult(7, PERMISSIONS, new int[0]);
		helper.onRequestPermissionsResult(7, PERMISSIONS, new int[]{GRANTED, GRANTED, GRANTED});
		assertEquals(List.of("denied", "granted"), answers);
	}
}
