/*
 * Feeds a list view with rows of two album tiles each. setData turns the flat album list into
 * BlockItemGroup pairs through createBlockItemGroup, stores them in albumsInfo and refreshes the
 * view. getView then binds each pair through a recycled ViewHolder, and initBlockView fills the
 * text and cover image of both sides. Tapping either tile sends that album's id, name and large
 * cover URL to AlbumDetailActivity. A filler item with content ID "-1" takes the right slot of an
 * odd last row and is drawn invisible.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAlbumMoreAdapter extends BaseAdapter {


    private static final String TAG = "HomeAlbumMoreAdapter";
    private Context mContext;
    /**
     * Holds the paired rows, not the raw albums, so every position the view asks about is a row
     * index; setData and clearData change the contents in place rather than replacing the list.
     */
    private List<BlockItemGroup> albumsInfo = new ArrayList<BlockItemGroup>();

    public HomeAlbumMoreAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Counts rows, not albums: five albums give three rows.
        return albumsInfo == null ? 0 : albumsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie in 0..getCount()-1, since the list lookup throws for anything
        // outside that range.
        return albumsInfo == null ? null : albumsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces all rows with the pairs built from albumLst; a null or empty albumLst leaves the
     * adapter empty because createBlockItemGroup returns null for it.
     */
    public void setData(List<ContentSimpleInfo> albumLst) {
        albumsInfo.clear();

        List<BlockItemGroup> tempBlockItemGroup = createBlockItemGroup(albumLst);
        if (tempBlockItemGroup != null) {
            albumsInfo.addAll(tempBlockItemGroup);
        }
        // Without this call the list view would keep showing the old row count and contents.
        notifyDataSetChanged();
    }

    public void clearData() {
        if (albumsInfo != null) {
            albumsInfo.clear();
            notifyDataSetChanged();
        }
    }

    // Pairs items into rows of two; an odd last item gets an empty placeholder on the right.
    public static List<BlockItemGroup> createBlockItemGroup(List<ContentSimpleInfo> blockInfos) {
        // Stays null for null or empty input, so callers must check the result, as setData does.
        List<BlockItemGroup> groups =  null;
        if (blockInfos != null && !blockInfos.isEmpty()) {
            groups = new ArrayList<BlockItemGroup>();
            int blockSize = blockInfos.size();
            // Rounds up so an odd count still gets a row for its last item: 5 items give (5 + 1) /
            // 2 = 3 rows, and 4 items give 2.
            int blockLines = (blockSize + 1)/2;
            for (int i = 0;i < blockLines;i ++) {
                BlockItemGroup group = new BlockItemGroup();
                group.setLeftBlock(blockInfos.get(i * 2));
                // True only on the last row of an odd count: with 5 items, i = 2 gives index 5,
                // which equals the size, so no real right item exists.
                if ((i * 2 + 1) == blockSize) {
                    group.setRightBlock(createEmptyBlockInfo());
                } else {
                    group.setRightBlock(blockInfos.get(i * 2 + 1));
                }
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Builds the filler for an odd last row; initBlockView recognises it only by the content ID
     * "-1", so the two places must use the same ID.
     */
    private static ContentSimpleInfo createEmptyBlockInfo() {
        ContentSimpleInfo blockInfo = new ContentSimpleInfo();
        blockInfo.setContentID("-1");
        blockInfo.setContentName("waiting");
        return blockInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewhoHolder;
        // Inflates the row and looks up all ten child views only for a new row; a recycled row
        // reuses the holder kept in its tag.
        if (convertView == null) {
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_column_detail_item_block_layout,
                    null);
            mViewhoHolder.leftBlock = (View) convertView.findViewById(R.id.item_column_block_left_layout);
            mViewhoHolder.leftBg = (ImageView) convertView.findViewById(R.id.item_column_block_left_icon);
            mViewhoHolder.leftBlockName = (TextView) convertView.findViewById(R.id.item_column_block_left_name);
            mViewhoHolder.leftBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_descinfo);
            mViewhoHolder.leftViewTxt = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_viewinfo);
            mViewhoHolder.rightBlock = (View) convertView.findViewById(R.id.item_column_block_right_layout);
            mViewhoHolder.rightBg = (ImageView) convertView.findViewById(R.id.item_column_block_right_icon);
            mViewhoHolder.rightBlockName = (TextView) convertView.findViewById(R.id.item_column_block_right_name);
            mViewhoHolder.rightBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_descinfo);
            mViewhoHolder.rightViewTxt = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_viewinfo);
            convertView.setTag(mViewhoHolder);
        } else {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }

        // The cast holds because albumsInfo only ever contains BlockItemGroup rows.
        final BlockItemGroup itemGroup = (BlockItemGroup) getItem(position);
        ContentSimpleInfo leftInfo = itemGroup.getLeftBlock();
        ContentSimpleInfo rightInfo = itemGroup.getRightBlock();
        initBlockView(mViewhoHolder, leftInfo, rightInfo);

        // Listeners are set again on every bind, so a recycled row opens the albums of the pair it
        // now shows, not of the pair it showed before.
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAlbumItem(itemGroup.getLeftBlock());
            }
        });
        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAlbumItem(itemGroup.getRightBlock());
            }
        });
        return convertView;
    }

    private void clickAlbumItem(ContentSimpleInfo albumInfo) {
        String albumId = albumInfo.getContentID();
        String albumName = albumInfo.getContentName();
        // The detail screen gets the 600 size image URL, while the grid tiles load the 240 size
        // one.
        String albumPhotoUrl = AppTool.get600ImageUrl(albumInfo.getPictureInfo());
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        mContext.startActivity(intent);
    }

    private void initBlockView(ViewHolder mViewhoHolder, ContentSimpleInfo leftInfo, ContentSimpleInfo rightInfo) {
        mViewhoHolder.leftBlockName.setText(leftInfo.getContentName());
        // A missing or empty description falls back to the unknown-singer text, which ConfigMgr
        // looks up using the resource string as its key.
        if (StringUtil.isNullOrEmpty(leftInfo.getContentDesc())) {
            mViewhoHolder.leftBlockDesc.setText(ConfigMgr.getInstance().getString(
                    mContext.getString(R.string.gui_common_pagefield_unknown_singer)));
        } else {
            mViewhoHolder.leftBlockDesc.setText(leftInfo.getContentDesc());
        }
        // The view-count text is hidden on both sides on every bind.
        mViewhoHolder.leftViewTxt.setVisibility(View.GONE);
        String leftPicUrl = AppTool.get240ImageUrl(leftInfo.getPictureInfo());
        Glide.with(mContext).load(leftPicUrl).placeholder(R.drawable.albums_bg_default).into(mViewhoHolder.leftBg);

        // The empty placeholder block keeps its space but is not shown
        if ("-1".equals(rightInfo.getContentID())) {
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        } else {
            // Must be reset explicitly, because a recycled row may have hidden its right tile for
            // an earlier filler item.
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
        }
        // Binding still runs for the filler item, so the hidden tile receives its name and the
        // fallback description.
        mViewhoHolder.rightBlockName.setText(rightInfo.getContentName());
        if (StringUtil.isNullOrEmpty(rightInfo.getContentDesc())) {
            mViewhoHolder.rightBlockDesc.setText(ConfigMgr.getInstance().getString(
                    mContext.getString(R.string.gui_common_pagefield_unknown_singer)));
        } else {
            mViewhoHolder.rightBlockDesc.setText(rightInfo.getContentDesc());
        }
        mViewhoHolder.rightViewTxt.setVisibility(View.GONE);
        String rightPicUrl = AppTool.get240ImageUrl(rightInfo.getPictureInfo());
        Glide.with(mContext).load(rightPicUrl).placeholder(R.drawable.albums_bg_default).into(mViewhoHolder.rightBg);
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        View leftBlock;
        ImageView leftBg;
        TextView leftBlockName;
        TextView leftBlockDesc;
        TextView leftViewTxt;
        View rightBlock;
        ImageView rightBg;
        TextView rightBlockName;
        TextView rightBlockDesc;
        TextView rightViewTxt;
    }

    /**
     * One grid row: the left item always comes from the input list, and the right item is either
     * the next input item or the filler.
     */
    public static class BlockItemGroup {
        private ContentSimpleInfo leftBlock;
        private ContentSimpleInfo rightBlock;

        public ContentSimpleInfo getLeftBlock() {
            return leftBlock;
        }
        public void setLeftBlock(ContentSimpleInfo leftBlock) {
            this.leftBlock = leftBlock;
        }

        public ContentSimpleInfo getRightBlock() {
            return rightBlock;
        }
        public void setRightBlock(ContentSimpleInfo rightBlock) {
            this.rightBlock = rightBlock;
        }
    }
}
