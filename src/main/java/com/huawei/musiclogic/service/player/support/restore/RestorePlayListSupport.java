/*
 * Restores the player's playlist when the audio player asks for it, by having the player cache
 * singleton load the list, with a debug log before and after.
 */
package com.huawei.musiclogic.service.player.support.restore;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.player.cache.PlayerCacheMgr;
import com.huawei.softclient.common.audioplayer.extrasupport.IRestorePlayListSupport;

public class RestorePlayListSupport implements IRestorePlayListSupport
{
    private static final String TAG = "RestorePlayListSupport";
    
    @Override
    public void restorePlayList()
    {
        Logger.d(TAG, "restorePlayList begin");
        PlayerCacheMgr.getInstance().loadPlayList();
        Logger.d(TAG, "restorePlayList end");
    }
}
