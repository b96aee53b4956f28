/*
 * Lists radio stations with icon and name, marks the station whose play list the player is on, and
 * starts or toggles playback on a row tap. Each station maps to a play list name built from its
 * name and ID; refreshPlayState compares that name with the player's current one to show and
 * animate the playing icon, and startPlayRadio uses the same comparison to choose between
 * play/pause and querying the station's songs through RadioPlayWidget.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * radio list adapter
 *
 */
public class HomeRadioMoreAdapter extends BaseAdapter {
    private final static String TAG = "HomeRadioMoreAdapter";
    private Context mContext;
    private List<ContentSimpleInfo> mContentSimpleInfoList = new ArrayList<>();
    /**
     * Player logic from the shared logic center; both the playing marker and the tap handling read
     * its current play list name.
     */
    private PlayerLogic radioPlayerLogic = (PlayerLogic)LogicCenter.getInstance().
            getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * Handed to each RadioPlayWidget created in startPlayRadio.
     */
    private CallbackHoster hoster;
    /**
     * 音乐电台
     * @param context The Context this view is running in
     */
    public HomeRadioMoreAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContentSimpleInfoList == null ? 0 : mContentSimpleInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mContentSimpleInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_more_radio_list_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.radioLayout = (RelativeLayout) convertView.findViewById(R.id.radio_list_item_layout);
            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.radio_list_item_icon);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.radio_list_item_name);
            viewHolder.playFlayIV = (ImageView) convertView.findViewById(R.id.radio_list_item_playing);
            // The cast needs the layout's play icon drawable to be an AnimationDrawable; it is
            // cached so refreshPlayState can start or stop it.
            viewHolder.playingState =
                    (AnimationDrawable) viewHolder.playFlayIV.getDrawable();
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initView(viewHolder , position);

        // A new listener on each bind captures the current position, so a recycled row starts the
        // station it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayRadio(position);
            }
        });
        return convertView;
    }

    private void initView(ViewHolder viewHolder, int position) {
        ContentSimpleInfo item = (ContentSimpleInfo) this.getItem(position);
        viewHolder.nameTv.setText(item.getContentName());
        // Icons use the 120 size URL from AppTool, with the default radio drawable while loading.
        String radioIcon = AppTool.get120ImageUrl(item.getPictureInfo());
        Glide.with(mContext)
                .load(radioIcon)
                .placeholder(R.drawable.ic_default_radio)
                .into(viewHolder.iconIv);
        refreshPlayState(viewHolder,position);
    }

    private void refreshPlayState(ViewHolder viewHolder, int postion) {
        ContentSimpleInfo item = (ContentSimpleInfo) this.getItem(postion);
        String curPlayListName = radioPlayerLogic.getCurPlayListName();
        // Must match the name the player uses for a radio list, e.g. name "Jazz" and ID "42" give
        // "radio_playlist_type_Jazz_42"; startPlayRadio builds it the same way.
        String radioPlayListName = "radio_playlist_type_" + item.getContentName() + "_" + item.getContentID();
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(radioPlayListName)) {
            viewHolder.playFlayIV.setVisibility(View.VISIBLE);
            // The icon stays visible on the current station while paused, with its animation
            // stopped.
            if (radioPlayerLogic.isPlaying()) {
                viewHolder.playingState.start();
            } else {
                viewHolder.playingState.stop();
            }
        } else {
            viewHolder.playFlayIV.setVisibility(View.GONE);
        }
    }

    /**
     * startPlayRadio
     *
     * @param position int
     */
    private void startPlayRadio(int position) {
        final ContentSimpleInfo item = (ContentSimpleInfo) this.getItem(position);
        final String curPlayListName = radioPlayerLogic.getCurPlayListName();
        String radioPlayListName = "radio_playlist_type_" + item.getContentName() + "_" + item.getContentID();

        // Tapping the station already loaded toggles play and pause instead of reloading its
        // songs.
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(radioPlayListName)) {
            radioPlayerLogic.playOrPause();
        } else {
            // Any other station gets a new RadioPlayWidget under that station's play list name,
            // which queries the station's songs by ID; a GA play-all event for the radio is logged
            // after.
            RadioPlayWidget radioPlayWidget = new RadioPlayWidget(hoster, radioPlayListName);
            String radioId = item.getContentID();
            //查询电台歌曲
            radioPlayWidget.queryRadioMusicReq(radioId);
            GATool.getInstance().trackPlayAll("Play All", "Radio", item.getContentName(),item.getContentID(),false,true);
        }
    }

    public void setData(List<ContentSimpleInfo> contentSimpleInfoList) {
        // Null input empties the list; the list object itself is kept and cleared in place.
        Logger.d(TAG, "setData, size: " + (contentSimpleInfoList == null ? 0 : contentSimpleInfoList.size()));
        mContentSimpleInfoList.clear();
        if (contentSimpleInfoList != null) {
            mContentSimpleInfoList.addAll(contentSimpleInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views plus the play icon's animation drawable.
     */
    private class ViewHolder {
        RelativeLayout radioLayout;
        ImageView iconIv;
        TextView nameTv;
        ImageView playFlayIV;
        AnimationDrawable playingState;
    }

}
