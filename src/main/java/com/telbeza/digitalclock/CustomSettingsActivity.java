/*
 * Lets the user customize the clock. The switches, a seek bar, two spinners and three color panels
 * save their choices to SettingsStore from their listeners. A Handler-driven Runnable rereads
 * those settings about once a second, rebuilds the preview layout off-screen and shows it as a
 * bitmap in previewImage. Font and date-format choices are stored as list positions, which are
 * also indices into fontFiles and formatDate. onCreate must assign settings, previewImage and
 * calendar before the first tick. onPause stops the ticks and onResume restarts them.
 */
package com.telbeza.digitalclock;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import prefs.SettingsStore;
import prefs.SpinnerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomSettingsActivity extends AppCompatActivity {

	private PermissionHelper permissionHelper;
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; the date
	 * switch sends its rendered bitmap to this widget.
	 */
	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	Switch dateSwitch;
	Switch hourModeSwitch;
	/**
	 * Position in the date-format spinner, which is also the index passed to formatDate and stored
	 * as ShowDateFormatC.
	 */
	int dateFormatIndex = 0;
	/**
	 * Date text size as passed to setTextSize(float), so in scaled pixels; the seek bar shows it
	 * offset by 20.
	 */
	int dateSize = 35;
	/**
	 * Index into fontFiles; the same number is the font spinner position and the stored FontsC
	 * value.
	 */
	int fontIndex = 15;
	Switch secondsSwitch;
	Switch ampmSwitch;
	/**
	 * Assigned in onCreate; the color confirm listeners write through this field, so they depend
	 * on onCreate having run.
	 */
	SettingsStore settings;


	final Context context = this;
	ImageView previewImage;
	private SeekBar dateSizeSeekBar = null;
	TextView sizeText;

	/**
	 * Asset names under fonts/. The array order defines the stored font index, so inserting or
	 * reordering entries changes which font a saved FontsC value picks.
	 */
	String[] fontFiles = {"A_BIT_EMPTY.TTF",
			"A_BIT_SKETCHY.TTF",
			"ABEAKRG.TTF",
			"ABEATBYKAIREGULAR.OTF",
			"ABSTRACT_SLAB.TTF",
			"ACFILMSTRIP.OTF",
			"ADAM_GORRY_INLINE.OTF",
			"ADAM_GORRY_LIGHTS.OTF",
			"ADVANCED_LED_BOARD_7.TTF",
			"AERO_MATICS_STENCIL_BOLD.TTF",
			"AFTON_JAMES.OTF",
			"AGENTORANGE.TTF",
			"AIPOINTE.TTF",
			"akafrivolity.ttf",
			"AKKA.TTF",
			"ALBERTTEXTBOLD.OTF",
			"ALEAWBB_.TTF",
			"alger.ttf",
			"ALGHORIE_STD.TTF",
			"ALIEN_ENCOUNTERS_BOLD.TTF",
			"alien5.ttf",
			"ALIENSS.TTF",
			"ALMONTE_SNOW.TTF",
			"ALPHASMART3000.TTF",
			"ALTE_CAPS.TTF",
			"Amadeus.ttf",
			"ANAKRONI.TTF",
			"ANCHORJACK.TTF",
			"Andada-Bold.otf",
			"arlrdbd.ttf",
			"arnorg.ttf",
			"artbrush.ttf",
			"ASPACE_DEMO.OTF",
			"BAD_GUY_BLACK.TTF",
			"badabb.ttf",
			"BALLPLAY.TTF",
			"BANSHEEPILOTENGRAVE.TTF",
			"BaroqueScript.ttf",
			"BASICDOTS.TTF",
			"BASICTITLEFONT.TTF",
			"batmfa__.ttf",
			"baveuse.ttf",
			"biondi.ttf",
			"BLADRMF_.TTF",
			"BTTF.ttf",
			"Clock3.ttf",
			"Clock4.ttf",
			"Clock5.ttf",
			"Clock6.ttf",
			"clockopia.ttf",
			"CNN.ttf",
			"consolab.ttf",
			"CorleoneDue.ttf",
			"DA_MAD_RAVE.OTF",
			"DACQUOISE.TTF",
			"DADDYSGIRL.TTF",
			"destructobeambbreg.ttf",
			"digistrip.ttf",
			"digital-7 (italic).ttf",
			"digital-7 (mono italic).ttf",
			"digital-7 (mono).ttf",
			"digital-7.ttf",
			"dutcheb.ttf",
			"Exo-Bold.otf",
			"FINALOLD.TTF",
			"galga.ttf",
			"goodtimes.ttf",
			"gun4fc.ttf",
			"HogwartsWizard.TTF",
			"HOMOARAK.TTF",
			"huxtable.ttf",
			"Impossible.ttf",
			"J811.ttf",
			"KaushanScript-Regular.otf",
			"KOMIKAGL.ttf",
			"Lcdn.ttf",
			"MATRIX.ttf",
			"nasalization.ttf",
			"neuropol.ttf",
			"NosiferCaps-Regular.ttf",
			"Premium1.ttf",
			"Premium2.ttf",
			"Premium3.ttf",
			"Premium4.ttf",
			"Premium5.ttf",
			"Premium6.ttf",
			"Premium7.ttf",
			"Premium8.ttf",
			"Premium9.ttf",
			"radioland.ttf",
			"Roboto-Black.ttf",
			"Roboto-BlackItalic.ttf",
			"Roboto-Bold.ttf",
			"Roboto-BoldCondensed.ttf",
			"Roboto-BoldCondensedItalic.ttf",
			"Roboto-BoldItalic.ttf",
			"Roboto-Condensed.ttf",
			"Roboto-CondensedItalic.ttf",
			"Roboto-Italic.ttf",
			"Roboto-Light.ttf",
			"Roboto-LightItalic.ttf",
			"Roboto-Medium.ttf",
			"Roboto-MediumItalic.ttf",
			"Roboto-Regular.ttf",
			"Roboto-Thin.ttf",
			"Roboto-ThinItalic.ttf",
			"segoeprb.ttf",
			"SFAlienEncountersSolid.ttf",
			"Starjedi.ttf",
			"terminatorrealnfi.ttf",
			"vijaya.ttf",
			"waltographUI.ttf",
			"Xperia.ttf",
			"XperiaBold.ttf",
			"XperiaOld.ttf"};

	/**
	 * Shared with clockUpdater, which resets it to the current time on every tick; it must exist
	 * before the first tick runs.
	 */
	Calendar calendar ;

	/**
	 * Maps a format index to the date text. Index 0, and any index outside 0 to 18, uses Android's
	 * DateFormat on the calendar. Index 2 uses the device's medium date format. The rest apply a
	 * fixed SimpleDateFormat pattern in the default locale to date. Callers pass a date and a
	 * calendar for the same instant, since different cases read different arguments.
	 */
	public static final String formatDate(Context context, Date date, Calendar calendar, int index){
		switch (index) {
			case 0  :
				return DateFormat.format("dd EEEE, MM MMMM yyyy", calendar).toString();
			case 1  :
				return  new SimpleDateFormat("EEEE, MMMM d").format(date);
			case 2  :
				return DateFormat
						.getMediumDateFormat(context)
						.format(date);
			case 3  :
				return new SimpleDateFormat("EEEE d MMMM").format(date);
			case 4  :
				return new SimpleDateFormat("EEEE MMMM d").format(date);
			case 5  :
				return new SimpleDateFormat("EEE. d MMMM").format(date);
			case 6  :
				return new SimpleDateFormat("EEE. MMMM d").format(date);
			case 7  :
				return new SimpleDateFormat("d/MM/yyyy").format(date);
			case 8  :
				return new SimpleDateFormat("MM/d/yyyy").format(date);
			case 9  :
				return new SimpleDateFormat("yyyy/MM/d").format(date);
			case 10  :
				return new SimpleDateFormat("dd.MM.yyyy").format(date);
			case 11  :
				return new SimpleDateFormat("MM.dd.yyyy").format(date);
			case 12  :
				return new SimpleDateFormat("yyyy.MM.dd").format(date);
			case 13  :
				return new SimpleDateFormat("dd-MM-yyyy").format(date);
			case 14  :
				return new SimpleDateFormat("MM-dd-yyyy").format(date);
			case 15  :
				return new SimpleDateFormat("yyyy-MM-dd").format(date);
			case 16  :
				return new SimpleDateFormat("EEEE, dd-MM-yyyy").format(date);
			case 17  :
				return new SimpleDateFormat("EEE, dd-MM-yyyy").format(date);
			case 18  :
				return new SimpleDateFormat("EEEE, d MMMM").format(date);
			default  :
				return DateFormat.format("dd EEEE, MM MMMM yyyy", calendar).toString();
		}
	}


	private void requestPermissions() {
		// Results come back through onRequestPermissionsResult, which forwards them to the helper
		// so it can call this callback; only a denial gives feedback, as a short toast.
		String[] permissions = {
				Manifest.permission.FOREGROUND_SERVICE,
				Manifest.permission.INTERNET,
				Manifest.permission.RECEIVE_BOOT_COMPLETED
		};
		permissionHelper.checkPermissions(this, permissions, 123, new PermissionHelper.PermissionCallback() {
			@Override
			public void onPermissionGranted() {
			}

			@Override
			public void onPermissionDenied() {
				Toast.makeText(context, "request permission failed", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Renders a detached view into an ARGB_8888 bitmap. Measuring with UNSPECIFIED specs lets the
	 * view take its natural size; it is then laid out at the origin with that size and drawn. The
	 * views passed here are freshly inflated and never attached, so their measured height is still
	 * 0 when they arrive.
	 */
	public static Bitmap captureViewToBitmap(View view) {
		if (view.getMeasuredHeight() <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			Bitmap bg = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bg);
			// Children only receive positions from layout, so draw must come after it.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

			view.draw(canvas);

			return bg;
		} else {
			return null;
		}
	}

	/**
	 * Shows the stored background color on its panel; the click listener leads to
	 * BgConfirmClickListener, which stores BGColorC.
	 */
	public void initBgColorPanel(int selectedColor) {

		ColorPanelView panel = (ColorPanelView) findViewById(R.id.bg_color_panel);
		panel.setColor(selectedColor);
		panel.setOnClickListener(new CustomBgColorClickListener(this, panel));
	}

	/**
	 * Same wiring for the date color, which DateConfirmClickListener stores as DateColorC.
	 */
	public void initDateColorPanel(int selectedColor) {

		ColorPanelView panel = (ColorPanelView) findViewById(R.id.date_color_panel);
		panel.setColor(selectedColor);
		panel.setOnClickListener(new CustomDateColorClickListener(this, panel));
	}

	/**
	 * Same wiring for the digit color, which LcdConfirmClickListener stores as LCDColorC.
	 */
	public void initLcdColorPanel(int selectedColor) {

		ColorPanelView panel = (ColorPanelView) findViewById(R.id.lcd_color_panel);
		panel.setColor(selectedColor);
		panel.setOnClickListener(new CustomLcdColorClickListener(this, panel));
	}

	/**
	 * Built on the thread that creates the activity, so clockUpdater runs on the UI thread and may
	 * touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Each tick rereads every display setting, so changes saved by the controls and confirm
	 * listeners appear on the next tick without any direct call between them. It fills a fresh
	 * layout, renders part of it into previewImage and then schedules itself again.
	 */
	public Runnable clockUpdater=new Runnable(){//creates new runnable object
		public void run() {//entry point

			final SettingsStore settings = SettingsStore.getInstance(context);
			final boolean ShowDate = settings.getBoolean("ShowDateC" ,true);
			final boolean ShowSeconds = settings.getBoolean("ShowSecC" ,true);
			final boolean Show24_12 = settings.getBoolean("Show24_12C" , true);
			final boolean ShowAMPM = settings.getBoolean("ShowAMPMC" , true);
			dateSize = settings.getInt("DateSizeC" , 80);
			fontIndex = settings.getInt("FontsC", 15);

			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.setTime(new Date());

			String amPm = "AM";

			// HH gives 0 to 23 in 24-hour mode; otherwise h gives 1 to 12 with no leading zero, so
			// 14:05 yields 14 or 2.
			int hour = Show24_12 ? Integer.parseInt(DateFormat.format("HH", calendar).toString()) : Integer.parseInt(DateFormat.format("h", calendar).toString());
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			int amPmInt = calendar.get(Calendar.AM_PM);
			int lcdColor = settings.getInt("LCDColorC", Color.WHITE);
			int dateColor = settings.getInt("DateColorC", Color.WHITE);

			final LayoutInflater inflater = LayoutInflater.from(context);
			// A new layout is inflated on every tick and never attached to a window, which is why
			// it reaches the screen only through captureViewToBitmap.
			LinearLayout mainlayout = (LinearLayout) inflater.inflate(R.layout.preview_custom, null);
			final CustomFontTextView txtH1 = (CustomFontTextView) mainlayout.findViewById(R.id.txtH1);
			final CustomFontTextView txtH2 = (CustomFontTextView) mainlayout.findViewById(R.id.txtH2);
			final CustomFontTextView txtD1 = (CustomFontTextView) mainlayout.findViewById(R.id.txtD1);


			final CustomFontTextView txtM1 = (CustomFontTextView) mainlayout.findViewById(R.id.txtM1);
			final CustomFontTextView txtM2 = (CustomFontTextView) mainlayout.findViewById(R.id.txtM2);
			final CustomFontTextView txtD2 = (CustomFontTextView) mainlayout.findViewById(R.id.txtD2);
			final CustomFontTextView txtS1 = (CustomFontTextView) mainlayout.findViewById(R.id.txtS1);
			final CustomFontTextView txtS2 = (CustomFontTextView) mainlayout.findViewById(R.id.txtS2);
			final CustomFontTextView txtA1 = (CustomFontTextView) mainlayout.findViewById(R.id.txtA1);
			final CustomFontTextView txtDate = (CustomFontTextView) mainlayout.findViewById(R.id.txtDate);

			AssetManager assetManager = context.getAssets();
			// fontIndex must lie within fontFiles; a new Typeface is created from the asset on
			// every tick.
			Typeface fontFace = Typeface.createFromAsset(assetManager, "fonts/" + fontFiles[fontIndex]);
			// Measures the width of "0" in the chosen font at size 240; that width, scaled below,
			// gives every digit box the same width.
			float f = 240;
			TextPaint textPaint = new TextPaint();
			textPaint.reset();
			textPaint.setTypeface(fontFace);
			textPaint.setTextSize(f);
			float measureText = textPaint.measureText("0");

			txtD1.setTypeface(fontFace);
			txtD2.setTypeface(fontFace);

			txtH1.setTextColor(lcdColor);
			txtH2.setTextColor(lcdColor);
			txtD1.setTextColor(lcdColor);
			txtM1.setTextColor(lcdColor);
			txtM2.setTextColor(lcdColor);
			txtD2.setTextColor(lcdColor);
			txtS1.setTextColor(lcdColor);
			txtS2.setTextColor(lcdColor);
			txtA1.setTextColor(lcdColor);

			// Splits the value into tens and units. For 14 the first view gets 1 and hour becomes
			// 4; for 7 the first view gets 0 and the second gets 7. Minutes and seconds follow the
			// same steps.
			if (hour < 10) {
				txtH1.setText("0");
			} else {
				txtH1.setText(String.valueOf(hour / 10));
				hour = hour % 10;
			}
			txtH2.setText(String.valueOf(hour));
			txtH1.setTypeface(fontFace);
			txtH2.setTypeface(fontFace);

			if (minute < 10) {
				txtM1.setText("0");
			} else {
				txtM1.setText(String.valueOf(minute / 10));
				minute = minute % 10;
			}
			txtM2.setText(String.valueOf(minute));
			txtM1.setTypeface(fontFace);
			txtM2.setTypeface(fontFace);

			if (second < 10) {
				txtS1.setText("0");
			} else {
				txtS1.setText(String.valueOf(second / 10));
				second = second % 10;
			}
			txtS2.setText(String.valueOf(second));
			txtS1.setTypeface(fontFace);
			txtS2.setTypeface(fontFace);

			// AM or PM comes from the calendar in either hour mode; only ShowAMPMC decides whether
			// it is shown.
			amPm = (amPmInt == Calendar.AM) ? "AM" : "PM";
			txtA1.setTypeface(fontFace);
			txtA1.setText(amPm);
			if (ShowAMPM) {
				txtA1.setVisibility(View.VISIBLE);
			}
			else txtA1.setVisibility(View.GONE);

			// Scales the measured width by scaledDensity and rounds to the nearest pixel: 120 with
			// scaledDensity 2 gives 240.5, cast to 240.
			int digitWidth = (int) ((txtH1.getContext().getResources().getDisplayMetrics().scaledDensity * measureText) + 0.5f);
			RelativeLayout.LayoutParams params;
			// The casts require these digit views to sit in a RelativeLayout within
			// preview_custom; any other parent type throws ClassCastException.
			params = (RelativeLayout.LayoutParams) txtH1.getLayoutParams();
			params.width = digitWidth;
			txtH1.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) txtH2.getLayoutParams();
			params.width = digitWidth;
			txtH2.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) txtM1.getLayoutParams();
			params.width = digitWidth;
			txtM1.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) txtM2.getLayoutParams();
			params.width = digitWidth;
			txtM2.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) txtS1.getLayoutParams();
			params.width = digitWidth;
			txtS1.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) txtS2.getLayoutParams();
			params.width = digitWidth;
			txtS2.setLayoutParams(params);

			// formatDate receives this fresh Date and the calendar set above, and both hold the
			// current time.
			Date startDate = new Date();
			int index = settings.getInt("ShowDateFormatC", 0);
			txtDate.setText(formatDate(context, startDate, calendar, index));
			txtDate.setTypeface(fontFace);
			if (ShowDate) {
				txtDate.setVisibility(View.VISIBLE);
				// Stored sizes under 20 fall back to 40; the seek bar itself never stores less
				// than 20.
				if (dateSize < 20) dateSize = 40;
				txtDate.setTextSize(dateSize);
			}
			else txtDate.setVisibility(View.GONE);

			// txtD2 is shown and hidden together with the seconds digits txtS1 and txtS2.
			if (ShowSeconds) {
				txtD2.setVisibility(View.VISIBLE);
				txtS1.setVisibility(View.VISIBLE);
				txtS2.setVisibility(View.VISIBLE);
			} else {
				txtD2.setVisibility(View.GONE);
				txtS1.setVisibility(View.GONE);
				txtS2.setVisibility(View.GONE);
			}

			LinearLayout relativeLayout3 = (LinearLayout) mainlayout.findViewById(R.id.relativeLayout3);

			relativeLayout3.invalidate();
			txtDate.setTextColor(dateColor);

			// Defaults to fully transparent; the color fills the ImageView behind the rendered
			// bitmap.
			int bgColor = settings.getInt("BGColorC" , Color.argb(0, 0, 0, 0));
			previewImage.setBackgroundColor(bgColor);
			// Only relativeLayout3 is rendered, so views outside it in preview_custom never appear
			// in the preview.
			previewImage.setImageBitmap(captureViewToBitmap(relativeLayout3));

			// Aligns the next run to a whole second of uptime. For example, now = 12345 gives
			// delay = 655 and next = 13000. When now is already a multiple of 1000, delay is 1000,
			// so the wait is a full second.
			long now = SystemClock.uptimeMillis();
			long delay = 1000 - (now % 1000);
			long next = now + delay;
			handler.postAtTime(clockUpdater, next);
		}
	};

	/**
	 * Builds 19 entries, one for each formatDate index from 0 to 18, each showing today's date in
	 * that format. The loop bound must track formatDate's cases, because the chosen spinner
	 * position is stored as the index.
	 */
	public List<SpinnerItem> buildDateFormatItems() {
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		Calendar cal = Calendar.getInstance();
		Date startDate = new Date();
		cal.setTime(startDate);
		int i = 0;
		for (i = 0; i <= 18; i++) {
			items.add(new SpinnerItem(i, formatDate(this, startDate, cal, i)));
		}
		return items;
	}

	/**
	 * Each label is the time captured once when the list is built, then AM or PM, then the font
	 * file name. Entry i corresponds to fontFiles[i].
	 */
	public List<SpinnerItem> buildFontItems() {
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		int i = 0;
		String amPm = "AM";
		amPm = (cal.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM";
		for (i = 0; i < fontFiles.length; i++) {
			// hh is the 12-hour clock with a leading zero, which is why AM or PM is appended
			// separately.
			items.add(new SpinnerItem(i, DateFormat.format("hh:mm:ss", cal).toString() + " " + amPm + " " + fontFiles[i]));
		}
		return items;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_settings);
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.linView);

		rootLayout.setBackgroundResource(R.drawable.bg);

		settings = SettingsStore.getInstance(context);

		previewImage = (ImageView) findViewById(R.id.imageView);
		calendar = Calendar.getInstance();
		// settings, previewImage and calendar are assigned above because clockUpdater uses them;
		// even with delay 0 the runnable waits in the handler's queue until after onCreate
		// returns.
		handler.postDelayed(clockUpdater,0);
		Intent intent = new Intent(this, LockScreenService.class);
		startService(intent);
		// A stored 0 is treated as unset and replaced with white, so a fully transparent black
		// digit color also becomes white.
		int lcdColor = settings.getInt("LCDColorC" , Color.WHITE);
		if (lcdColor == 0){
			settings.putInt("LCDColorC" , Color.WHITE);
			lcdColor = Color.WHITE;
		}
		initLcdColorPanel(lcdColor);

		// AlarmColorC gets the same rule, where 0 becomes white.
		int alarmColor = settings.getInt("AlarmColorC" , Color.WHITE);
		if (alarmColor == 0)
		{
			settings.putInt("AlarmColorC" , Color.WHITE);
		}

		int dateColor = settings.getInt("DateColorC" , Color.WHITE);
		if (dateColor == 0)
		{
			settings.putInt("DateColorC" , Color.WHITE);
			dateColor = Color.WHITE;
		}
		initDateColorPanel(dateColor);

		// For the background, 0 is already the transparent default, and it is written back under
		// BGColorC.
		int bgColor = settings.getInt("BGColorC" , Color.argb(0, 0, 0, 0));
		if (bgColor == 0)
		{
			bgColor = Color.argb(0, 0, 0, 0);
			settings.putInt("BGColorC", bgColor);
		}
		initBgColorPanel(bgColor);

		dateFormatIndex = settings.getInt("ShowDateFormatC", 18);
		if (dateFormatIndex == 0)
		{
			settings.putInt("ShowDateFormatC", dateFormatIndex);
		}

		// Writes the value back when it equals the default 80, so the key is stored even if it was
		// absent.
		dateSize = settings.getInt("DateSizeC", 80);
		if (dateSize == 80)
		{
			settings.putInt("DateSizeC", dateSize);
		}

		// Same write-back for the font index default of 15.
		fontIndex = settings.getInt("FontsC", 15);
		if (fontIndex == 15)
		{
			settings.putInt("FontsC", fontIndex);
		}

		this.sizeText = (TextView) findViewById(R.id.txtSize);
		this.dateSizeSeekBar = (SeekBar) this.findViewById(R.id.dateSize);

		// The seek bar runs 20 below the stored size: size 80 shows progress 60, and progress 10
		// is later stored as 30.
		dateSizeSeekBar.setProgress(dateSize - 20);
		sizeText.setText(String.valueOf(dateSize));

		dateSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				progress = progressValue;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// a touch without movement never reports a progress change
				progress = seekBar.getProgress();
				// Adds back the offset of 20 for both the stored value and the label.
				settings.putInt("DateSizeC", progress + 20);
				sizeText.setText(String.valueOf(progress + 20));
			}
		});

		//Get the widget id from the extras
		Bundle extras = getIntent().getExtras();
		// Without extras, or without that key, widgetId stays INVALID_APPWIDGET_ID.
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		dateSwitch = (Switch) findViewById(R.id.chkDate);
		secondsSwitch = (Switch) findViewById(R.id.chkSec);
		hourModeSwitch = (Switch) findViewById(R.id.chk24_12);
		ampmSwitch = (Switch) findViewById(R.id.chkAMPM);

		// The switches start from the same keys and defaults that clockUpdater reads, all true.
		boolean ShowDate = settings.getBoolean("ShowDateC" ,true);
		boolean ShowSeconds = settings.getBoolean("ShowSecC" ,true);
		boolean Show24_12 = settings.getBoolean("Show24_12C" , true);
		boolean ShowAMPM = settings.getBoolean("ShowAMPMC" , true);


		if (ShowDate) {
			dateSwitch.setChecked(true);
		}
		else{
			dateSwitch.setChecked(false);
		}

		if (ShowSeconds) {
			secondsSwitch.setChecked(true);
		}
		else{
			secondsSwitch.setChecked(false);
		}

		// Checked means 24-hour display, so the label names the mode a tap would switch to.
		if (Show24_12) {
			hourModeSwitch.setChecked(true);
			hourModeSwitch.setText("Set Mode 12");
		}
		else{
			hourModeSwitch.setChecked(false);
			hourModeSwitch.setText("Set Mode 24");
		}

		if (ShowAMPM) {
			ampmSwitch.setChecked(true);
		}
		else{
			ampmSwitch.setChecked(false);
		}

		dateSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// update the widget immediately
				AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(getBaseContext());
				RemoteViews widgetLayout = new RemoteViews(
						getPackageName(), R.layout.digital_clock);

				final LayoutInflater inflater = LayoutInflater.from(getBaseContext());
				LinearLayout mainlayout = (LinearLayout) inflater.inflate(R.layout.layout_custom, null);
				final CustomFontTextView date_label = (CustomFontTextView) mainlayout.findViewById(R.id.txtDate);

				// The preview follows ShowDateC on its next tick; the label change here affects
				// only this one-off render of layout_custom. INVISIBLE keeps the label's space,
				// unlike GONE in the preview.
				if (dateSwitch.isChecked()) {
					date_label.setVisibility(View.VISIBLE);
					settings.putBoolean("ShowDateC", true);
				} else {
					date_label.setVisibility(View.INVISIBLE);
					settings.putBoolean("ShowDateC", false);
				}
				LinearLayout relativeLayout3 = (LinearLayout) mainlayout.findViewById(R.id.relativeLayout3);
				relativeLayout3.invalidate();

				// The bitmap fills the imageView of digital_clock, and updateAppWidget then sends
				// the whole RemoteViews to the widget.
				widgetLayout.setImageViewBitmap(R.id.imageView, captureViewToBitmap(relativeLayout3));

				appWidgetMgr.updateAppWidget(widgetId, widgetLayout);
			}
		});

		hourModeSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the setting and the label change here; the preview's hour format follows on
				// its next tick.
				if (hourModeSwitch.isChecked()) {
					settings.putBoolean("Show24_12C", true);
					hourModeSwitch.setText("Set Mode 12");
				} else {
					settings.putBoolean("Show24_12C", false);
					hourModeSwitch.setText("Set Mode 24");
				}
			}
		});

		secondsSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clockUpdater hides or shows the seconds digits and their separator on its next
				// tick.
				settings.putBoolean("ShowSecC", secondsSwitch.isChecked());
			}
		});

		ampmSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.putBoolean("ShowAMPMC", ampmSwitch.isChecked());
			}
		});

		// Spinner positions map one-to-one to fontFiles indices, so the selected position is
		// stored directly as FontsC.
		List<SpinnerItem> myItems = buildFontItems();
		Spinner fontSpinner = (Spinner) findViewById(R.id.spnFonts);
		BaseAdapter mAdapter = new FontAdapter(this, myItems);
		fontSpinner.setAdapter(mAdapter);
		fontSpinner.setSelection(this.fontIndex);
		fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
				settings.putInt("FontsC", position);
				fontIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		List<SpinnerItem> dateFormatItems = buildDateFormatItems();
		Spinner txtDateFormat = (Spinner) findViewById(R.id.txtDateFormat);
		BaseAdapter dateFormatAdapter = new DateFormatAdapter(this, dateFormatItems);
		txtDateFormat.setAdapter(dateFormatAdapter);
		// Restores the stored index, which equals both the spinner position and the formatDate
		// index.
		txtDateFormat.setSelection(this.dateFormatIndex);
		txtDateFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
				settings.putInt("ShowDateFormatC", position);
				dateFormatIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Each of the three banner views loads its own ad request.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

		AdView mAdView1 = (AdView) findViewById(R.id.adView1);
		mAdView1.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

		AdView mAdView2 = (AdView) findViewById(R.id.adView2);
		mAdView2.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

		// The helper must exist before requestPermissions uses it and before any result is
		// forwarded to it.
		permissionHelper  = new PermissionHelper();
		requestPermissions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the about item is handled here; other items, including the up arrow enabled in
	 * onCreate, fall through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_about) {
			Intent startIntent = new Intent(this, AboutActivity.class);
			startActivity(startIntent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the pending tick so the self-rescheduling chain stops while the activity is
		// paused.
		handler.removeCallbacks(clockUpdater);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding lets the helper call the callback given in requestPermissions.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the chain removed in onPause; the first tick runs at once and later ones align
		// to whole seconds.
		handler.postDelayed(clockUpdater, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Plain text adapter over the date-format items, where each position equals a formatDate
	 * index.
	 */
	private class DateFormatAdapter extends BaseAdapter {
		List<SpinnerItem> items = null;

		public DateFormatAdapter(Context context, List<SpinnerItem> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.list_item, parent, false);
			}

			SpinnerItem item = items.get(position);

			// list_item must contain a TextView with the id android.R.id.text1.
			TextView viewById = (TextView) convertView.findViewById(android.R.id.text1);
			viewById.setText(item.toString());
			return convertView;
		}
	}

	/**
	 * Like DateFormatAdapter, but each row's text uses the font at the same position in fontFiles,
	 * so the item list must stay aligned with that array.
	 */
	private class FontAdapter extends BaseAdapter {
		List<SpinnerItem> items = null;

		public FontAdapter(Context context, List<SpinnerItem> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		// each entry is shown in its own font
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.list_item, parent, false);
			}

			SpinnerItem item = items.get(position);

			AssetManager assetManager = context.getAssets();
			// A Typeface is created from the asset every time a row is bound, including recycled
			// views.
			Typeface fontFace = Typeface.createFromAsset(assetManager, "fonts/" + fontFiles[position]);

			TextView viewById = (TextView) convertView.findViewById(android.R.id.text1);
			viewById.setText(item.toString());
			viewById.setTypeface(fontFace);
			// 18 is in scaled pixels, the unit of setTextSize(float).
			viewById.setTextSize(18.0f);
			return convertView;
		}
	}
}
