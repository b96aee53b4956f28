/*
 * Shows albums two to a row. setData turns the incoming AlbumInfo list into BlockItemGroup rows
 * through createBlockItemGroup, and an odd last album is paired with a placeholder whose code is
 * "-1". getView binds each row's left and right halves and hides the right half when it holds that
 * code, so the two places must use the same marker. Tapping either half starts AlbumDetailActivity
 * with that album's code, name and the URL from AppTool.get240ImageUrl as extras. The row list is
 * the only data state, and setData and clearData each empty it before refilling or redrawing.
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
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.util.ScreenUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Block Page Adapter
 *
 */
public class AlbumListAdapter extends BaseAdapter {
    /**
     * log tag
     */
    private static final String TAG = "ColumnBlockPageAdapter";

    /**
     * block items
     */
    private List<BlockItemGroup> albumsInfo = new ArrayList<BlockItemGroup>();

    /**
     * mContext
     */
    private Context mContext;


    /**
     * constructor
     *
     * @param context context
     */
    public AlbumListAdapter(Context context) {
        // The context is used to inflate rows, to start Glide loads and to start the detail
        // activity.
        mContext = context;
        ScreenUtil.getInstance().getScreenWidth();

    }

    /**
     * set data
     *
     * @param albumLst block data
     */
    public void setData(List<AlbumInfo> albumLst) {
        // Any exception is caught and printed. If grouping throws, the rows stay cleared and
        // notifyDataSetChanged is not reached.
        try {
            // Old rows are dropped first, so a null or empty argument leaves the adapter with zero
            // rows.
            albumsInfo.clear();
            if (albumLst != null) {
                List<BlockItemGroup> groups = createBlockItemGroup(albumLst);
                // createBlockItemGroup returns null rather than an empty list when there are no
                // albums.
                if (groups != null) {
                    albumsInfo.addAll(groups);
                }
            }
            // The list is notified even when it ends up empty, so stale rows disappear from the
            // screen.
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear Data
     */
    public void clearData() {
        // Empties the rows and redraws, like setData with null but without the grouping step.
        if (albumsInfo != null) {
            albumsInfo.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Generate ListItem data with two blocks per line
     *
     * @param blockInfos block data
     * @return a list of block data with two blocks per line
     */
    public static List<BlockItemGroup> createBlockItemGroup(
            List<AlbumInfo> blockInfos) {
        // Stays null for null or empty input, and callers must check for that.
        List<BlockItemGroup> blockItemGroupList = null;

        if (blockInfos != null && !blockInfos.isEmpty()) {
            blockItemGroupList = new ArrayList<BlockItemGroup>();

            int blockSize = blockInfos.size();
            // This is rounding-up division, so an odd count gets a last half-filled row: 5 albums
            // give (5 + 1) / 2 = 3 rows, and 4 albums give 2.
            int blockLines = (blockSize + 1) / 2;

            // Convert the list to multiples of two groups
            for (int i = 0; i < blockLines; i++) {
                BlockItemGroup blockItemGroup = new BlockItemGroup();
                // Row i takes the albums at indices 2i (left) and 2i + 1 (right).
                blockItemGroup.setLeftBlock(blockInfos.get(i * 2));
                // This can only be true on the last row of an odd-sized list. With 5 albums and i
                // = 2, the left half is index 4, and 4 + 1 == 5 selects the placeholder.
                if (i * 2 + 1 == blockSize) {
                    blockItemGroup.setRightBlock(createEmptyBlockInfo());
                } else {
                    blockItemGroup.setRightBlock(blockInfos.get(i * 2 + 1));
                }

                blockItemGroupList.add(blockItemGroup);
            }
        }
        return blockItemGroupList;
    }

    /**
     * create empty block info
     *
     * @return block empty data
     */
    private static AlbumInfo createEmptyBlockInfo() {
        // getView recognises the placeholder by the code "-1". Its name is still bound to the row,
        // but the right half is hidden.
        AlbumInfo blockInfoEmpty = new AlbumInfo();
        blockInfoEmpty.setAlbumCode("-1");
        blockInfoEmpty.setAlbumName("waiting");
        return blockInfoEmpty;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated and its views looked up only when no recycled view is given.
        // The holder is kept in the view's tag and read back on reuse.
        ViewHolder mViewhoHolder = null;
        if (convertView == null) {
            mViewhoHolder = new ViewHolder();
            // The layout is inflated without a parent.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_column_detail_item_block_layout, null);

            // left
            mViewhoHolder.leftBlock = convertView
                    .findViewById(R.id.item_column_block_left_layout);
            mViewhoHolder.leftBg = (ImageView) convertView
                    .findViewById(R.id.item_column_block_left_icon);
            mViewhoHolder.leftBlockName = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_name);
            mViewhoHolder.leftBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_descinfo);
            // hide view text
            mViewhoHolder.leftViewTxt = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_viewinfo);

            // right
            mViewhoHolder.rightBlock = convertView
                    .findViewById(R.id.item_column_block_right_layout);
            mViewhoHolder.rightBg = (ImageView) convertView
                    .findViewById(R.id.item_column_block_right_icon);
            mViewhoHolder.rightBlockName = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_name);
            mViewhoHolder.rightBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_descinfo);
            // hide view text
            mViewhoHolder.rightViewTxt = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_viewinfo);
            convertView.setTag(mViewhoHolder);
        } else {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }
        // Each item is a BlockItemGroup built by setData, holding two non-null AlbumInfo objects.
        final BlockItemGroup itemGroup = (BlockItemGroup) getItem(position);
        final AlbumInfo leftInfo = itemGroup.getLeftBlock();
        final AlbumInfo rightInfo = itemGroup.getRightBlock();


        mViewhoHolder.leftBlockName.setText(leftInfo.getAlbumName());
        mViewhoHolder.leftBlockDesc.setText(AppTool.getArtistName(leftInfo));
        // The extra view-text fields are hidden on every bind, for both halves.
        mViewhoHolder.leftViewTxt.setVisibility(View.GONE);

        String leftUrl = AppTool.get240ImageUrl(leftInfo.getPictureInfo());
        // The placeholder drawable shows until the image loads, and each bind starts a new Glide
        // load for the recycled ImageView.
        Glide.with(mContext).load(leftUrl).placeholder(R.drawable.albums_bg_default).into(mViewhoHolder.leftBg);

        // INVISIBLE rather than GONE keeps the right half's space, so the lone left album keeps
        // its half-row width.
        if ("-1".equals(rightInfo.getAlbumCode())) {
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        } else {
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
        }
        // Text and image are still bound for the placeholder. Only the visibility above differs.
        mViewhoHolder.rightBlockName.setText(rightInfo.getAlbumName());

        mViewhoHolder.rightBlockDesc.setText(AppTool.getArtistName(rightInfo));
        mViewhoHolder.rightViewTxt.setVisibility(View.GONE);
        String rightUrl = AppTool.get240ImageUrl(rightInfo.getPictureInfo());
        Glide.with(mContext).load(rightUrl).placeholder(R.drawable.albums_bg_default).into(mViewhoHolder.rightBg);

        // left
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind and capture this row's group, so a
                // recycled row opens the album it currently shows.
                clickAlbumItem(itemGroup.getLeftBlock());
            }
        });

        // right
        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAlbumItem(itemGroup.getRightBlock());
            }
        });

        return convertView;
    }


    // click
    private void clickAlbumItem(AlbumInfo albumInfo) {
        // The detail screen receives the album code, name and image URL under string extra keys.
        String albumId = albumInfo.getAlbumCode();
        String albumName = albumInfo.getAlbumName();
        String albumPhotoUrl = AppTool.get240ImageUrl(albumInfo.getPictureInfo());
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        mContext.startActivity(intent);
    }

    @Override
    public int getCount() {
        // Returns the number of rows, which is half the album count rounded up.
        return albumsInfo == null ? 0 : albumsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return albumsInfo == null ? null : albumsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the data is replaced.
        return position;
    }


    /**
     * Data holder class
     */
    public static class BlockItemGroup {

        /** left block */
        private AlbumInfo leftBlock;
        /** Right Block */
        private AlbumInfo rightBlock;

        public BlockItemGroup() {

        }

        /**
         * @return Returns the leftBlock.
         */
        public AlbumInfo getLeftBlock() {
            return leftBlock;
        }

        /**
         * @param leftBlock The leftBlock to set.
         */
        public void setLeftBlock(AlbumInfo leftBlock) {
            this.leftBlock = leftBlock;
        }

        /**
         * @return Returns the rightBlock.
         */
        public AlbumInfo getRightBlock() {
            return rightBlock;
        }

        /**
         * @param rightBlock The rightBlock to set.
         */
        public void setRightBlock(AlbumInfo rightBlock) {
            this.rightBlock = rightBlock;
        }
    }

    /** View holder */
    class ViewHolder {

        /** The left block's root view */
        View leftBlock;

        /** Left block name */
        TextView leftBlockName;

        /** Left block description */
        TextView leftBlockDesc;

        /** left view txt */
        TextView leftViewTxt;

        /** Left block background */
        ImageView leftBg;

        /** The right block's root view */
        View rightBlock;

        /** Right Block Name */
        TextView rightBlockName;

        /** Description of The Right Block */
        TextView rightBlockDesc;

        /** right view txt */
        TextView rightViewTxt;

        /** Right Block Background */
        ImageView rightBg;

    }
}
