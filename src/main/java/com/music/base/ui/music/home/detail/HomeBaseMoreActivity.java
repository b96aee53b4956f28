/*
 * Base for the screens that show the full content of one home column. initData shows the loading
 * view and asks the music logic for the column named by the intent's column id. The answer carries
 * a DataFetcher, which is stored in dataFetcher and asked for its first page at once. Every page,
 * including later ones requested by subclasses, comes back through ColumnDataFetchingCallback.
 * That callback hides the exception views, calls doRefreshData, and then fills the adapter or
 * reports the failure. Subclasses provide the adapter hooks and must call getIntentData before the
 * title or column id is used.
 */
package com.music.base.ui.music.home.detail;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;

import java.util.List;

public abstract class HomeBaseMoreActivity extends MusicBaseActivity {

    /**
     * These are the intent extra keys that a caller must set to open a column. getIntentData reads
     * them, and a missing key leaves the value null.
     */
    public interface Constant {
        String COLUMN_KEY_ID = "column_key_id";

        String COLUMN_KEY_TITLE = "column_key_title";
    }

    /**
     * This stays null until the column query answers, so subclasses check it before asking for
     * another page.
     */
    protected DataFetcher<ContentSimpleInfo> dataFetcher;

    private String mColumnID;

    private String mTitle;

    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    @Override
    protected void initData() {
        // The loading view stays up until the first fetch result, when the callback hides the
        // exception views.
        showLoadingView();
        sendQueryDataRequest();
    }

    /**
     * 标题
     *
     * @return String 标题
     * */
    @Override
    protected String getTitleContentText() {
        return mTitle;
    }

    /**
     * Subclasses call this from initViewAndEventListeners. The title also feeds the GA operation
     * name and the playlist name.
     */
    protected void getIntentData() {
        mColumnID = getIntent().getStringExtra(Constant.COLUMN_KEY_ID);
        mTitle = getIntent().getStringExtra(Constant.COLUMN_KEY_TITLE);
    }

    private void sendQueryDataRequest() {
        // The title is passed as the GA operation name and the column id as the query key. Both
        // come from getIntentData, so null is sent if it has not run. The fetcher taken from the
        // output immediately fetches the first page.
        mMusicLogic.queryColumnContentInfo(new CommonInput(null, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(OutputBase output, Object... objs) {
                final CommonOutput lOutPut = (CommonOutput) output;
                dataFetcher = (DataFetcher<ContentSimpleInfo>) lOutPut.dataFetcher;
                dataFetcher.fetch(new ColumnDataFetchingCallback());
                return;
            }
        }).setGaOperationName(mTitle), mColumnID);
    }

    protected abstract boolean isAdapterEmpty();

    protected abstract void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore);

    /**
     * This is a hook with no default action. The callback calls it after every successful fetch
     * and after showing the error or empty view.
     */
    protected void noResult() {

    }

    protected String getPageTitle() {
        return mTitle;
    }

    @Override
    protected String getGAEventPage() {
        return mTitle;
    }

    /**
     * For title "Hits" and column id "42", this gives "Hits_42".
     */
    protected String getPlayListName() {
        return mTitle + "_" + mColumnID;
    }

    /**
     * The callback is bound to the activity's hoster. Each fetch gets a new instance.
     */
    protected class ColumnDataFetchingCallback extends HostedDataFetchingCallback {

        public ColumnDataFetchingCallback() {
            super(HomeBaseMoreActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // These two steps run before the branch, so the exception views are hidden and
            // load-more ends on every result.
            hideAllExceptionView();
            doRefreshData();
            if (output.success) {
                if (result != null) {
                    // 设置列表的子元素
                    setAdapterData((List<ContentSimpleInfo>) result, dataFetcher.hasMore());
                }
                // This runs even when the result is null and the adapter was not touched.
                noResult();
            } else {
                if (output.connErr) {
                    // 连接失败：非首页时Toast提示，列表为空时显示错误页
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isAdapterEmpty()) {
                        showErrorView();
                        noResult();
                    }
                } else {
                    // 其他失败：非首页时Toast提示，列表为空时显示空页
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isAdapterEmpty()) {
                        showEmptyView();
                        noResult();
                    }
                }
            }
        }
    }

    protected abstract void doRefreshData();
}
