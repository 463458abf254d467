/*
 * Runs as a foreground service with an ongoing, low-importance notification, and START_STICKY asks
 * the system to recreate it if the process is killed. While alive it holds a screen-on receiver,
 * registered in onCreate and removed in onDestroy, which restarts the three clocks' timers.
 */
package com.telbeza.digitalclock;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the app's process in the foreground so the widgets' once-a-second ticks keep running, and
 * restarts those ticks when the screen comes back on.
 */
public class LockScreenService extends Service {

	private static final String CHANNEL_ID = "clock";
	private static final int NOTIFICATION_ID = 1;

	private final BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_SCREEN_ON is delivered only to receivers registered at runtime, as this one
			// is.
			DigitalClock.startTimer();
			DigitalClockBig.restartTimer();
			CustomFontsClock.scheduleRefresh();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Notification channels exist only from Android 8.0 on; on earlier versions the builder's
		// channel id is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}
		registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// startForeground runs on every start command with the same notification id, so repeated
		// starts replace the notification instead of adding new ones.
		startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContentTitle(getString(R.string.app_name))
				.setOngoing(true)
				.build());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOnReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
