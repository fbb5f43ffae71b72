/*
 * Shows short or long toasts through MainApplication's context, so callers need no Activity; the
 * resource-id overload resolves the string and then uses the short form.
 */
package com.veldalin.weixiao5412.controller.util;

import android.widget.Toast;

import com.veldalin.weixiao5412.MainApplication;

/** Toasts through the application context. */
public final class ToastUtil {

    public static void show(String text) {
        Toast.makeText(MainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(MainApplication.getContext().getString(resId));
    }

    public static void showLong(String text) {
        Toast.makeText(MainApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
