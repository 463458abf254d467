/*
 * Applies a picked alarm colour. It copies the dialog's new-colour panel onto the activity's alarm
 * panel, stores that panel's colour under AlarmColor, then dismisses the dialog; Cancel never
 * reaches here.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

class AlarmColorConfirmListener implements Button.OnClickListener
{
	final AlarmColorPickerListener listener;
	final ColorPanelView colorPanel;
	final Dialog dialog;
	
	AlarmColorConfirmListener(AlarmColorPickerListener _listener, ColorPanelView panelView, Dialog _dialog)
	{
		listener = _listener;
		colorPanel = panelView;
		dialog = _dialog;
	}
	
	@Override
	public void onClick(View p1)
	{
		listener.colorPanel.setColor(colorPanel.getColor());
		listener.activity.settings.putInt("AlarmColor", listener.colorPanel.getColor());
		dialog.dismiss();
	}
}
