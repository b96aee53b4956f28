/*
 * Shows playlists two per row by grouping a flat list into left and right pairs. setData runs
 * createBlockItemGroup, which pads an odd count with a placeholder entry, and getView binds each
 * pair, loading covers with Glide and hiding a placeholder right half. Tapping either half opens
 * ListDetailActivity for that playlist and records a GA playlist click.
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
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist adapter showing two playlists per row.
 */
public class HomePlaylistMoreAdapter extends BaseAdapter {
    private final static String TAG = "HomePlaylistMoreAdapter";
    /**
     * One entry per displayed row, each holding two playlists, so its size is the input size
     * halved and rounded up.
     */
    private List<BlockItemGroup> playListInfo = new ArrayList<>();
    private Context mContext;

    public HomePlaylistMoreAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ContentSimpleInfo> albumLst) {
        // Cleared before regrouping, so null or empty input leaves no rows at all.
        playListInfo.clear();
        List<BlockItemGroup> tempBlockItemGroup = createBlockItemGroup(albumLst);
        if (tempBlockItemGroup != null) {
            playListInfo.addAll(tempBlockItemGroup);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (playListInfo != null) {
            playListInfo.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 创建BlockItemGroup容器
     *
     * @param blockInfos ContentSimpleInfo
     * @return List<BlockItemGroup> or null
     */
    public static List<BlockItemGroup> createBlockItemGroup(List<ContentSimpleInfo> blockInfos) {
        // Null or empty input returns null rather than an empty list; setData checks for that
        // before adding.
        List<BlockItemGroup> groups = null;
        if (blockInfos == null || blockInfos.isEmpty()) {
            Logger.d(TAG, "blockInfos is null");
        } else {
            groups = new ArrayList<>();
            final int blockSize = blockInfos.size();
            // Rounds up so an odd count still gets a last row: 5 playlists give (5 + 1) / 2 = 3
            // rows, pairing indices 0 and 1, 2 and 3, then 4 with a placeholder.
            final int blockLines = (blockSize + 1) / 2;
            for (int i = 0; i < blockLines; i++) {
                BlockItemGroup group = new BlockItemGroup();
                group.setLeftBlock(blockInfos.get(i * 2));
                int rightIndex = i * 2 + 1;
                // rightIndex reaches blockSize only on the last row of an odd count, e.g. row i =
                // 2 with 5 playlists gives 2 * 2 + 1 = 5.
                if (rightIndex == blockSize) {
                    // right block will contain empty block info
                    // means the last line has only one item
                    group.setRightBlock(createEmptyBlockInfo());
                } else {
                    group.setRightBlock(blockInfos.get(rightIndex));
                }
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * getView recognizes this entry by its content ID "-1"; its name is set, but the half showing
     * it is made invisible.
     */
    private static ContentSimpleInfo createEmptyBlockInfo() {
        ContentSimpleInfo blockInfo = new ContentSimpleInfo();
        blockInfo.setContentID("-1");
        blockInfo.setContentName("waiting");
        return blockInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewhoHolder;
        if (convertView == null) {
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_column_detail_item_block_layout, null);
            mViewhoHolder.leftBlock = convertView.findViewById(R.id.item_column_block_left_layout);
            mViewhoHolder.leftBg = (ImageView) convertView.findViewById(R.id.item_column_block_left_icon);
            mViewhoHolder.leftBlockName = (TextView) convertView.findViewById(R.id.item_column_block_left_name);
            mViewhoHolder.leftBlockDesc = (TextView) convertView.findViewById(R.id.item_column_block_left_descinfo);
            // Description views are hidden once at inflation and nothing in getView shows them
            // again.
            mViewhoHolder.leftBlockDesc.setVisibility(View.GONE);
            mViewhoHolder.leftViewer = (TextView) convertView.findViewById(R.id.item_column_block_left_viewinfo);

            mViewhoHolder.rightBlock = convertView.findViewById(R.id.item_column_block_right_layout);
            mViewhoHolder.rightBg = (ImageView) convertView.findViewById(R.id.item_column_block_right_icon);
            mViewhoHolder.rightBlockName = (TextView) convertView.findViewById(R.id.item_column_block_right_name);
            mViewhoHolder.rightBlockDesc = (TextView) convertView.findViewById(R.id.item_column_block_right_descinfo);
            mViewhoHolder.rightBlockDesc.setVisibility(View.GONE);
            mViewhoHolder.rightViewer = (TextView) convertView.findViewById(R.id.item_column_block_right_viewinfo);

            convertView.setTag(mViewhoHolder);
        } else {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }
        // Rows from createBlockItemGroup always have both halves set, so leftInfo and rightInfo
        // are non-null for them.
        final BlockItemGroup itemGroup = (BlockItemGroup) getItem(position);
        final ContentSimpleInfo leftInfo = itemGroup.getLeftBlock();
        final ContentSimpleInfo rightInfo = itemGroup.getRightBlock();

        mViewhoHolder.leftBlockName.setText(leftInfo.getContentName());
        mViewhoHolder.leftViewer.setVisibility(View.GONE);
        // Grid thumbnails use the 240 size URL from AppTool, with the default album drawable shown
        // while loading.
        String pictureUrl = AppTool.get240ImageUrl(leftInfo.getPictureInfo());
        Glide.with(mContext)
                .load(pictureUrl)
                .placeholder(R.drawable.albums_bg_default)
                .into(mViewhoHolder.leftBg);

        // INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell keeps
        // the width it has in full rows; the placeholder is still bound below, including an image
        // load for its unset picture info.
        if ("-1".equals(rightInfo.getContentID())) {
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        } else {
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
        }
        mViewhoHolder.rightBlockName.setText(rightInfo.getContentName());
        mViewhoHolder.rightViewer.setVisibility(View.GONE);
        String pictureUrl2 = AppTool.get240ImageUrl(rightInfo.getPictureInfo());
        Glide.with(mContext)
                .load(pictureUrl2)
                .placeholder(R.drawable.albums_bg_default)
                .into(mViewhoHolder.rightBg);

        //item点击
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlayListItem(itemGroup.getLeftBlock());
            }
        });
        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlayListItem(itemGroup.getRightBlock());
            }
        });
        return convertView;
    }

    /**
     * Hands the playlist's ID, name, a 600 size cover URL and the music-list type to
     * ListDetailActivity as extras under the key_list_* keys.
     */
    private void clickPlayListItem(ContentSimpleInfo contentSimpleInfo) {
        String playListId = contentSimpleInfo.getContentID();
        String playListName = contentSimpleInfo.getContentName();
        String playListPhotoUrl = AppTool.get600ImageUrl(contentSimpleInfo.getPictureInfo());
        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id", playListId);
        intent.putExtra("key_list_name", playListName);
        intent.putExtra("key_list_photourl", playListPhotoUrl);
        intent.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());
        // After the activity starts, a GA "Click" event is sent with ID, name and two "system"
        // fields joined by commas, e.g. "12,Top Hits,system,system".
        mContext.startActivity(intent);
        // GA 统计播单
        GATool.getInstance().trackPlayList("Click",contentSimpleInfo.getContentID()
                + "," + contentSimpleInfo.getContentName() + "," + "system"
                + "," + "system");
    }

    @Override
    public int getCount() {
        // The null check returns 0 for an unset list, though the field is initialized at
        // construction.
        return playListInfo == null ? 0 : playListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return playListInfo == null ? null : playListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //====================================================
    // inner classes
    //====================================================
    public static class BlockItemGroup {
        /**
         * The row's right playlist holds the placeholder from createEmptyBlockInfo when the row
         * has a single playlist.
         */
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

    /**
     * Holds both halves' child views so recycled rows skip lookups.
     */
    class ViewHolder {
        View leftBlock;
        ImageView leftBg;
        TextView leftBlockName;
        TextView leftBlockDesc;
        TextView leftViewer;

        View rightBlock;
        ImageView rightBg;
        TextView rightBlockName;
        TextView rightBlockDesc;
        TextView rightViewer;
    }
}
