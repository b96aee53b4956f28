/*
 * Base for a popup menu that builds its own list of PopupMenuListItem entries. The context
 * constructors store their arguments and then call the subclass's genItems, which fills mItems
 * once; getItems returns that list itself. Because genItems runs inside the constructor, anything
 * it reads must already be set, and dialog and mListener are still null at that point unless a
 * subclass assigns them first. The two helper methods add download and set-RBT entries, copying
 * the current dialog and GA bean into each new item.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出入口
 */

public abstract class BaseMoreItem {
    protected Context mContext;
    protected PopupMenuDialog dialog;
    protected GABean mGABean;

    protected List<PopupMenuListItem> mItems = new ArrayList<>();

    protected MusicMoreMgr.IPopupMenuItemClickListener mListener;

    /**
     * Looked up from LogicCenter when the object is created and used by both helper methods to
     * check login and phone binding.
     */
    protected IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * Leaves mItems empty. A subclass using this constructor must set its fields and call genItems
     * itself.
     */
    public BaseMoreItem() {
    }

    public BaseMoreItem(Context context) {
        mContext = context;
        mItems.addAll(genItems());
    }

    public BaseMoreItem(Context context, GABean gaBean) {
        mGABean = gaBean;
        mContext = context;
        mItems.addAll(genItems());
    }

    public List<PopupMenuListItem> getItems() {
        return mItems;
    }

    /**
     * Replaces only this container's reference. Items already built keep the dialog they were
     * given.
     */
    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setListener(MusicMoreMgr.IPopupMenuItemClickListener listener) {
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }


    protected abstract List<PopupMenuListItem> genItems();

    /**
     * 添加下载入口
     */
    protected void addDownloadItem(List<PopupMenuListItem> items, MusicContent musicContent) {
        MusicProductInfo musicProductInfo = musicContent.getMusicProductInfos().get(0);
        if (musicProductInfo.getPurchaseFlag() == 1) {
            // The condition reduces to "not logged in, or phone bound". Logged-out users still get
            // the entry, and the item itself sends them to login on click.
            if ((mAccountLogic.isBindPhone() && mAccountLogic.isLogin())
                    || !mAccountLogic.isLogin()) {
                DownLoadItem downLoadItem = new DownLoadItem(mContext, musicContent);
                downLoadItem.setDialog(dialog);
                downLoadItem.setGABean(mGABean);
                items.add(downLoadItem);
            }
        }
    }

    /**
     * 添加设置彩铃入口
     */
    protected void addRbtItem(List<PopupMenuListItem> items, MusicContent musicContent) {
        // Uses the same login and phone rule as the download entry, without any purchase check.
        if ((mAccountLogic.isBindPhone() && mAccountLogic.isLogin())
                || !mAccountLogic.isLogin()) {
            SetRbtItem setRbtItem = new SetRbtItem(mContext);
            setRbtItem.setDialog(dialog);
            setRbtItem.setMusicContent(musicContent);
            setRbtItem.setGABean(mGABean);
            items.add(setRbtItem);
        }
    }

}
