/*
 * Confirms the background color choice. On click it copies the new panel's color onto the parent
 * listener's panel, stores that color as BGColorC and dismisses the dialog. The preview reads
 * BGColorC again on its next tick.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;

class BgConfirmClickListener implements View.OnClickListener {

    final Dialog dialog;
    final ColorPanelView newColorPanel;
    final CustomBgColorClickListener parent;

    BgConfirmClickListener(CustomBgColorClickListener r, ColorPanelView newPanel, Dialog shownDialog) {

        parent = r;
        newColorPanel = newPanel;
        dialog = shownDialog;
    }

    @Override
    public void onClick(View v) {
        parent.panel.setColor(newColorPanel.getColor());
        parent.activity.settings.putInt("BGColorC" , parent.panel.getColor());
        dialog.dismiss();
    }
}
