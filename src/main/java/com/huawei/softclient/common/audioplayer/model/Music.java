package com.huawei.softclient.common.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class of music.
 */
public abstract class Music implements Parcelable {
	public abstract String getRemoteUrl();

	public abstract void setRemoteUrl(String rUrl, int type);

	public abstract String getLocalPath();

	public abstract void setLocalPath(String lPath);

	public abstract void setIsLocal(boolean isLocal);

	public abstract boolean isLocalMusic();

	public abstract String getLycPath();

	public abstract void setLycPath(String lPath);

	public abstract String getLycUrl();

	public abstract void setLycUrl(String lPath);

	public int getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * The elapsed time of the music.
	 */
	private int elapsedTime;

    /**
     * Next song name of music.
     */
	private String nextSong;

    /**
     * Next artist of music.
     */
	private String nextArtist;
	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getLocalTempPath() {
		return localTempPath;
	}

	public void setLocalTempPath(String localTempPath) {
		this.localTempPath = localTempPath;
	}

	/**
	 * The local temporary save path of the music.
	 */
	private String localTempPath;

	private long downloadedSize;

	private long totalSize;

	/**
	 * The size in bytes that has been downloaded.
	 */
	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * true: we are getting a local temp path. false: else.
	 */
	private boolean isGettingLocalTempPath;

	/**
	 * Reports whether a local temp path lookup is currently in progress.
	 */
	public boolean isGetLocalTempPath() {
		return isGettingLocalTempPath;
	}

	public void setGetLocalTempPath(boolean getLocalTempPath) {
		this.isGettingLocalTempPath = getLocalTempPath;
	}

	private boolean asyncGetLocalPath;

	public boolean isAsyncGetLocalPath() {
		return asyncGetLocalPath;
	}

	public void setAsyncGetLocalPath(boolean asyncGetLocalPath) {
		this.asyncGetLocalPath = asyncGetLocalPath;
	}

	public static final Parcelable.Creator<Music> CREATOR =
			new Parcelable.Creator<Music>() {
		@Override
		public Music createFromParcel(Parcel in) {
			// Unparcelling is delegated to the play notify support, so the concrete Music subclass
			// it returns decides the read order; it must match what writeToParcel writes.
			return PlayBackService.getPlayNotifySupport()
					.createFromParcel(in);

		}

		@Override
		public Music[] newArray(int size) {
			return new Music[size];
		}
	};

    /**
     * Get the duration of the music.
     * @return music duration of the full music.
     */
	public int getDuration() {
		return mDuration;
	}

    /**
     * Set the duration of the music.
     * @param dur  music duration of music.
     */
	public void setDuration(int dur) {
		mDuration = dur;
	}

    /**
     * Get last play progress of the song.
     * @return last play progress of the song.
     */
	public int getLastPlayTime() {
		return mLastPlayTime;
	}

    /**
     * Set last play progress of the song.
     * @param t last play progress of the song.
     */
	public void setLastPlayTime(int t) {
		mLastPlayTime = t;
	}

    /**
     * Set seek position when play
     * @param seekTime seek position.
     */
	public void setSeekTime(int seekTime) {
		this.seekTime = seekTime;
	}

    /**
     * Get seek position when play
     * @return seek position.
     */
	public int getSeekTime() {
		return seekTime;
	}

	private int seekTime;

	private int mLastPlayTime;

	private int mDuration;

	/**
	 * With a limit of 1, isCanBeTry is true only while no retry has been counted; one
	 * increaseRetryTimes call exhausts it.
	 */
	private static final int MAX_RETRY_TIMES = 1;

	/**
	 * Atomic so playback and download threads can count retries without locking.
	 */
	private AtomicInteger retryTimes = new AtomicInteger(0);

	private boolean isAds = false;

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writing goes through the configured play notify support rather than this class, so the
		// field order is owned there and must stay symmetric with createFromParcel.
		AudioPlayerHelper.getConfig().getPlayNotifySupport()
				.writeToParcel(this, out);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags.
		return 0;
	}

	/**
     * Clear the number of times the music has been retry.
	 */
	public void restoreRetryTimes() {
		// Call before replaying a song so a fresh attempt gets its retry back.
		setRetryTimes(0);
	}

    /**
     * Set the number of times the music has been retry.
     */
	public void setRetryTimes(int times) {
		retryTimes.set(times);
	}

    /**
     * Increase the number of times the music has been retry.
     */
	public int increaseRetryTimes() {
		// Returns the count after incrementing, so the first call yields 1.
		return retryTimes.incrementAndGet();
	}

    /**
     * See whether the music has not yet been retried up to its limit.
     * @return true: can still retry; false: retry limit reached.
     */
	public boolean isCanBeTry() {
		// Example: count 0 gives 0 < 1, so a retry is allowed; after one increment, 1 < 1 is
		// false.
		return retryTimes.get() < MAX_RETRY_TIMES;
	}

    /**
     * See if the music is an advertising song.
     */
	public boolean isAds() {
		return isAds;
	}

    /**
     * Set the music to an advertising song.
     */
	public void setAds(boolean ads) {
		this.isAds = ads;
	}


    /**
     * Get the music's next song name.
     */
	public String getNextSong() {
		return nextSong;
	}

    /**
     * Set the music's next song name.
     */
	public void setNextSong(String nextSong) {
		this.nextSong = nextSong;
	}

    /**
     * Get the music's next artist.
     */
	public String getNextArtist() {
		return nextArtist;
	}

    /**
     * Set the music's next artist.
     */
	public void setNextArtist(String nextArtist) {
		this.nextArtist = nextArtist;
	}
}
