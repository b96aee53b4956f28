package com.huawei.softclient.common.widget;

/**
 * PullDownRefreshLayout的下拉动作监听
 */
public interface PullActionListener {

	// 正在下拉, 还没到刷新的距离
	void onPull(PullDownRefreshLayout view);

	// 拉过刷新距离后松手
	void onRelease(PullDownRefreshLayout view);

	// 开始刷新
	void onRefresh(PullDownRefreshLayout view);

	// 刷新结束(notifyRefreshSuccess/notifyRefreshFailed)
	void onRefreshComplete(PullDownRefreshLayout view);

	// 没到刷新距离就松手
	void onCancel(PullDownRefreshLayout view);
}
