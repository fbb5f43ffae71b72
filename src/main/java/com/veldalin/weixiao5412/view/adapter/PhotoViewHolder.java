/*
 * Caches one grid cell's photo and mask views in the cell's tag.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.widget.ImageView;

final class PhotoViewHolder {
    ImageView photoView;
    ImageView avatarMaskView;
}
