/*
 * Drives the larger clock widget the same way: a static handler posts a tick that draws the time
 * and date into an off-screen layout, captures it as a bitmap and pushes it to all instances of
 * this provider about once a second. It reads its own settings keys ending in B, inflates
 * layout_big, and opens BigSettingsActivity on tap. onReceive builds the tick on the first
 * broadcast and restarts it on every one, and restartTimer does the same for callers outside a
 * broadcast. onEnabled starts LockScreenService when the first instance is placed. The handler and
 * tick are private to this class, so they run apart from DigitalClock's.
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

public class DigitalClockBig extends AppWidgetProvider {
    /**
     * Created lazily on the thread that first restarts the tick; onReceive runs on the main
     * thread, so ticks normally run there.
     */
    private static Handler handler;
    /**
     * Used in onUpdate as both an Intent action and an extra key.
     */
    public static String clockKey = "ClockBig";
    /**
     * Null until the first broadcast reaches onReceive.
     */
    private static Runnable tickRunnable;

    /**
     * Maps a ShowDateFormatB code to text exactly as DigitalClock.formatDate does. Code 0 and any
     * code outside 1..18 use the full pattern through Android's DateFormat, code 2 uses the
     * device's medium style, and the rest use SimpleDateFormat in the default locale. A change to
     * the list must be made in both classes to keep the two widgets' codes in step.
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
     * Posts the tick again in place of a pending run, so a running tick restarts and no second
     * one starts.
     */
    public static final void restartTimer() {
        // A Handler made here binds to the calling thread's Looper, so the first call must come
        // from a thread that has one.
        if(handler == null)
            handler = new Handler();
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
    }

    public static final void stopTimer() {
    }

    // Renders the view off-screen and returns it as a bitmap scaled to its measured width.
    public Bitmap captureView(View v) {
        // Only an unmeasured view is captured, and the freshly inflated layout_big container
        // always is one; a view that was already measured yields null.
        if(v.getMeasuredHeight() <=0) {
            // Measured with no constraints, the view takes its content size, and the widget's own
            // size plays no part.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
                    v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Layout after measure gives the children their positions; drawing without it would
            // paint nothing.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            // Scaling to the measured width keeps a wide capture near its size, while a tall one
            // such as 100x200 becomes 50x100.
            return scaleBitmap(b, v.getMeasuredWidth());
        }
        return null;
    }

    /**
     * The longer side becomes clockSize and the other follows the ratio, truncated: 100x400 with
     * clockSize 200 gives factor 0.25 and 50x200, and a square gives clockSize on both sides.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int clockSize) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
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
        // Without filtering, the scaled pixels are sampled rather than blended.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
    {
        int maxWidth, maxHeight;
        maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        DigitalClockBig.stopTimer();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled runs when the first instance of this widget is placed. Android 8 and later
        // forbid plain startService from the background, so startForegroundService is used there,
        // which obliges the service to call startForeground soon after.
        Intent i = new Intent(context, LockScreenService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The base class first routes the update, enable, disable and delete broadcasts to the
        // matching callbacks.
        super.onReceive(context, intent);

        // Built once, and it keeps the first broadcast's context.
        if(tickRunnable == null) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each tick reads the B keys again, so the big widget's options are
                    // independent of the small one's.
                    SettingsStore settings = SettingsStore.getInstance(context);
                    boolean showDate = settings.getBoolean("ShowDateB", true);
                    boolean showSecond = settings.getBoolean("ShowSecB", true);
                    boolean show24_12 = settings.getBoolean("Show24_12B", true);
                    boolean showAMPM = settings.getBoolean("ShowAMPMB", true);


                    // Rebuilt on every tick; it carries only the background, the bitmap and the
                    // tap target.
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.digital_clock_big);

                    Calendar date = Calendar.getInstance();
                    Date currentTime = new Date();
                    date.setTime(currentTime);
                    // HH yields 0..23 and h yields 1..12 through format and parse, so 00:30 in
                    // 12-hour mode gives 12.
                    int hour = Integer.parseInt(DateFormat.format(show24_12? "HH":"h",date).toString());
                    int minute = date.get(Calendar.MINUTE);
                    int second = date.get(Calendar.SECOND);
                    int ampm = date.get(Calendar.AM_PM); // AM_PM 0 = AM, 1 = PM

                    int color = settings.getInt("LCDColorB", Color.WHITE);
                    int _dateColor = settings.getInt("DateColorB", Color.WHITE);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // layout_big is inflated with no parent and never attached; only its
                    // relativeLayout3 child is captured later.
                    LinearLayout v = (LinearLayout) inflater.inflate(R.layout.layout_big, null);

                    CustomFontTextView txtH1 = (CustomFontTextView) v.findViewById(R.id.txtH1);
                    CustomFontTextView txtH2 = (CustomFontTextView) v.findViewById(R.id.txtH2);
                    CustomFontTextView txtM1 = (CustomFontTextView) v.findViewById(R.id.txtM1);
                    CustomFontTextView txtM2 = (CustomFontTextView) v.findViewById(R.id.txtM2);
                    CustomFontTextView txtS1 = (CustomFontTextView) v.findViewById(R.id.txtS1);
                    CustomFontTextView txtS2 = (CustomFontTextView) v.findViewById(R.id.txtS2);
                    CustomFontTextView txtA1 = (CustomFontTextView) v.findViewById(R.id.txtA1);
                    CustomFontTextView txtDate = (CustomFontTextView) v.findViewById(R.id.txtDate);

                    // The digits and AM/PM share LCDColorB, and the date uses DateColorB.
                    txtH1.setTextColor(color);
                    txtH2.setTextColor(color);
                    txtM1.setTextColor(color);
                    txtM2.setTextColor(color);
                    txtS1.setTextColor(color);
                    txtS2.setTextColor(color);
                    txtA1.setTextColor(color);
                    txtDate.setTextColor(_dateColor);

                    // BGColorB sets the image view's background, which is transparent (alpha 0) by
                    // default.
                    remoteViews.setInt(R.id.imageView, "setBackgroundColor", settings.getInt("BGColorB", Color.argb(0x00, 0x00, 0x00, 0x00)));


                    // The tens digit is written first and hour is reduced to its units digit for
                    // the shared setText below: 9 gives 0 and 9, and 23 gives 2 and 3.
                    if(hour < 10) {
                        txtH1.setText("0");
                    } else {
                        txtH1.setText(String.valueOf(hour / 10));
                        hour = hour % 10;
                    }

                    txtH2.setText(String.valueOf(hour));

                    // Minutes follow the same pattern: 5 gives 0 and 5, and 47 gives 4 and 7.
                    if(minute < 10) {
                        txtM1.setText("0");
                    } else {
                        txtM1.setText(String.valueOf(minute / 10));
                        minute = minute % 10;
                    }

                    txtM2.setText(String.valueOf(minute));

                    // Seconds split the same way, so 8 gives 0 and 8.
                    if(second < 10) {
                        txtS1.setText("0");
                    } else {
                        txtS1.setText(String.valueOf(second / 10));
                        second = second % 10;
                    }

                    txtS2.setText(String.valueOf(second));

                    // The AM/PM text is set in both modes; ShowAMPMB alone decides whether it is
                    // visible.
                    txtA1.setText(ampm == Calendar.AM ? "AM" : "PM");

                    if(showAMPM) {
                        txtA1.setVisibility(View.VISIBLE);
                    } else {
                        txtA1.setVisibility(View.GONE);
                    }

                    //DATE SETTINGS
                    currentTime = new Date();
                    date.setTime(currentTime);
                    // ShowDateFormatB picks the formatDate case and means 0 when unset.
                    int format = settings.getInt("ShowDateFormatB", 0);

                    txtDate.setText(DigitalClockBig.formatDate(context, currentTime, date, format));

                    int dateSize = settings.getInt("DateSizeB", 40);
                    if(showDate) {
                        txtDate.setVisibility(TextView.VISIBLE);
                        // Date sizes under 20 are replaced by 40 sp, so 12 gives 40 while 25 stays
                        // 25.
                        txtDate.setTextSize(dateSize < 20 ? 40 : dateSize);
                    } else {
                        txtDate.setVisibility(TextView.GONE);
                    }

                    // Only the two seconds digits are toggled here; unlike DigitalClock, no txtD2
                    // view is touched.
                    if(showSecond) {
                        txtS1.setVisibility(TextView.VISIBLE);
                        txtS2.setVisibility(TextView.VISIBLE);
                    } else {
                        txtS1.setVisibility(TextView.GONE);
                        txtS2.setVisibility(TextView.GONE);
                    }

                    LinearLayout relLayout = (LinearLayout) v.findViewById(R.id.relativeLayout3);
                    relLayout.invalidate();

                    WidgetHelper.prepare(context);
                    // captureView runs on the detached container and produces this tick's image.
                    remoteViews.setImageViewBitmap(R.id.imageView, captureView(relLayout));
                    ComponentName thisWidget = new ComponentName(context,DigitalClockBig.class);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    WidgetHelper.prepare(context);

                    Intent configIntent = new Intent(context, BigSettingsActivity.class);
                    // FLAG_MUTABLE is used on Android 12 and later, where each PendingIntent must
                    // state its mutability, and FLAG_ONE_SHOT below that.
                    PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_ONE_SHOT));
                    remoteViews.setOnClickPendingIntent(R.id.imageView, configPendingIntent);
                    // One update by ComponentName reaches every big-clock instance.
                    appWidgetManager.updateAppWidget(thisWidget, remoteViews);
                    // The tick re-posts itself, so the loop keeps running until its pending post
                    // is removed from the handler.
                    handler.postDelayed(this, 1000);
                }
            };
        }
        // Every broadcast resets the pending tick to one second from now; removing it first keeps
        // just one queued.
        if(handler == null)
            handler = new Handler();
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Sets a BigSettingsActivity tap target on the bare layout for every instance, carrying
        // each widget id as an extra; the ticking loop replaces these views with the drawn image
        // within about a second.
        ComponentName componentName = new ComponentName(context, DigitalClockBig.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.digital_clock_big);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        for(int widgetId : allWidgetIds) {
            Intent intent = new Intent(context, BigSettingsActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            views.setOnClickPendingIntent(R.id.imageView,PendingIntent.getActivity(context, 0,intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_ONE_SHOT)));

            appWidgetManager.updateAppWidget(componentName, views);
        }

        // Each id the system passed in then receives those views as well.
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, DigitalClock.class);
            intent.setAction(clockKey);
            intent.putExtra(clockKey, appWidgetIds);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
