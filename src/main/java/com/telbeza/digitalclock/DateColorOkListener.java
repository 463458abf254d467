/*
 * Confirms a date-color dialog: copies the new-color panel's pick onto the activity's date panel,
 * saves it under DateColorB and dismisses the dialog.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;

class DateColorOkListener implements View.OnClickListener {
	DateColorClickListener onClickListener;
	ColorPanelView colorPanel;
	Dialog dialog;
	DateColorOkListener(DateColorClickListener oc , ColorPanelView cpv, Dialog d) {
		onClickListener = oc;
		colorPanel = cpv;
		dialog = d;
	}
	public void onClick(View v) {
		onClickListener.colorPanel.setColor(colorPanel.getColor());
		onClickListener.activity.sett.putInt("DateColorB",onClickListener.colorPanel.getColor());
		dialog.dismiss();
	}
}
