/*
 * Shows the thumbnails of the selected ImageItems and, while fewer than nine are chosen, a
 * trailing cell with an add icon. getItem returns null for that add cell.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.result.ImageItem;

import java.util.ArrayList;

/** PostView 的图片格子：已选图片的缩略图，少于 9 张时最后一格是“添加” */
public final class ImageGridAdapter extends BaseAdapter {
    private ArrayList<ImageItem> items;
    private LayoutInflater inflater;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells, with position 3 as the add cell, while 9 images give
        // 9 cells and no add cell.
        return items.size() < 9 ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView != null ? (ImageView) convertView
                : (ImageView) inflater.inflate(R.layout.item_post_image, parent, false);
        // Every bind sets the image, so a recycled add cell can become a thumbnail and a thumbnail
        // cell can become the add cell.
        if (position < items.size()) {
            view.setImageBitmap(items.get(position).thumbnail);
        } else {
            view.setImageResource(R.drawable.icon_add_image);
        }
        return view;
    }
}
