/*
 * Binds a list of plan rows to recycled rows that all use one layout, and each row shows one of
 * three sections picked by its item type. setData copies the caller's list into the adapter's own
 * list. getView inflates a row or reuses one, keeps its child views in a ViewHolder stored as the
 * row's tag, then hands the row to initView, which picks the section. Rows are recycled, so each
 * show method sets the visibility of all three section layouts itself instead of relying on the
 * inflated defaults.
 */
package com.music.base.ui.app.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.PackageProfile;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.app.club.data.MusicPlanListData;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class MusicClubPkgItemAdapter extends BaseAdapter {
	/**
	 * The adapter keeps its own list, so changes to the list passed to setData show up only after
	 * setData is called again.
	 */
	private List<MusicPlanListData> mMusicPlanListData= new ArrayList<MusicPlanListData>();

	private Context mContext;
	private LayoutInflater mInflater;

	public MusicClubPkgItemAdapter(List<MusicPlanListData> infoList,
			Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		setData(infoList);
	}

	/**
	 * The list is cleared before the null check, so a null argument leaves the adapter empty, but
	 * no change notification is sent in that case.
	 */
	public void setData(List<MusicPlanListData> infoList) {
		mMusicPlanListData.clear();
		if (null != infoList) {
			mMusicPlanListData.addAll(infoList);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null == mMusicPlanListData ? 0 : mMusicPlanListData.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException from the list's get.
		return null == mMusicPlanListData ? null : mMusicPlanListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate one and look up its
		// children once. Otherwise the holder is read back from the tag, so every recycled row
		// must come from this same layout.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_package_item, null);
			holder = new ViewHolder();
			holder.pkgInfoLayout = (LinearLayout) convertView.findViewById(R.id.pkg_info_layout);
			holder.pkgView = convertView.findViewById(R.id.package_view);
			holder.priceText = (TextView) convertView.findViewById(R.id.pkg_prize_text);
			holder.vipPkgDescText = (TextView) convertView.findViewById(R.id.pkg_desc_text);
			holder.vipUnsubscribeText = (TextView) convertView.findViewById(R.id.pkg_unsubscribe_text);
			holder.vipPkgInfoDesText = (TextView) convertView.findViewById(R.id.pkg_info_desc_text);
			holder.vipPkgImg = (ImageView) convertView.findViewById(R.id.pkg_icon);
			holder.blank = convertView.findViewById(R.id.blank);
			holder.pkgPrivilegeLayout = (RelativeLayout)convertView.findViewById(R.id.pkg_privilege_layout);
			holder.pkgDiscLayout = (RelativeLayout)convertView.findViewById(R.id.pkg_disc_layout);
			holder.desImg = (ImageView) convertView.findViewById(R.id.desc_pic);
			holder.desInfo = (TextView)convertView.findViewById(R.id.desc_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MusicPlanListData curPosData = (MusicPlanListData) getItem(position);
		initView(curPosData, holder);
		return convertView;
	}
	
	private void initView(MusicPlanListData curPosData, ViewHolder holder){
		// A null item leaves the recycled row exactly as it was last drawn.
		if (null != curPosData) {
			MusicPlanListData.MusicPlanItemType type = curPosData.getItemType();
			// Switching on a null item type throws NullPointerException.
			switch (type) {
			case normal:
				showNormalView(curPosData ,holder);
				break;
			case title:
				showTitleView(curPosData,holder);
			    break;
			case desc:
				showDescItem(curPosData,holder);
				break;
			default:
				break;
			}
		}
		
	}
	private void showNormalView(MusicPlanListData curPosData, ViewHolder holder){
		holder.pkgInfoLayout.setVisibility(View.VISIBLE);
		holder.pkgPrivilegeLayout.setVisibility(View.GONE);
		holder.pkgDiscLayout.setVisibility(View.GONE);
		UserOrderServiceInfo mPackageInfo = curPosData.getPackageInfo();
		MusicServiceInfo mPkgSerInfo= mPackageInfo.getMusicServiceInfo();
		// An expired status of "0" gives all three texts the subscribed colour; any other value,
		// null included, gives the unsubscribed colour.
		if ("0".equals(mPackageInfo.getExpiredStatus())) {
			holder.vipPkgDescText.setTextColor(mContext.getResources().getColor(
					R.color.userinfo_musicclub_pkg_subscribed));
			holder.vipPkgInfoDesText.setTextColor(mContext.getResources()
					.getColor(R.color.userinfo_musicclub_pkg_subscribed));
			holder.priceText.setTextColor(mContext.getResources().getColor(
					R.color.userinfo_musicclub_pkg_subscribed));
		} else {
			holder.vipPkgDescText
					.setTextColor(mContext.getResources().getColor(
							R.color.userinfo_musicclub_pkg_unsubscribed));
			holder.vipPkgInfoDesText.setTextColor(mContext.getResources()
					.getColor(R.color.userinfo_musicclub_pkg_unsubscribed));
			holder.priceText.setTextColor(mContext.getResources().getColor(
					R.color.userinfo_musicclub_pkg_unsubscribed));
		}
		// When getRbtFlag is "1", the extra resource string is appended after the description,
		// joined by one space, e.g. "Monthly" becomes "Monthly " plus that string.
		if ("1".equals(mPkgSerInfo.getRbtFlag())) {
			holder.vipPkgInfoDesText.setText(mPkgSerInfo.getDescription()+ " "+ mContext.getResources().getString(R.string.gui_userinfo_musicclub_pagefield_pkg_rbt_text));
		} else {
			holder.vipPkgInfoDesText.setText(mPkgSerInfo.getDescription());
		}
		holder.priceText.setText(AppTool.getFormatPriceWithUnit(mPkgSerInfo.getPrice()));
		holder.vipPkgDescText.setText(mPkgSerInfo.getServiceName());
	}
	/**
	 * Title rows show only the privilege section and also hide the blank view; the row's data is
	 * not read.
	 */
	private void showTitleView(MusicPlanListData curPosData, ViewHolder holder){
		holder.pkgInfoLayout.setVisibility(View.GONE);
    	holder.pkgPrivilegeLayout.setVisibility(View.VISIBLE);
    	holder.pkgDiscLayout.setVisibility(View.GONE);
    	holder.blank.setVisibility(View.GONE);
	}
	private void showDescItem(MusicPlanListData curPosData, ViewHolder holder){
		// The profile ID is read before the null check below, so a null ID throws here, not in
		// the guarded block.
		PackageProfile info=curPosData.getDescInfo();
		// A null profile or a profile ID of "1" hides the disc layout; any other ID shows it.
		if(null == info || info.getPackageProfileID().equals("1")){
			holder.pkgDiscLayout.setVisibility(View.GONE);
		}else{
			holder.pkgDiscLayout.setVisibility(View.VISIBLE);
		}
		// Whatever was chosen for the disc layout above, the other sections are hidden, so a desc
		// row shows the disc section or nothing.
		holder.blank.setVisibility(View.GONE);
		holder.pkgInfoLayout.setVisibility(View.GONE);
    	holder.pkgPrivilegeLayout.setVisibility(View.GONE);
		// With a null profile the text and image are not set, so a recycled row keeps the
		// description and image it had before.
		if (null != info) {
			holder.desInfo.setText(info.getDescription());
			holder.desImg.setImageResource(info.getImageId());
		}
	}

	/**
	 * Holds the child views of one inflated row, so findViewById runs once per inflation rather
	 * than on every bind.
	 */
	private class ViewHolder {
		LinearLayout pkgInfoLayout;
		View pkgView;
		TextView priceText;
		TextView vipPkgDescText;
		TextView vipUnsubscribeText;
		TextView vipPkgInfoDesText;
		ImageView vipPkgImg;
		View blank;
		RelativeLayout pkgPrivilegeLayout;
		RelativeLayout pkgDiscLayout;
		ImageView desImg;
		TextView desInfo;
	}
}
