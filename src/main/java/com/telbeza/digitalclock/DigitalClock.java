/*
 * Drives a home-screen clock widget by drawing the time and date into an off-screen layout,
 * turning it into a bitmap and pushing that bitmap to every instance of this provider about once a
 * second. On first use, any broadcast that reaches onReceive builds the shared tick runnable, and
 * every broadcast re-posts it on the static handler. Each tick reads its settings from
 * SettingsStore, fills and colours the digit views, calls formatDate for the date line and
 * captureView for the image, then schedules itself again. onUpdate only sets the tap target to
 * MainActivity on the bare layout, and the next tick replaces those views with the drawn image and
 * the same tap target. handler and tickRunnable are public statics, so startTimer and onReceive
 * share one pending tick.
 */
package com.telbeza.digitalclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import prefs.SettingsStore;
import util.WidgetHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DigitalClock extends AppWidgetProvider {
    /**
     * Created lazily on the thread of whichever of onReceive or startTimer runs first, and every
     * tick then runs on that thread's looper; onReceive itself runs on the main thread.
     */
    public static Handler handler;
    /**
     * Null until the first broadcast reaches onReceive; removing this one object before each post
     * stops a second copy from queueing behind a pending one.
     */
    public static Runnable tickRunnable;

    /**
     * Maps a stored ShowDateFormat code to text. Code 0, and any code outside 1..18 such as -1 or
     * 25, gives the same full pattern through Android's DateFormat on the Calendar. Code 2 follows
     * the device's medium date style, and the rest use SimpleDateFormat patterns in the default
     * locale on currentTime. Both arguments are expected to hold the same instant, as the tick
     * sets them.
     */
    public static final String formatDate(Context context, Date currentTime, Calendar date, int format) {
        String returnDate = "";
        switch (format) {
            case 0: returnDate = DateFormat.format("dd EEEE, MM MMMM yyyy", date).toString();
                break;
            case 1: returnDate = new SimpleDateFormat("EEEE, MMMM d").format(currentTime);
                break;
            case 2: returnDate = DateFormat.getMediumDateFormat(context).format(currentTime);
                break;
            case 3: returnDate = new SimpleDateFormat("EEEE d MMMM").format(currentTime);
                break;
            case 4: returnDate = new SimpleDateFormat("EEEE MMMM d").format(currentTime);
                break;
            case 5: returnDate = new SimpleDateFormat("EEE. d MMMM").format(currentTime);
                break;
            case 6: returnDate = new SimpleDateFormat("EEE. MMMM d").format(currentTime);
                break;
            case 7: returnDate = new SimpleDateFormat("d/MM/yyyy").format(currentTime);
                break;
            case 8: returnDate = new SimpleDateFormat("MM/d/yyyy").format(currentTime);
                break;
            case 9: returnDate = new SimpleDateFormat("yyyy/MM/d").format(currentTime);
                break;
            case 10: returnDate = new SimpleDateFormat("dd.MM.yyyy").format(currentTime);
                break;
            case 11: returnDate = new SimpleDateFormat("MM.dd.yyyy").format(currentTime);
                break;
            case 12: returnDate = new SimpleDateFormat("yyyy.MM.dd").format(currentTime);
                break;
            case 13: returnDate = new SimpleDateFormat("dd-MM-yyyy").format(currentTime);
                break;
            case 14: returnDate = new SimpleDateFormat("MM-dd-yyyy").format(currentTime);
                break;
            case 15: returnDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
                break;
            case 16: returnDate = new SimpleDateFormat("EEEE, dd-MM-yyyy").format(currentTime);
                break;
            case 17: returnDate = new SimpleDateFormat("EEE, dd-MM-yyyy").format(currentTime);
                break;
            case 18: returnDate = new SimpleDateFormat("EEEE, d MMMM").format(currentTime);
                break;
            default: returnDate = DateFormat.format("dd EEEE, MM MMMM yyyy", date).toString();
                break;
        }
        return returnDate;
    }

    /**
     * Restarts the one-second tick the same way onReceive does, dropping any pending run first so
     * that a restart never doubles the rate.
     */
    public static final void startTimer() {
        Log.d("DigitalClock", "StartTimer");
        // new Handler() binds to the calling thread's Looper and throws on a thread that has none.
        if(handler == null)
            handler = new Handler();
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
    }

    public static final void stopTimer() {
    }

    // Renders the view off-screen and returns it as a bitmap scaled to its measured width.
    public Bitmap captureView(View v) {
        // Capture only happens for a view that has not been measured yet, which is true of the
        // freshly inflated layout each tick builds; a view that was already measured gives null.
        if(v.getMeasuredHeight() <=0) {
            // UNSPECIFIED specs let the view take its natural content size, since it has no parent
            // or widget bounds to fit into.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
                    v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Layout must follow measure and come before draw; without it the children keep zero
            // bounds and paint nothing into the bitmap.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            // The target is the measured width itself, so a landscape capture keeps about its size
            // (300x100 stays about 300x100), while a portrait one such as 100x200 shrinks to
            // 50x100.
            return scaleBitmap(b, v.getMeasuredWidth());
        }
        return null;
    }

    /**
     * Makes the longer side equal clockSize and scales the shorter side by the aspect ratio,
     * truncating with an int cast; for 400x100 and clockSize 200 the factor is 0.25, giving
     * 200x50.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int clockSize) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        // The three branches below cover every width/height relation, so these -1 values are
        // always replaced.
        int newWidth = -1;
        int newHeight = -1;

        float multFactor = -1.0F;
        if (originalHeight > originalWidth) {
            newHeight = clockSize;
            multFactor = (float) originalWidth / (float) originalHeight;
            newWidth = (int) (newHeight * multFactor);
        } else if (originalWidth > originalHeight) {
            newWidth = clockSize;
            multFactor = (float) originalHeight / (float) originalWidth;
            newHeight = (int) (newWidth * multFactor);
        } else if (originalHeight == originalWidth) {
            newHeight = clockSize;
            newWidth = clockSize;
        }
        // With filter false the pixels are sampled rather than blended, so the digit edges stay
        // hard.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // AppWidgetProvider.onReceive dispatches the standard widget actions to onUpdate and the
        // other callbacks before the tick is restarted below.
        super.onReceive(context, intent);
        // Built once per process, so the runnable keeps the context from the first broadcast it
        // saw. Later broadcasts post it again in place of a pending run.
        if(tickRunnable == null) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    // Settings are fetched again on every tick rather than held in fields here.
                    SettingsStore settings = SettingsStore.getInstance(context);
                    boolean showDate = settings.getBoolean("ShowDate", true);
                    boolean showBattery = settings.getBoolean("ShowBattery", true);
                    boolean showSecond = settings.getBoolean("ShowSec", true);
                    boolean show24_12 = settings.getBoolean("Show24_12", true);
                    boolean showAlarm = settings.getBoolean("ShowAlarm", true);
                    boolean showAMPM = settings.getBoolean("ShowAMPM", true);


                    // A new RemoteViews on each tick carries only the background colour, the
                    // bitmap and the tap target, and it replaces what every instance shows.
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.digital_clock);

                    Calendar date = Calendar.getInstance();
                    Date currentTime = new Date();
                    date.setTime(currentTime);
                    // The hour is formatted and then parsed back: HH gives 0..23 when Show24_12 is
                    // on and h gives 1..12 otherwise, so 14:05 shows 14 or 2.
                    int hour = Integer.parseInt(DateFormat.format(show24_12? "HH":"h",date).toString());
                    int minute = date.get(Calendar.MINUTE);
                    int second = date.get(Calendar.SECOND);
                    int ampm = date.get(Calendar.AM_PM); // AM_PM 0 = AM, 1 = PM

                    int color = settings.getInt("LCDColor", Color.WHITE);
                    int _alarmColor = settings.getInt("AlarmColor", Color.WHITE);
                    int _dateColor = settings.getInt("DateColor", Color.WHITE);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflated without a parent, so the root's layout parameters are not applied;
                    // this layout is rebuilt from scratch each tick and never attached to a
                    // window.
                    LinearLayout v = (LinearLayout) inflater.inflate(R.layout.layout, null);

                    CustomFontTextView txtH1 = (CustomFontTextView) v.findViewById(R.id.txtH1);
                    CustomFontTextView txtH2 = (CustomFontTextView) v.findViewById(R.id.txtH2);
                    CustomFontTextView txtD1 = (CustomFontTextView) v.findViewById(R.id.txtD1);
                    CustomFontTextView txtM1 = (CustomFontTextView) v.findViewById(R.id.txtM1);
                    CustomFontTextView txtM2 = (CustomFontTextView) v.findViewById(R.id.txtM2);
                    CustomFontTextView txtD2 = (CustomFontTextView) v.findViewById(R.id.txtD2);
                    CustomFontTextView txtS1 = (CustomFontTextView) v.findViewById(R.id.txtS1);
                    CustomFontTextView txtS2 = (CustomFontTextView) v.findViewById(R.id.txtS2);
                    CustomFontTextView txtA1 = (CustomFontTextView) v.findViewById(R.id.txtA1);
                    CustomFontTextView txtDate = (CustomFontTextView) v.findViewById(R.id.txtDate);
                    LinearLayout linSec = (LinearLayout) v.findViewById(R.id.relSec);

                    // All digit views and AM/PM share LCDColor; only the date line has its own
                    // colour.
                    txtH1.setTextColor(color);
                    txtH2.setTextColor(color);
                    txtD1.setTextColor(color);
                    txtM1.setTextColor(color);
                    txtM2.setTextColor(color);
                    txtD2.setTextColor(color);
                    txtS1.setTextColor(color);
                    txtS2.setTextColor(color);
                    txtA1.setTextColor(color);
                    txtDate.setTextColor(_dateColor);

                    // The background goes on the widget's image view itself and defaults to fully
                    // transparent (alpha 0) when BGColor is unset.
                    remoteViews.setInt(R.id.imageView, "setBackgroundColor", settings.getInt("BGColor", Color.argb(0x00, 0x00, 0x00, 0x00)));

                    // Each value is split into tens and units digits: 7 gives 0 and 7, and 14
                    // gives 1 and 4; the minute block does the same.
                    if(hour < 10) {
                        txtH1.setText("0");
                        txtH2.setText(String.valueOf(hour));
                    } else {
                        txtH1.setText(String.valueOf(hour / 10));
                        txtH2.setText(String.valueOf(hour % 10));
                    }

                    if(minute < 10) {
                        txtM1.setText("0");
                        txtM2.setText(String.valueOf(minute));
                    } else {
                        txtM1.setText(String.valueOf(minute / 10));
                        txtM2.setText(String.valueOf(minute % 10));
                    }

                    // Seconds reuse the variable. Below 10 it already is the units digit;
                    // otherwise it is reduced to second % 10 before the shared setText, so 37
                    // gives 3 and then 7.
                    if(second < 10) {
                        txtS1.setText("0");
                    } else {
                        txtS1.setText(String.valueOf(second / 10));
                        second = second % 10;
                    }

                    txtS2.setText(String.valueOf(second));

                    // The AM/PM text is set even in 24-hour mode; only ShowAMPM decides whether it
                    // is visible.
                    txtA1.setText(ampm == Calendar.AM ? "AM" : "PM");

                    if(showAMPM) {
                        txtA1.setVisibility(View.VISIBLE);
                    } else {
                        txtA1.setVisibility(View.GONE);
                    }

                    // The relSec row is kept while either seconds or AM/PM is enabled and removed
                    // only when both are off.
                    if(showSecond || showAMPM) {
                        linSec.setVisibility(View.VISIBLE);
                    } else {
                        linSec.setVisibility(View.GONE);
                    }

                    //DATE SETTINGS
                    currentTime = new Date();
                    date.setTime(currentTime);
                    // ShowDateFormat selects a formatDate case and falls back to 0 when unset.
                    int format = settings.getInt("ShowDateFormat", 0);

                    txtDate.setText(formatDate(context, currentTime, date, format));

                    int dateSize = settings.getInt("DateSize", 40);
                    if(showDate) {
                        txtDate.setVisibility(TextView.VISIBLE);
                        // Sizes below 20 fall back to 40 rather than being clamped, so 15 gives 40
                        // while 20 and 30 are used as is; setTextSize takes the value in sp.
                        txtDate.setTextSize(dateSize < 20 ? 40 : dateSize);
                    } else {
                        txtDate.setVisibility(TextView.GONE);
                    }

                    // Turning seconds off also hides txtD2 together with both seconds digits.
                    if(showSecond) {
                        txtD2.setVisibility(TextView.VISIBLE);
                        txtS1.setVisibility(TextView.VISIBLE);
                        txtS2.setVisibility(TextView.VISIBLE);
                    } else {
                        txtD2.setVisibility(TextView.GONE);
                        txtS1.setVisibility(TextView.GONE);
                        txtS2.setVisibility(TextView.GONE);
                    }

                    // Only this inner container is captured, not the whole inflated root.
                    LinearLayout relLayout = (LinearLayout) v.findViewById(R.id.relativeLayout3);
                    relLayout.invalidate();

                    WidgetHelper.prepare(context);
                    // This is the container's first measure, so captureView produces a bitmap here
                    // rather than null.
                    remoteViews.setImageViewBitmap(R.id.imageView, captureView(relLayout));
                    ComponentName thisWidget = new ComponentName(context,DigitalClock.class);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                    Intent configIntent = new Intent(context, MainActivity.class);
                    // Android 12 and later require every PendingIntent to state its mutability, so
                    // FLAG_MUTABLE is used there and FLAG_ONE_SHOT on older releases.
                    PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_ONE_SHOT));
                    remoteViews.setOnClickPendingIntent(R.id.imageView, configPendingIntent);
                    // Updating by ComponentName pushes this one image to all instances of this
                    // provider at once.
                    appWidgetManager.updateAppWidget(thisWidget, remoteViews);
                    // Rescheduling at the end turns the tick into a loop; each interval is 1000 ms
                    // plus the time the tick takes, so it drifts slightly against the wall clock.
                    handler.postDelayed(this, 1000);
                }
            };
        }
        // Every broadcast, whatever its action, drops the pending tick and posts a new one a
        // second later, so a burst of broadcasts only delays the next redraw.
        if(handler == null)
            handler = new Handler();
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);

        Log.d("DigitalClock", "onReceive");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("DigitalClock", "onUpdate");
        // The first loop writes the same views to every instance of this provider on each pass;
        // the passes differ only in the widget id extra on the MainActivity intent.
        ComponentName componentName = new ComponentName(context, DigitalClock.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.digital_clock);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        for(int widgetId : allWidgetIds) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

            views.setOnClickPendingIntent(R.id.imageView,PendingIntent.getActivity(context, 0,intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_ONE_SHOT)));
            appWidgetManager.updateAppWidget(componentName, views);
        }

        // Each id passed in by the system is then updated with those same views.
        for (int appWidgetId : appWidgetIds) {

            Intent intent = new Intent(context, DigitalClock.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
