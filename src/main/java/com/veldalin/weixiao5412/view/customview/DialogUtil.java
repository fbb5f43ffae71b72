/*
 * Builds a two-button confirm dialog whose OK button does not close it on its own.
 */
package com.veldalin.weixiao5412.view.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class DialogUtil {

    /** OK calls okListener (which dismisses the dialog itself); cancel dismisses. */
    public static Dialog createDialog(Context context, String message, String okText, String cancelText,
                                      final View.OnClickListener okListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(okText, null).setNegativeButton(cancelText, null).create();
        // getButton returns null until the dialog is shown, so the listener is set in onShow.
        // Replacing the button's own click listener skips AlertDialog's automatic dismiss, so
        // okListener decides when the dialog closes.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okListener);
            }
        });
        return dialog;
    }
}
