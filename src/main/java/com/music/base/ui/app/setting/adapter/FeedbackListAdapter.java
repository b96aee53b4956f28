/*
 * Shows a list of feedback entries, each with the user's message and, when there is one, a reply
 * below it. The RecyclerView calls onCreateViewHolder to inflate adapter_feedback_item, ViewHolder
 * finds each child view once, and onBindViewHolder fills those views from the FeedbackInfo at that
 * position. The user name and the reply name are shared by every row and come from setNickName and
 * setReplyName. Rows bound before either setter runs keep the old text until they are bound again.
 */
package com.music.base.ui.app.setting.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.FeedbackInfo;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.ViewHolder> {
    /**
     * Stored by reference, not copied; getItemCount reads its size on each call, so the
     * RecyclerView sees changes to it only after the adapter is notified.
     */
    ArrayList<FeedbackInfo> feedbackInfos;
    /**
     * Both names start as empty strings, so rows bound before the setters run show blank names
     * rather than null.
     */
    String nickName = "";
    String replyName = "";
    Context context;


    public FeedbackListAdapter(Context context, ArrayList<FeedbackInfo> feedbackInfos) {
        this.context = context;
        this.feedbackInfos = feedbackInfos;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeedbackInfo item = feedbackInfos.get(position);
        holder.userName.setText(nickName);
        // The creation time is passed with "yyyy-MM-dd HH:mm:ss" as the source pattern and
        // "yyyy-MM-dd" as the target, so the row shows the date without the time of day.
        holder.createdDate.setText(TimeUtil.convertStringTotargetFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        holder.contentText.setText(item.getContent());
        // A non-empty reply shows the bottom section and the divider and gives the top box the
        // feedback_item_bg_top background. Otherwise the top box uses feedback_item_bg_top_full on
        // its own.
        if (!StringUtil.isNullOrEmpty(item.getReplyContent())) {
            holder.bottomContainer.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // SDK levels above JELLY_BEAN use setBackground with a drawable looked up without a
            // theme; lower levels use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                holder.topContainer.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.feedback_item_bg_top,null));
            }else {
                holder.topContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.feedback_item_bg_top));
            }
            holder.replyName.setText(replyName);
            // The reply date is taken from the update time, not the creation time, and is
            // shortened with the same two patterns.
            holder.replyDate.setText(TimeUtil.convertStringTotargetFormat(item.getUpdateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            holder.replyText.setText(item.getReplyContent());
        } else {
            // Holders are reused for other positions, so this branch must hide the reply views
            // again. Without it, a row with no reply could still show the reply of an entry bound
            // earlier.
            holder.bottomContainer.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                holder.topContainer.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.feedback_item_bg_top_full,null));
            }else {
                holder.topContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.feedback_item_bg_top_full));
            }
        }
    }

    @Override
    public int getItemCount() {
        return feedbackInfos.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView userName;
        TextView createdDate;
        TextView contentText;

        TextView replyName;
        TextView replyDate;
        TextView replyText;

        LinearLayout topContainer;
        LinearLayout bottomContainer;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.feedback_item_username);
            createdDate = (TextView) itemView.findViewById(R.id.feedback_item_date_created);
            contentText = (TextView) itemView.findViewById(R.id.feedback_item_text_content);
            replyName = (TextView) itemView.findViewById(R.id.feedback_item_reply);
            replyDate = (TextView) itemView.findViewById(R.id.feedback_item_date_replay);
            replyText = (TextView) itemView.findViewById(R.id.feedback_item_text_reply);
            bottomContainer = (LinearLayout) itemView.findViewById(R.id.feedback_item_container_bottom);
            topContainer = (LinearLayout)itemView.findViewById(R.id.feedback_item_container_top);
            divider = (View) itemView.findViewById(R.id.feedback_item_divider);
        }
    }
}
