/*
 * Callback that receives the content entry behind a clicked list row.
 */
package com.music.base.ui.music.home.Listener;

import com.huawei.musicsdk.request.bean.ContentSimpleInfo;

public interface OnClickItemListener {
    void onItemClick(ContentSimpleInfo info);
}
