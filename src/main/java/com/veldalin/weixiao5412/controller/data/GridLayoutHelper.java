/*
 * Sets a GridView's height to the sum of its rows' heights, so a scrolling parent shows every row
 * instead of the grid scrolling inside itself.
 */
package com.veldalin.weixiao5412.controller.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/** Sizes a GridView inside a scrolling parent so that all its rows show. */
public final class GridLayoutHelper {

    public static void adjustHeight(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) return;
        int columns = Math.max(1, grid.getNumColumns());
        int height = 0;
        // Only the first item of each row is measured, so all rows are taken as equally tall; with
        // 7 items and 3 columns, items 0, 3 and 6 are measured.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, grid);
            // Zero specs are UNSPECIFIED, so each item reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight() + grid.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = height;
        grid.setLayoutParams(params);
    }
}
