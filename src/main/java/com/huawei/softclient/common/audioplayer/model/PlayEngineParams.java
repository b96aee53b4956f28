/*
 * Carries the play engine's logging settings plus the audio fade-out switch across a Parcel.
 * writeToParcel and createFromParcel must handle the four fields in the same order: boolean, int,
 * string, boolean. Both booleans travel as "true"/"false" strings.
 */
package com.huawei.softclient.common.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play the core parameters used
 * 
 */
public class PlayEngineParams implements Parcelable {
	/**
	 * log open
	 */
	public boolean isOpenLog;

	/**
	 * log level
	 */
	public int logLevel;

	/**
	 * log save directory
	 */
	public String logDir;
	
	/**
	 * whether audio fade out is enabled
	 */
	public boolean isAudioFadeOutEnabled;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(String.valueOf(isOpenLog));
		dest.writeInt(logLevel);
		dest.writeString(logDir);
		// Written last, so a reader built for only the first three fields still reads them
		// correctly.
		dest.writeString(String.valueOf(isAudioFadeOutEnabled));
	}

	public static final Parcelable.Creator<PlayEngineParams> CREATOR = new Creator<PlayEngineParams>() {
		@Override
		public PlayEngineParams[] newArray(int size) {
			return new PlayEngineParams[size];
		}

		@Override
		public PlayEngineParams createFromParcel(Parcel source) {
			PlayEngineParams logParams = new PlayEngineParams();
			logParams.isOpenLog = Boolean
					.parseBoolean(source.readString());
			logParams.logLevel = source.readInt();
			logParams.logDir = source.readString();
			// Boolean.parseBoolean turns null or any text other than "true" (ignoring case) into
			// false.
			logParams.isAudioFadeOutEnabled = Boolean
					.parseBoolean(source.readString());
			return logParams;
		}
	};
}
