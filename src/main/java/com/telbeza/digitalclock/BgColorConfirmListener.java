/*
 * Applies a picked background colour. It copies the dialog's new-colour panel to the activity's
 * background panel, saves it under BGColor and closes the dialog; clockUpdater uses the colour on
 * its next tick.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

class BgColorConfirmListener implements Button.OnClickListener
{
	final BgColorPickerListener listener;
	final ColorPanelView colorPanel;
	final Dialog dialog;
	
	
	BgColorConfirmListener(BgColorPickerListener _listener, ColorPanelView panelView, Dialog _dialog)
	{
		listener = _listener;
		colorPanel = panelView;
		dialog = _dialog;
	}
	
	@Override
	public void onClick(View p1)
	{
		listener.colorPanel.setColor(colorPanel.getColor());
		listener.activity.settings.putInt("BGColor", listener.colorPanel.getColor());
		dialog.dismiss();
	}
}
