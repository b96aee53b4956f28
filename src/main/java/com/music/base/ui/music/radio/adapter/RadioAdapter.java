/*
 * Binds radio station entries to list rows and turns a row tap into play control. Each row shows
 * the station name and a picture loaded with Glide. A playing indicator is visible only when the
 * player's current playlist name equals a key built from the station's name and code. Tapping the
 * row whose key matches toggles play and pause. Tapping any other row asks a RadioPlayWidget to
 * query that station's songs and records a play-all analytics event. The owning activity supplies
 * rows through setData and redraws on player events so the indicator animation follows playback.
 */
package com.music.base.ui.music.radio.adapter;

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
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class RadioAdapter extends BaseAdapter {
    private static final String TAG = "RadioAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The only list the rows read. setData copies entries into it rather than keeping the caller's
     * list, so later changes to the caller's list reach the rows only when setData runs again.
     */
    private List<ListResultInfo> mListResultInfoList = new ArrayList<>();
    /**
     * One player logic serves both reading the current playlist name and toggling playback.
     */
    private PlayerLogic radioPlayerLogic = (PlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);
    private CallbackHoster hoster;

    public RadioAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListResultInfoList == null ? 0 : mListResultInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mListResultInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to a station while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 如果当前返回为空，就构建View对象
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_home_more_radio_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.radioLayout = (RelativeLayout)convertView.findViewById(R.id.radio_list_item_layout);
            holder.iconIv = (ImageView)convertView.findViewById(R.id.radio_list_item_icon);
            holder.nameTv = (TextView)convertView.findViewById(R.id.radio_list_item_name);
            holder.playFlayIV = (ImageView) convertView.findViewById(R.id.radio_list_item_playing);
            // The playing image's drawable is cast to AnimationDrawable, so the row layout must
            // give that image an animation drawable; refreshPlayState starts and stops it.
            holder.playingState = (AnimationDrawable)holder.playFlayIV.getDrawable();
        } else {
            // Get the ViewHolder back to get fast UI access
            holder = (ViewHolder) convertView.getTag();
        }
        // Name, picture and play state are rebound on every call, because a recycled row may still
        // show another station.
        initView(holder,position);

        // A new listener is set on each bind so that a recycled row starts the station at the
        // position it now shows, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPlayRadio(position);
            }
        });
        return convertView;
    }

    private void initView(ViewHolder holder, int position) {
        ListResultInfo radioInfo = (ListResultInfo)getItem(position);
        ListCoreInfo lci = radioInfo.getCoreInfo();
        holder.nameTv.setText(lci.getListName());
        // The station picture URL goes through the 120-size helper before loading, and the default
        // radio drawable is shown while the image loads.
        final String iconUrl = AppTool.get120ImageUrl(radioInfo.getPicture());
        Glide.with(mContext).load(iconUrl).placeholder(R.drawable.ic_default_radio).into(holder.iconIv);
        refreshPlayState(holder, position);
    }

    private void refreshPlayState(ViewHolder holder, int position) {
        ListResultInfo radioInfo = (ListResultInfo)getItem(position);
        ListCoreInfo lci = radioInfo.getCoreInfo();
        String curPlayingRadioListName = radioPlayerLogic.getCurPlayListName();
        // Key example: a station named Jazz with code 12 gives radio_playlist_type_Jazz_12.
        // startPlayRadio builds the same key and passes it to RadioPlayWidget, and a row is only
        // marked as playing when the player reports exactly this name.
        String playListName = "radio_playlist_type_" + lci.getListName() + "_" + lci.getListCode();
        // A null or empty current name never matches, so all indicators are hidden. A matching
        // station that is paused keeps its indicator visible but with the animation stopped.
        if (!StringUtil.isNullOrEmpty(curPlayingRadioListName) && curPlayingRadioListName.equals(playListName)) { // playing
            holder.playFlayIV.setVisibility(View.VISIBLE);
            if (radioPlayerLogic.isPlaying()) {
                holder.playingState.start();
            } else {
                holder.playingState.stop();
            }
        } else {
            holder.playFlayIV.setVisibility(View.GONE);
        }
    }

    private void startPlayRadio(int position) {
        // The play mode is set before the branch, so it applies both when toggling and when
        // starting another station.
        radioPlayerLogic.setPlaymode();
        ListResultInfo radioInfo = (ListResultInfo)getItem(position);
        ListCoreInfo lci = radioInfo.getCoreInfo();
        String curPlayingRadioListName = radioPlayerLogic.getCurPlayListName();
        String playListName = "radio_playlist_type_" + lci.getListName() + "_" + lci.getListCode();
        // This is the same key test as in refreshPlayState, so a tap on the row that shows the
        // indicator toggles the current station and does not reload it.
        if (!StringUtil.isNullOrEmpty(curPlayingRadioListName) && curPlayingRadioListName.equals(playListName)) {
            radioPlayerLogic.playOrPause();
        } else { //need fetch list and play list from index 0
            // For any other station the widget is given the key and queries songs by the station's
            // list code, and the tap is tracked as a play-all event for the radio category.
            RadioPlayWidget radioPlayWidget = new RadioPlayWidget(hoster, playListName);
            radioPlayWidget.queryRadioMusicReq(lci.getListCode());
            GATool.getInstance().trackPlayAll("Play All",
                    "Radio",
                    lci.getListName(), lci.getListCode(), false, true);
        }
    }

    public void setData(List<ListResultInfo> dataLst) {
        // The logged size is the row count before replacement.
        Logger.d(TAG, "setData, size: " + (mListResultInfoList == null ? 0: mListResultInfoList.size()));
        // All rows are replaced by dataLst, which must be non-null because addAll throws on null;
        // notifyDataSetChanged then redraws the list.
        mListResultInfoList.clear();
        if (mListResultInfoList != null)
        {
            mListResultInfoList.addAll(dataLst);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps a row's child views in the row's tag so rebinding skips repeated findViewById lookups.
     */
    static class ViewHolder {
        RelativeLayout radioLayout;
        ImageView iconIv;
        TextView nameTv;
        ImageView playFlayIV;
        AnimationDrawable playingState;
    }
}
