package com.veldalin.weixiao5412.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A small menu dialog showing layoutRes; its views' android:onClick reach the activity. */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        setCanceledOnTouchOutside(true);
    }
}
