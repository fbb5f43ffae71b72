/*
 * Builds the app's stock dialogs: a loading spinner that an outside tap cannot close, a message
 * with one or two buttons, and a text box with send and cancel. Both dialogs with buttons send
 * every button to one listener and tell the buttons apart by the which value.
 */
package com.veldalin.weixiao5412.view.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.veldalin.weixiao5412.R;

public final class DialogFactory {

    /** the which a confirm dialog's first (cancel) button reports */
    public static final int BUTTON_FIRST = 12345;
    /** the which of the multi-message dialog's send button */
    public static final int BUTTON_SEND = 54321;

    public static Dialog createLoadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.util_loading));
        // A tap outside does not close it, but the back key still can, since cancelable is left at
        // the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Two buttons: the first (firstText, usually cancel; none if null) reports BUTTON_FIRST,
     * the second reports DialogInterface.BUTTON_POSITIVE.
     */
    public static Dialog createConfirmDialog(Context context, String message, String firstText,
                                             String secondText, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(secondText, listener);
        if (firstText != null) {
            builder.setNegativeButton(firstText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The framework's negative value is replaced by BUTTON_FIRST, which differs
                    // from DialogInterface's BUTTON_* values, so the shared listener can tell this
                    // button from the positive one.
                    listener.onClick(dialog, BUTTON_FIRST);
                }
            });
        }
        // The dialog is not shown here; callers call show().
        return builder.create();
    }

    /** A text box @id/edit_multi_msg; send reports BUTTON_SEND, cancel BUTTON_NEGATIVE. */
    public static Dialog createMultiMsgDialog(Context context, final DialogInterface.OnClickListener listener) {
        EditText edit = new EditText(context);
        // The fixed id lets the listener look the box up from the dialog it receives.
        edit.setId(R.id.edit_multi_msg);
        edit.setHint(R.string.util_multi_msg_hint);
        edit.setMinLines(3);
        return new AlertDialog.Builder(context).setView(edit)
                .setNegativeButton(R.string.cancel, listener)
                .setPositiveButton(R.string.util_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, BUTTON_SEND);
                    }
                }).create();
    }
}
