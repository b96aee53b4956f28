package com.huawei.softclient.common.audioplayer;

import android.content.Context;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayListImpl;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.PlayerHubState;
import com.huawei.softclient.common.audioplayer.playback.ask.AskMusicFile;
import com.huawei.softclient.common.audioplayer.playback.callback.AudioPlayerCallbackHub;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.controller.AudioPlayKeys;
import com.huawei.softclient.common.audioplayer.predownload.MusicPredownloader;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayerTool
 * static audio player helper
 */
public final class AudioPlayerHelper {
    
    /** sMainPlayList main playlist */
    private final static String sMainPlayListName = "main_play_list";
    
    /** get main play list name */
    public static String getMainPlayListName() {
        return sMainPlayListName;
    }
    
    /** private constructor */
    private AudioPlayerHelper() {
    }
    
    /**
     * get current full playlist
     * @return a playlist
     */
    public static PlayList getCurrentPlayList() {
        
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return null;
        }
        
        PlayListImpl impl = AudioPlayKeys.getCurPlayList();
        return impl;
    }
    
    /**
     * get default playlist
     * @return a playlist
     */
    public static PlayList getMainPlayList() {
        return PlayListHub.getMainPlayList();
    }
    
    /**
     * get play list by playlist name
     * @param name playlist name
     * @return a playlist object
     */
    public static PlayList getPlayList(String name) {
        return PlayListHub.getPlayList(name);
    }
    
    /**
     * add musics to a play list by play list name
     * @param musics musics to be added
     * @param name playlist name
     */
    public static int addMuiscs(List<? extends Music> musics, String name) {
        return PlayListHub.addMusics(musics, name);
    }
    
    /**
     * add a music to play list by play list name
     * @param m music to be added
     * @param name playlist name
     */
    public static int addMusic(Music m, String name) {
        return PlayListHub.addMusic(m, name);
    }
    
    /**
     * add a music to play list by play list name and show pos
     * @param m music to be added
     * @param name playlist name
     */
    public static int addMusic(Music m, int pos, String name) {
        return PlayListHub.addMusic(m, pos, name);
    }
    
    /** get a play list all musics */
    public static List<Music> getPlayListAllMusics(String name) {
        return PlayListHub.getPlayListFullMusics(name);
    }
    
    /** get current playing music */
    public static Music getCurrentMusic() {
        return AudioPlayKeys.getCurMusic();
    }
    
    /**
     * remove music from playlist
     * @param name playlist name
     * @param m music to be removed
     */
    public static Music removeMusic(String name, Music m) {
        
        if (name == null) {
            return null;
        }
        
        boolean rePlay = false;
        // Only removing the selected music of the playlist that is currently loaded forces a
        // replay; removing from any other list leaves playback alone.
        if (name.equals(AudioPlayKeys.getPlayListName()) && AudioPlayKeys.getCurPlayList() != null && m == AudioPlayKeys.getCurPlayList().getSelectedMusic()) {
            rePlay = true;
        }
               
        // The replay decision is taken before removal, because after removal the selected music
        // would no longer match m.
        boolean isSuccess = PlayListHub.removeMusic(name, m);// remove
        
        if (rePlay) {
            // Replays the same list with pos -1, which lets the player pick the music after the
            // removal instead of a fixed index.
            playPlayList(name, -1);
        }
        
        // On failure null is returned instead of m, so callers can tell "not in list" from a real
        // removal; the replay above still runs either way.
        if (!isSuccess) {
            m = null;
        }
            
        return m;
    }
    
    /**
     * remove music from playlist
     * @param name playlist name
     * @param pos music show pos to be removed
     */
    public static Music removeMusic(String name, int pos) {
        
        if (name == null) {
            return null;
        }
        
        boolean rePlay = false;
        // The match is by shown position, not by identity, so it must be read before the removal
        // shifts the positions.
        if (name.equals(AudioPlayKeys.getPlayListName()) && AudioPlayKeys.getCurPlayList() != null && pos == AudioPlayKeys.getCurPlayList().getSelectedPos()) {
            rePlay = true;
        }
        
        Music m = PlayListHub.removeMusic(name, pos);
        
        if (rePlay) {
            playPlayList(name, -1);
        }
        
        return m;
    }
        
    public static List<Music> removeMusics(String name, List<Music> musicList) {
        
        LogUtils.debug("AudioPlayerHelper removeMusics begin:" + name);
        
        List<Music> removedMusicList = null;
        
        // A null name or a null or empty list returns null rather than an empty list; callers must
        // handle both.
        if (name == null || musicList == null || musicList.size() == 0) {
            return removedMusicList;
        }
        
        int removeSize = musicList.size();
        
        boolean rePlay = false;
        boolean isClear = false;
        removedMusicList = new ArrayList<Music>();
        
        // Only the currently loaded playlist needs stop and replay handling; for other lists the
        // items are just removed.
        if (name.equals(AudioPlayKeys.getPlayListName()) && AudioPlayKeys.getCurPlayList() != null) {
            
            PlayList curPlayList = AudioPlayKeys.getCurPlayList();
            // Size and selected music are read before any removal, because each removal changes
            // both.
            int curPlayListSize = curPlayList.getCount();
            Music curMusic = curPlayList.getSelectedMusic();
            
            for (int i = 0; i < musicList.size(); i++) {
                
                Music tempMusic = musicList.get(i);
                
                // Playback is stopped synchronously as soon as the playing music is found, so the
                // player is not left on an item that is about to be removed.
                if (curMusic == tempMusic) {
                    syncStop();
                    LogUtils.debug("AudioPlayerHelper removeMusics stop");
                    rePlay = true;
                }
                
                if (PlayListHub.removeMusic(name, tempMusic)) {
                    removedMusicList.add(tempMusic);
                }
                
            }
            
            // If every item was removed, the list is now empty and no replay is attempted. For
            // example, with 3 items in the list and 3 removed, isClear is true.
            if (removedMusicList.size() == curPlayListSize) {
                isClear = true;
            }
            
        } else {
            
            for (int i = 0; i < musicList.size(); i++) {
                
                Music tempMusic = musicList.get(i);
                
                if (PlayListHub.removeMusic(name, tempMusic)) {
                    removedMusicList.add(tempMusic);
                }
                
            }
            
        }
        
        LogUtils.debug("AudioPlayerHelper removeMusics removeSize:" + removeSize + "removedSize:" + removedMusicList.size());
        
        // A replay happens only when the playing music was among those removed and the list still
        // has items left.
        if (rePlay && !isClear) {
            playPlayList(name, -1);
        }
        
        return removedMusicList;
    }

    /** delete play list by name */
    public static boolean delPlayList(String name) {
        // The main playlist can never be deleted; this call returns false for it and for a null
        // name.
        if (name == null || name.equals(PlayListHub.getMainPlayListName())) {
            return false;
        }
        
        // If the playlist being deleted is the active one, the player's reference to it is dropped
        // first, so it does not keep pointing at a deleted list.
        if (name.equals(AudioPlayKeys.getPlayListName())) {
            LogUtils.debug("AudioPlayerHelper del current PlayList:" + name);
            AudioPlayKeys.delPlayList();
        }
        
        LogUtils.debug("AudioPlayerHelper delPlayList:" + name);
        return PlayListHub.delPlayList(name);
    }
        
    /** get customize playlist play mode */
    public static PlayMode getPlayListPlayMode(String name) {
        PlayList p = getPlayList(name);
        if (p != null) {
            return p.getPlayMode();
        }
        return null;
    }
    
    /** custom specify playlist play mode */
    public static void setPlayListPlayMode(String name, PlayMode mode) {
        PlayList p = getPlayList(name);
        if (p != null) {
            p.setPlayMode(mode);
        }
    }
    
    /**
     * play music in a specify playlist
     * @param name play list name
     */
    public static void playPlayList(String name, int pos) {
        LogUtils.debug("AudioPlayerHelper -- playPlayList name:" + name + "|pos:" + pos);
        
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        
        AudioPlayKeys.playList(name, pos);
    }
    
    /**
     * just load a playlist, will not play it, if you want to play it 
     * you should call this method {@link #play()}
     * @param name playlist name
     * @param pos specify play the music's index 
     */
    public static void loadPlayList(String name, int pos) {
        
        LogUtils.debug("AudioPlayerHelper -- loadPlayList name:" + name + " | pos:" + pos);
        
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        
        AudioPlayKeys.loadPlayList(name, pos);
    }
    
    /**
     * Unlike loadPlayList, there is no init check here, so this can run before the player hub is
     * ready. The log text still says loadPlayList.
     */
    public static void restorePlayList(String name, int pos) {
        
        LogUtils.debug("AudioPlayerHelper -- loadPlayList name:" + name + " | pos:" + pos);
        
        AudioPlayKeys.restorePlayList(name, pos);
    }
    
    /** play a giving music */
    public static void playMusic(Music m) {
        LogUtils.debug("AudioPlayerHelper -- playMusic ");
        AudioPlayKeys.playMusic(m);
    }
    
    /**
     * init tool
     */
    public static void init(Context context, AudioPlayerConfig pc) {
        AudioPlayKeys.init(context, pc);
    }
    
    public static void release() {
        removeAllReceiver();
        AudioPlayerHub.release();
    }
    
    public static void setVolume(int volume) {
        AudioPlayKeys.setVolume(volume);
    }
    
    public static int getVolume() {
        return AudioPlayKeys.getVolume();
    }
        
    /** is audio player inited */
    public static boolean isAudioPlayerInited() {
        return AudioPlayKeys.isInited();
    }
    
    /** turn debug log on or off */
    public static void isOpenLog(boolean isopenlog) {
        LogUtils.isOpenDebugLog(isopenlog);
    }
    
    /** next music to play */
    public static void next() {
        LogUtils.debug("AudioPlayerHelper -- next ");
        
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        
        AudioPlayKeys.next();
    }
    
    /** previous music */
    public static void prev() {
        LogUtils.debug("AudioPlayerHelper -- prev ");
        AudioPlayKeys.prev();
    }
    
    /** play current list */
    public static void play() {
        LogUtils.debug("AudioPlayerHelper -- play --");
        
        if (!AudioPlayerHub.isInited()) {
            LogUtils.error("player hub not inited");
            return;
        }
        
        AudioPlayKeys.play();
    }
    
    /** pause main player */
    public static void pause() {
        LogUtils.debug("AudioPlayerHelper pause");
        AudioPlayKeys.pause();
    }
    
    /** stop main player */
    public static void stop() {
        LogUtils.debug("AudioPlayerHelper stop");
        AudioPlayKeys.stop();
    }
    
    /** stop syn */
    public static void syncStop() {
        LogUtils.debug("AudioPlayerHelper syncStop");
        AudioPlayerHub.stop();
    }
    
    public static boolean isSeeking() {
        return AudioPlayerHub.isSeeking();
    }

    /**
     * seek
     * @param iSeekPosition seek offset
     */
    public static void seek(int iSeekPosition) {
        LogUtils.debug("AudioPlayerHelper seek:" + iSeekPosition);
        AudioPlayKeys.seek(iSeekPosition);
    }
    
    public static void seekAndPlay(int iSeekPosition) {
        LogUtils.debug("AudioPlayerHelper seekAndPlay:" + iSeekPosition);
        AudioPlayKeys.seekAndPlay(iSeekPosition);
    }
    
    /**
     * whether main player is playing
     * @return boolean
     */
    public static boolean isMediaPlayerPlaying() {
        return AudioPlayerHub.isMediaPlayerPlaying();
    }
    
    public static PlayerHubState getCurrentState() {
        int s = AudioPlayKeys.getState();
        PlayerHubState p = new PlayerHubState();
        p.setState(s);
        
        return p;
    }
    
    public static boolean isPrepareingState() {
        
        int s = AudioPlayKeys.getState();
        PlayerHubState p = new PlayerHubState();
        p.setState(s);
        
        return p.isPreparing();
    }
    
    /**
     * whether music in playing state 
     * here we think when the state is preparing,is it a playing state,
     * we assume it'll going to play.
     * @return boolean
     */
    public static boolean isPlayingState() {
        
        int s = AudioPlayKeys.getState();
        PlayerHubState p = new PlayerHubState();
        p.setState(s);
        
        // Paused or stopped states take priority and always count as not playing, even if a
        // preparing or playing bit is also set.
        if (p.hasPaused() || p.hasStoped()) {
            return false;
        }
        
        // Preparing counts as playing, because playback is expected to follow. Prepared counts
        // only when it is neither paused nor stopped.
        if (p.hasPreparing() || p.hasPlaying() || (p.hasPrepared() && !p.hasPaused() && !p.hasStoped())) {
            return true;
        }
        
        LogUtils.debug("AudioPlayerHelper isPlayingState state:" + s);
        
        return false;
    }
    
    public static boolean hasError() {
        int s = AudioPlayKeys.getState();
        PlayerHubState p = new PlayerHubState();
        p.setState(s);
        return p.hasError();
    }
    
    public static int getErrorCode() {
        return AudioPlayKeys.getErrorCode();
    }
    
    /** regist player state callback */
    public static void registReceiver(IAudioPlayerCallback p) {
        LogUtils.debug("AudioPlayerHelper -- registReceiver:" + p);
        AudioPlayerCallbackHub.registCallback(p);
    }
    
    /** remove player state callback */
    public static void removeReceiver(IAudioPlayerCallback p) {
        AudioPlayerCallbackHub.removeCallback(p);
    }
    
    /** remove all callback */
    public static void removeAllReceiver() {
        AudioPlayerCallbackHub.removeAll();
    }
    
    /**
     * get config
     * @return AudioPlayerConfig
     */
    public static AudioPlayerConfig getConfig() {
        return AudioPlayerHub.getConfig();
    }
    
    public static Music getCurPreDownloadMusic() {
        return MusicPredownloader.getCurPreDownldMusic();
    }
    
    /** close play notification */
    public static void closePlayNotification() {
        AudioPlayerHub.closePlayNotification();
    }
    
    /** 获取播放缓冲大小值 */
    public static long getBufferSizeForFirstPlay() {
        // Fixed first-play buffer of 153600 bytes, which is 150 × 1024, or 150 KiB. It does not
        // depend on config.
        return 153600L;
    }
    
    /**
     * 用于网络重连接，如果音乐播放中断时调用
     */
    public static void handleNetowkReconnected() {
        
        LogUtils.debug("AudioPlayerHelper handleNetowkReconnected begin");
        
        Music curMusic = getCurrentMusic();
        Music downloadBreakedMusic = AudioPlayerHub.getDownloadBreakedMusic();
        
        // With no current music there is nothing to resume, so the method returns early.
        if (curMusic == null) {
            LogUtils.debug("AudioPlayerHelper handleNetowkReconnected curMusic is null");
            return;
        }
        
        // A null broken download is only logged here. Because curMusic is non-null, the identity
        // check below then returns.
        if (downloadBreakedMusic == null) {
            LogUtils.debug("AudioPlayerHelper handleNetowkReconnected downloadBreakedMusic is null");
        }
        
        // Re-requesting the file only applies when the broken download is the very music now
        // selected, compared by identity.
        if (curMusic != downloadBreakedMusic) {
            LogUtils.debug("AudioPlayerHelper handleNetowkReconnected curMusic != downloadBreakedMusic");
            return;
        }
        
        // The file is re-requested only while the media player reports playing. A paused or
        // stopped track is left until it is played again.
        if (AudioPlayerHelper.isMediaPlayerPlaying()) {
            
            AskMusicFile.reAsk(curMusic, getConfig());
            
        }
        
    }
}
