/*
 * Holds one row of the music plan list: an item type that picks how the adapter draws the row,
 * plus the package order info used by normal rows, the profile used by desc rows and a title
 * string. The getters and setters do no checks, so any field may be null.
 */
package com.music.base.ui.app.club.data;

import com.huawei.musicsdk.request.bean.PackageProfile;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

public class MusicPlanListData {
	private MusicPlanItemType itemType;// 标题类型枚举值：normal, title, desc

	public MusicPlanItemType getItemType() {
		return itemType;
	}

	public void setItemType(MusicPlanItemType itemType) {
		this.itemType = itemType;
	}

	private String title;// 标题名称

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private UserOrderServiceInfo mPackageInfo;

	public UserOrderServiceInfo getPackageInfo() {
		return mPackageInfo;
	}

	public void setPackageInfo(UserOrderServiceInfo mPackageInfo) {
		this.mPackageInfo = mPackageInfo;
	}

	private PackageProfile mDescInfo;

	public PackageProfile getDescInfo() {
		return mDescInfo;
	}

	public void setDescInfo(PackageProfile mDescInfo) {
		this.mDescInfo = mDescInfo;
	}

	public enum MusicPlanItemType {

		normal, // 包月产品列表项
		title, // 标题项
		desc;
	}
}
