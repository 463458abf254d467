/*
 * Confirms the date color choice. On click it copies the new panel's color onto the parent
 * listener's panel, stores that color as DateColorC and dismisses the dialog. The preview applies
 * DateColorC to the date text on its next tick.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;

class DateConfirmClickListener implements View.OnClickListener {

    final Dialog dialog;
    final ColorPanelView newColorPanel;
    final CustomDateColorClickListener parent;

    DateConfirmClickListener(CustomDateColorClickListener r, ColorPanelView newPanel, Dialog shownDialog) {

        parent = r;
        newColorPanel = newPanel;
        dialog = shownDialog;
    }

    @Override
    public void onClick(View v) {
        parent.panel.setColor(newColorPanel.getColor());
        parent.activity.settings.putInt("DateColorC" , parent.panel.getColor());
        dialog.dismiss();
    }
}
