/*
 * Shows the background colour picker. The dialog's old panel holds the colour the background panel
 * shows now, and the new panel tracks each picker change. Cancel just dismisses, and OK passes the
 * new panel and dialog to BgColorConfirmListener, which writes through this object's activity and
 * colorPanel.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class BgColorPickerListener implements Button.OnClickListener
{
	final MainActivity activity;
	final ColorPanelView colorPanel;

	BgColorPickerListener(MainActivity _activity, ColorPanelView colorPanelView)
	{
		activity = _activity;
		colorPanel = colorPanelView;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			final Dialog dialog = new Dialog(activity.context);
			dialog.setContentView(R.layout.color_picker);
			dialog.setTitle("Background Color");
			// Not cancelable, so the dialog closes only through OK or Cancel.
			dialog.setCancelable(false);
			int defaultColor = colorPanel.getColor();
			final ColorPickerView colorPickerView = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
			// The alpha slider lets a transparent background be picked, which matches the fully
			// transparent default.
			colorPickerView.setAlphaSliderVisible(true);
			final ColorPanelView oldColorPanel = (ColorPanelView) dialog.findViewById(R.id.old_color_panel);
			final ColorPanelView newColorPanel = (ColorPanelView) dialog.findViewById(R.id.new_color_panel);
			oldColorPanel.setColor(defaultColor);
			colorPickerView.setOnColorChangedListener(new ColorPickerView.ColorChangedListener()
				{
					@Override
					public void onColorChanged(int color)
					{
						newColorPanel.setColor(color);
					}
				});
			colorPickerView.setColor(defaultColor, true);
			Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
			Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
			btnCancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View p1)
					{
						dialog.dismiss();
					}
				});
			btnOK.setOnClickListener(new BgColorConfirmListener(this, newColorPanel, dialog));
			dialog.show();
		}
		catch (Exception e)
		{
			// Errors while assembling the dialog are reported in a long toast instead of
			// propagating out of the click.
			Toast.makeText(activity.context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
		}
	}
}
