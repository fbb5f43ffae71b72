/*
 * Forwards each face panel page change from ScrollLayout to PostView.changeFacePage with the new
 * page index.
 */
package com.veldalin.weixiao5412.view.customview;

final class FacePageListener implements ScrollLayout.PageListener {

    final PostView view;

    FacePageListener(PostView view) {
        this.view = view;
    }

    @Override
    public void page(int now) {
        PostView.changeFacePage(view, now);
    }
}
