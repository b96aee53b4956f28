/*
 * Shows a genre and tag catalogue as a fragment hosted by TabMainActivity, in one of two modes
 * chosen by the launching intent. In browsing mode it asks IMusicLogic for genre info, receives a
 * DataFetcher, pages through it, sorts the genres by name and draws them as a single
 * TagCategoryWidget. In label-choosing mode it shows an extra "all" option, and setData draws tag
 * categories whose tapped tags are handed back to the caller through setResult. genreInfoLst is
 * shared by both fetch callbacks, so the genre widget stays at the top and the empty view is held
 * back while genres exist.
 */
package com.music.base.ui.music.genres;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.music.base.ui.MusicBaseFragment;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.ui.music.genres.adapter.GenresGridViewAdapter;
import com.music.base.ui.music.genres.adapter.TagCategoryAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.TagCategoryWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class GenresActivity extends MusicBaseFragment implements TagCategoryAdapter.TabItemListener {
    private static final String TAG = "GenresActivity";

    /**
     * Holds the fetcher from the last genre query; the genre callback asks it whether a failure
     * happened on the first page.
     */
    private DataFetcher<GenreInfo> dataFetcher;

    private IMusicLogic musicLogic;
    /**
     * Read by the tag-category callback for the same first-page check before showing a toast.
     */
    private DataFetcher<TagCategoryInfo> tagCategoryDataFetcher;

    /**
     * Shared by both callbacks; it is cleared and refilled in place on each non-empty genre result
     * and is never replaced, so the reference stays non-null.
     */
    private List<GenreInfo> genreInfoLst = new ArrayList<GenreInfo>();

    /**
     * Set from the launching intent; it decides which query initData and retryData send and
     * whether the choose markers and the "all" option appear.
     */
    private boolean isChooseLabel;

    /**
     * ID of the label the caller already chose; null or empty means "all", which is what
     * preselects chooseAllTv.
     */
    private String choosedLabelID;

    private GenresGridViewAdapter genresGridViewAdapter;

    private LinearLayout genreContentLayout;

    private TextView chooseAllTv;



    /**
     * The logic is fetched once per instance and cast to the MusicLogic implementation before
     * being kept under the interface type.
     */
    public GenresActivity() {
        musicLogic = (MusicLogic) LogicCenter
                .getInstance()
                .getLogic(LogicCenter.LogicType.MusicLogic);
    }

    public static GenresActivity newInstance() {
        GenresActivity f = new GenresActivity();
        return f;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_genres_layout;
    }


    @Override
    public String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_slidingmain_pagefield_genres_item));
    }

    @Override
    protected String getGAEventPage() {
        return "Genres";
    }

    /**
     * Replaces the host TabMainActivity's title with the choose-label title, so the host must be a
     * TabMainActivity.
     */
    @Override
    protected void refreshTitleContentText() {
        ((TabMainActivity) getActivity()).titleWidget.setTitleText(
                getString(R.string.gui_category_pagetitle_choose_label));

    }

    @Override
    public void onResume() {
        super .onResume();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        genresGridViewAdapter = new GenresGridViewAdapter((TabMainActivity) getActivity());
        genreContentLayout = (LinearLayout) subView.findViewById(R.id.genres_content_layout);

        chooseAllTv = (TextView) subView.findViewById(R.id.choose_all_label);
    }



    /**
     * Both mode extras come from the host activity's intent; chooseAllTv must already have been
     * found by initViewAndEventListeners.
     */
    @Override
    protected void initData() {
        isChooseLabel = getActivity().getIntent().getBooleanExtra(Constant.KEY_IS_CHOOSE_LABEL, false);
        
        choosedLabelID = getActivity().getIntent().getStringExtra(Constant.KEY_CHOOSED_LABEL_ID);
        
        if (isChooseLabel) {
            refreshTitleContentText();
            chooseAllTv.setVisibility(View.VISIBLE);
            chooseAllTv.setSelected(StringUtil.isNullOrEmpty(choosedLabelID));
            chooseAllTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passing null stands for "all": doClickChooseTag then returns a result
                    // without any label extras.
                    doClickChooseTag(null);
                }
            });
            sendQueryTagCategorys();
        } else {
            chooseAllTv.setVisibility(View.GONE);
            sendQueryGenreInfoReq();
        }
    }

    @Override
    public void onDestroy() {
        super .onDestroy();
    }
    
    private void sendQueryTagCategorys() {
    }
    
    private void sendQueryGenreInfoReq() {
        showLoadingView();
        // The result of this query is a DataFetcher rather than a list; fetching from it delivers
        // pages to GenresHostedDataFetchingCallback, bound to the same hoster as this callback.
        musicLogic.queryGenreInfo(new CommonInput(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... result) {
                CommonOutput commonOutput = (CommonOutput) output;
                dataFetcher = (DataFetcher<GenreInfo>) commonOutput.dataFetcher;
                dataFetcher.fetch(new GenresHostedDataFetchingCallback(hoster));
            }
        }));
    }
    
    /**
     * Rebuilds the content layout from scratch: any loaded genres are redrawn first so they stay
     * above the tag categories, then one widget is appended per category that has tags. A null or
     * empty list returns early and leaves the current views untouched.
     */
    public void setData(List<TagCategoryInfo> tagCategoryList) {
        if (tagCategoryList == null || tagCategoryList.isEmpty()) {
            return;
        }

        genreContentLayout.removeAllViews();
        
        if (genreInfoLst!=null && !genreInfoLst.isEmpty()) {
            setGenresData();
        }
        
        // Null categories and categories without tags are skipped, so three categories of which
        // one has no tags add two views below the genre view.
        for (TagCategoryInfo tagCategoryInfo : tagCategoryList) {
            List<TagInfo> tagInfos = new ArrayList<TagInfo>();
            if (tagCategoryInfo == null) {
                continue;
            }

            Vector<TagInfo> tagInfoList = tagCategoryInfo.getTagInfos();

            if (tagInfoList==null || tagInfoList.isEmpty()) {
                continue;
            }

            tagInfos.addAll(tagInfoList);

            TagCategoryAdapter tagCategoryAdapter = new TagCategoryAdapter(getActivity(), GenresActivity.this);
            // Each adapter gets the current mode and the chosen ID so that the previously picked
            // tag shows as selected.
            tagCategoryAdapter.setShowChoosePoint(isChooseLabel);
            tagCategoryAdapter.setSelectedTagID(choosedLabelID);
            TagCategoryWidget tagCategoryWidget = new TagCategoryWidget(getActivity(), tagCategoryAdapter,
                    GABean.genNormalBtnGA(null, getGAEventPage(), null));
            tagCategoryWidget.setShowChooseLabel(isChooseLabel);
            View tagCategoryView = tagCategoryWidget.createView();
            tagCategoryWidget.setTagData(tagInfos, tagCategoryInfo.getTagCategoryName());
            
            if (tagCategoryView != null) {
                genreContentLayout.addView(tagCategoryView);
            }
        }

    }
    
    /**
     * Replaces everything in the content layout with one genre widget; an exception while building
     * it is printed and swallowed, which can leave the layout empty because the old views are
     * already removed.
     */
    public void setGenresData() {
        try {
            TagCategoryWidget genreWidget = new TagCategoryWidget(getActivity(), genresGridViewAdapter, GABean.genNormalBtnGA(null, getGAEventPage(), null));
            View genreView = genreWidget.createView();
            genreContentLayout.removeAllViews();
            if (genreView != null) {
                genreContentLayout.addView(genreView);
            }
            genreWidget.setGenreData(genreInfoLst);
            genreWidget.setGenres(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private class TagCategoryHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public TagCategoryHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        /**
         * Hides the exception views and then handles three outcomes: a non-empty success is
         * rendered through setData, an empty success shows the empty view only when no genres are
         * loaded, and a failure shows a toast only beyond the first page.
         */
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            hideAllExceptionView();
            if (output.success) {

                if (result != null && result.size() > 0) {

                    List<TagCategoryInfo> tagCategoryList = new ArrayList<TagCategoryInfo>();
                    tagCategoryList.addAll((Collection<? extends TagCategoryInfo>) result);
                    Logger.d(TAG, "onFetch, tagCategoryList size is " + tagCategoryList.size());

                    setData(tagCategoryList);
                    
                } else {
                    if (genreInfoLst == null || genreInfoLst.isEmpty()) {
                        showEmptyView();
                    }
                }
            } else if (output.connErr) {
                if (!tagCategoryDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                // A connection error shows the error view only when nothing at all is displayed.
                if (genreContentLayout.getChildCount() <= 0) {
                    showErrorView();
                }
            } else {
                if (!tagCategoryDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                // if tag categories have no data but genreInfo data exists, dont show empty view.
                if (genreContentLayout.getChildCount() <= 0 && (genreInfoLst == null || genreInfoLst.isEmpty())) {
                    showEmptyView();
                }
            }

        }
    }
    
    private class GenresHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public GenresHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        /**
         * A non-empty success replaces genreInfoLst, sorts it by genre name ignoring case, so
         * "rock", "Blues", "jazz" becomes "Blues", "jazz", "rock", and redraws it. Failures show a
         * toast only beyond the first page and stop early when the layout already has children.
         */
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            hideAllExceptionView();

            if (output.success) {
                
                if (result != null && result.size() > 0) {
                    
                    genreInfoLst.clear();

                    genreInfoLst.addAll((Collection<? extends GenreInfo>) result);
                    Collections.sort(genreInfoLst, new Comparator<GenreInfo>() {
                        @Override
                        public int compare(GenreInfo obj1, GenreInfo obj2) {
                            return obj1.getGenreName().compareToIgnoreCase(obj2.getGenreName());
                        }
                    });
                    Logger.d(TAG, "onFetch, genreInfoLst size is " + genreInfoLst.size());

                    setGenresData();
                    
                } else {
                    // An empty success stops here and so skips the trailing tag-category request.
                    return;
                }
            } else if (output.connErr) {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (genreContentLayout.getChildCount() > 0) {
                    return;
                }
                
                // The error view is shown only for a connection error on an empty layout; control
                // then falls through to the tag-category request.
                showErrorView();
            
            } else {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (genreContentLayout.getChildCount() > 0) {
                    return;
                }
                
            }
            
            // Reached after genres are drawn or after a failure on an empty layout, so the
            // tag-category request always follows the genre attempt.
            sendQueryTagCategorys();
        }
    }
    
    /**
     * Returns the picked tag to the host activity with result code 2, its ID and name under
     * key_selected_label_id and key_selected_label_name; a null tag sends the intent without
     * extras. The host TabMainActivity then shows its home view.
     */
    @Override
    public void doClickChooseTag(TagInfo tagInfo) {
        Intent intent = new Intent();
        if (tagInfo != null) {
            intent.putExtra("key_selected_label_id", tagInfo.getTagID());
            intent.putExtra("key_selected_label_name", tagInfo.getTagName());
        }
        getActivity().setResult(2, intent);
        
        ((TabMainActivity) getActivity()).showHome();
    }

    /**
     * Shows the loading view and repeats whichever query initData chose for the current mode.
     */
    @Override
    protected void retryData() {
        showLoadingView();
        if (isChooseLabel) {
            sendQueryTagCategorys();
        } else {
            sendQueryGenreInfoReq();
        }
    }
    
    /**
     * Intent extra keys a caller sets to open this screen in label-choosing mode with a label
     * preselected.
     */
    public interface Constant {
        String KEY_IS_CHOOSE_LABEL = "key_is_choose_label";
        
        String KEY_CHOOSED_LABEL_ID = "key_choosed_label_id";
    }
    
}
