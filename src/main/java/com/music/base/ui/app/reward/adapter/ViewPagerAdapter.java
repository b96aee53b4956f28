/*
 * PagerAdapter for a looping banner carousel. setData builds every page view up front: with more
 * than one banner the list is padded with a copy of the last banner at the front and of the first
 * at the end, so a pager can wrap around, while getRealCount still reports the banner count.
 * Tapping a banner image opens the reward detail screen with its gift id and the current language.
 * With no banners a single placeholder page without a click handler is shown.
 */
package com.music.base.ui.app.reward.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.app.reward.RewardDetailActivity;
import com.music.base.ui.app.reward.data.RewardConfig;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private static final String TAG = "RewardActivity";
    private Context mContext;

    /**
     * Copy of the banners passed to setData; its size is the real count, without the wrap-around
     * pages.
     */
    private ArrayList<RewardConfig.Banner> datas = new ArrayList<RewardConfig.Banner>();
    /**
     * Page views in pager order; getCount is its size, which is n + 2 for n > 1 banners.
     */
    private List<View> viewLst = new ArrayList<View>();
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    String tuid;
    String tmsid;
    String lang;

    public ViewPagerAdapter(Context c) {
        mContext = c;
        tuid = mAccountLogic.getTrueId();
        tmsid = ShareData.getInstance().getString("key_sid", true, false);
        // The language is captured once at construction and reused for every banner tap.
        lang = LangUtil.getCurrentLang(mContext);
    }

    @Override
    public int getCount() {
        return viewLst.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getRealCount() {
        return datas.size();
    }

    public void setData(ArrayList<RewardConfig.Banner> datas) {
        viewLst.clear();
        this.datas.clear();

        if (null != datas  && !datas.isEmpty()) {
            this.datas.addAll(datas);
            // Example: banners A, B, C give pages C, A, B, C, A, so getCount is 5 and getRealCount
            // 3; a single banner gets no padding and yields one page.
            if (datas.size() > 1) {
                viewLst.add(createView(datas.get(datas.size() - 1)));
            }

            for (RewardConfig.Banner contentInfo : datas) {
                viewLst.add(createView(contentInfo));
            }

            if (datas.size() > 1) {
                viewLst.add(createView(datas.get(0)));
            }
        } else {
            // Null or empty input leaves one placeholder page, so getCount is 1.
            viewLst.add(createView(null));
        }
    }

    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object object) {
        ((ViewPager) viewPager).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View viewPager, int position) {
        if (datas == null || datas.size() == 0) {
            // With no banners a fresh placeholder is built on each call instead of reusing the one
            // held in viewLst.
            View view = createView(null);
            ((ViewPager) viewPager).addView(view);
            return view;
        } else {
            ((ViewPager) viewPager).addView(viewLst.get(position));
            return viewLst.get(position);
        }
    }

    private View createView(final RewardConfig.Banner banner) {
        // Inflated without a parent; the pager attaches it in instantiateItem.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_column_item_ad_layout, null);
        final ImageView adImage = (ImageView) view.findViewById(R.id.mall_adimage);
        // Placeholder page when there are no banners
        if (banner == null) {
            return view;
        }
        // Read once so the click listener below captures the id of this banner.
        final String giftId = banner.getGiftId();

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, RewardDetailActivity.class);
                in.putExtra("lang", lang);
                in.putExtra("id", giftId);
                mContext.startActivity(in);
            }
        });

        Logger.d(TAG,"thumb : " + banner.getThumbnail());
        Glide.with(mContext).load(banner.getThumbnail()).into(adImage);

        return view;
    }
}
