/*
 * Lets the user pick one ringback tone for a song and opens the purchase screen for it. onCreate
 * loads the song cover with Glide, shows the song and artist names, and fills a ListView through
 * the inner RBTToneAdapter. The adapter reads straight from the dialog's tone list, so list rows
 * and click positions share that list's indices. The cancel button dismisses the dialog.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.PurchaseRbtActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

public class SelectRBTToneDialog extends Dialog {

    Context mContext;
    /**
     * Shared by the adapter and the item-click handler. Row position is used directly as an index
     * into it.
     */
    ArrayList<ToneInfo> mToneInfos;
    MusicContent mMusicContent;
    RBTToneAdapter mAdapter;

    /**
     * Only this constructor sets the song, tone list and context, which onCreate and the adapter
     * read.
     */
    public SelectRBTToneDialog(Context context, MusicContent musicContent, ArrayList<ToneInfo> toneInfos) {
        super(context, R.style.dialog_alert_style);
        mContext = context;
        mToneInfos = toneInfos;
        mMusicContent = musicContent;
    }

    public SelectRBTToneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectRBTToneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_rbt_tone);

        ImageView imageView = (ImageView) findViewById(R.id.rbt_cover_img);
        String photoUrl = AppTool.get240ImageUrl(mMusicContent);
        // Shows the default song icon until the 240-size cover URL loads.
        Glide.with(mContext).load(photoUrl).placeholder(R.drawable.ic_default_songs).into(imageView);

        String musicName = mMusicContent.getMusicName();
        String singerName = AppTool.getArtistName(mMusicContent);
        TextView songName = (TextView) findViewById(R.id.rbt_dialog_song_name);
        songName.setText(musicName);
        TextView artistName = (TextView) findViewById(R.id.rbt_dialog_artist_name);
        artistName.setText(singerName);

        ListView listView = (ListView) findViewById(R.id.rbt_tone_listview);
        mAdapter = new RBTToneAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the dialog's context to be a MusicBaseActivity, otherwise the
                // tap throws ClassCastException.
                Intent intent = new Intent((MusicBaseActivity) mContext, PurchaseRbtActivity.class);
                // Passes the tapped tone as a JSON string. The dialog stays open behind the
                // purchase screen.
                intent.putExtra("key_rbt_musiccontent", JsonUtil.toneInfoToStr(mToneInfos.get(position)));
                mContext.startActivity(intent);
            }
        });

        findViewById(R.id.dialog_select_rbt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Inner class, so it reads the dialog's mContext and mToneInfos rather than holding its own
     * copy.
     */
    public class RBTToneAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public RBTToneAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }


        @Override
        public int getCount() {
            // Count follows the live list, so the row count matches the list's size whenever the
            // ListView asks.
            return mToneInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mToneInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Parses the tone ID string as an int. For example, "1024" gives id 1024, and a
            // non-numeric ID throws NumberFormatException.
            return Integer.valueOf(mToneInfos.get(position).getToneID()).intValue();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToneInfo toneInfo = mToneInfos.get(position);
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered. Otherwise it reuses the
            // ViewHolder stored in the view's tag to skip another findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_rbt_item, null);
                holder = new ViewHolder();
                holder.toneName = (TextView) convertView.findViewById(R.id.rbt_tone_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.toneName.setText(toneInfo.getToneName());

            return convertView;
        }

        private class ViewHolder {
            TextView toneName;
        }
    }


}
