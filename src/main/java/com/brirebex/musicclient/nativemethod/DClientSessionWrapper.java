/*
 * Wraps one native DClient session, held as a long handle, plus static helpers that pass data
 * straight to native code. The constructor creates the session, setSessionType gives it a type,
 * resume feeds it PCM bytes, stop ends input, the ext or hum encode methods produce output, and
 * release frees it. The type is cached in mType so the Java side decides which calls reach native
 * code, and a zero handle makes most calls return early.
 */
package com.brirebex.musicclient.nativemethod;

public class DClientSessionWrapper {
	/**
	 * Handle from native_dclient_init; 0 is treated as no session.
	 */
	private long mNativeSessionId = 0L;
	private int mType;

	// session type: ext/hum/all
	public static class SessionType {
		public static final int ALL = 0;
		public static final int EXT = 1;
		public static final int HUM = 2;
	}

	static {
		try {
			// Runs once when the class is initialized so the native methods below can bind.
			System.loadLibrary("DClient");
		} catch (final Exception e) {
			System.err.println("DClient loadLibrary error!");
		}
	}

	public DClientSessionWrapper() {
		// Every later session call passes this handle back to native code.
		mNativeSessionId = native_dclient_init();
	}

	public void setSessionType(int type) {
		mType = type;
		native_dclient_set_type(mNativeSessionId, type);
	}

	public int getSessionType() {
		return mType;
	}

	private native long native_dclient_init();

	private native void native_dclient_finalizer(long nativeSession);

	private native void native_dclient_set_type(long nativeSession, int type);

	private native int native_dclient_resume(long nativeSession, byte[] data,
			int len);

	private native void native_dclient_stop(long nativeSession);

	private native byte[] native_dclient_encode(long nativeSession, int type,
			int extPcmStartTime);

	private native byte[] native_dclient_get_all_wav_data(long nativeSession);
	private native int native_dclient_get_all_wav_data_len(long nativeSession);
	
    private native static byte[] native_resample(byte[] inData, int size, int sampsRate, int num, boolean needNice);

    private native static String native_gen_sig(final String strToSign);
    /**
     * Shared by all callers and passed as the sleepTime argument to native_gen_nice_matrix; 0 by
     * default.
     */
    public static int genFpSleepTime = 0;
    private native static byte[] native_gen_nice_matrix(byte[] pcmData, int len, int sleepTime);
    private native static byte[] native_nice_enc(byte[] u8matrix, int matrixLen, byte[] iv, int ivLen);

	public void release() {
		if (mNativeSessionId != 0) {
			native_dclient_finalizer(mNativeSessionId);
		}
	}

	public byte[] getAllWavData() {
		return mNativeSessionId == 0 ? null : native_dclient_get_all_wav_data(mNativeSessionId);
	}
	
	public int getAllWavDataLen() {
		return mNativeSessionId == 0 ? 0 : native_dclient_get_all_wav_data_len(mNativeSessionId);
	}

	public boolean resume(byte[] pcmData, int pcmDataLen) {
		if ((mNativeSessionId == 0) || (null == pcmData) || pcmDataLen == 0) {
			return false;
		}
		// The native call returns 0 on success, so 0 gives true and any other code gives false.
		return !(native_dclient_resume(mNativeSessionId, pcmData, pcmDataLen) != 0);
	}

	public void stop() {
		if (mNativeSessionId == 0) {
			return;
		}
		// EXT sessions return here without calling the native stop.
		if (mType == SessionType.EXT) {
			return;
		}
		native_dclient_stop(mNativeSessionId);
	}

	/**
	 * @param extStartTime
	 *            start time; negative values are treated as 0
	 */
	public byte[] getExtNiceData(int extStartTime) {
		// ALL and EXT sessions may encode ext data; HUM sessions get null.
		if ((mNativeSessionId == 0) || (mType == SessionType.HUM)) {
			return null;
		}
		if (extStartTime < 0) {
			extStartTime = 0;
		}
		// encode type 0: ext data
		return native_dclient_encode(mNativeSessionId,
				0, extStartTime);
	}

	public byte[] getHumNiceData() {
		// ALL and HUM sessions may encode hum data; EXT sessions get null.
		if ((mNativeSessionId == 0) || (mType == SessionType.EXT)) {
			return null;
		}
		// encode type 1: hum data
		return native_dclient_encode(mNativeSessionId,
				1, 0);
	}

	public static byte[] resample(byte[] srcData, int size, int sampsRate, int num, boolean needNice) {
		// Rejects null data and a non-positive size, rate or count before the native call;
		// needNice is passed as given.
		if ((srcData == null) || (size <= 0) || (sampsRate <= 0) || (num <= 0)) {
			return null;
		}
		return native_resample(srcData, size, sampsRate, num, needNice);
	}

	/**
	 * Returns the native signature of the given string, or "" for null or empty input.
	 * @param strToSign
	 */        
	public static String genSig(final String strToSign) {
		if ((strToSign == null) || ("".equals(strToSign)) ) {
			return "";
		}
		return native_gen_sig(strToSign);
	}	
	
	public static byte[] genNiceMatrix(final byte[] pcmData, final int len) {
		// Only null is rejected; len and the shared genFpSleepTime go to native code unchecked.
		if (pcmData == null) {
			return null;
		}
		return native_gen_nice_matrix(pcmData, len, genFpSleepTime);
	}
	
	public static byte[] niceEnc(byte[] u8matrix, int matrixLen, byte[] iv, int ivLen) {
		if ((u8matrix == null) || ("".equals(u8matrix)) 
				|| (iv == null) || ("".equals(iv))) {
			return null;
		}
		return native_nice_enc(u8matrix, matrixLen, iv, ivLen);
	}
}
