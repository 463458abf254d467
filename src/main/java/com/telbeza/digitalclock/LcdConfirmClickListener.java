/*
 * Confirms the digit color choice. On click it copies the new panel's color onto the parent
 * listener's panel, stores that color as LCDColorC and dismisses the dialog. The preview colors
 * every digit and the AM/PM view with LCDColorC on its next tick.
 */
package com.telbeza.digitalclock;

import android.app.Dialog;
import android.view.View;

class LcdConfirmClickListener implements View.OnClickListener {

    final Dialog dialog;
    final ColorPanelView newColorPanel;
    final CustomLcdColorClickListener parent;

    LcdConfirmClickListener(CustomLcdColorClickListener r, ColorPanelView newPanel, Dialog shownDialog) {

        parent = r;
        newColorPanel = newPanel;
        dialog = shownDialog;
    }

    @Override
    public void onClick(View v) {
        parent.panel.setColor(newColorPanel.getColor());
        parent.activity.settings.putInt("LCDColorC" , parent.panel.getColor());
        dialog.dismiss();
    }
}
