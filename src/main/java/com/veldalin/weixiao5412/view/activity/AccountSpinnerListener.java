/*
 * Keeps the account edit screen's bloodType field in step with the blood type spinner.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final AccountEditActivity activity;

    AccountSpinnerListener(final AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent,
                                     final View view, final int position, final long id) {
        // The position indexes bloodOptions directly, so that array must list the spinner's
        // entries in the same order, and it must be at least as long as the spinner's item list.
        activity.bloodType = activity.bloodOptions[position];
    }

    /**
     * When the selection clears, bloodType keeps the last value chosen.
     */
    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {

    }
}
