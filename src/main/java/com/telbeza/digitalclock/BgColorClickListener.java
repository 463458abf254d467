/*
 * Opens a color-picker dialog for a background color panel, in two variants: one bound to
 * BigSettingsActivity and one bound to CustomSettingsActivity. Each click builds a fresh dialog
 * that cannot be cancelled. The dialog shows the panel's current color as the old color and
 * mirrors every pick into a new-color panel. Cancel only dismisses. OK hands the listener, the
 * new-color panel and the dialog to a confirm listener; for the first variant, that listener
 * copies the pick back onto the activity panel and stores it. Any exception during setup is shown
 * as a toast instead of propagating.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class BgColorClickListener implements View.OnClickListener {
	/**
	 * BgColorOkListener reads both fields through package access: it uses the activity for its
	 * settings store and the panel to show the confirmed color.
	 */
	BigSettingsActivity activity;
	ColorPanelView colorPanel;
	BgColorClickListener(BigSettingsActivity a, ColorPanelView v) {
		activity = a;
		colorPanel = v;
	}
	public void onClick(View v) {
		try {
			final Dialog dialog = new Dialog(activity.context);
			dialog.setContentView(R.layout.color_picker);
			dialog.setTitle("Background Color");
			// Back presses and outside touches do not dismiss the dialog, so it closes only
			// through its two buttons.
			dialog.setCancelable(false);
			int color = colorPanel.getColor();
			ColorPickerView colorPickerView = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
			// Alpha is editable, so the background can be translucent or fully transparent, which
			// is the stored default.
			colorPickerView.setAlphaSliderVisible(true);
			final ColorPanelView oldColorPanel = (ColorPanelView) dialog.findViewById(R.id.old_color_panel);
			final ColorPanelView newColorPanel = (ColorPanelView) dialog.findViewById(R.id.new_color_panel);
	        oldColorPanel.setColor(color);
	        colorPickerView.setOnColorChangedListener(new ColorPickerView.ColorChangedListener(){
				@Override
				public void onColorChanged(int newColor) {
		   	        newColorPanel.setColor(newColor);
				}
	        });
	        // This runs after the change listener is attached, so any change notification it makes
	        // already reaches the new-color panel.
	        colorPickerView.setColor(color, true);
	        Button btnCancel=(Button)dialog.findViewById(R.id.btnCancel);
	        Button btnOk=(Button)dialog.findViewById(R.id.btnOK);
	        btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
	                dialog.dismiss();
				}
			});
	        // Only this path writes anything; Cancel leaves both the panel and the stored color
	        // untouched.
	        btnOk.setOnClickListener(new BgColorOkListener(this, newColorPanel, dialog));
	        dialog.show();
		} catch (Exception e) {
			// A null message is shown as the text null, because String.valueOf turns a null
			// reference into that string.
			Toast.makeText(activity.context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
		}
	}

}

class CustomBgColorClickListener implements View.OnClickListener {
    final CustomSettingsActivity activity;
    final ColorPanelView panel;

    CustomBgColorClickListener(CustomSettingsActivity p, ColorPanelView pan) {
        activity = p;
        panel = pan;
    }

    @Override
    public void onClick(View v) {
        try {
            final Dialog dialog = new Dialog(activity.context);
            dialog.setContentView(R.layout.color_picker);
            dialog.setTitle("Background Color");
            dialog.setCancelable(false);
            final int originalBgColor = panel.getColor();
            ColorPickerView colorPickerView = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
            colorPickerView.setAlphaSliderVisible(true);
            ColorPanelView oldColorPanel = (ColorPanelView) dialog.findViewById(R.id.old_color_panel);
            final ColorPanelView newColorPanel = (ColorPanelView) dialog.findViewById(R.id.new_color_panel);
            oldColorPanel.setColor(originalBgColor);
            colorPickerView.setOnColorChangedListener(new ColorPickerView.ColorChangedListener() {
                @Override
                public void onColorChanged(int newColor) {
                    newColorPanel.setColor(newColor);
                }
            });
            colorPickerView.setColor(originalBgColor, true);
            Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
            Button okButton = (Button) dialog.findViewById(R.id.btnOK);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            okButton.setOnClickListener(new BgConfirmClickListener(CustomBgColorClickListener.this, newColorPanel, dialog));
            dialog.show();
        }
        catch (Exception e){
            Toast.makeText(activity.context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
