/*
 * Opens a color-picker dialog for the date text color, with one variant for BigSettingsActivity
 * and one for CustomSettingsActivity. Each click builds a new dialog, seeds its old-color panel
 * and picker with the panel's current color, and keeps the new-color panel in step with the
 * picker. Cancel closes without saving. OK is routed to a confirm listener; for the first variant
 * that is DateColorOkListener, which stores the choice under DateColorB. Setup failures surface as
 * a long toast.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class DateColorClickListener implements View.OnClickListener {
	/**
	 * DateColorOkListener reaches the activity's settings store and this panel through these
	 * package-access fields.
	 */
	BigSettingsActivity activity;
	ColorPanelView colorPanel;
	DateColorClickListener(BigSettingsActivity a, ColorPanelView v) {
		activity = a;
		colorPanel = v;
	}
	public void onClick(View v) {
		try {
			final Dialog dialog = new Dialog(activity.context);
			dialog.setContentView(R.layout.color_picker);
			dialog.setTitle("LCD Color");
			// Because it is not cancelable, the dialog can only be closed with Cancel or OK.
			dialog.setCancelable(false);
			// Read once when the dialog opens; later changes to the panel do not reach a dialog
			// that is already open.
			int color = colorPanel.getColor();
			ColorPickerView colorPickerView = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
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
			// This runs after the change listener is set, so any notification it makes already
			// reaches the new-color panel.
			colorPickerView.setColor(color, true);
			Button btnCancel=(Button)dialog.findViewById(R.id.btnCancel);
			Button btnOk=(Button)dialog.findViewById(R.id.btnOK);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			// The panel and the stored color change only when OK is pressed.
			btnOk.setOnClickListener(new DateColorOkListener(this, newColorPanel, dialog));
			dialog.show();
		} catch (Exception e) {
			// String.valueOf shows a null message as the text null rather than failing.
			Toast.makeText(activity.context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
		}
	}

}

class CustomDateColorClickListener implements View.OnClickListener {
    final CustomSettingsActivity activity;
    final ColorPanelView panel;

    CustomDateColorClickListener(CustomSettingsActivity p, ColorPanelView pan) {
        activity = p;
        panel = pan;
    }

    @Override
    public void onClick(View v) {
        try {
            final Dialog dialog = new Dialog(activity.context);
            dialog.setContentView(R.layout.color_picker);
            dialog.setTitle("LCD Color");
            dialog.setCancelable(false);
            final int originalDateColor = panel.getColor();
            ColorPickerView colorPickerView = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
            colorPickerView.setAlphaSliderVisible(true);
            ColorPanelView oldColorPanel = (ColorPanelView) dialog.findViewById(R.id.old_color_panel);
            final ColorPanelView newColorPanel = (ColorPanelView) dialog.findViewById(R.id.new_color_panel);
            oldColorPanel.setColor(originalDateColor);
            colorPickerView.setOnColorChangedListener(new ColorPickerView.ColorChangedListener() {
                @Override
                public void onColorChanged(int newColor) {
                    newColorPanel.setColor(newColor);
                }
            });
            colorPickerView.setColor(originalDateColor, true);
            Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
            Button okButton = (Button) dialog.findViewById(R.id.btnOK);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            okButton.setOnClickListener(new DateConfirmClickListener(CustomDateColorClickListener.this, newColorPanel, dialog));
            dialog.show();
        }
        catch (Exception e){
            Toast.makeText(activity.context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
