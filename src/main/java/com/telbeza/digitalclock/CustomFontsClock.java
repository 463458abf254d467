/*
 * Draws a digital clock in a font the user picks from bundled assets and pushes it to every
 * home-screen instance of this widget as a bitmap, once a second. The first broadcast to onReceive
 * builds one shared static task and posts it on a static Handler; each run reads the settings from
 * SettingsStore, fills an off-screen layout with digits, colors and a date from formatDate,
 * renders it through captureView and scaleBitmap, and sends the image with a click-to-settings
 * intent to all instances before reposting itself. onEnabled starts LockScreenService, and
 * onUpdate attaches the settings intent to the widget's image.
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
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import prefs.SettingsStore;
import util.WidgetHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//    AppWidgetManager can help us update widgets
//    AppWidgetProvider provides basic functionality for widget broadcast
//    PendingIntent allows actions to potentially be callable later
//    ComponentName stores name for widget and its package

public class CustomFontsClock extends AppWidgetProvider {

  /**
   * Static because the platform may build a new provider object for each broadcast; the task and
   * handler must outlive any one of them so that only one refresh chain exists.
   */
  private static Runnable refreshTask = null;
  private static Handler handler = null;
  /**
   * Used by onUpdate as both the intent action and the extra key.
   */
  public static String clockAction = "ClockCustom";

  /**
   * File names under the assets "fonts/" folder, picked by fontIndex; the "FontsC" setting stores
   * a position in this array, so stored values must lie from 0 to its length minus one.
   */
  String[] fontFiles = new String[]{"A_BIT_EMPTY.TTF", "A_BIT_SKETCHY.TTF", "ABEAKRG.TTF", "ABEATBYKAIREGULAR.OTF", "ABSTRACT_SLAB.TTF",
      "ACFILMSTRIP.OTF", "ADAM_GORRY_INLINE.OTF", "ADAM_GORRY_LIGHTS.OTF", "ADVANCED_LED_BOARD_7.TTF",
      "AERO_MATICS_STENCIL_BOLD.TTF", "AFTON_JAMES.OTF", "AGENTORANGE.TTF", "AIPOINTE.TTF", "akafrivolity.ttf",
      "AKKA.TTF", "ALBERTTEXTBOLD.OTF", "ALEAWBB_.TTF", "alger.ttf", "ALGHORIE_STD.TTF",
      "ALIEN_ENCOUNTERS_BOLD.TTF", "alien5.ttf", "ALIENSS.TTF", "ALMONTE_SNOW.TTF", "ALPHASMART3000.TTF",
      "ALTE_CAPS.TTF", "Amadeus.ttf", "ANAKRONI.TTF", "ANCHORJACK.TTF", "Andada-Bold.otf", "arlrdbd.ttf",
      "arnorg.ttf", "artbrush.ttf", "ASPACE_DEMO.OTF", "BAD_GUY_BLACK.TTF", "badabb.ttf", "BALLPLAY.TTF",
      "BANSHEEPILOTENGRAVE.TTF", "BaroqueScript.ttf", "BASICDOTS.TTF", "BASICTITLEFONT.TTF", "batmfa__.ttf",
      "baveuse.ttf", "biondi.ttf", "BLADRMF_.TTF", "BTTF.ttf", "Clock3.ttf", "Clock4.ttf", "Clock5.ttf",
      "Clock6.ttf", "clockopia.ttf", "CNN.ttf", "consolab.ttf", "CorleoneDue.ttf", "DA_MAD_RAVE.OTF",
      "DACQUOISE.TTF", "DADDYSGIRL.TTF", "destructobeambbreg.ttf", "digistrip.ttf", "digital-7 (italic).ttf",
      "digital-7 (mono italic).ttf", "digital-7 (mono).ttf", "digital-7.ttf", "dutcheb.ttf", "Exo-Bold.otf",
      "FINALOLD.TTF", "galga.ttf", "goodtimes.ttf", "gun4fc.ttf", "HogwartsWizard.TTF", "HOMOARAK.TTF",
      "huxtable.ttf", "Impossible.ttf", "J811.ttf", "KaushanScript-Regular.otf", "KOMIKAGL.ttf", "Lcdn.ttf",
      "MATRIX.ttf", "nasalization.ttf", "neuropol.ttf", "NosiferCaps-Regular.ttf", "Premium1.ttf", "Premium2.ttf",
      "Premium3.ttf", "Premium4.ttf", "Premium5.ttf", "Premium6.ttf", "Premium7.ttf", "Premium8.ttf",
      "Premium9.ttf", "radioland.ttf", "Roboto-Black.ttf", "Roboto-BlackItalic.ttf", "Roboto-Bold.ttf",
      "Roboto-BoldCondensed.ttf", "Roboto-BoldCondensedItalic.ttf", "Roboto-BoldItalic.ttf",
      "Roboto-Condensed.ttf", "Roboto-CondensedItalic.ttf", "Roboto-Italic.ttf", "Roboto-Light.ttf",
      "Roboto-LightItalic.ttf", "Roboto-Medium.ttf", "Roboto-MediumItalic.ttf", "Roboto-Regular.ttf",
      "Roboto-Thin.ttf", "Roboto-ThinItalic.ttf", "segoeprb.ttf", "SFAlienEncountersSolid.ttf", "Starjedi.ttf",
      "terminatorrealnfi.ttf", "vijaya.ttf", "waltographUI.ttf", "Xperia.ttf", "XperiaBold.ttf", "XperiaOld.ttf"};

  /**
   * 15 matches the default that the refresh task passes when reading "FontsC", so both fall back
   * to the same font.
   */
  int fontIndex = 15;

  /**
   * Picks a date pattern by FormatDigit; case 0 and any unknown number give the same Android
   * pattern over objCalendar: day number, full weekday, month number, full month name and year.
   * Case 2 takes the device's locale medium format from context; the other cases use
   * SimpleDateFormat with the default locale on objDate, so objDate and objCalendar should hold
   * the same moment.
   */
  public static final String formatDate(Context context, Date objDate, Calendar objCalendar, int FormatDigit) {
    String DateShow = "";

    switch (FormatDigit) {
      case 0:
        DateShow = DateFormat.format("dd EEEE, MM MMMM yyyy", objCalendar).toString();
        break;
      case 1:
        DateShow = (new SimpleDateFormat("EEEE, MMMM d")).format(objDate); //Saturday, November 26
        break;
      case 2:
        DateShow = DateFormat.getMediumDateFormat(context).format(objDate);
        break;
      case 3:
        DateShow = (new SimpleDateFormat("EEEE d MMMM")).format(objDate); //Saturday 26 November
        break;
      case 4:
        DateShow = (new SimpleDateFormat("EEEE MMMM d")).format(objDate); //Saturday November 26
        break;
      case 5:
        DateShow = (new SimpleDateFormat("EEE. d MMMM")).format(objDate); // Sat. 26 November
        break;
      case 6:
        DateShow = (new SimpleDateFormat("EEE. MMMM d")).format(objDate); // Sat. November 26
        break;
      case 7:
        DateShow = (new SimpleDateFormat("d/MM/yyyy")).format(objDate); //26/11/2021
        break;
      case 8:
        DateShow = (new SimpleDateFormat("MM/d/yyyy")).format(objDate); //11/26/2021
        break;
      case 9:
        DateShow = (new SimpleDateFormat("yyyy/MM/d")).format(objDate); //2021/11/26
        break;
      case 10:
        DateShow = (new SimpleDateFormat("dd.MM.yyyy")).format(objDate); //26.11.2021
        break;
      case 11:
        DateShow = (new SimpleDateFormat("MM.dd.yyyy")).format(objDate); //11.26.2021
        break;
      case 12:
        DateShow = (new SimpleDateFormat("yyyy.MM.dd")).format(objDate); //2021.11.26
        break;
      case 13:
        DateShow = (new SimpleDateFormat("dd-MM-yyyy")).format(objDate); //26-11-2021
        break;
      case 14:
        DateShow = (new SimpleDateFormat("MM-dd-yyyy")).format(objDate); //11-26-2021
        break;
      case 15:
        DateShow = (new SimpleDateFormat("yyyy-MM-dd")).format(objDate); //2021-11-26
        break;
      case 16:
        // EEEE gives the full weekday name, while EEE in the next case gives the short form.
        DateShow = (new SimpleDateFormat("EEEE, dd-MM-yyyy")).format(objDate);
        break;
      case 17:
        DateShow = (new SimpleDateFormat("EEE, dd-MM-yyyy")).format(objDate);
        break;
      case 18:
        DateShow = (new SimpleDateFormat("EEEE, d MMMM")).format(objDate); // Sunday, 27 December
        break;
      default:
        DateShow = DateFormat.format("dd EEEE, MM MMMM yyyy", objCalendar).toString();
    }
    return DateShow;
  }

  public static final void scheduleRefresh() {
    if (CustomFontsClock.handler == null)
      CustomFontsClock.handler = new Handler();

    CustomFontsClock.handler.removeCallbacks(refreshTask);
    CustomFontsClock.handler.postDelayed(refreshTask, 1000);
  }

  public static final void stopClock() {
  }

  /**
   * Renders the view only while it has no measured height, as with a freshly inflated layout;
   * otherwise it returns null. UNSPECIFIED specs let the view take its natural size, the ARGB_8888
   * bitmap keeps transparent pixels, and layout must run before draw so children have positions.
   * The measured width becomes scaleBitmap's targetWidth.
   */
  public Bitmap captureView(View view) {
    if (view.getMeasuredHeight() <= 0) {
      view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      Bitmap viewBmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(viewBmp);
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      view.draw(canvas);
      return scaleBitmap(viewBmp, view.getMeasuredWidth());
    }
    return null;
  }

  // Scales the bitmap by the ratio of how far its sides exceed 800x600
  public Bitmap scaleBitmap(Bitmap original, int targetWidth) {
    int height = original.getHeight();
    int width = original.getWidth();

    int maximumWidth = 800;
    int maximumHeight = 600;

    int targetHeight = 0;

    int deltaHeight = height - maximumHeight;
    int deltaWidth = width - maximumWidth;

    // With a 1000x700 bitmap and targetWidth 1000, deltaHeight is 100 and deltaWidth is 200. The
    // ratio is 0.5, so the result is 1000x500. For a 400x300 bitmap the deltas are -300 and -400:
    // the ratio is 1.33, so height becomes 400 and width 533. The ratio takes the deltas' sizes, so
    // a side below its limit beside one above it (1000x500) gives no negative side.
    if (deltaHeight > deltaWidth) {
      float ratio = Math.abs((float) deltaWidth / deltaHeight);
      targetHeight = targetWidth;
      targetWidth = (int) (targetWidth * ratio);
    } else if (deltaWidth > deltaHeight) {
      float ratio = Math.abs((float) deltaHeight / deltaWidth);
      targetHeight = (int) (targetWidth * ratio);
    } else if (deltaHeight == deltaWidth) {
      targetHeight = targetWidth;
      targetWidth = targetHeight;
    } else {
      targetHeight = targetWidth = -1;
    }

    // Logs the final size on each call, which here is once a second while the clock runs.
    Log.d("Size", "W: " + targetWidth + " H: " + targetHeight);
    // createScaledBitmap throws when either target side is zero, as when a side is at its limit.
    return Bitmap.createScaledBitmap(original, targetWidth, targetHeight, false);

  }

  // onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
  //   context: allows access to application's environment
  //   appWidgetManager: allows for updates to widget views
  //   appWidgetId: widget instance whose options changed
  //   newOptions: the new size options of the widget
  // The new maximum width and height are read but not used.
  @Override
  public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    int maxWidth, maxHeight;
    maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
    maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
  }

  // onDeleted(Context context, int[] appWidgetIds)
  //   context: allows access to application's environment
  //   appWidgetIds: widget instances that are being deleted with this widget provider
  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
  }

  // onDisabled(Context context)
  //   context: allows access to application's environment
  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
    CustomFontsClock.stopClock();
  }

  // onEnabled(Context context)
  //   context: allows access to application's environment
  // We use this function to:
  //   1. Start the LockScreenService (as a foreground service on Android O and later)
  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    // On Android O and later an app in the background may not start a plain service, so the
    // foreground start is used; the service must then call startForeground soon after or the
    // system stops it.
    Intent lockScreenServiceIntent = new Intent(context, LockScreenService.class);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(lockScreenServiceIntent);
    } else {
      context.startService(lockScreenServiceIntent);
    }
  }

  // onReceive(Context context, Intent intent)
  //   context: allows access to application's environment
  //   intent: the received broadcast
  // Starts a task that redraws the clock as a bitmap and reposts itself every second.
  @Override
  public void onReceive(final Context context, Intent intent) {
    // The base class dispatches widget actions to onUpdate, onEnabled, onDeleted and the others
    // before the refresh chain is restarted below.
    super.onReceive(context, intent);

    // The task is built once and keeps the context from the first broadcast; later broadcasts
    // reuse it with that same context.
    if (CustomFontsClock.refreshTask == null) {
      CustomFontsClock.refreshTask = new Runnable() {
        public void run() {

          SettingsStore objSettingsStore = SettingsStore.getInstance(context);

          final boolean statShowDate = objSettingsStore.getBoolean("ShowDateC", true);//Show Date
          final boolean statShowSec = objSettingsStore.getBoolean("ShowSecC", true);//Show seconds
          final boolean statShow24 = objSettingsStore.getBoolean("Show24_12C", true);//24 hours show
          final boolean statShowAMPM = objSettingsStore.getBoolean("ShowAMPMC", true);//Show AM/PM
          // Writes fontIndex on the provider object that built the task, which the task keeps
          // using on every run.
          fontIndex = objSettingsStore.getInt("FontsC", 15);

          RemoteViews updateView = new RemoteViews(context.getPackageName(),
              R.layout.custom_fonts_clock);
          Calendar now = Calendar.getInstance();
          Date objDate = new Date();
          now.setTime(objDate);

          // HH gives 0 to 23 and h gives 1 to 12 without a leading zero, so parseInt works on
          // both: at 3 PM this yields 15 or 3.
          String h24_12 = statShow24 ? "HH" : "h";
          CharSequence now_h = DateFormat.format(h24_12, now);

          int hour = Integer.parseInt(now_h.toString());
          int minute = now.get(Calendar.MINUTE);//give minute. 35 minute like that
          int seconds = now.get(Calendar.SECOND);//seconds give
          // Read from the calendar whatever the 24-hour setting is, so the AM/PM label stays
          // correct in both modes.
          int AM_PM = now.get(Calendar.AM_PM);

          int intLCDColor = objSettingsStore.getInt("LCDColorC", Color.WHITE);
          int intDateColor = objSettingsStore.getInt("DateColorC", Color.WHITE);

          LayoutInflater inflater = LayoutInflater.from(context);
          // Inflated with no parent, so the views exist only off screen; the casts to
          // RelativeLayout.LayoutParams below need each digit's parent in this layout to be a
          // RelativeLayout.
          LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_custom, null);

          CustomFontTextView txtH1 = layout.findViewById(R.id.txtH1);
          CustomFontTextView txtH2 = layout.findViewById(R.id.txtH2);
          CustomFontTextView txtD1 = layout.findViewById(R.id.txtD1);

          CustomFontTextView txtM1 = layout.findViewById(R.id.txtM1);
          CustomFontTextView txtM2 = layout.findViewById(R.id.txtM2);
          CustomFontTextView txtD2 = layout.findViewById(R.id.txtD2);

          CustomFontTextView txtS1 = layout.findViewById(R.id.txtS1);
          CustomFontTextView txtS2 = layout.findViewById(R.id.txtS2);

          CustomFontTextView txtA1 = layout.findViewById(R.id.txtA1);

          final CustomFontTextView txtDate = layout.findViewById(R.id.txtDate);

          // The typeface is loaded from assets again on every one-second run, so a font change in
          // settings shows on the next tick.
          Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[fontIndex]);   //use the this font
          TextPaint paint = new TextPaint();
          paint.reset();
          paint.setTypeface(myTypeface);
          // The width of a "0" at 240 px size sets one cell width shared by all six digits, so the
          // digits stay in place as their values change.
          paint.setTextSize(200 * 1.2f);
          float widthMax = paint.measureText("0");

          txtD1.setTypeface(myTypeface);
          txtD2.setTypeface(myTypeface);

          //all color set
          txtH1.setTextColor(intLCDColor);
          txtH2.setTextColor(intLCDColor);
          txtD1.setTextColor(intLCDColor);
          txtM1.setTextColor(intLCDColor);
          txtM2.setTextColor(intLCDColor);
          txtD2.setTextColor(intLCDColor);
          txtS1.setTextColor(intLCDColor);
          txtS2.setTextColor(intLCDColor);
          txtA1.setTextColor(intLCDColor);
          txtDate.setTextColor(intDateColor);

          // Defaults to fully transparent; the color goes on the widget's ImageView, behind the
          // transparent parts of the rendered bitmap.
          int intBGColor = objSettingsStore.getInt("BGColorC", Color.argb(0, 0, 0, 0));
          updateView.setInt(R.id.imageView, "setBackgroundColor", intBGColor);

          // Splits the hour into two digits with a leading zero: hour 7 gives "0" and "7", hour 15
          // gives "1" and "5". Minutes and seconds below follow the same rule.
          if (hour < 10) {
            txtH1.setText("0");
            txtH2.setText(String.valueOf(hour));
          } else {
            txtH1.setText(String.valueOf(hour / 10));
            txtH2.setText(String.valueOf(hour % 10));
          }

          txtH1.setTypeface(myTypeface);
          txtH2.setTypeface(myTypeface);

          if (minute < 10) {
            txtM1.setText("0");
            txtM2.setText(String.valueOf(minute));
          } else {
            txtM1.setText(String.valueOf(minute / 10));
            txtM2.setText(String.valueOf(minute % 10));
          }

          txtM1.setTypeface(myTypeface);
          txtM2.setTypeface(myTypeface);

          if (seconds < 10) {
            txtS1.setText("0");
            txtS2.setText(String.valueOf(seconds));
          } else {
            txtS1.setText(String.valueOf(seconds / 10));
            txtS2.setText(String.valueOf(seconds % 10));
          }

          txtS1.setTypeface(myTypeface);
          txtS2.setTypeface(myTypeface);

          // The label is set on every run even when hidden, so turning it on shows the current
          // value at once.
          String strAMPM = AM_PM == Calendar.AM ? "AM" : "PM";

          txtA1.setTypeface(myTypeface);
          txtA1.setText(strAMPM);

          if (statShowAMPM) {
            txtA1.setVisibility(View.VISIBLE);
          } else {
            txtA1.setVisibility(View.GONE);
          }

          // Scales the measured width by the font scale density and rounds to the nearest pixel: a
          // "0" of 120 px at scaledDensity 2.0 gives 240.5, stored as 240.
          int digitWidth = (int) (widthMax * txtH1.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);

          //change all width
          RelativeLayout.LayoutParams layoutParamsH1 = (RelativeLayout.LayoutParams) txtH1.getLayoutParams();
          layoutParamsH1.width = digitWidth;
          txtH1.setLayoutParams(layoutParamsH1);

          RelativeLayout.LayoutParams layoutParamsH2 = (RelativeLayout.LayoutParams) txtH2.getLayoutParams();
          layoutParamsH2.width = digitWidth;
          txtH2.setLayoutParams(layoutParamsH2);

          RelativeLayout.LayoutParams layoutParamsM1 = (RelativeLayout.LayoutParams) txtM1.getLayoutParams();
          layoutParamsM1.width = digitWidth;
          txtM1.setLayoutParams(layoutParamsM1);

          RelativeLayout.LayoutParams layoutParamsM2 = (RelativeLayout.LayoutParams) txtM2.getLayoutParams();
          layoutParamsM2.width = digitWidth;
          txtM2.setLayoutParams(layoutParamsM2);

          RelativeLayout.LayoutParams layoutParamsS1 = (RelativeLayout.LayoutParams) txtS1.getLayoutParams();
          layoutParamsS1.width = digitWidth;
          txtS1.setLayoutParams(layoutParamsS1);

          RelativeLayout.LayoutParams layoutParamsS2 = (RelativeLayout.LayoutParams) txtS2.getLayoutParams();
          layoutParamsS2.width = digitWidth;
          txtS2.setLayoutParams(layoutParamsS2);

          // The date uses a fresh reading of the time, and now is moved to it, so formatDate gets
          // a Date and Calendar for the same moment.
          Date objD = new Date();
          now.setTime(objD);

          int FormatID = objSettingsStore.getInt("ShowDateFormatC", 0);

          String DateShow = formatDate(context, objD, now, FormatID);
          txtDate.setText(DateShow);
          txtDate.setTypeface(myTypeface);

          // Sizes below 20 are replaced by 40, while 20 and above stay; a stored 15 shows at 40.
          // setTextSize with one argument takes scaled pixels.
          int nDateSize = objSettingsStore.getInt("DateSizeC", 100);
          if (statShowDate) {
            txtDate.setVisibility(View.VISIBLE);
            if (nDateSize < 20)
              nDateSize = 40;
            txtDate.setTextSize(nDateSize);//for date text size set

          } else {
            txtDate.setVisibility(View.GONE);
          }

          // Hiding seconds also hides the separator txtD2, so no trailing separator is left after
          // the minutes.
          if (statShowSec) {
            txtD2.setVisibility(View.VISIBLE);
            txtS1.setVisibility(View.VISIBLE);
            txtS2.setVisibility(View.VISIBLE);
          } else {
            txtD2.setVisibility(View.GONE);
            txtS1.setVisibility(View.GONE);
            txtS2.setVisibility(View.GONE);
          }

          txtDate.setTextColor(intDateColor);

          LinearLayout mainLinearLayout = layout.findViewById(R.id.relativeLayout3);
          mainLinearLayout.invalidate();
          WidgetHelper.prepare(context);
          // The layout was just inflated and never measured, so captureView takes its drawing
          // branch rather than returning null.
          updateView.setImageViewBitmap(R.id.imageView, captureView(mainLinearLayout));

          ComponentName thisWidget = new ComponentName(context,
              CustomFontsClock.class);
          AppWidgetManager manager = AppWidgetManager.getInstance(context);

          Intent configIntent = new Intent(context, CustomSettingsActivity.class);
          PendingIntent configPendingIntent;
          // From Android S every PendingIntent must say whether it is mutable, so FLAG_MUTABLE is
          // set there; earlier versions get FLAG_ONE_SHOT. Request code 0 is used for every click
          // intent.
          int piFlags = 0;
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) // PendingIntent
            piFlags = PendingIntent.FLAG_MUTABLE;
          else
            piFlags = PendingIntent.FLAG_ONE_SHOT;
          configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, piFlags);
          updateView.setOnClickPendingIntent(R.id.imageView, configPendingIntent);
          // Passing the ComponentName updates every instance of this widget with the same image.
          manager.updateAppWidget(thisWidget, updateView);

          // Reposting from inside run keeps the chain going every second until its callbacks are
          // removed from the shared handler.
          handler.postDelayed(this, 1000);
        }
      };
    }

    if (CustomFontsClock.handler == null)
      CustomFontsClock.handler = new Handler();

    // Every broadcast posts the shared task again, in place of a pending run, so one one-second
    // chain keeps going.
    CustomFontsClock.handler.removeCallbacks(refreshTask);
    CustomFontsClock.handler.postDelayed(refreshTask, 1000);

  }

  // onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  //   context: allows access to application's environment
  //   appWidgetManager: allows for updates to widget views
  //   appWidgetIds: widget instances that are mapped to this widget provider
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // One RemoteViews is built and shared by every update below, so all instances get the same
    // click intent and layout.
    ComponentName thisWidget = new ComponentName(context, CustomFontsClock.class);
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_fonts_clock);

    // Takes all instances of this provider from the manager, not only the appWidgetIds passed in.
    int[] ids = appWidgetManager.getAppWidgetIds(thisWidget);

    // This is where we define what widgets to associate with the PendingIntent
    for (int widgetId : ids) {
      Intent configIntent = new Intent(context, CustomSettingsActivity.class);
      // Puts the widget's id in the intent the settings screen opens with.
      configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);


      PendingIntent configPendingIntent;
      int piFlags = 0;
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) // PendingIntent
        piFlags = PendingIntent.FLAG_MUTABLE;
      else
        piFlags = PendingIntent.FLAG_ONE_SHOT;
      configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, piFlags);
      views.setOnClickPendingIntent(R.id.imageView, configPendingIntent); // open the setting activity
      appWidgetManager.updateAppWidget(thisWidget, views);
    }
    for (int id : appWidgetIds) {
      Intent intent = new Intent(context, DigitalClock.class);
      intent.setAction(clockAction);
      intent.putExtra(clockAction, appWidgetIds);

      // Updates each requested id with the views that already carry the settings click intent, so
      // the image opens settings before the first refresh runs.
      appWidgetManager.updateAppWidget(id, views);
    }


  }

}
