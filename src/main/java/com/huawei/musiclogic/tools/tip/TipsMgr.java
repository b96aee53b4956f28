/*
 * Keeps "show tip" flags in ShareData for a small tree of tips. Each mymusic_* child rolls up to
 * mymusic_tip; mymusic_tip, setting_tip and rbt_tip roll up to home_tip; setting_about_tip rolls
 * up to setting_tip. saveTip writes the flag for a tip and then the same flag for every ancestor,
 * and getTip reads one flag back.
 */
package com.huawei.musiclogic.tools.tip;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;

public class TipsMgr {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static TipsMgr instance = new TipsMgr();

    private TipsMgr() {

    }

    public static TipsMgr getInstance() {
        return instance;
    }

    /**
     * The key is "key_tip_" + value + the enum name. For example, (mymusic_ringtone_tip, "x",
     * true) stores "true" under "key_tip_xmymusic_ringtone_tip", then under "key_tip_mymusic_tip",
     * then under "key_tip_home_tip". Ancestors are saved with a null value and take the same flag,
     * including false, whatever their other children hold.
     */
    public void saveTip(TipType tipType, String value, boolean isShow) {
        String key = "key_tip_" + (StringUtil.isNullOrEmpty(value) ? "" : value) + tipType.toString();
        ShareData.getInstance().saveString(key, String.valueOf(isShow));

        TipType parentTipType = getParentTip(tipType);
        if (parentTipType != null) {
            saveTip(parentTipType, null, isShow);
        }
    }

    /**
     * Builds the key the same way as saveTip, so a null and an empty value map to the same key. It
     * returns false when nothing is stored, and Boolean.valueOf turns any text other than "true"
     * into false.
     */
    public boolean getTip(TipType tipType, String value) {
        String key = "key_tip_" + (StringUtil.isNullOrEmpty(value) ? "" : value) + tipType.toString();
        String strValue = ShareData.getInstance().getString(key);
        return StringUtil.isNullOrEmpty(strValue) ? false : Boolean.valueOf(strValue);
    }

    /**
     * Returns null for home_tip, for null and for any type not listed, which ends the upward
     * recursion in saveTip.
     */
    private TipType getParentTip(TipType tipType) {
        TipType parentTip = null;
        if (tipType != null) {
            switch (tipType) {
                case mymusic_favoritealbum_tip:
                case mymusic_favoriteartist_tip:
                case mymusic_favoritesong_tip:
                case mymusic_favoritesyslist_tip:
                case mymusic_locallibrary_tip:
                case mymusic_purchase_tip:
                case mymusic_recentplay_tip:
                case mymusic_offlinestream_tip:
                case mymusic_ringtone_tip:
                case mymusic_selflist_tip:
                    parentTip = TipType.mymusic_tip;
                    break;
                case mymusic_tip:
                case setting_tip:
                case rbt_tip:
                    parentTip = TipType.home_tip;
                    break;
                case setting_about_tip:
                    parentTip = TipType.setting_tip;
                    break;
            }
        }
        return parentTip;
    }

    public enum TipType {
        /**
         * 首页提示（如果存在下面任意的提示）
         */
        home_tip,
        /**
         * 我的音乐提示（如果存在下面任意的提示）
         */
        mymusic_tip,
        /**
         * 本地音乐提示
         */
        mymusic_locallibrary_tip,
        /**
         * 离线音乐提示
         */
        mymusic_offlinestream_tip,
        /**
         * 最近播放提示
         */
        mymusic_recentplay_tip,
        /**
         * 喜欢的歌曲提示
         */
        mymusic_favoritesong_tip,
        /**
         * 喜欢的专辑提示
         */
        mymusic_favoritealbum_tip,
        /**
         * 喜欢的音乐榜提示
         */
        mymusic_favoritesyslist_tip,
        /**
         * 喜欢的歌手提示
         */
        mymusic_favoriteartist_tip,
        /**
         * 自建的歌单提示
         */
        mymusic_selflist_tip,
        /**
         * 已购音乐提示
         */
        mymusic_purchase_tip,
        /**
         * 我的铃音提示
         */
        mymusic_ringtone_tip,
        /**
         * 设置提示（如果存在下面任意的提示）
         */
        setting_tip,
        /**
         * 关于提示
         */
        setting_about_tip,

        /**
         * Rolls up to home_tip through getParentTip.
         */
        rbt_tip
    }
}
