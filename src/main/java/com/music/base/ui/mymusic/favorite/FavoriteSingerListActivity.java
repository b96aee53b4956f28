/*
 * Shows the user's favorite singers in a paged list, with edit mode and batch delete.
 * sendQueryFavoriteSingers asks the music logic for a DataFetcher, and its fetch delivers each
 * load to MyHostedDataFetchingCallback, which updates the title count, exception views and rows
 * through setData. First load, retry, load-more, pull refresh, the return from the singer list and
 * a finished delete all go through that same query. onRightIconClick toggles edit mode. The
 * adapter's check listener keeps the select-all box and the delete icon in step with the tick
 * count. isRefresh tells a finished load whether to end a pull refresh or a load-more.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.SingerListActivity;
import com.music.base.util.ToastUtil;
import com.music.base.widget.MusicListTitleWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.CheckBox;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoriteSingerListActivity extends MusicBaseActivity implements View.OnClickListener
{
    private static final String TAG = "FavoriteSingerListActivity";

    private FavoriteSingerAdapter mAdapter;

    private IMyMusicLogic mMyMusicLogic;

    /**
     * Being static, the box is shared by every instance of this activity and points to the one set
     * up last.
     */
    private static CheckBox mSelectAll;

    private ImageView mDelete;
    protected LinearLayout mDeleteView;

    protected LinearLayout mPullDownRefreshLayout;

    protected PageableListView mListView;

    protected MusicListTitleWidget mListTitleWidget;

    /**
     * Set only by a pull refresh. While it is false, a finished query counts as a load-more and
     * calls onLoadMoreFinish, even for a first load or a retry.
     */
    private boolean isRefresh;

    //查询数据
    private DataFetcher<ArtistInfo> mDataFetcher;

    private RelativeLayout mDeleteLayout;

    public interface Constant
    {
        int EDIT_STATE_UNEDIT = 0;
        int EDIT_STATE_EDITING = 1;
        int EDIT_STATE_NODATA = 2;

        int SELECT_ALL_NOCHECKED = 1;
        int SELECT_ALL_CHECKED = 2;

        int CHECKBOX_UPDATE = 4;

        /**
         * onActivityResult matches this code to reload the list after a return from the singer
         * list.
         */
        int REQUEST_CODE_ADD_FAVORITE_SINGER = 3;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    public FavoriteSingerListActivity()
    {
        // The logic is looked up at construction, so it is ready before any lifecycle method sends
        // a query.
        mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    }

    private void refreshTitleNumber(int number)
    {
        // The title resource is a format string filled with the count, so a total of 12 shows 12,
        // and getTitleContentText fills in 0 before any load.
        String title = String.format(getString(getTitleContentTextResId()), number);
        refreshTitleContentText(title);
    }

    @Override
    protected String getTitleContentText()
    {
        return String.format(getString(getTitleContentTextResId()), 0);
    }

    @Override
    protected String getGAEventPage()
    {
        return "My Favorite Artists Lists";
    }

    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_mymusic_pagefield_favorite_artists;
    }

    @Override
    protected int getTitleRightIconResId()
    {
        // Returns -1 instead of the edit icon while there is no adapter or no row. setData calls
        // this after each load, so the icon follows the data.
        return (mAdapter == null || mAdapter.isEmpty()) ? -1 : R.drawable.icon_title_edit;
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        RelativeLayout layout = (RelativeLayout) subView.findViewById(R.id.list_detail_layout);
        // The scroll part is inflated and attached first, and every later view is looked up inside
        // it.
        View scrollView = getLayoutInflater().inflate(R.layout.view_listdetail_scroll_part_layout, null);
        layout.addView(scrollView);

        mDeleteView = (LinearLayout) scrollView.findViewById(R.id.select_view_layout);
        mDeleteLayout = (RelativeLayout) mDeleteView.findViewById(R.id.delete_lay);
        // The inner delete layout is made visible here, while onRightIconClick shows or hides the
        // whole mDeleteView bar.
        mDeleteLayout.setVisibility(View.VISIBLE);
        mSelectAll = (CheckBox) scrollView.findViewById(R.id.select_all_img);
        mSelectAll.setText(ConfigMgr.getInstance().getString(
            getString(R.string.gui_common_pagefield_select_all)));
        mDelete = (ImageView) scrollView.findViewById(R.id.delete_img);
        mDelete.setContentDescription(ConfigMgr.getInstance().getString(
            getString(R.string.gui_mymusic_pagefield_more_item_delete)));
        mSelectAll.setOnClickListener(new SimpleOnClickListenerWithGA(ConfigMgr.getInstance()
            .getString(getResources().getString(R.string.gui_common_pagefield_select_all)), null));
        mDelete.setOnClickListener(new SimpleOnClickListenerWithGA("delete", null));

        mListView = (PageableListView) scrollView.findViewById(R.id.list);

        // 设置分页监听器
        mListView.setListener(new PageableListView.PageableListViewListener()
        {
            @Override
            public void onLoadMore()
            {
                sendQueryFavoriteSingers();
            }
        });
        RelativeLayout titleLayout = (RelativeLayout) scrollView.findViewById(R.id.title_view);
        mListTitleWidget = new MusicListTitleWidget();

        mPullDownRefreshLayout = (LinearLayout) scrollView.findViewById(R.id.pulldown_view);
        mAdapter = new FavoriteSingerAdapter(this);
        mAdapter.setHandler(mHandler);
        mAdapter.setUpdateCheckBoxListener(new FavoriteSingerAdapter.UpdateCheckBoxListener()
        {
            @Override
            public void onCheckUpdate()
            {
                // All rows ticked checks select-all. For example, 3 of 3 checks it, 1 of 3
                // unchecks it but keeps the active delete icon, and 0 shows pop_icon_delete.
                if (mAdapter.getCheckNum() == mAdapter.getCount())
                {
                    mSelectAll.setChecked(true);
                    mDelete.setImageResource(R.drawable.delete_fav_songs);
                }
                else
                {
                    mSelectAll.setChecked(false);
                    if (mAdapter.getCheckNum() > 0)
                    {
                        mDelete.setImageResource(R.drawable.delete_fav_songs);
                    }
                    else
                    {
                        mDelete.setImageResource(R.drawable.pop_icon_delete);
                    }
                }
            }
        });
        mListView.setAdapter(mAdapter);

        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null, false);
    }

    @Override
    protected void retryData()
    {
        // The loading view is shown before the query, and the query callbacks hide the exception
        // views when they run.
        showLoadingView();
        sendQueryFavoriteSingers();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null, false);

        setGAData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.select_all_img:
                doSelectAll();
                break;
            case R.id.delete_img:
                doDelete();
                break;
            default:
                break;
        }

    }

    @Override
    protected void handleSelfMessage(Message msg)
    {

    }

    private void doDelete()
    {
        deleteFavoriteSingers();
    }

    private void doSelectAll()
    {
        // Applies the box's current checked state to every row and redraws, but leaves getCheckNum
        // and the delete icon unchanged.
        mAdapter.doAllChecked(mSelectAll.isChecked());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData()
    {
        showLoadingView();
        sendQueryFavoriteSingers();
    }

    @Override
    protected void onRightIconClick()
    {
        // Leaving edit mode clears all ticks and select-all, so the next edit starts empty. Both
        // branches redraw so that rows show or hide their checkboxes.
        if (mAdapter.isEdit())
        {
            mAdapter.setIsEdit(false);
            mAdapter.doAllChecked(false);
            mSelectAll.setChecked(false);
            mAdapter.notifyDataSetChanged();
            refreshTitleRightIconResId(R.drawable.icon_title_edit);
            mDeleteView.setVisibility(View.GONE);
        }
        else
        {
            mDeleteView.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);
            mAdapter.setIsEdit(true);
            mAdapter.notifyDataSetChanged();
            refreshTitleRightIconResId(R.drawable.title_bar_edit_ok_icon_selector);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result for this request code reloads the list, whatever the resultCode is.
        if (Constant.REQUEST_CODE_ADD_FAVORITE_SINGER == requestCode)
        {
            sendQueryFavoriteSingers();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void deleteFavoriteSingers()
    {
        // 执行删除逻辑
        List<MusicItemData> deleteArtistList = mAdapter.getDeleteList();
        // With nothing ticked, no delete request is sent.
        if (deleteArtistList == null || deleteArtistList.isEmpty())
        {
            return;
        }

        List<String> singerIds = new ArrayList<>();
        StringBuffer singerNames = new StringBuffer();

        for (MusicItemData artistInfoItemData : deleteArtistList)
        {
            // Items without artist info are skipped, so they are neither sent nor named.
            if (artistInfoItemData == null || artistInfoItemData.getArtistInfo() == null)
            {
                continue;
            }

            String id = artistInfoItemData.getArtistInfo().getArtistID();
            singerIds.add(id);
            // Each name gets a leading comma, and the first character is then removed. For
            // example, A and B build ",A,B" and become "A,B".
            singerNames.append(",");
            singerNames.append(artistInfoItemData.getArtistInfo().getArtistName());

        }

        // The trim is skipped when nothing was appended.
        if (!StringUtil.isNullOrEmpty(singerNames.toString()))
        {
            singerNames.replace(0, 1, "");
        }

        // The joined names are handed to setGaOperationName, and the ids go to delFavoriteSinger.
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(final OutputBase output, Object... info)
            {
                // The loading view is hidden again in both branches once the toast for the result
                // is shown.
                FavoriteSingerListActivity.this.showLoadingView();
                CommonOutput mOutput = (CommonOutput) output;
                ToastUtil.showToast(mOutput);
                if (output.success)
                {
                    FavoriteSingerListActivity.this.hideLoadingView();
                    // Edit mode is forced on so that onRightIconClick below takes its leaving
                    // branch. That branch clears the ticks and select-all, hides the delete bar
                    // and restores the edit icon.
                    mAdapter.setIsEdit(true);
                    // The list is reloaded after the delete.
                    sendQueryFavoriteSingers();

                    //更新视图
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null, false);
                    onRightIconClick();

                }
                else
                {
                    FavoriteSingerListActivity.this.hideLoadingView();
                    FavoriteSingerListActivity.this.showErrorView();
                }

            }
        }).setGaOperationName(singerNames.toString());
        mMyMusicLogic.delFavoriteSinger(input, singerIds);

    }

    private void sendQueryFavoriteSingers()
    {
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(final OutputBase output, Object... info)
            {
                // Exception views are cleared first, so each outcome then shows only the view it
                // needs.
                FavoriteSingerListActivity.this.hideAllExceptionView();
                CommonOutput mOutput = (CommonOutput) output;
                // On failure the refresh or load-more state is finished, and an error or empty view
                // is shown when nothing is loaded yet.
                if (mOutput.success)
                {
                    Logger.d(TAG, "sendQueryFavoriteSingers | success!");
                    // The fetcher's results come back through MyHostedDataFetchingCallback, bound
                    // to this activity's hoster.
                    mDataFetcher = (DataFetcher<ArtistInfo>) mOutput.dataFetcher;
                    mDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                }
                else
                {
                    if (isRefresh)
                    {
                        isRefresh = false;
                    }
                    else
                    {
                        mListView.onLoadMoreFinish();
                    }

                    if (mAdapter.isEmpty())
                    {
                        if (mOutput.connErr)
                        {
                            showErrorView();
                        }
                        else
                        {
                            showEmptyView();
                        }
                    }
                }
            }
        });
        mMyMusicLogic.queryFavoriteSingers(input);

    }

    /**
     * 获取数据结果回调
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        public MyHostedDataFetchingCallback(CallbackHoster hoster)
        {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result)
        {
            // Every fetch, success or failure, ends the pending refresh or load-more state before
            // the result is handled.
            FavoriteSingerListActivity.this.hideAllExceptionView();
            //还原刷新标志位
            if (isRefresh)
            {
                isRefresh = false;
            }
            else
            {
                mListView.onLoadMoreFinish();
            }

            if (output.success)
            {
                // The title count is taken from the fetcher's total size on the first page only,
                // not from the length of the page.
                if (mDataFetcher.isFirstPage())
                {
                    refreshTitleNumber(mDataFetcher.getTotalSize());
                }

                // No result or a total of zero shows the empty view and clears the rows. The edit
                // icon then goes away through setData's refresh.
                if (result == null || result.isEmpty() || mDataFetcher.getTotalSize() == 0)
                {
                    Logger.d(TAG, "result is null");
                    showEmptyView();
                    setData(null, mDataFetcher.hasMore());

                }
                else
                {
                    List<ArtistInfo> artistList = new ArrayList<>();
                    // The generic result is copied into a typed list with an unchecked cast.
                    artistList.addAll((Collection<? extends ArtistInfo>) result);
                    Logger.d(TAG, "onFetch, artistList size is " + artistList.size());
                    // setData replaces the adapter contents with the fetcher's result, which
                    // already holds every page loaded so far.
                    setData(artistList, mDataFetcher.hasMore());

                }

            }
            else
            {
                // A toast is shown only for failed later pages. A failed first page relies on the
                // error or empty view below.
                if (!mDataFetcher.isFirstPage())
                {
                    ToastUtil.showToast(output);
                }

                // When rows are already shown, they stay, and only an empty list switches to the
                // error or empty view.
                if (mAdapter.isEmpty())
                {
                    if (output.connErr)
                    {
                        showErrorView();
                    }
                    else
                    {
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * 设置数据
     */
    protected void setData(List<ArtistInfo> dataLst, boolean hasMore)
    {
        // Each artist is wrapped in a new MusicItemData, so no earlier selection flag carries over
        // into a reload.
        List<MusicItemData> itemDataLst = new ArrayList<>();
        if (dataLst != null && !dataLst.isEmpty())
        {
            for (ArtistInfo artistInfo : dataLst)
            {
                MusicItemData itemData = new MusicItemData();
                itemData.setArtistInfo(artistInfo);
                itemDataLst.add(itemData);
            }
        }

        mAdapter.setData(itemDataLst);

        mAdapter.notifyDataSetChanged();
        // The right icon is refreshed after the adapter data, because it depends on whether the
        // adapter is empty.
        refreshTitleRightIconResId(getTitleRightIconResId());

        // hasMore tells the list whether reaching its end should trigger onLoadMore.
        mListView.setHasMore(hasMore);
    }

    /**
     * 获取数据成功
     */
    protected void doFetchDataSuccess()
    {
        if (isRefresh)
        {
            isRefresh = false;
        }
    }

    /**
     * 获取数据失败
     */
    protected void doFetchDataFailed()
    {
        if (isRefresh)
        {
            isRefresh = false;
        }
    }

    protected class MyPullActionListener implements PullActionListener
    {
        @Override
        public void onRefresh(PullDownRefreshLayout layout)
        {
            // The flag is set before the query, so its callback ends the refresh rather than a
            // load-more.
            isRefresh = true;
            sendQueryFavoriteSingers();
        }

        @Override
        public void onPull(PullDownRefreshLayout layout)
        {

        }

        @Override
        public void onRelease(PullDownRefreshLayout layout)
        {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout layout)
        {

        }

        @Override
        public void onCancel(PullDownRefreshLayout layout)
        {

        }

    }

    @Override
    protected int getEmptyHintResId()
    {
        return R.string.gui_mymusic_pagefield_favorite_singer_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId()
    {
        return R.string.gui_mymusic_pagefield_favorite_singer_empty_intro;
    }

    @Override
    protected int getEmptyBtnTextResId()
    {
        return R.string.gui_common_pagefield_no_content_discover_singer;
    }

    @Override
    protected boolean isShowEmptyButton()
    {
        return true;
    }

    @Override
    protected void clickEmptyButton()
    {
        // The singer list is started for a result, so that returning from it reloads this list
        // through onActivityResult.
        Intent intent = new Intent(this, SingerListActivity.class);
        startActivityForResult(intent, FavoriteSingerListActivity.Constant.REQUEST_CODE_ADD_FAVORITE_SINGER);
    }
}
