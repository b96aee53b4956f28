/*
 * Tracks one process-wide download of the current track and decides from its progress whether
 * playback may start. ask replaces any running MusicAskerImpl, resets the static state and starts
 * the cache download. The asker's callbacks copy sizes into the Music and feed checkCanPlay, which
 * reports through setCanPlay as either onReady or onBuffering on the listener. All state is static
 * and shared, so only one track is followed at a time, and setCanPlay needs a listener that ask
 * has already set. isBuffered applies the same percentage-window test to any position the player
 * asks about.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.MusicAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Implements by wrapping a {@link com.huawei.softclient.common.audioplayer.playback.ask.askers.MusicAsker}
 * to ask music file.<br/>
 * 
 */
public class AskMusicFile {
    
    public static final float ID3_SIZE = 100 * 1024;
    
    /**
     * Length of one playable span, in the same units as Music.getDuration; getThresholdSize turns
     * it into bytes by scaling with totalSize / duration.
     */
    public static final float ONLINE_PLAY_DOWNLOAD_THRESHOLD = 13 * 1000;
    
    public static final float REACH_BUFFER_END_THRESHOLD = 3 * 1000;
    
    /**
     * Fixed byte count (153600) that must be buffered before the first start, and whenever the
     * duration or the size is still unknown.
     */
    public static final long FIRST_PLAY_DOWNLOAD_THRESHOLD = 30 * 1024 * 5;
    
    /**
     * Asker for the track now being fetched; ask replaces it, cancelAsk clears it, and the
     * callbacks stop early when it is null.
     */
    private static MusicAsker mAskMusic;
    
    private static AskMusicListener mAskListener;
    
    private static boolean mIsAsking = false;
    
    private static boolean mIsError = false;
    
    private static boolean mCanPlay = false;
    
    /**
     * Percent of the file where the current playable window begins; checkCanPlay moves it forward
     * or back, and once it is above zero, isBuffered and getThresholdSize switch to the
     * duration-based unit.
     */
    private static float mLastBreakPoint = 0;
    
    /**
     * Set by pauseAsk and cleared only by reAsk and resume.
     */
    private static boolean mIsPaused = false;

    private AskMusicFile() {
    }

    /**
     * Callback adapter that copies download progress into the current Music and re-evaluates
     * playability on every report.
     */
    private static final class MusicAskerImpl extends MusicAsker {

        MusicAskerImpl(Music music) {
            super(music);
        }

        @Override
        public void onComplete(String path) {
            LogUtils.debug("AskMusicFile-- onComplete -- path = " + path
                    + "|" + System.currentTimeMillis());
            // Reads the shared field once, so cancelAsk clearing it later does not affect the rest
            // of this call.
            MusicAsker mAsker = mAskMusic;

            if (null == mAsker) {
                return;
            }
            mIsAsking = false;
            mIsError = false;
            
            long totalSize = mAsker.getMusic().getTotalSize();
            
            // Marks the file as fully downloaded, so isBuffered and getThresholdSize see
            // downloaded equal to total.
            mAsker.getMusic().setDownloadedSize(totalSize);
            
            // Passing isComplete true skips the percentage window and always reports onReady.
            checkCanPlay(true, totalSize, totalSize);
            
            if(null != mAskListener) {
                mAskListener.onTotalBuffering(mAsker.getMusic(), 100);
            }
        }

        @Override
        public void onError(int what) {
          //ask fail
            LogUtils.debug("MusicAsker onError:" + what);
            mIsAsking = false;
            mIsError = true;
            mAskListener.onError(what);
        }
        
        @Override
        public void onProgress(String url, long downloadedSize, long totalSize) {
            LogUtils.debug("MusicFileAsk -- onProgress -- path = " + url);
            LogUtils.debug("[play test]MusicFileAsk -- onProgress -- downloadedSize = " + downloadedSize + "|" + totalSize);
         
            mIsError = false;

            MusicAsker mAsker = mAskMusic;

            if (null == mAsker) {
                return;
            }

            Music music = mAsker.getMusic();
            if (null == music) {
                return;
            }
            music.setTotalSize(totalSize);
            music.setDownloadedSize(downloadedSize);
            
            checkCanPlay(false, downloadedSize, totalSize);
            
            // Whole percent, with 0 when the size is unknown; for example 500000 of 2000000 bytes
            // gives 25.
            int ret = totalSize <= 0 ? 0 : (int)(downloadedSize * 100 / totalSize);
            
            mAskListener.onTotalBuffering(music, ret);
        }
    }
    
