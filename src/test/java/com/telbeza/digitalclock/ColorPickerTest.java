/*
 * Drives the color dialogs of every settings screen and also tests the picker view on its own. The
 * first test takes each panel through Cancel, OK after a touch, and OK untouched. The other tests
 * lay out a picker at a known size and trace touches into the colors it reports.
 */
package com.telbeza.digitalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerTest {

	/**
	 * The down event does the picking; the up only ends the gesture.
	 */
	static void touch(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static Dialog openPicker(Activity activity, int panelId) {
		activity.findViewById(panelId).performClick();
		shadowOf(getMainLooper()).idle();
		// Idling first lets the panel's click handler show its dialog, so the latest dialog is the
		// picker just opened.
		return ShadowDialog.getLatestDialog();
	}

	static ColorPickerView shownPicker() {
		return ShadowDialog.getLatestDialog().findViewById(R.id.color_picker_view);
	}

	@Test
	public void everyColourPanelOpensThePickerAndOkSavesUnderItsScreensKeyEvenUntouched() {
		Object[][] panels = {
				{MainActivity.class, R.id.lcd_color_panel, "LCDColor"},
				{MainActivity.class, R.id.alarm_color_panel, "AlarmColor"},
				{MainActivity.class, R.id.date_color_panel, "DateColor"},
				{MainActivity.class, R.id.bg_color_panel, "BGColor"},
				{BigSettingsActivity.class, R.id.lcd_color_panel, "LCDColorB"},
				{BigSettingsActivity.class, R.id.date_color_panel, "DateColorB"},
				{BigSettingsActivity.class, R.id.bg_color_panel, "BGColorB"},
				{CustomSettingsActivity.class, R.id.lcd_color_panel, "LCDColorC"},
				{CustomSettingsActivity.class, R.id.date_color_panel, "DateColorC"},
				{CustomSettingsActivity.class, R.id.bg_color_panel, "BGColorC"},
		};
		for (Object[] row : panels) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) row[0]).setup().get();
			int panelId = (Integer) row[1];
			String key = (String) row[2];
			SettingsStore settings = SettingsStore.getInstance(activity);
			ColorPanelView panel = activity.findViewById(panelId);
			// Kept so the test can show that Cancel writes nothing.
			int stored = settings.getInt(key, 1);

			Dialog dialog = openPicker(activity, panelId);
			ColorPanelView oldPanel = dialog.findViewById(R.id.old_color_panel);
			ColorPanelView newPanel = dialog.findViewById(R.id.new_color_panel);
			assertEquals(key, panel.getColor(), oldPanel.getColor());
			// Touching the picker changes the dialog's new-color panel, while the screen's panel
			// must keep its old color.
			touch(shownPicker(), 100, 50);
			int picked = newPanel.getColor();
			assertNotEquals(key, panel.getColor(), picked);
			dialog.findViewById(R.id.btnCancel).performClick();
			assertFalse(key, dialog.isShowing());
			assertEquals(key, stored, settings.getInt(key, 1));

			// Cancel left the panel as it was, so the dialog reopens from the same color and the
			// same touch must give the same picked value.
			dialog = openPicker(activity, panelId);
			touch(shownPicker(), 100, 50);
			dialog.findViewById(R.id.btnOK).performClick();
			assertFalse(key, dialog.isShowing());
			assertEquals(key, picked, panel.getColor());
			assertEquals(key, picked, settings.getInt(key, 1));

			// OK with no touch must store the color the dialog opened with, which is now the
			// picked one.
			dialog = openPicker(activity, panelId);
			dialog.findViewById(R.id.btnOK).performClick();
			assertEquals(key, picked, panel.getColor());
			assertEquals(key, picked, settings.getInt(key, 1));
		}
	}

	/** A 300 px wide picker at mdpi: square 4..256, hue bar x 266..296, alpha bar y 266..296. */
	static ColorPickerView pickerReportingTo(List<Integer> reports, boolean alphaVisible) {
		ColorPickerView picker = new ColorPickerView(Robolectric.buildActivity(Activity.class).get(), null);
		picker.setAlphaSliderVisible(alphaVisible);
		// Starting from red sets hue 0, and passing false keeps this first color out of the
		// reports list.
		picker.setColor(Color.RED, false);
		picker.setOnColorChangedListener(reports::add);
		// An exact 300 px width with an unspecified height lets onMeasure choose the height from
		// its own formula.
		picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
		return picker;
	}

	@Test
	public void pickerAreasSetSaturationValueHueAndAlpha() {
		List<Integer> reports = new ArrayList<>();
		ColorPickerView picker = pickerReportingTo(reports, true);
		assertEquals(300, picker.getHeight());
		// The touch is half across and a quarter down the 252 px square, giving saturation 0.5 and
		// value 0.75, with hue still 0 from red.
		touch(picker, 4 + 252 * 0.5f, 4 + 252 * 0.25f);
		assertEquals(Color.HSVToColor(new float[]{0, 0.5f, 0.75f}), (int) reports.get(0));
		// x 280 lies inside the hue bar and y 130 is halfway down it, giving hue 180, while
		// saturation and value stay the same.
		touch(picker, 280, 4 + 252 * 0.5f);
		assertEquals(Color.HSVToColor(new float[]{180, 0.5f, 0.75f}), (int) reports.get(1));
		// The left end of the alpha bar sets alpha 0 and keeps the HSV values from before.
		touch(picker, 4, 280);
		assertEquals(Color.HSVToColor(0, new float[]{180, 0.5f, 0.75f}), (int) reports.get(2));
		assertEquals(3, reports.size());
	}

	@Test
	public void hiddenAlphaBarTakesNoTouchAndSetColorReportsOnlyWhenAsked() {
		List<Integer> reports = new ArrayList<>();
		ColorPickerView picker = pickerReportingTo(reports, false);
		// Without the alpha bar the height is 300 - 30 - 10 = 260.
		assertEquals(260, picker.getHeight());
		// y 258 is below the square's bottom edge at 256 and left of the hue bar, so the down
		// lands in no area and nothing is reported.
		touch(picker, 100, 258);
		assertTrue(reports.isEmpty());
		picker.setColor(Color.BLUE, false);
		assertTrue(reports.isEmpty());
		// Only setColor with notify set to true reports, and it reports the color that was passed
		// in.
		picker.setColor(Color.GREEN, true);
		assertEquals(Color.GREEN, (int) reports.get(0));
	}
}
