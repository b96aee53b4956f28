/*
 * Turns audio into a recognition request on a BelletoRecognizer. Callers pass either a PCM buffer
 * or a local audio file path. Each request runs start, then resume with converted data, then
 * processResult to notify the listener, then release. For files, the audio is decoded with a
 * native decoder picked by MIME type, resampled to 8000 Hz mono when needed and converted, and the
 * request is retried in a loop. reqCancel may be called from another thread: it sets a volatile
 * flag that stops that loop and drops the listener so guarded callbacks are skipped.
 */
package com.belleto.sdk;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.belleto.sdk.utils.BelletoSdk;
import com.belleto.sdk.utils.BelletoUtils;
import com.belleto.sdk.utils.Logger;
import com.brirebex.musicclient.nativemethod.BelletoDecodeFactory;
import com.brirebex.musicclient.nativemethod.IBelletoDecoder;

import java.io.File;

public class BelletoTagRecognizer {
	private final String TAG = "BelletoTagRecognizer";
	private BelletoRecognizer mBelletoRecognizer=null;
	private BelletoListener mListener=null;
	/** set once the request has been cancelled */
	private volatile boolean cancel=false;
	/**
	 * Upper bound on buffer.length in recognize(byte[], ...), checked against the array length
	 * rather than len.
	 */
	private final int MAX_LEN=245760;

    /**
     * Target format for decoded files; getByteFromMp3 resamples whenever the decoder reports a
     * different rate or channel count.
     */
    final int SAMPLE = 8000;
    final int CHANNEL = 1;
    /**
     * The endpoint is built from BelletoSdk.IP_DEFAULT at construction time, so a later saveIp
     * does not change an instance that already exists.
     */
    public BelletoTagRecognizer(BelletoConfig config,BelletoListener listener) {
    	mBelletoRecognizer = new BelletoRecognizer(config, 1);
    	mListener=listener;
		// set default service request URL
    	mBelletoRecognizer.setUrl(BelletoUtils.getRecordHttp(BelletoSdk.IP_DEFAULT,BelletoSdk.IP_FUNCTION1));
		
	}
    
    /** cancel request*/
    public void reqCancel(){
    	// Because the flag is volatile, the loop in recognize(String) sees it on its next pass;
    	// with mListener null, the null-checked failure callbacks are skipped.
    	cancel=true;
    	mListener=null;
    }
    
    /**
     * Returns the recognizer's status code unchanged; when IsNiceCode is false the buffer is
     * converted first and len becomes the converted length, or 0 if conversion returns null.
     */
    public int resume(byte[] buffer, int len, boolean IsNiceCode) {
        if (!IsNiceCode) {
            buffer = BelletoUtils.genNiceMatrix(buffer, len);
            len = buffer == null ? 0 : buffer.length;
        }
        Logger.e(TAG, "len:"+len+"//buffer.len:"+(buffer == null ? 0 : buffer.length));
        int back = mBelletoRecognizer.resume(mBelletoRecognizer.getResumeParams_Tag(buffer, len));
        return back;
    }
    
    /**
     * Recognizes the given buffer
     * @param buffer
     * @param len
     * @param IsNiceCode true if the buffer is already converted, otherwise it is converted first
     */
    public void recognize(byte[] buffer,int len,boolean IsNiceCode) {
		// The length test uses the array, not len, and a rejected buffer is reported only through
		// the listener; nothing is started.
		if(buffer==null ||buffer.length==0 || buffer.length>MAX_LEN){
			if(mListener!=null)mListener.onRecognizeFail(4021, "The buffer is empty or length is illegal");
			return ;
		}
		
		// A failed start still goes through processResult so the outcome reaches the listener, and
		// release is not called on that path.
		if (!mBelletoRecognizer.start()) {
			mBelletoRecognizer.processResult(mListener);
			return;
		}
		// The status code from resume is ignored here; processResult reports the outcome before
		// release(false).
		resume(buffer, len, IsNiceCode);
		mBelletoRecognizer.processResult(mListener);
		mBelletoRecognizer.release(false);
	}
    
    /**
     * 识别本地的mp3歌曲
     * 
     * @param mp3Path
     *            mp3音频的绝对路径
     * */
    public void recognize(String mp3Path) {
		// Execution continues after this report; if start succeeds, the decode then yields null
		// and 4021 is reported as well.
		File file = new File(mp3Path);
		if (!file.exists() && mListener != null) {
			mListener.onRecognizeFail(4006,
					"Cannot find the file");
		}
		byte[] mp3;
		if (mBelletoRecognizer.start()) {
			// Each pass decodes the whole file again from an offset taken from the recognizer's
			// retry parameter; the loop ends on cancel, on a decode failure, or when resume
			// returns 100 or 104.
			while (!cancel) {
				mp3 = this.getByteFromMp3(mp3Path, mBelletoRecognizer.getParam().retry);
				if (mp3 == null) {
					if (mListener != null) {
						mListener
								.onRecognizeFail(
										4021,
										"The buffer is empty or length is illegal");
					}
					break;
				}

				int back = this.resume(mp3, mp3.length, true);
				// Only these two codes lead to processResult; any other code calls release(true)
				// and goes round again.
				if (back == 100
						|| back == 104) {
					mBelletoRecognizer.processResult(mListener);
					break;
				} else {
					mBelletoRecognizer.release(true);
				}
			}
			// This runs after every exit from the loop, including cancel, so release(false) always
			// follows a successful start.
			mBelletoRecognizer.release(false);
		} else {
			mBelletoRecognizer.processResult(mListener);
		}
	}

    
    
    /**
     * Maps the MIME type to the decoder factory's name: aac, m4a or mp3, or an empty string for
     * any other type or any exception, such as a missing file or absent metadata. It also stores
     * the duration on the recognizer as a side effect.
     */
    private String getMp3Type(String path) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mBelletoRecognizer.setDuration(duration);
            String type = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (type.equals("audio/aac")) {
                type = "aac";
            } else if (type.equals("audio/mp4")) {
                type = "m4a";
            } else if (type.equals("audio/mpeg")) {
                type = "mp3";
            } else {
                type = "";
            }
            return type;
        } catch (Exception e) {
            return "";
        }
    }

    private byte[] getByteFromMp3(String mp3path, int startTime) {
    	Logger.e("path", mp3path);
        byte[] mp3 = null;
        // Integer division: a value of 2500 gives a start of 2, and anything below 1000 gives 0.
        int start = startTime / 1000;
        String type = getMp3Type(mp3path);
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // getMp3Type runs a second time here, so the metadata is read and the duration set twice.
        IBelletoDecoder mDecoderHelper = BelletoDecodeFactory.getBelletoDecoder(getMp3Type(mp3path));
        mp3 = mDecoderHelper.decodeFile(mp3path, start, true);
        int sample = mDecoderHelper.getSampleRate();
        int channel = mDecoderHelper.getChannelsNum();
        Logger.e(TAG, "sample:" + sample+"//channel:"+channel);
        // Example: a 44100 Hz stereo decode differs on both counts and is resampled, while an 8000
        // Hz mono decode passes through unchanged.
        if ((SAMPLE != sample || CHANNEL != channel) && mp3 != null) {
            mp3 = BelletoUtils.resample(mp3, mp3.length, sample, channel, true);
        }
        if (mp3 == null) {
        	Logger.e(TAG,"mp3 is isnull");
        } else {
            // The result is already converted, which is why recognize(String) passes true for
            // IsNiceCode.
            mp3 = BelletoUtils.genNiceMatrix(mp3, mp3.length);
        }
        return mp3;
    }
 

}
