package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.drabevex.truemusic.R;

public class SingerDetailTitleWidget {
    private static final String TAG = "SingerDetailTitleWidget";

    /**
     * Returns a new unattached title view each call, or null for a null context, which callers
     * must handle.
     */
    public View createView(Context context) {
        if (null == context) {
            Logger.w(TAG, "createView, context is null");
            return null;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.widget_singer_detail_title_layout, null);
        return convertView;
    }
}
