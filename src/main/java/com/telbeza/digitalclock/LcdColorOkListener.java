/*
 * Confirms a digit-color dialog: copies the new-color panel's pick onto the activity's LCD panel,
 * saves it under LCDColorB and dismisses the dialog.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;

class LcdColorOkListener implements View.OnClickListener {
	LcdColorClickListener onClickListener;
	ColorPanelView colorPanel;
	Dialog dialog;
	LcdColorOkListener(LcdColorClickListener oc , ColorPanelView cpv, Dialog d) {
		onClickListener = oc;
		colorPanel = cpv;
		dialog = d;
	}
	public void onClick(View v) {
		onClickListener.colorPanel.setColor(colorPanel.getColor());
		onClickListener.activity.sett.putInt("LCDColorB",onClickListener.colorPanel.getColor());
		dialog.dismiss();
	}
}
