/*
 * Backs a list view of comments from the adapter's own list, inflating one row layout and filling
 * the nickname, time and content fields for each comment.
 */
package com.music.base.ui.app.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.musicsdk.request.bean.CommentInfo;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a song or video: who wrote each, when, and what.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * setData copies the entries into this list, so later changes to the caller's list don't show
     * until setData is called again.
     */
    private final List<CommentInfo> mComments = new ArrayList<CommentInfo>();

    public CommentListAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the whole list; the caller calls notifyDataSetChanged. */
    public void setData(List<CommentInfo> comments) {
        mComments.clear();
        // A null argument leaves the list empty, so getCount returns 0.
        if (comments != null) {
            mComments.addAll(comments);
        }
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to a comment across setData
        // calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; all three fields are set again below, so no
            // text from an earlier comment is left in the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_item, parent, false);
        }
        CommentInfo comment = mComments.get(position);
        ((TextView) convertView.findViewById(R.id.comment_item_name)).setText(comment.getNickName());
        ((TextView) convertView.findViewById(R.id.comment_item_time)).setText(comment.getRecordTime());
        ((TextView) convertView.findViewById(R.id.comment_item_content)).setText(comment.getCommentContent());
        return convertView;
    }
}
