/*
 * Carries the play engine's logging switch, level and directory across a Parcel; writeToParcel and
 * createFromParcel must handle the three fields in the same order: boolean as string, int, then
 * string.
 */
package com.huawei.softclient.common.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play engine log print parameter
 * 
 */
public class PlayEngineLogParams implements Parcelable {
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean goes in as the text "true" or "false" and is read back with
		// Boolean.parseBoolean, which gives false for any other text or null.
		dest.writeString(String.valueOf(isOpenLog));
		dest.writeInt(logLevel);
		dest.writeString(logDir);
	}

	public static final Parcelable.Creator<PlayEngineLogParams> CREATOR = new Creator<PlayEngineLogParams>() {
		@Override
		public PlayEngineLogParams[] newArray(int size) {
			return new PlayEngineLogParams[size];
		}

		@Override
		public PlayEngineLogParams createFromParcel(Parcel source) {
			// Reads the fields in exactly the order writeToParcel wrote them.
			PlayEngineLogParams logParams = new PlayEngineLogParams();
			logParams.isOpenLog = Boolean
					.parseBoolean(source.readString());
			logParams.logLevel = source.readInt();
			logParams.logDir = source.readString();
			return logParams;
		}
	};
}
