/*
 * Settings screen for an LCD-style digital clock that shows a live preview and edits stored
 * display options. onCreate loads each option from prefs.SettingsStore, rewriting some defaults.
 * It binds the colour panels to their picker listeners, and the switches, seek bar and date-format
 * spinner to handlers that write back. It also loads three ad banners and starts a lock-screen
 * foreground service after three seconds. clockUpdater re-reads the options each second, fills an
 * off-screen preview layout, renders it with captureView and shows the bitmap in clockImage;
 * onResume starts this loop and onPause stops it.
 */
package com.telbeza.digitalclock;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity
{

	/**
	 * Receives the rendered preview bitmap and the background colour; assigned in onCreate before
	 * the first tick is posted.
	 */
	ImageView clockImage;
	/**
	 * Reused and reset to the current time on every tick; must exist before clockUpdater runs.
	 */
	Calendar calendar;
	/**
	 * Created at the end of onCreate; requestAppPermissions and onRequestPermissionsResult both
	 * need it set.
	 */
	private PermissionHelper permissionHelper;
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; the
	 * show-date switch updates the widget with this id.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	int dateFormatIndex = 0;
	/**
	 * Date text size; the seek bar holds it as progress plus 20.
	 */
	int dateSize = 35;
	/**
	 * The activity itself, so anonymous listeners and the picker classes can reach a Context.
	 */
	final Context context = this;
	Switch showDateSwitch, showSecSwitch, mode24Switch, alarmSwitch, ampmSwitch;
	private SeekBar dateSizeBar = null;
	TextView sizeText;
	/**
	 * Set in onCreate before any listener uses it; the colour confirm listeners also write through
	 * it.
	 */
	prefs.SettingsStore settings;

	/**
	 * Built on the thread that constructs the activity, which is the main thread, so posted ticks
	 * run there and may touch views.
	 */
	public Handler handler = new Handler();
    /**
     * One preview tick: read the options, render the clock for the current time, then post itself
     * for the next second.
     */
    public Runnable clockUpdater = new Runnable() 
	{
        public void run() 
		{    

			// Options are read fresh every tick, so changes from the switches, seek bar, spinner
			// and colour pickers show up within a second.
			prefs.SettingsStore settings = prefs.SettingsStore.getInstance(context);
			
			boolean showDate = settings.getBoolean("ShowDate", true);
			boolean showSec = settings.getBoolean("ShowSec", true);
			boolean show2412 = settings.getBoolean("Show24_12", true);
			boolean showAlarm = settings.getBoolean("ShowAlarm", true);
			boolean showAMPM = settings.getBoolean("ShowAMPM", true);
			dateSize = settings.getInt("DateSize", 40);
			
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.setTime(new Date());
			
			int Hours;
			
			// HH gives 0..23 and h gives 1..12 without padding; at 14:05, 24-hour mode yields 14
			// and 12-hour mode yields 2.
			if (show2412 == true) 
			{
				Hours = Integer.parseInt(DateFormat.format("HH", calendar).toString());
			}
			else
			{
				Hours = Integer.parseInt(DateFormat.format("h", calendar).toString());
			}
			
			int Minutes = calendar.get(Calendar.MINUTE);
			int Sec = calendar.get(Calendar.SECOND);
			int AMPM = calendar.get(Calendar.AM_PM);
			int lcdcolor = settings.getInt("LCDColor", Color.WHITE);
			int alarmcolor = settings.getInt("AlarmColor", Color.WHITE);
			int datecolor = settings.getInt("DateColor", Color.WHITE);
			
			// Inflated anew each tick without a parent; it never joins the window and exists only
			// to be drawn into a bitmap.
			LinearLayout previewLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.preview, null);
			// lcd
			CustomFontTextView txtH1 = (CustomFontTextView) previewLayout.findViewById(R.id.txtH1);
			CustomFontTextView txtH2 = (CustomFontTextView) previewLayout.findViewById(R.id.txtH2);
			CustomFontTextView txtD1 = (CustomFontTextView) previewLayout.findViewById(R.id.txtD1);
			CustomFontTextView txtM1 = (CustomFontTextView) previewLayout.findViewById(R.id.txtM1);
			CustomFontTextView txtM2 = (CustomFontTextView) previewLayout.findViewById(R.id.txtM2);
			CustomFontTextView txtD2 = (CustomFontTextView) previewLayout.findViewById(R.id.txtD2);
			CustomFontTextView txtS1 = (CustomFontTextView) previewLayout.findViewById(R.id.txtS1);
			CustomFontTextView txtS2 = (CustomFontTextView) previewLayout.findViewById(R.id.txtS2);
			CustomFontTextView txtA1 = (CustomFontTextView) previewLayout.findViewById(R.id.txtA1);
			CustomFontTextView txtDate = (CustomFontTextView) previewLayout.findViewById(R.id.txtDate);
			
			// All nine clock-line text views take the LCD colour; the date gets datecolor further
			// down.
			txtH1.setTextColor(lcdcolor);
			txtH2.setTextColor(lcdcolor);
			txtD1.setTextColor(lcdcolor);
			txtM1.setTextColor(lcdcolor);
			txtM2.setTextColor(lcdcolor);
			txtD2.setTextColor(lcdcolor);
			txtS1.setTextColor(lcdcolor);
			txtS2.setTextColor(lcdcolor);
			txtA1.setTextColor(lcdcolor);
			
			// clock
			if (Hours < 10) 
			{
				txtH1.setText("0");
				txtH2.setText(String.valueOf(Hours));
			}
			else
			{
				txtH1.setText(String.valueOf((Hours/10)));
				txtH2.setText(String.valueOf((Hours%10)));
			}
			// Minutes and seconds are cut to their ones digit only in the two-digit branch, since
			// below 10 the value already is that digit; 47 gives 4, then 47 % 10 = 7 for the
			// second digit.
			if (Minutes < 10 ) 
			{
				txtM1.setText("0");
			}
			else
			{
				txtM1.setText(String.valueOf((Minutes/10)));
				Minutes = Minutes%10;
			}
			txtM2.setText(String.valueOf(Minutes));
			if (Sec < 10) 
			{
				txtS1.setText("0");
			}
			else
			{
				txtS1.setText(String.valueOf((Sec/10)));
				Sec = Sec%10;
			}
			txtS2.setText(String.valueOf(Sec));
			// am/pm
			
			if (AMPM == Calendar.AM) 
			{
				txtA1.setText("AM");
			}
			else
			{
				txtA1.setText("PM");
			}
			
			if (showAMPM == true) 
			{
				txtA1.setVisibility(View.VISIBLE);
			}
			else
			{
				txtA1.setVisibility(View.GONE);
			}
			
			LinearLayout _relSec = (LinearLayout) previewLayout.findViewById(R.id.relSec);
			
			// relSec stays visible while either seconds or AM/PM is on, and is removed from layout
			// only when both are off.
			if (showSec == true || showAMPM == true)
			{
				_relSec.setVisibility(View.VISIBLE);
			}
			else 
			{
				_relSec.setVisibility(View.GONE);
			}
			
			Date date = new Date();
			int dateformat = settings.getInt("ShowDateFormat", 0);
			txtDate.setText(formatDate(context, date, calendar, dateformat));
			
			if (showDate == true)
			{
				txtDate.setVisibility(View.VISIBLE);
				// A stored size under 20 is replaced by 40 for this tick only; the stored value is
				// not changed.
				if (dateSize < 20) 
				{
					dateSize = 40;
				}
				txtDate.setTextSize(dateSize);
			}
			else 
			{
				txtDate.setVisibility(View.GONE);
			}
			
			
			// txtD2 is shown and hidden together with the two seconds digits.
			if (showSec == true) 
			{
				txtD2.setVisibility(View.VISIBLE);
				txtS1.setVisibility(View.VISIBLE);
				txtS2.setVisibility(View.VISIBLE);
			}
			else
			{
				txtD2.setVisibility(View.GONE);
				txtS1.setVisibility(View.GONE);
				txtS2.setVisibility(View.GONE);
			}
			
			// Only this container is rendered, so anything outside it in the preview layout never
			// reaches the bitmap.
			LinearLayout _relclk = (LinearLayout) previewLayout.findViewById(R.id.relativeLayout3);
			_relclk.invalidate();
			
			txtDate.setTextColor(datecolor);
			
			// The default argb(0,0,0,0) is fully transparent, numerically 0.
			int bgcolor = settings.getInt("BGColor", Color.argb(0,0,0,0));
			clockImage.setBackgroundColor(bgcolor);
			// The layout has never been measured, so captureView measures it to its natural size
			// and draws it.
			clockImage.setImageBitmap(captureView(_relclk));

			// schedule the next run at the start of the next second
			long now = SystemClock.uptimeMillis();
			// Rounds up to the next whole second of uptime. At now = 12,345 ms, 12,345 % 1000 =
			// 345, so the next tick is at 13,000; at exactly 13,000 it picks 14,000, never the
			// same instant.
			long nextUpdate = now + (1000 - now % 1000);
			
			// postAtTime expects the uptimeMillis clock used above; the chain repeats until
			// onPause removes the pending ticks.
			handler.postAtTime(clockUpdater, nextUpdate);
        }
    };

	/**
	 * Maps a format index to date text. Case 0 and any index outside 0..18 use Android's
	 * DateFormat on calendar, and case 2 uses the device's medium date format. The rest apply
	 * SimpleDateFormat patterns to date in the default locale; for example, 15 gives
	 * year-month-day with dashes and 7 gives day/month/year. Callers pass a Date and a Calendar
	 * for the same moment because each case reads one or the other.
	 */
	public static final String formatDate(Context context, Date date, Calendar calendar, int format)
	{
		String fmt = "";
		switch (format)
		{
			case 0:
				fmt = DateFormat.format("dd EEEE, MM MMMM yyyy", calendar).toString();
				break;
			case 1:
				fmt = (new SimpleDateFormat("EEEE, MMMM d")).format(date);
				break;
			case 2:
				fmt = (DateFormat.getMediumDateFormat(context)).format(date);
				break;
			case 3:
				fmt = (new SimpleDateFormat("EEEE d MMMM")).format(date);
				break;
			case 4:
				fmt = (new SimpleDateFormat("EEEE MMMM d")).format(date);
				break;
			case 5:
				fmt = (new SimpleDateFormat("EEE. d MMMM")).format(date);
				break;
			case 6:
				fmt = (new SimpleDateFormat("EEE. MMMM d")).format(date);
				break;
			case 7:
				fmt = (new SimpleDateFormat("d/MM/yyyy")).format(date);
				break;
			case 8:
				fmt = (new SimpleDateFormat("MM/d/yyyy")).format(date);
				break;
			case 9:
				fmt = (new SimpleDateFormat("yyyy/MM/d")).format(date);
				break;
			case 10:
				fmt = (new SimpleDateFormat("dd.MM.yyyy")).format(date);
				break;
			case 11:
				fmt = (new SimpleDateFormat("MM.dd.yyyy")).format(date);
				break;
			case 12:
				fmt = (new SimpleDateFormat("yyyy.MM.dd")).format(date);
				break;
			case 13:
				fmt = (new SimpleDateFormat("dd-MM-yyyy")).format(date);
				break;
			case 14:
				fmt = (new SimpleDateFormat("MM-dd-yyyy")).format(date);
				break;
			case 15:
				fmt = (new SimpleDateFormat("yyyy-MM-dd")).format(date);
				break;
			case 16:
				fmt = (new SimpleDateFormat("EEEE, dd-MM-yyyy")).format(date);
				break;
			case 17:
				fmt = (new SimpleDateFormat("EEE, dd-MM-yyyy")).format(date);
				break;
			case 18:
				fmt = (new SimpleDateFormat("EEEE, d MMMM")).format(date);
				break;
			default:
				fmt = DateFormat.format("dd EEEE, MM MMMM yyyy", calendar).toString();
				break;
		}
		return fmt;
	}
	
	/**
	 * Hands three permission names and request code 123 to permissionHelper; granting needs no
	 * further action, while a denial shows a short toast.
	 */
	private void requestAppPermissions()
	{

		permissionHelper.checkPermissions(this, new String[]{
				"android.permission.FOREGROUND_SERVICE",
				"android.permission.INTERNET",
				"android.permission.RECEIVE_BOOT_COMPLETED"
				},
				123,new PermissionHelper.PermissionCallback() {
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
	 * Renders a view that has no measured height yet. It measures the view with UNSPECIFIED specs
	 * so it takes its natural size, lays it out at the origin and draws it into a new ARGB_8888
	 * bitmap of that size. A view with a positive measured height is not drawn and null is
	 * returned, so callers pass freshly inflated layouts. A zero measured width or height would
	 * make Bitmap.createBitmap throw.
	 */
	public static Bitmap captureView(View view)
	{
        if (view.getMeasuredHeight() <= 0) 
		{
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(c);
            return b;
        }
        return null;
    }
	
	/**
	 * Shows the given colour on the alarm panel and makes a tap open its picker; the picker's OK
	 * both recolours this panel and saves AlarmColor.
	 */
	public void initAlarmColor(int color) 
	{
		final ColorPanelView alarmcolorPanel = (ColorPanelView) findViewById(R.id.alarm_color_panel);
		alarmcolorPanel.setColor(color);
		alarmcolorPanel.setOnClickListener(new AlarmColorPickerListener(this, alarmcolorPanel));
	}

	/**
	 * Same pattern for the background panel, whose confirm listener saves BGColor.
	 */
	public void initBgColor(int color)
	{
		final ColorPanelView bgcolorPanel = (ColorPanelView) findViewById(R.id.bg_color_panel);
		bgcolorPanel.setColor(color);
		bgcolorPanel.setOnClickListener(new BgColorPickerListener(this, bgcolorPanel));
	}
	
	/**
	 * Same pattern for the date panel, saving DateColor.
	 */
	public void initDateColor(int color) 
	{
		final ColorPanelView datecolorPanel = (ColorPanelView) findViewById(R.id.date_color_panel);
		datecolorPanel.setColor(color);
		datecolorPanel.setOnClickListener(new DateColorPickerListener(this, datecolorPanel));
	}
	
	/**
	 * Same pattern for the LCD panel, saving LCDColor.
	 */
	public void initLcdColor(int color) 
	{
		final ColorPanelView lcdcolorPanel = (ColorPanelView) findViewById(R.id.lcd_color_panel);
		lcdcolorPanel.setColor(color);
		lcdcolorPanel.setOnClickListener(new LcdColorPickerListener(this, lcdcolorPanel));
	}

	/**
	 * Builds one spinner entry per formatDate index from 0 through 18, each labelled with today's
	 * date in that format, so a spinner position equals its format index. A new format needs both
	 * a case in formatDate and a higher loop bound here.
	 */
	public List<prefs.SpinnerItem> buildDateFormatItems()
	{
		List<prefs.SpinnerItem> items = new ArrayList<prefs.SpinnerItem>();
		
		Calendar cc = Calendar.getInstance();
		Date cd = new Date();
		cc.setTime(cd);
		
		// 0..18
		for (int i=0; i<= 18; i++)
		{
			items.add(new prefs.SpinnerItem(i, formatDate(this, cd, cc, i)));
		}
		return items;
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		LinearLayout mainview = (LinearLayout) findViewById(R.id.linView);
		mainview.setBackgroundResource(R.drawable.bg);
		
		// Must precede every read, write and listener below.
		settings = prefs.SettingsStore.getInstance(context);
		
		clockImage = (ImageView) findViewById(R.id.imageView);
		calendar = Calendar.getInstance();
		
		// clockImage and calendar are already assigned, and the first tick needs both.
		handler.postDelayed(clockUpdater, 0L);

		// After three seconds, starts LockScreenService through ContextCompat, which uses
		// startForegroundService on versions that require it and startService before them.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent _lockscreen = new Intent(context, LockScreenService.class);
				ContextCompat.startForegroundService(context, _lockscreen);			}
		}, 3000);

		// init lcd color
		int lcdcolor = settings.getInt("LCDColor", Color.WHITE);
		// A stored 0, fully transparent black, counts as unset and is replaced by white; the alarm
		// and date colours follow the same rule.
		if (lcdcolor == 0)
		{
			settings.putInt("LCDColor", Color.WHITE);
			lcdcolor = Color.WHITE;
		}
		initLcdColor(lcdcolor);

		// init alarm color
		int alarmcolor = settings.getInt("AlarmColor", Color.WHITE);
		if (alarmcolor == 0)
		{
			settings.putInt("AlarmColor", Color.WHITE);
			alarmcolor = Color.WHITE;
		}
		initAlarmColor(alarmcolor);
		
		// init date color
		int datecolor = settings.getInt("DateColor", Color.WHITE);
		if (datecolor == 0)
		{
			settings.putInt("DateColor", Color.WHITE);
			datecolor = Color.WHITE;
		}
		initDateColor(datecolor);
		
		// init bg color
		int bgcolor = settings.getInt("BGColor", Color.argb(0,0,0,0));
		// For the background, 0 is the default itself, so this rewrites the same value and the
		// panel starts transparent.
		if (bgcolor == 0)
		{
			settings.putInt("BGColor", Color.argb(0,0,0,0));
			bgcolor = Color.argb(0,0,0,0);
		}
		initBgColor(bgcolor);
		
		int showdateformat = settings.getInt("ShowDateFormat", 0);
		dateFormatIndex = showdateformat;
		// Only index 0 is written back; any other stored index is left as read.
		if (showdateformat == 0)
		{
			settings.putInt("ShowDateFormat", showdateformat);
		}
		dateSize = settings.getInt("DateSize", 40);
		// Likewise, only the default 40 is written back.
		if (dateSize == 40)
		{
			settings.putInt("DateSize", dateSize);
		}
		
		sizeText = (TextView) findViewById(R.id.txtSize);
		dateSizeBar = (SeekBar) findViewById(R.id.dateSize);
		// Progress is the size minus 20: size 40 shows as progress 20, and progress 0 means size
		// 20.
		dateSizeBar.setProgress(dateSize-20);
		sizeText.setText(String.valueOf(dateSize));
		// Saves only when a touch ends, so a drag stores one value rather than one per step.
		dateSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			int progress = 0;

			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser)
			{
				progress = progressValue;
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// a touch without movement never reports a progress change
				progress = seekBar.getProgress();
				// Progress 15 stores and shows 35; clockUpdater applies it on its next tick.
				settings.putInt("DateSize",progress+20);
				sizeText.setText(String.valueOf(progress+20));
			}
		});
		
		// getExtras returns null when the intent has no extras, so the id is read only when they
		// exist.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		showDateSwitch = (Switch) this.findViewById(R.id.chkDate);
		showSecSwitch = (Switch) this.findViewById(R.id.chkSec);
		mode24Switch = (Switch) this.findViewById(R.id.chk24_12);
		alarmSwitch = (Switch) this.findViewById(R.id.chkAlarm);
		ampmSwitch = (Switch) this.findViewById(R.id.chkAMPM);
		
		// Each switch starts from its stored flag, defaulting to true as in clockUpdater.
		boolean showDate = settings.getBoolean("ShowDate", true);
		boolean showSec = settings.getBoolean("ShowSec", true);
		boolean show2412 = settings.getBoolean("Show24_12", true);
		boolean showAlarm = settings.getBoolean("ShowAlarm", true);
		boolean showAMPM = settings.getBoolean("ShowAMPM", true);
		
		if (showDate == true)
		{
			showDateSwitch.setChecked(true);
		} 
		else
		{
			showDateSwitch.setChecked(false);
		}
		
		if (showSec == true)
		{
			showSecSwitch.setChecked(true);
		}
		else 
		{
			showSecSwitch.setChecked(false);
		}
		
		if (showAlarm == true)
		{
			alarmSwitch.setChecked(true);
		}
		else 
		{
			alarmSwitch.setChecked(false);
		}
		
		// The label names the mode a tap would switch to: checked means 24-hour, so it reads Set
		// Mode 12.
		if (show2412 == true) 
		{
			mode24Switch.setChecked(true);
			mode24Switch.setText("Set Mode 12");
		}
		else 
		{
			mode24Switch.setChecked(false);
			mode24Switch.setText("Set Mode 24");
		}
		
		if (showAMPM == true) 
		{
			ampmSwitch.setChecked(true);
		}
		else 
		{
			ampmSwitch.setChecked(false);
		}
		
		// Besides saving ShowDate, this builds a separate off-screen layout, sets its date
		// visibility and renders its relativeLayout3. It then pushes the bitmap into a
		// digital_clock RemoteViews for appWidgetId. Here the date is hidden with INVISIBLE, which
		// keeps its space, whereas the preview uses GONE.
		showDateSwitch.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
				
				RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.digital_clock);
				LinearLayout widgetLayout = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.layout, null);
				CustomFontTextView txtDate = (CustomFontTextView) widgetLayout.findViewById(R.id.txtDate);
				
				if (showDateSwitch.isChecked() == true)
				{
					txtDate.setVisibility(View.VISIBLE);
					settings.putBoolean("ShowDate", true);
				}
				else
				{
					txtDate.setVisibility(View.INVISIBLE);
					settings.putBoolean("ShowDate", false);
				}
				
				LinearLayout tempLayout = (LinearLayout) widgetLayout.findViewById(R.id.relativeLayout3);
				tempLayout.invalidate();
				remoteViews.setImageViewBitmap(R.id.imageView, captureView(tempLayout));
				appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			}
		});
		
		alarmSwitch.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (alarmSwitch.isChecked() == true)
				{
					settings.putBoolean("ShowAlarm", true);
				}
				else
				{
					settings.putBoolean("ShowAlarm", false);
				}
			}
		});
		
		// Like the seconds and AM/PM switches, this only stores its flag and relabels itself;
		// clockUpdater switches the hour format on its next tick.
		mode24Switch.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if (mode24Switch.isChecked() == true)
				{
					settings.putBoolean("Show24_12", true);
					mode24Switch.setText("Set Mode 12");
				}
				else
				{
					settings.putBoolean("Show24_12", false);
					mode24Switch.setText("Set Mode 24");
				}
			}
		});
		
		showSecSwitch.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (showSecSwitch.isChecked() == true)
				{
					settings.putBoolean("ShowSec", true);
				}
				else
				{
					settings.putBoolean("ShowSec", false);
				}
			}
		});
		ampmSwitch.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if (ampmSwitch.isChecked() == true)
				{
					settings.putBoolean("ShowAMPM", true);
				}
				else
				{
					settings.putBoolean("ShowAMPM", false);
				}
			}
		});
		
		List<prefs.SpinnerItem> items = buildDateFormatItems();
		DateFormatAdapter adapter = new DateFormatAdapter(this, items);
		
		Spinner txtDateFormat = (Spinner) findViewById(R.id.txtDateFormat);
		txtDateFormat.setAdapter(adapter);
		// Restores the saved format before the listener is attached; when the spinner later
		// reports its initial selection, the listener writes back the same index.
		txtDateFormat.setSelection(dateFormatIndex);
		txtDateFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Storing position directly relies on buildDateFormatItems adding entries in index
				// order.
				settings.putInt("ShowDateFormat", position);
				dateFormatIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Three banner slots, each loaded with its own request built the same way.
		AdView adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		adView.loadAd(adRequest);

		AdView adView1 = (AdView)findViewById(R.id.adView1);
		AdRequest adRequest1 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		adView1.loadAd(adRequest1);

		AdView adView2 = (AdView)findViewById(R.id.adView2);
		AdRequest adRequest2 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		adView2.loadAd(adRequest2);

		// request permissions
		this.permissionHelper = new PermissionHelper();
		requestAppPermissions();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	@Override
    protected void onDestroy()
	{
        super.onDestroy();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();
		
		if (id == R.id.action_about)
		{	
			Intent intent = new Intent(MainActivity.this, AboutActivity.class);
			startActivity(intent);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		// removeCallbacks drops every pending tick of clockUpdater, so the preview stops
		// refreshing while paused.
		handler.removeCallbacks(clockUpdater); // stop updater 
	}
	 
	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so permissionHelper can answer the request it started in
		// requestAppPermissions.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Posts the first tick at once; each tick then schedules the next.
		handler.postDelayed(clockUpdater, 0L); // restart the updater 
	}
	
	@Override
    public void onStart()
	{
        super.onStart();
    }
	
	@Override
    protected void onStop()
	{
         super.onStop();
    }

		/**
		 * Spinner adapter over the date-format entries; rows are list_item views whose
		 * android.R.id.text1 shows each entry's toString.
		 */
		private class DateFormatAdapter extends BaseAdapter
	{
		List<prefs.SpinnerItem> items;

		public DateFormatAdapter(Context context, List<prefs.SpinnerItem> items)
		{	
			this.items = items;
		}

		@Override
		public int getCount()
		{
			// return the number of records
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			// return the item
			return items.get(position);
		}

		@Override
		public long getItemId(int id) 
		{
			// All entries report id 0; the selection listener relies on position instead.
			return 0;
		}

		/**
		 * BaseAdapter's default drop-down view calls getView, so the open list uses these rows
		 * too.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// Inflates a row only when no recycled view is passed in; recycled rows just get new
			// text.
			if (view == null)
			{
				// inflate the layout
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.list_item, parent, false);
			}

			// get spinner item
			prefs.SpinnerItem item = items.get(position);

			// get the TextView and then set the text
			TextView txt = (TextView) view.findViewById(android.R.id.text1);
			txt.setText(item.toString());

			return view;
		}

	}
}
