/*
 * Settings screen for the large clock. It loads stored display options into switches, a size seek
 * bar, a date-format spinner and three color panels, and writes user changes straight back to
 * SettingsStore. A handler runnable rereads those settings about once per second. On each run it
 * inflates a preview layout, fills in the digits and date, renders it with viewToBitmap and shows
 * it in an ImageView, so edits appear on the next tick. The runnable is posted on create and
 * resume and removed on pause. The date switch also pushes a rendered bitmap to the app widget
 * whose id came with the launching intent.
 */
package com.telbeza.digitalclock;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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

public class BigSettingsActivity extends AppCompatActivity {
	// highest date format index
	private static final int MAX_DATE_FORMAT_INDEX = 18;
	// smallest date text size, the seek bar's offset
	private static final int MIN_DATE_SIZE = 20;

	/**
	 * These mirror the four boolean keys ShowDateB, ShowSecB, Show24_12B and ShowAMPMB; each click
	 * handler saves its switch's new checked state.
	 */
	Switch dateSwitch;
	Switch secondsSwitch;
	Switch mode12Switch;
	Switch ampmSwitch;
	/**
	 * Shared settings store; the color OK listeners write to it through this package-access field.
	 */
	SettingsStore sett;
	TextView txtSize;
	ImageView imageView;
	/**
	 * Reused by each preview tick, which resets it to the current time before reading any fields.
	 */
	Calendar calendar;
	private PermissionHelper permissionHelper;

	/**
	 * Stays 0 when the intent has no extras; when extras exist but carry no widget id, it becomes
	 * INVALID_APPWIDGET_ID.
	 */
	private int widgetId = 0;
	int dateFormatIndex = 0;
	/**
	 * Overwritten on every tick from DateSizeB, so it holds the last size the preview read, or the
	 * 40 fallback.
	 */
	int dateSize = 35;
	final Context context = this;

	private SeekBar dateSize_SeekBar = null;

