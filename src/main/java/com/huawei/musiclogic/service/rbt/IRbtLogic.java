/*
 * Declares tone operations that each take a CommonInput: listing the user's tones, looking up
 * tones for a music ID, listing, adding and deleting tone settings, ordering a tone, and deleting
 * tones by ID. Every method returns void, so results reach the caller only through the logic
 * callback carried by that input.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;

import java.util.List;

/**
 * 彩铃logic
 */

public interface IRbtLogic extends ILogicBase {

    void queryMyToneLst(CommonInput input);

    void queryMusicToneInfo(CommonInput input, String musicId);

    void queryMySettingTone(CommonInput input);

    void addMySettingTone(CommonInput input, List<String> toneCode);

    void orderToneInfo(CommonInput input, String toneCode);

    void delMyToneInfo(CommonInput input, List<String> paramList);

    void delMySettingTone(CommonInput input, String settingToneID);
}
