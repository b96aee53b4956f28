/*
 * Holds a RecyclerView row whose layout contains a LoadingProgress, found once when the holder is
 * built so adapters can reach it directly.
 */
package com.music.base.ui.music.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.music.base.widget.LoadingProgress;
import com.drabevex.truemusic.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {


    public LoadingProgress loadingProgress;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        // The item layout must hold this id as a LoadingProgress; if the id is absent the field
        // stays null, and another view type makes the cast throw.
        loadingProgress = (LoadingProgress) itemView.findViewById(R.id.pulldownrefreshlayout_refresh_progressbar);
    }
}