	// Handler and runnable that redraw the clock preview once per second
	public Handler handler = new Handler();
	/**
	 * Each run rebuilds the whole preview from stored settings and needs only calendar and
	 * imageView, both of which onCreate assigns before the first post.
	 */
	public Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {

			// A local store shadows the field. Every setting is reread on each tick, so changes
			// from the switches, seek bar, spinner and color dialogs show within about a second.
			SettingsStore sett = SettingsStore.getInstance(context);
			boolean showDate = sett.getBoolean("ShowDateB", true);
			boolean showSeconds = sett.getBoolean("ShowSecB", true);
			boolean show24_12 = sett.getBoolean("Show24_12B", true);
			boolean showAMPMB = sett.getBoolean("ShowAMPMB", true);
			dateSize = sett.getInt("DateSizeB", 80);

			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.setTime(new Date());

			// The hour text is parsed back to an int. HH gives 0 to 23 when Show24_12B is true; h
			// gives 1 to 12 otherwise. So 14:00 yields 14 or 2.
			int h = Integer.parseInt(
					DateFormat.format(show24_12 ? "HH" : "h", calendar).toString());
			int m = calendar.get(Calendar.MINUTE);
			int s = calendar.get(Calendar.SECOND);
			int am_pm = calendar.get(Calendar.AM_PM);

			int lcdColor = sett.getInt("LCDColorB", Color.WHITE);
			int  dateColor = sett.getInt("DateColorB", Color.WHITE);


			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout linLayout = (LinearLayout) inflater.inflate(R.layout.preview_big, null);

			TextView txtH1 = (CustomFontTextView) linLayout.findViewById(R.id.txtH1);
			TextView txtH2 = (CustomFontTextView) linLayout.findViewById(R.id.txtH2);
			TextView txtM1 = (CustomFontTextView) linLayout.findViewById(R.id.txtM1);
			TextView txtM2 = (CustomFontTextView) linLayout.findViewById(R.id.txtM2);
			TextView txtS1 = (CustomFontTextView) linLayout.findViewById(R.id.txtS1);
			TextView txtS2 = (CustomFontTextView) linLayout.findViewById(R.id.txtS2);
			TextView txtA1 = (CustomFontTextView) linLayout.findViewById(R.id.txtA1);
			TextView txtDate = (CustomFontTextView) linLayout.findViewById(R.id.txtDate);


			txtH1.setTextColor( lcdColor);
			txtH2.setTextColor( lcdColor);
			txtM1.setTextColor( lcdColor);
			txtM2.setTextColor( lcdColor);
			txtS1.setTextColor(lcdColor);
			txtS2.setTextColor(lcdColor);
			txtA1.setTextColor( lcdColor);


			// Both hour digits are always filled: 7 becomes 0 and 7, and 14 becomes 1 and 4.
			if(h<10) {
				txtH1.setText("0");
				txtH2.setText(String.valueOf(h));
			}
			else
			{
				txtH1.setText(String.valueOf(h/10));
				txtH2.setText(String.valueOf(h%10));
			}

			// For 37, the tens text is 3 and m is reduced to 7. For 5, the tens text is 0 and m
			// stays 5. So the single units line after this block covers both branches.
			if(m<10) {
				txtM1.setText("0");

			}
			else
			{
				txtM1.setText(String.valueOf(m/10));
				m=m%10;
			}
			txtM2.setText(String.valueOf(m));

			if(s<10) {
				txtS1.setText("0");
			}
			else
			{
				txtS1.setText(String.valueOf(s/10));
				s=s%10;
			}
			txtS2.setText(String.valueOf(s));



			// AM or PM comes from the calendar field regardless of the 12- or 24-hour choice; only
			// its visibility follows ShowAMPMB.
			txtA1.setText(am_pm == Calendar.AM ? "AM" : "PM");

			if(showAMPMB)
				txtA1.setVisibility(View.VISIBLE);
			else
				txtA1.setVisibility(View.GONE);


			Date date = new Date();
			// The stored index is 0 when absent, and formatDate maps it to text.
			int dateFormatIndex = sett.getInt("ShowDateFormatB", 0);
			String strDate = formatDate(context, date, calendar, dateFormatIndex);
			txtDate.setText(strDate);

			if (showDate) {
				txtDate.setVisibility(View.VISIBLE);
				// Sizes below MIN_DATE_SIZE fall back to 40 rather than being raised to 20, so a
				// stored 15 is drawn at 40. setTextSize treats the value as scaled pixels.
				if (dateSize < MIN_DATE_SIZE){
					dateSize = 40;
				}


				txtDate.setTextSize(dateSize);
			} else {
				txtDate.setVisibility(View.GONE);
			}


			// Hidden seconds use GONE, so the remaining digits close up the space.
			if (showSeconds) {
				txtS1.setVisibility(View.VISIBLE);
				txtS2.setVisibility(View.VISIBLE);
			} else {
				txtS1.setVisibility(View.GONE);
				txtS2.setVisibility(View.GONE);
			}

			// Only this subtree of the inflated layout is rendered; the outer layout is local and
			// dropped after each tick.
			LinearLayout relativeLayout = (LinearLayout) linLayout.findViewById(R.id.relativeLayout3);
			relativeLayout.invalidate();
			txtDate.setTextColor(dateColor);


			// argb(0,0,0,0) equals 0, which is fully transparent, so without a stored color
			// whatever lies behind the preview shows through.
			int colorDefault = Color.argb(0,0,0,0);
			int bgColor = sett.getInt("BGColorB", colorDefault);
			imageView.setBackgroundColor(bgColor);
			// The layout is freshly inflated and not yet measured, so viewToBitmap passes its
			// measured-height check and draws a bitmap. The digits then sit over the background
			// color set just above.
			Bitmap bitmap = viewToBitmap(relativeLayout);
			imageView.setImageBitmap(bitmap);



			// The next run is aligned to the next whole second of uptime. At 5,250 ms the delay is
			// 750 and the run lands at 6,000. At exactly 6,000 the delay is a full 1000, never 0.
			long now = SystemClock.uptimeMillis();
			long delay = 1000 - now % 1000;
			long next = now + delay;

			handler.postAtTime(updateRunnable, next);
		}
	};

	/**
	 * Returns text for a format index from 0 to MAX_DATE_FORMAT_INDEX; any other index takes the
	 * default branch and matches index 0. Case 0 and the default format calendar with Android's
	 * DateFormat, and case 2 uses the system medium format for context. The rest use
	 * SimpleDateFormat with the default locale on date. Callers should therefore pass a calendar
	 * and a date holding the same instant.
	 */
	public static final String formatDate(Context context, Date date, Calendar calendar, int dateFormatIndex){
		String strDate = "";
		switch (dateFormatIndex) {
			case 0:  //dd EEEE, MM MMMM yyyy
				strDate = DateFormat.format("dd EEEE, MM MMMM yyyy", calendar).toString();
				break;
			case 1:  // EEEE, MMMM d
				strDate = new SimpleDateFormat("EEEE, MMMM d").format(date);
				break;
			case 2:  // system medium date format
				strDate = DateFormat.getMediumDateFormat(context).format(date);
				break;
			case 3: //EEEE d MMMM
				strDate = new SimpleDateFormat("EEEE d MMMM").format(date);
				break;
			case 4: //"EEEE MMMM d"
				strDate = new SimpleDateFormat("EEEE MMMM d").format(date);
				break;
			case 5: // "EEE. d MMMM"
				strDate = new SimpleDateFormat("EEE. d MMMM").format(date);
				break;
			case 6: //"EEE. MMMM d"
				strDate = new SimpleDateFormat("EEE. MMMM d").format(date);
				break;
			case 7: //"d/MM/yyyy"
				strDate = new SimpleDateFormat("d/MM/yyyy").format(date);
				break;
			case 8: //"MM/d/yyyy"
				strDate = new SimpleDateFormat("MM/d/yyyy").format(date);
				break;
			case 9: //"yyyy/MM/d"
				strDate = new SimpleDateFormat("yyyy/MM/d").format(date);
				break;
			case 10:  //"dd.MM.yyyy"
				strDate = new SimpleDateFormat("dd.MM.yyyy").format(date);
				break;
			case 11:  //"MM.dd.yyyy"
				strDate = new SimpleDateFormat("MM.dd.yyyy").format(date);
				break;
			case 12: //"yyyy.MM.dd"
				strDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
				break;
			case 13:  //"dd-MM-yyyy"
				strDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
				break;
			case 14:  //"MM-dd-yyyy"
				strDate = new SimpleDateFormat("MM-dd-yyyy").format(date);
				break;
			case 15:
				strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);  //yyyy-MM-dd
				break;
			case 16: //"EEEE, dd-MM-yyyy"
				strDate = new SimpleDateFormat("EEEE, dd-MM-yyyy").format(date);
				break;
			case 17:  //"EEE, dd-MM-yyyy"
				strDate = new SimpleDateFormat("EEE, dd-MM-yyyy").format(date);
				break;
			case 18: //EEEE, d MMMM
				strDate = new SimpleDateFormat("EEEE, d MMMM").format(date);
				break;
			default:
				strDate = DateFormat.format("dd EEEE, MM MMMM yyyy", calendar).toString();
				break;
		}
		return strDate;
	}
	/**
	 * Asks PermissionHelper for three manifest permissions under request code 123, with the result
	 * forwarded from onRequestPermissionsResult. A grant does nothing further; a denial shows a
	 * short toast.
	 */
	private void requestAppPermissions() {
		String[] permissions = new String[] {  Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.INTERNET,Manifest.permission.RECEIVE_BOOT_COMPLETED};
		int ACTIVITY_RESULT = 123;
		permissionHelper.checkPermissions(this, permissions, ACTIVITY_RESULT, new PermissionHelper.PermissionCallback() {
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
	 * Renders a view that has not been measured yet. It measures with UNSPECIFIED specs so the
	 * view takes its natural size, allocates an ARGB_8888 bitmap of that size, lays the view out
	 * at the origin and draws it. A view that already has a positive measured height yields null,
	 * and Bitmap.createBitmap throws if either measured size is 0.
	 */
	public static Bitmap viewToBitmap(View view) {
		if (view.getMeasuredHeight() <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.draw(c);
			return b;
		}
		return null;
	}

	//Dialog and Color Panel
	public void initBgColorPanel(int bgColor) {
		// Each panel shows its stored color and opens a picker dialog on click; the dialog's OK
		// listener writes the choice back under BGColorB.
		ColorPanelView bgColorPanelView = (ColorPanelView) findViewById(R.id.bg_color_panel);
		bgColorPanelView.setColor(bgColor);
		bgColorPanelView.setOnClickListener(new BgColorClickListener(this, bgColorPanelView));
	}

	public void initDateColorPanel(int dateColor) {
		// Same pattern for the date color, which DateColorOkListener saves under DateColorB.
		ColorPanelView datePanelView = (ColorPanelView) findViewById(R.id.date_color_panel);
		datePanelView.setColor(dateColor);
		datePanelView.setOnClickListener(new DateColorClickListener(this,datePanelView));
	}

	public void initLcdColorPanel(int lcdColor) {
		// Same pattern for the digit color, saved under LCDColorB.
		ColorPanelView lcdColorPanelView = (ColorPanelView) findViewById(R.id.lcd_color_panel);
		lcdColorPanelView.setColor(lcdColor);
		lcdColorPanelView.setOnClickListener(new LcdColorClickListener(this,lcdColorPanelView));
	}

	/**
	 * Builds one entry per index from 0 to MAX_DATE_FORMAT_INDEX inclusive, 19 entries in all,
	 * each showing today's date in that format. The list position equals the stored format index,
	 * and the spinner selection relies on that.
	 */
	public List<SpinnerItem> buildDateFormatList() {
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		// Calendar and date must hold the same instant, because formatDate reads calendar for some
		// indexes and date for others.
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		SpinnerItem li;
		for (int i = 0; i <=MAX_DATE_FORMAT_INDEX; i++) {
				li = new SpinnerItem(i, formatDate(this, date, calendar, i));
				items.add(li);
		}
		return items;
	}



	//************** CORE METHODS ********************************************
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_settings);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linView);
		layout.setBackgroundResource(R.drawable.bg);

		sett = SettingsStore.getInstance(context);
		imageView = ((ImageView) findViewById(R.id.imageView));
		calendar = Calendar.getInstance();
		// Queued only after imageView and calendar are assigned, since every tick uses both.
		handler.postDelayed(updateRunnable,0);

		//start service
		Intent service = new Intent(this, LockScreenService.class);
		startService(service);



		// A stored 0, which is fully transparent black, is replaced with white and saved, so a
		// zero value is not used for the digit color.
		int lcdColor = sett.getInt("LCDColorB", Color.WHITE);
			if (0==lcdColor){
				sett.putInt("LCDColorB", Color.WHITE);
				lcdColor =Color.WHITE;
			}
			initLcdColorPanel(lcdColor);
			// AlarmColorB gets the same zero-to-white repair, even though this screen has no panel
			// for it.
			if (0==sett.getInt("AlarmColorB", Color.WHITE)){
				sett.putInt("AlarmColorB", Color.WHITE);
			}
			int dateColor = sett.getInt("DateColorB", Color.WHITE);
			if (0==dateColor){
				sett.putInt("DateColorB", Color.WHITE);
				dateColor =Color.WHITE;
			}
			initDateColorPanel(dateColor);
			int colorDefault = Color.argb(0,0,0,0);
			// Here 0 already equals the transparent default, so the write only makes the key
			// present.
			int bgColor = sett.getInt("BGColorB", colorDefault);
			if (0==bgColor){
				bgColor =colorDefault;
				sett.putInt("BGColorB", bgColor);
			}
			initBgColorPanel(bgColor);
			// When no index is stored, the spinner starts at MAX_DATE_FORMAT_INDEX.
			dateFormatIndex = sett.getInt("ShowDateFormatB", MAX_DATE_FORMAT_INDEX);
			if (0==dateFormatIndex){
				sett.putInt("ShowDateFormatB",dateFormatIndex);
			}
		 	// 80 is both the default and a valid size. Whenever 80 is read it is saved, so the key
		 	// exists afterwards.
		 	dateSize = sett.getInt("DateSizeB", 80);
			if (dateSize==80){
				sett.putInt("DateSizeB", dateSize);
			}

			txtSize = (TextView) findViewById(R.id.txtSize);
			dateSize_SeekBar =(SeekBar) findViewById(R.id.dateSize);
			// Seek bar progress is the size minus MIN_DATE_SIZE, so a size of 80 sets progress
			// 60.
			dateSize_SeekBar.setProgress(dateSize-MIN_DATE_SIZE);
			txtSize.setText(String.valueOf(dateSize));



		// The size is saved only when the thumb is released, as progress+MIN_DATE_SIZE. The
		// preview uses it on its next tick.
		dateSize_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress = 0;
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				progress = i;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// a touch without movement never reports a progress change
				progress = seekBar.getProgress();
				sett.putInt("DateSizeB", progress+MIN_DATE_SIZE);
				txtSize.setText(String.valueOf(progress+MIN_DATE_SIZE));
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		dateSwitch = (Switch) findViewById(R.id.chkDate);
		secondsSwitch = (Switch) findViewById(R.id.chkSec);
		mode12Switch = (Switch) findViewById(R.id.chk24_12);
		ampmSwitch = (Switch) findViewById(R.id.chkAMPM);

		boolean showDate = sett.getBoolean("ShowDateB", true);  // we are going to init checkbox value
		boolean showSeconds = sett.getBoolean("ShowSecB", true);
		boolean show24_12 = sett.getBoolean("Show24_12B", true);
		boolean showAMPMB = sett.getBoolean("ShowAMPMB", true);

		if (showDate) {
			dateSwitch.setChecked(true);
		} else {
			dateSwitch.setChecked(false);
		}

		if (showSeconds) {
			secondsSwitch.setChecked(true);
		} else {
			secondsSwitch.setChecked(false);
		}

		// The label names the mode a tap would switch to: checked means 24-hour digits, so the
		// label reads Set Mode 12.
		if (show24_12) {
			mode12Switch.setChecked(true);
			mode12Switch.setText("Set Mode 12");
		} else {
			mode12Switch.setChecked(false);
			mode12Switch.setText("Set Mode 24");
		}

		if (showAMPMB) {
			ampmSwitch.setChecked(true);
		} else {
			ampmSwitch.setChecked(false);
		}


		// We define what clicking on the Switch (checkboxes) will do
		dateSwitch.setOnClickListener(new View.OnClickListener() {
			// Besides saving ShowDateB, this renders a separate widget layout with the date shown
			// or hidden and pushes the bitmap to widgetId through AppWidgetManager. The settings
			// preview applies the flag on its own next tick.
			public void onClick(View v) {

				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
				RemoteViews views = new RemoteViews(getPackageName(), R.layout.digital_clock);
				LayoutInflater inflater = LayoutInflater.from(getBaseContext());
				LinearLayout linLayout = (LinearLayout) inflater.inflate(R.layout.layout, null);

				TextView txtDate = (CustomFontTextView) linLayout.findViewById(R.id.txtDate);

				if (dateSwitch.isChecked()) {
					txtDate.setVisibility(View.VISIBLE);
					sett.putBoolean("ShowDateB", true);
				} else {
					// INVISIBLE keeps the date's space in the widget bitmap, whereas the preview
					// uses GONE.
					txtDate.setVisibility(View.INVISIBLE);
					sett.putBoolean("ShowDateB", false);
				}
				LinearLayout relativeLayout = (LinearLayout) linLayout.findViewById(R.id.relativeLayout3);
				relativeLayout.invalidate();

				Bitmap bitmap = viewToBitmap(relativeLayout);
				views.setImageViewBitmap(R.id.imageView, bitmap);

				appWidgetManager.updateAppWidget(widgetId, views);

			}
		});

		// We define what clicking on the Switch (checkboxes) will do
		mode12Switch.setOnClickListener(new View.OnClickListener() {
			// Only the flag and the label change here; the preview switches between HH and h on
			// its next tick.
			public void onClick(View v) {
				if (mode12Switch.isChecked()) {
					sett.putBoolean("Show24_12B", true);
					mode12Switch.setText("Set Mode 12");
				} else {
					sett.putBoolean("Show24_12B", false);
					mode12Switch.setText("Set Mode 24");
				}
			}
		});

		secondsSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secondsSwitch.isChecked()) {
					sett.putBoolean("ShowSecB", true);
				} else {
					sett.putBoolean("ShowSecB", false);
				}
			}
		});

		ampmSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ampmSwitch.isChecked()) {
					sett.putBoolean("ShowAMPMB", true);
				} else {
					sett.putBoolean("ShowAMPMB", false);
				}
			}
		});


		List<SpinnerItem> dateFormatItems = buildDateFormatList();
		Spinner sp = (Spinner) findViewById(R.id.txtDateFormat);
		sp.setAdapter(new DateFormatAdapter(this, dateFormatItems));
		sp.setSelection(dateFormatIndex);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position is saved directly as the format index that the preview passes to
				// formatDate.
				sett.putInt("ShowDateFormatB", position);
				dateFormatIndex = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		AdView ad0 =(AdView)findViewById(R.id.adView);
		ad0.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

		AdView ad1 = (AdView)findViewById(R.id.adView1);
		ad1.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

		AdView ad2 =(AdView)findViewById(R.id.adView2);
		ad2.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

		// This must be created before requestAppPermissions runs and before any permission result
		// is forwarded to it.
		permissionHelper = new PermissionHelper();
		requestAppPermissions();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The about item opens AboutActivity; any other item, including the up arrow, goes to the
		// superclass.
		if (id == R.id.action_about) {
			Intent myIntent = new Intent(BigSettingsActivity.this, AboutActivity.class);
			BigSettingsActivity.this.startActivity(myIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the once-per-second preview while paused; onResume posts it again.
		handler.removeCallbacks(updateRunnable);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so PermissionHelper can answer the callback registered in
		// requestAppPermissions.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.postDelayed(updateRunnable,0);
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
	 * Spinner adapter over the date-format items. getView also serves the drop-down list, because
	 * BaseAdapter's getDropDownView defaults to it.
	 */
	private class DateFormatAdapter extends BaseAdapter {
		List<SpinnerItem> items;
		public DateFormatAdapter(Context ctx, List<SpinnerItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so selection handling relies on the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
			}
			SpinnerItem item = items.get(position);
			TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
			textView.setText(item.toString());
			return convertView;
		}
	}
}
