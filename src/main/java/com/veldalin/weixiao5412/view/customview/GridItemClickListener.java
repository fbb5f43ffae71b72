/*
 * Acts on taps in the PostView's picture grid, whose cells hold imageItems in order followed by
 * one add cell.
 */
package com.veldalin.weixiao5412.view.customview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 图片格子: 最后的添加格打开图库 (请求码0, 见 onImageResult), 其余格询问删除
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final PostView view;

    GridItemClickListener(PostView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // With 3 pictures, positions 0 to 2 are pictures and position 3 is the add cell.
        if (position < view.imageItems.size()) {
            PostView.showDeletePhotoDialog(view, position);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            view.activity.startActivityForResult(pick, 0);
        }
    }
}
