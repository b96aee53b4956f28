/*
 * Callback contract for player events; PlayerListenerMgr forwards each of these methods to every
 * registered listener, and only onGetUrlError and onGetLryicFinish carry data.
 */
package com.huawei.musiclogic.service.player.callback;

import com.huawei.musiclogic.service.common.CommonOutput;

public interface IPlayerListener {
    void onPlayerNewSong();

    void onPlayerProgress();

    void onPlayerStateChanged();

    void onPlayerSongComplete();

    void onPlayerNotLogin();

    void onPlayerNotOpenClub();

    void onPlayerSonglistClear();

    void onGetUrlError(CommonOutput errOutput);

    void onNotStreamViaMobileNetwork();

    void onOnlineMusicViaNoNetwork();

    void onGetLryicFinish(String lryPath);

    void onRetrySubScribeFail();
}
