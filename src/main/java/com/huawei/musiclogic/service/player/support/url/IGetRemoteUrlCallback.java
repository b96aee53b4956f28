/*
 * Lets the owner of GetRemoteUrlSupport show prompts during URL lookup; onNotLogin and
 * onNoOpenMusicClub return whether the URL fetch should still go ahead.
 */
package com.huawei.musiclogic.service.player.support.url;

import com.huawei.musiclogic.service.common.CommonOutput;

public interface IGetRemoteUrlCallback
{
    public void onGetUrlWaiting();
    
    public void onGetUrlError(CommonOutput output);
    
    public void onNotStreamViaMobileNetwork();
    
    public boolean onNotLogin();
    
    public boolean onNoOpenMusicClub();
    
    public void onOnlineMusicViaNoNetwork();
}
