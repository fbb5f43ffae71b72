/*
 * Ignores its TouchView argument and does nothing on a click.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

final class TouchViewClickListener implements View.OnClickListener {
    TouchViewClickListener(TouchView view) {
    }

    @Override
    public void onClick(View v) {
    }
}