    public interface AskMusicListener {
        public void onBuffering(int percent);
        public void onTotalBuffering(Music music, int percent);
        public void onError(int what);
        public void onReady(int playedPosition, boolean readyByForce);
    }
        
    /**
     * Starts fetching music and abandons whatever asker was running; the flags and the break point
     * are reset first, so the listener first hears onBuffering(0).
     */
    public synchronized static void ask(Music music, AudioPlayerConfig config, AskMusicListener listener) {
        LogUtils.debug("AskMusicFile ask");
        mIsAsking = true;
        mIsError = false;
        mLastBreakPoint = 0;
        
        if (null != mAskMusic) {
            mAskMusic.cancel();
        }
        // Must be assigned before setCanPlay below, because setCanPlay calls the listener.
        mAskListener = listener;   
        
        setCanPlay(false, 0, false);
        
        mAskMusic = new MusicAskerImpl(music);
        
        // Drops any earlier cache download of the same music before starting a fresh one with the
        // new asker's callback.
        config.getMusicLocalCacheSupport().cancel(music);
        config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
    }
    
    /**
     * Stops and forgets the current asker and resets every flag except mIsPaused; it does nothing
     * when no asker exists.
     */
    public synchronized static void cancelAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile cancelAsk");
        if (null != mAskMusic) {
            mAskMusic.cancel();
            mAskMusic = null;
            
            if(config.isOpenLocalCache()) {
                config.getMusicLocalCacheSupport().cancel(music);
            }
            mIsAsking = false;
            mIsError = false;
            mCanPlay = false;
            mLastBreakPoint = 0;
        }
    }
    
    /**
     * Keeps the asker so that resume or reAsk can restart it; it leaves mCanPlay and
     * mLastBreakPoint unchanged.
     */
    public static void pauseAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile pauseAsk");
        if (null != mAskMusic) {
            mAskMusic.cancel();
        }
        if(config.isOpenLocalCache()) {
            config.getMusicLocalCacheSupport().pause(music);
        }
        mIsAsking = false;
        mIsPaused = true;
    }
    
    public static boolean canPlay() {
        return mCanPlay;
    }
    
    /**
     * Decides playability as percentages of the file and reports the result through setCanPlay.
     * Completion always allows play and a total size of zero keeps buffering. A known size with
     * zero duration allows play, and forces it once FIRST_PLAY_DOWNLOAD_THRESHOLD bytes are in.
     * Otherwise the download must reach the resume point and fill one window past mLastBreakPoint.
     */
    public static void checkCanPlay(boolean isComplete, long downloadedSize, long totalSize) {
        LogUtils.debug("AskMusicFile checkCanPlay begin");
        
        MusicAsker mAsker = mAskMusic;

        if (null == mAsker) {
            return;
        }
        
        if (isComplete) {
            LogUtils.debug("AskMusicFile checkCanPlay isComplete");
            mLastBreakPoint = 0;
            setCanPlay(true, -1, false);
            return;
        }
        
        Music music = mAsker.getMusic();
        long threshold = getThresholdSize(music);
        
        if (0L == totalSize) {
            LogUtils.debug("AskMusicFile checkCanPlay total size == 0");
            setCanPlay(false, 0, false);
            return;
        } else if (totalSize > 0 && music.getDuration() == 0) {
            LogUtils.debug("AskMusicFile checkCanPlay dur == 0");
            if (downloadedSize < FIRST_PLAY_DOWNLOAD_THRESHOLD) {
                setCanPlay(true, -1, false);
            } else {
                setCanPlay(true, -1, true);
            }
            return;
        }
        
        // Long division truncates before the float conversion. Example: threshold 153600, total
        // 3072000, downloaded 768000, resume at 30000 of 120000 give canPlay 5, download 25 and
        // play 25. With break point 0, 25 is neither below 5 nor is play below 0+5, so the break
        // point moves to 25 and nothing is reported.
        float canPlayPercent = 100L * threshold / totalSize;
        float downloadedPercent = 100L * downloadedSize / totalSize;
        float willPlayPercent = music.getDuration() == 0? 0 : music.getLastPlayTime() * 100 / music.getDuration();
        
        LogUtils.debug("AskMusicFile checkCanPlay percents canplay:" + canPlayPercent + "|download:" + downloadedPercent + "| play:" + willPlayPercent);
        
        if (downloadedPercent < willPlayPercent) {
            //download data can't cover the will play percent 
            LogUtils.debug("AskMusicFile checkCanPlay downloadPercent < playPercent");
            setCanPlay(false, 0, false);
        } else if ((downloadedPercent - mLastBreakPoint) < canPlayPercent) {
            // download data since the last break point is less than one playable unit
            if (willPlayPercent <= (downloadedPercent - canPlayPercent) ) {
                // seek, move back
                LogUtils.debug("AskMusicFile checkCanPlay seek percent < download percent");
                // Moves the break point back so the window ends at the downloaded percent and
                // covers the earlier position.
                mLastBreakPoint = downloadedPercent - canPlayPercent;
                setCanPlay(true, -1, false);
            } else {
                // Progress is the share of one window downloaded past the break point; for example
                // 3 percent downloaded against a 5 percent window gives 60.
                int percent = (int) (willPlayPercent + canPlayPercent == 0? 0 : 100.0f * (downloadedPercent - mLastBreakPoint) / canPlayPercent);
                
                percent = percent < 0? 0 : percent;
                
                LogUtils.debug("AskMusicFile checkCanPlay buffer :" + percent);
                setCanPlay(false, percent, false);
            }                
        } else if (willPlayPercent < (mLastBreakPoint + canPlayPercent) ) {
            // download data can cover begin play point
            LogUtils.debug("AskMusicFile checkCanPlay 0 playPercent in canPlayPercent");
            setCanPlay(true, -1, false);
        } else {
            // play progress is out of the range, move the break point forward
            LogUtils.debug("AskMusicFile checkCanPlay 1 playPercent >= range mLastBreakPoint=" + downloadedPercent);
            // Nothing is reported here; the window restarts at the current download point, and the
            // next progress call measures from it.
            mLastBreakPoint = downloadedPercent;
        }
    }
    
    
    
    /**
     * Whole download percent from the asker's own byte counts, narrowed to int first; it is 0 when
     * nothing is downloaded or no asker exists.
     */
    public static int getDownloadPer() {
        int percent = 0;
        if(mAskMusic != null) {
            int totoalSize = (int) mAskMusic.getTotalSize(); 
            int downloadSize = (int) mAskMusic.getDownloadSize();
                     
            if(downloadSize != 0) {
                percent = (int) (downloadSize * 100L / totoalSize);
            }
            
        }
        return percent;
    }
    
    public static boolean isAsking() {
        return mIsAsking;
    }
    
    public static boolean isPaused() {
        return mIsPaused;
    }
    
    /**
     * Tells whether a position, in duration units, lies inside a downloaded window, using the
     * break-point test of checkCanPlay; isForce also accepts a target when the download is more
     * than one unit past it. Without a size or a duration, only position 0 with the first
     * threshold downloaded counts.
     */
    public static boolean isBuffered(int time, boolean isForce) {
        
        MusicAsker mAsker = mAskMusic;
        
        if (mAsker == null) {
            return false;
        }
        
        Music music = mAsker.getMusic();
        
        if(null == music || mAsker.getTotalSize() == 0L|| music.getDuration() == 0){
            if(time == 0 && music.getDownloadedSize() >= getThresholdSize(music)){
                LogUtils.debug("AskMusicFile -- isBuffered pos == 0 and downldsize >= threshold");
                return true;
            }
            LogUtils.debug("AskMusicFile -- isBuffered:not buffered");
            return false;
        }
        float target  = music.getDuration() == 0? 0 : time * 100 / music.getDuration();
        float unit;
        LogUtils.debug("AskMusicFile -- mLastBreakPoint:" + mLastBreakPoint);
        // The unit is one playable span as a percent: after a break point it is
        // ONLINE_PLAY_DOWNLOAD_THRESHOLD over the duration, before it
        // FIRST_PLAY_DOWNLOAD_THRESHOLD over the total size; for example 13000 over 130000 gives
        // 10.
        if(mLastBreakPoint > 0){
            unit = ONLINE_PLAY_DOWNLOAD_THRESHOLD * 100 / music.getDuration();
        } else {
            unit = FIRST_PLAY_DOWNLOAD_THRESHOLD * 100 / music.getTotalSize();
        }
        
        float downldPercent = 100L * mAsker.getDownloadSize() / mAsker.getTotalSize();
        LogUtils.debug("AskMusicFile -- isBuffered percent-- target:" + target + "unit:" + unit +"downld:" + downldPercent);
        if(downldPercent < target){
            LogUtils.debug("AskMusicFile -- isBuffered  0 false");
            return false;
        } else if(isForce && downldPercent > target + unit){
            LogUtils.debug("AskMusicFile -- isBuffered  1 true");
            return true;
        } else if(downldPercent - mLastBreakPoint < unit){
            if(target <= mLastBreakPoint - unit) {
                LogUtils.debug("AskMusicFile -- isBuffered  2 true");
                return true;
            } else {
                LogUtils.debug("AskMusicFile -- isBuffered  2 false");
                return false;
            }            
        } else if(target < mLastBreakPoint + unit){
            LogUtils.debug("AskMusicFile -- isBuffered  3 true");
            return true;
        } else {
            LogUtils.debug("AskMusicFile -- isBuffered 3 false");
            return false;
        }
            
    }
    
    public static boolean isDownloadError(){
        LogUtils.debug("AskMusicFile -- isDownloadError  = " + mIsError);
        return mIsError; 
    }
    
    /**
     * Restarts the existing asker from scratch when no request is running, resets the break point
     * and reports onBuffering(0); it does nothing after cancelAsk or while a request is running.
     */
    public static void reAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile -- reAsk -- ");
        if (null != mAskMusic && !mIsAsking) {
            mAskMusic.restart();
            mIsAsking = true;
            mIsError = false;
            mIsPaused = false;
            mLastBreakPoint = 0;
            setCanPlay(false, 0, false);
            config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
        }
    }
    
    /**
     * Same as reAsk but keeps mLastBreakPoint, so the playable window continues from where the
     * paused download stopped.
     */
    public static void resume(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile -- resume -- ");
        if (null != mAskMusic && !mIsAsking) {
            mAskMusic.restart();
            mIsAsking = true;
            mIsError = false;   
            mIsPaused = false;
            setCanPlay(false, 0, false);
            config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
        }
    }
    
    /**
     * Single reporting point: it calls onReady with the music's last play time when play is
     * allowed and an asker with music exists, otherwise onBuffering(percent). Callers pass -1 only
     * together with canPlay true.
     */
    private static void setCanPlay(boolean canPlay, int percent, boolean isForcePlay) {
        mCanPlay = canPlay;       
        
        if(canPlay && null != mAskMusic && null != mAskMusic.getMusic()) {
            mAskListener.onReady(mAskMusic.getMusic().getLastPlayTime(), isForcePlay);
        } else {
            mAskListener.onBuffering(percent);
        }
    }
    
    /**
     * Bytes needed for one playable window: FIRST_PLAY_DOWNLOAD_THRESHOLD until size, duration and
     * a break point are all known, then ONLINE_PLAY_DOWNLOAD_THRESHOLD in bytes; for example total
     * 4000000 and duration 200000 give 260000.
     */
    private static long getThresholdSize(Music music) {
        if (music.getTotalSize() == 0L || music.getDuration() == 0 || mLastBreakPoint == 0) {
            return FIRST_PLAY_DOWNLOAD_THRESHOLD;   
        }  
        return (long) (music.getTotalSize() * ONLINE_PLAY_DOWNLOAD_THRESHOLD / music.getDuration());
    }
}
