/*
 * ContextCompat.startForegroundService calls startForegroundService on Android 8.0 and later and
 * startService before that. If the service is already running, each call just delivers another
 * onStartCommand.
 */
package util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.telbeza.digitalclock.LockScreenService;

/**
 * Called by the widgets on every tick. The small clock has no onEnabled, so this makes sure the
 * keep-alive service runs, started the way MainActivity starts it.
 */
public class WidgetHelper {

	public static void prepare(Context context) {
		ContextCompat.startForegroundService(context, new Intent(context, LockScreenService.class));
	}
}
