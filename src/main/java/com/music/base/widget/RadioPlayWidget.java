package com.music.base.widget;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * play function widget of the radio.
 */

public class RadioPlayWidget {
    private static final String TAG = "RadioPlayWidget";

    private IMusicLogic mMusicLogic =
        (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private IPlayerLogic mPlayerLogic =
        (PlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private CallbackHoster hoster;
    private List<MusicContent> mMusicList = new ArrayList<MusicContent>();
    private DataFetcher<MusicContent> radioMusicDataFetcher;
    private String mPlayListName;

    public RadioPlayWidget(CallbackHoster hoster, String Listname) {
        this.hoster = hoster;
        mPlayListName = Listname;
    }

    /**
     * Load the music in the broadcast
     */
    public void queryRadioMusicReq(String radioId) {
        // The tag string and the callback bound to hoster come back through the logic layer;
        // onResult swaps the stored fetcher and starts fetching the radio's songs.
        CommonInput commonInput = new CommonInput("RadioPlayWidget", new HostedLogicCallback(hoster) {
            @Override
            public void onResult(OutputBase outputBase, Object... objects) {
                CommonOutput commonOutput = (CommonOutput) outputBase;
                // A second query replaces the previous fetcher reference, so results from both may
                // still arrive and each triggers playback.
                radioMusicDataFetcher = (DataFetcher) commonOutput.dataFetcher;
                radioMusicDataFetcher.fetch(new RadioMusicDataFetchCallbak(hoster));
            }

            @Override
            public void onPause(PauseReasonType pauseReasonType, String s, Object... objects) {

            }

            @Override
            public void onCancel(PauseReasonType pauseReasonType) {

            }
        });

        mMusicLogic.queryMusicsByListId(commonInput, IMusicLogic.ListType.radio, radioId);
    }

    /**
     * start play radio music.
     */
    private void playRadioMusic() {
        Logger.d(TAG, "start play radio");
        // Plays the filtered list from index 0 under the name given to the constructor.
        MusicPlayList mMusicPlayList = MusicPlayList.genRadioPlayList(mMusicList, mPlayListName, 0);
        mPlayerLogic.playMusic(mMusicPlayList);
    }

    /**
     * Load music callback in the broadcast
     */
    private class RadioMusicDataFetchCallbak extends HostedDataFetchingCallback {

        public RadioMusicDataFetchCallbak(CallbackHoster callbackHoster) {
            super(callbackHoster);
        }

        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> list) {
            if (commonOutput.success) {
                // An empty or null result returns without clearing the previous list and without
                // starting playback.
                if (list == null || list.isEmpty()) {
                    return;
                }

                // The list is cleared only after a non-empty result, then refilled without locked
                // premium items; if every item is locked, an empty list is still passed to
                // playback.
                mMusicList.clear();
                List<MusicContent> musicContentList = (List<MusicContent>) list;

                for (MusicContent musicContent : musicContentList) {
                    // skip locked premium content
                    if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
                        continue;
                    }
                    mMusicList.add(musicContent);
                }

                playRadioMusic();
            } else {
                // Failures surface only as a toast built from the output; the previous list is
                // kept.
                ToastUtil.showToast(commonOutput);
            }
        }
    }

}
