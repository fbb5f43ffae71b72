/*
 * Feeds the topic's photo grid: each cell loads a thumbnail for one path in photoPaths and shows a
 * mask view over it. Cells are reused through a PhotoViewHolder kept in the view tag.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ImageLoader;

import java.util.ArrayList;

public final class PhotoGridAdapter extends BaseAdapter {

    private ArrayList<String> photoPaths;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Appended to every photo path to request its thumbnail, so "a/b.jpg" is fetched as
     * "a/b.jpg.thumb.jpg".
     */
    private String thumbSuffix = ".thumb.jpg";

    public PhotoGridAdapter(Context context, ArrayList<String> photoPaths) {
        inflater = LayoutInflater.from(context);
        this.photoPaths = photoPaths;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for a null list or a negative position. A position past the end still
        // reaches get and throws.
        if (photoPaths != null && position >= 0) {
            return photoPaths.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.item_task_photo, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.avatarMaskView = (ImageView) convertView.findViewById(R.id.iv_avater_mask);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        //使用缩略图
        String url = photoPaths.get(position) + thumbSuffix;
        // Every thumbnail goes through the ImageLoader obtained with img_school_news, and
        // PhotoImageCallback does nothing when the load finishes.
        ImageLoader.getInstance(R.drawable.img_school_news).display(holder.photoView, url, new PhotoImageCallback(this));
        // The mask is made visible on every bind.
        holder.avatarMaskView.setVisibility(View.VISIBLE);

        return convertView;
    }
}
