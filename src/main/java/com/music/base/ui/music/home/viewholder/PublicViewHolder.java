/*
 * Caches six child views of a RecyclerView row (an image, a playing indicator, two text labels,
 * and headset and lock icons) so binding code can set them without repeated lookups.
 */
package com.music.base.ui.music.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class PublicViewHolder extends RecyclerView.ViewHolder {

    public ImageView img;
    public ImageView playing;
    public TextView name;
    public TextView artist;
    public ImageView headsetIcon;
    public ImageView lockIcon;

    public PublicViewHolder(View view) {
        super(view);
        // Each lookup runs only once per holder; a missing id leaves its field null, and a view of
        // another type makes the cast throw.
        img = (ImageView) view.findViewById(R.id.view_home_column_item_radio_image);
        playing = (ImageView) view.findViewById(R.id.view_home_column_radio_playing);
        // These fields use com.music.base.widget.as.TextView rather than android.widget.TextView,
        // so the layout must declare that class for the cast to succeed.
        name = (TextView) view.findViewById(R.id.item_column_sliding_name);
        artist = (TextView) view.findViewById(R.id.item_column_sliding_desc);
        lockIcon = (ImageView) view.findViewById(R.id.view_home_column_item_lock_icon);
        headsetIcon = (ImageView) view.findViewById(R.id.item_column_headset_icon);
    }


}
