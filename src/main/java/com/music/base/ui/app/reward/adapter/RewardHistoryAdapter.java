/*
 * RecyclerView adapter for redeemed rewards. Each row shows the reward thumbnail loaded with
 * Glide, its truncated title, the redemption date with a localized label, and the verification
 * code. The list is supplied by setItems and held by reference, and rows are bound straight from
 * it by position.
 */
package com.music.base.ui.app.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.app.reward.data.Reward;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

public class RewardHistoryAdapter extends RecyclerView.Adapter<RewardHistoryAdapter.ViewHolder> {
    /**
     * Null until setItems is called; getItemCount and onBindViewHolder dereference it, so setItems
     * must run before the adapter is attached to a RecyclerView.
     */
    ArrayList<Reward.Post> data;
    /**
     * Used both for Glide loading and for resolving the date label string.
     */
    Context c;
    public RewardHistoryAdapter(Context c) {
        this.c = c;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView dateValue;
        public TextView dateLabel;
        public TextView codeRedeem;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.reward_history_img);
            title = (TextView) itemView.findViewById(R.id.reward_history_item_title);
            dateLabel = (TextView) itemView.findViewById(R.id.reward_history_redeem_date_label);
            dateValue = (TextView) itemView.findViewById(R.id.reward_history_redeem_date_value);
            codeRedeem = (TextView) itemView.findViewById(R.id.reward_history_redeem_code);
        }
    }

    @Override
    public RewardHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reward_history_item, parent, false);
        RewardHistoryAdapter.ViewHolder vh = new RewardHistoryAdapter.ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(RewardHistoryAdapter.ViewHolder holder, int position) {
        Reward.Post post = data.get(position);
        Glide.with(c)
                .load(post.getThumbnail())
                .into(holder.img);

        holder.title.setText(post.getTitleTruncate());
        holder.dateValue.setText(post.getRedemptionDate());
        holder.codeRedeem.setText(post.getVerificationCode());
        // The label is looked up through ConfigMgr with the local resource string as its argument,
        // and it is set on every bind because holders are reused.
        holder.dateLabel.setText(ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_history_redeemed_date)));
    }

    /**
     * Keeps the caller's list, not a copy; call notifyDataSetChanged after changing that list.
     */
    public void setItems(ArrayList<Reward.Post> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
       return data.size();
    }
}
