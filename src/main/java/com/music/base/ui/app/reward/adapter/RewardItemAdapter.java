/*
 * RecyclerView adapter for the reward catalog rows. Each row loads the thumbnail with Glide, fills
 * its text from the post and from localized labels looked up through ConfigMgr, and shows a shadow
 * overlay with the post's redeem message when the post's redeem flag code is non-zero. Taps on the
 * row's button are forwarded to the registered ItemClickListener together with the bound post. The
 * item list is held by reference, so the owner updates it in place and then notifies the adapter.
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
import com.music.base.ui.app.reward.listener.ItemClickListener;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

public class RewardItemAdapter extends RecyclerView.Adapter<RewardItemAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setItems is called.
     */
    ArrayList<Reward.Post> items = new ArrayList<>();
    Context c;
    /**
     * Optional; button taps are ignored while it is null.
     */
    ItemClickListener listener;

    public RewardItemAdapter(Context c) {
        this.c = c;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView layout;
        public TextView getBtn;
        public TextView header;
        public TextView title;
        public TextView rewardLabel;
        public TextView rewardValue;
        public TextView rewardUnit;
        public TextView pointLabel;
        public TextView pointValue;
        public TextView pointUnit;
        public TextView condition;
        public View shadow;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (ImageView) itemView.findViewById(R.id.layout_reward_item);
            getBtn = (TextView) itemView.findViewById(R.id.reward_get_btn);
            header = (TextView) itemView.findViewById(R.id.reward_item_header_txt);
            title = (TextView) itemView.findViewById(R.id.reward_item_title_txt);
            rewardLabel = (TextView) itemView.findViewById(R.id.reward_item_amount_label);
            rewardValue = (TextView) itemView.findViewById(R.id.reward_item_amount_value);
            rewardUnit = (TextView) itemView.findViewById(R.id.reward_item_amount_unit);
            pointLabel = (TextView) itemView.findViewById(R.id.reward_item_point_label);
            pointValue = (TextView) itemView.findViewById(R.id.reward_item_point_value);
            pointUnit = (TextView) itemView.findViewById(R.id.reward_item_point_unit);
            condition = (TextView) itemView.findViewById(R.id.reward_item_condition);
            shadow = (View) itemView.findViewById(R.id.shadow);

        }
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show after a notify
     * call.
     */
    public void setItems(ArrayList<Reward.Post> items) {
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RewardItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reward_item, parent, false);
        RewardItemAdapter.ViewHolder vh = new RewardItemAdapter.ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener created below captures the post for this bind, not a later
        // one.
        final Reward.Post post = items.get(position);
        Glide.with(c).load(post.getThumbnail()).into(holder.layout);
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // position.
        holder.getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the post and the button view; only the button, not the whole row,
                    // triggers the callback.
                    listener.onClick(post, holder.getBtn);
                }
            }
        });

        holder.header.setText(ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_catalog_item_head)));
        holder.title.setText(post.getTitleTruncate());
        holder.rewardLabel.setText(ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_catalog_item_remaining)));
        // Numbers are padded with one space on each side to separate them from label and unit, so
        // 5 remaining becomes " 5 ".
        holder.rewardValue.setText(" " + post.getAmountRemain() + " ");
        holder.rewardUnit.setText(ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_catalog_item_chance)));
        holder.pointLabel.setText(ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_catalog_item_use)));
        holder.pointValue.setText(" " + post.getPoint() + " ");
        holder.pointUnit.setText(ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_catalog_item_point)));
        holder.getBtn.setText(ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_catalog_item_detail_button)));

        // getFlagRedeem() must not return null here. Both branches set visibility because recycled
        // holders keep the state of their previous row: any non-zero code, such as 1, shows the
        // overlay and message, while 0 hides both.
        if (post.getFlagRedeem().getCode() != 0) {
            holder.shadow.setVisibility(View.VISIBLE);
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText(post.getMessageRedeem());
        } else {
            holder.shadow.setVisibility(View.GONE);
            holder.condition.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
