/*
 * Confirms a background-color dialog: copies the picked color from the dialog's new-color panel
 * onto the activity's panel, saves it under BGColorB, then closes the dialog.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;

class BgColorOkListener implements View.OnClickListener {
	BgColorClickListener onClickListener;
	ColorPanelView colorPanel;
	Dialog dialog;
	BgColorOkListener(BgColorClickListener oc , ColorPanelView cpv, Dialog d) {
		onClickListener = oc;
		colorPanel = cpv;
		dialog = d;
	}
	public void onClick(View v) {
		onClickListener.colorPanel.setColor(colorPanel.getColor());
		onClickListener.activity.sett.putInt("BGColorB",onClickListener.colorPanel.getColor());
		dialog.dismiss();
	}
}
