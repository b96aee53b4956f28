/*
 * Shows playlists two to a row in a list view. setData folds the flat list into BlockItemGroup
 * rows through createBlockItemGroup and keeps them in playlistsInfo, which every other method
 * reads. getView fills each half from either a search-result SimplePlayList or a ListResultInfo
 * and loads a 240 cover with Glide. A tap on a half hands that entry to clickPlaylistItem, which
 * opens ListDetailActivity with the list id, name, a 600 cover URL and the musiclist type.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.list.data.PlayListData;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistListAdapter extends BaseAdapter {
    private static final String TAG = "PlaylistListAdapter";
    /**
     * One row of the grid: two playlist entries side by side, with rightBlock left null for the
     * last row of an odd-length list.
     */
    public static class BlockItemGroup {
        private PlayListData leftBlock;
        private PlayListData rightBlock;

        public PlayListData getLeftBlock() {
            return leftBlock;
        }
        public void setLeftBlock(PlayListData leftBlock) {
            this.leftBlock = leftBlock;
        }
        public PlayListData getRightBlock() {
            return rightBlock;
        }
        public void setRightBlock(PlayListData rightBlock) {
            this.rightBlock = rightBlock;
        }
    }
    /**
     * Holds rows, not playlists: each element covers up to two source entries, so the row count is
     * about half the number of playlists given to setData.
     */
    private List<BlockItemGroup> playlistsInfo = new ArrayList<BlockItemGroup>();
    private Context mContext;

    /**
     * Caches the child views of one row so a recycled row skips findViewById; it is stored as the
     * row view's tag.
     */
    class ViewHolder {

        View leftBlock;
        ImageView leftBg;
        TextView leftBlockName;
        TextView leftViewTxt;

        View rightBlock;
        ImageView rightBg;
        TextView rightBlockName;
        TextView rightViewTxt;
    }

    public PlaylistListAdapter(Context context) {
        mContext=context;
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty; createBlockItemGroup returns
     * null in that case, which the guard below skips.
     */
    public void setData(List<PlayListData> playListLst) {
        playlistsInfo.clear();
        List<BlockItemGroup> blockItemList =
                createBlockItemGroup(playListLst);


        if (blockItemList != null) {
            playlistsInfo.addAll(blockItemList);
        }

        notifyDataSetChanged();
    }

    /**
     * Pairs entries in order, with row i taking indices 2i and 2i+1. Example: 5 entries give
     * (5+1)/2 = 3 rows, namely (0,1), (2,3) and (4,null). Returns null rather than an empty list
     * for null or empty input.
     */
    public static List<BlockItemGroup> createBlockItemGroup(
            List<PlayListData> blockInfos) {

        if (blockInfos == null || blockInfos.isEmpty()) {
            return null;
        }

        List<BlockItemGroup> blockGroupList = new ArrayList<BlockItemGroup>();

        int blockSize = blockInfos.size();
        // Adding 1 before the integer division rounds up, so an odd count still gets a row for its
        // last entry.
        int blockLines = (blockSize + 1) / 2;

        for (int i = 0; i < blockLines; i++) {

            BlockItemGroup blockGroup = new BlockItemGroup();

            blockGroup.setLeftBlock(blockInfos.get(i * 2));

            int rightIndex = i * 2 + 1;
            // Since i stays below blockLines, rightIndex can reach blockSize only on the last row
            // of an odd count and never goes past it.
            if (rightIndex == blockSize) {
                blockGroup.setRightBlock(null);
            } else {
                blockGroup.setRightBlock(blockInfos.get(rightIndex));
            }

            blockGroupList.add(blockGroup);
        }

        return blockGroupList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewhoHolder = null;
        if (convertView == null) {
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_column_detail_item_block_layout, null);

            mViewhoHolder.leftBlock = convertView
                    .findViewById(R.id.item_column_block_left_layout);
            mViewhoHolder.leftBg = (ImageView) convertView
                    .findViewById(R.id.item_column_block_left_icon);
            mViewhoHolder.leftBlockName =  (TextView) convertView
                    .findViewById(R.id.item_column_block_left_name);
            mViewhoHolder.leftViewTxt =  (TextView) convertView
                    .findViewById(R.id.item_column_block_left_viewinfo);

            // The description line is hidden once, when the row is inflated, and nothing shows it
            // again, so recycled rows need no reset.
            convertView
                    .findViewById(R.id.item_column_block_left_descinfo)
                    .setVisibility(View.GONE);

            mViewhoHolder.rightBlock = convertView
                    .findViewById(R.id.item_column_block_right_layout);
            mViewhoHolder.rightBg = (ImageView) convertView
                    .findViewById(R.id.item_column_block_right_icon);
            mViewhoHolder.rightBlockName = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_name);
            mViewhoHolder.rightViewTxt =  (TextView) convertView
                    .findViewById(R.id.item_column_block_right_viewinfo);

            convertView.findViewById(R.id.item_column_block_right_descinfo)
                    .setVisibility(View.GONE);

            convertView.setTag(mViewhoHolder);
        } else {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }

        // By construction only the right half of a row can be absent, so only rightInfo gets a
        // null check below.
        final BlockItemGroup itemGroup = (BlockItemGroup) getItem(position);
        PlayListData leftInfo = itemGroup.getLeftBlock();
        PlayListData  rightInfo = itemGroup.getRightBlock();
        //左侧布局内容填充
        String leftPicUrl = null;

            // Search entries carry a SimplePlayList; the others carry a ListResultInfo whose core
            // info may be null, in which case the name shows blank while the cover still loads.
            if(leftInfo.isSearchResult()) {
                SimplePlayList scr = leftInfo.getSimplePlayList();
                mViewhoHolder.leftBlockName.setText(scr.getPlayListName());
                mViewhoHolder.leftViewTxt.setVisibility(View.GONE);
                leftPicUrl=AppTool.get240ImageUrl(scr.getPictureInfo());
            } else {
                ListResultInfo hri = leftInfo.getListResultInfo();
                mViewhoHolder.leftBlockName.setText(hri.getCoreInfo() == null ? "" : hri.getCoreInfo().getListName());
                mViewhoHolder.leftViewTxt.setVisibility(View.GONE);
                leftPicUrl=AppTool.get240ImageUrl(hri.getPicture());
            }
            // The placeholder covers whatever image a recycled row still held until the 240 cover
            // arrives.
            Glide.with(mContext)
                    .load(leftPicUrl)
                    .placeholder(R.drawable.albums_bg_default)
                    .into(mViewhoHolder.leftBg);

        //右侧布局内容填充
        if (rightInfo==null) {
            // INVISIBLE keeps the empty slot's space in the layout, unlike GONE.
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        } else {
            // Must be set back to VISIBLE, because a recycled view may last have shown an odd
            // final row with its right half hidden.
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
            String   rightPicUrl = null;
            if(rightInfo.isSearchResult()) {
                SimplePlayList scr = rightInfo.getSimplePlayList();
                mViewhoHolder.rightBlockName.setText(scr.getPlayListName());
                mViewhoHolder.rightViewTxt.setVisibility(View.GONE);
                rightPicUrl=AppTool.get240ImageUrl(scr.getPictureInfo());
            } else {
                ListResultInfo hri = rightInfo.getListResultInfo();
                mViewhoHolder.rightBlockName.setText(hri.getCoreInfo() == null ? "" : hri.getCoreInfo().getListName());
                mViewhoHolder.rightViewTxt.setVisibility(View.GONE);
                rightPicUrl=AppTool.get240ImageUrl(hri.getPicture());
            }
            Glide.with(mContext)
                    .load(rightPicUrl)
                    .placeholder(R.drawable.albums_bg_default)
                    .into(mViewhoHolder.rightBg);
        }

        // Listeners are rebound on every call, so a recycled view acts on the itemGroup it now
        // shows and not on the row it was built for.
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlaylistItem(itemGroup.getLeftBlock());
            }
        });

        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlaylistItem(itemGroup.getRightBlock());
            }
        });
        return convertView;
    }

    /**
     * Reads id, name and cover from whichever source the entry has and returns without navigating
     * when the search entry lacks its SimplePlayList or the list entry lacks core info. The 600
     * cover URL is larger than the 240 thumbnail used in the grid.
     */
    private void clickPlaylistItem(PlayListData itemData) {


        final String listId;
        final String listName;
        final String listPhotoUrl;

        if(itemData.isSearchResult()) {
            SimplePlayList scr = itemData.getSimplePlayList();
            if(null==scr) {
                return;
            }
            listId = scr.getPlayListID();
            listName=scr.getPlayListName();
            listPhotoUrl=AppTool.get600ImageUrl(scr.getPictureInfo());
        } else {
            ListResultInfo hri = itemData.getListResultInfo();
            ListCoreInfo lci = hri.getCoreInfo();
            if(null==lci) {
                return;
            }
            listId = lci.getListCode();
            listName=lci.getListName();
            listPhotoUrl = AppTool.get600ImageUrl(hri.getPicture());
        }

        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id",listId);
        intent.putExtra("key_list_name",listName);
        intent.putExtra("key_list_photourl",listPhotoUrl);
        // The list type is musiclist whichever source the entry came from.
        intent.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());
        mContext.startActivity(intent);
    }

    @Override
    public int getCount() {
        // Counts rows, not playlists.
        return playlistsInfo == null ? 0 : playlistsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Position indexes rows, and the cast in getView relies on this returning a
        // BlockItemGroup.
        return null == playlistsInfo ? null : playlistsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids do not follow a playlist when the data changes.
        return position;
    }
}
