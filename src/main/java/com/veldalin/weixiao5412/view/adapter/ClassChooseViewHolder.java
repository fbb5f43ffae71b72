/*
 * Holds the name, member and new-icon views of one row, plus the adapter that owns it.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClassChooseViewHolder {
    final ClassChooseAdapter adapter;
    TextView nameView;
    TextView memberView;
    ImageView newIcon;

    ClassChooseViewHolder(ClassChooseAdapter adapter) {
        this.adapter = adapter;
    }
}
