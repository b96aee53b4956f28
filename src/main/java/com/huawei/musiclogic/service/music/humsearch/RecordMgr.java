/*
 * Runs one hum search at a time. startRecord launches a recording thread whose listener gathers
 * the audio. When recording ends, the audio is converted by the SDK's genNiceMatrix and sent as a
 * HumSearchReq, whose result goes to the callback given to startRecord. The singleton holds the
 * current thread and callback. Starting again cancels the previous thread, and a result stops its
 * recording thread only if that thread is still the current one.
 */
package com.huawei.musiclogic.service.music.humsearch;

import com.belleto.sdk.utils.BelletoUtils;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.music.humsearch.data.HumSearchReq;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RecordMgr{
	private static final String TAG = "HumSearchLogic";
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static RecordMgr mInstance = new RecordMgr();
	private BaseCallback mCallback;	
	private BelletoRecordThread mRecordThread;
	
	private RecordMgr(){		
		
	}
	
	public static RecordMgr getInstance(){
		return mInstance;
	}
	 
    /**
     * 开始录制，正在进行的录制会先被取消。
     *录制结束后将录音数据用于哼唱搜索，搜索结果通过callback返回
     *
     *@param recordTime  : 录制时长
     *@param callback : 搜索结果回调
     */
	public void startRecord(long recordTime, BaseCallback callback){
		// A recording already held is cancelled and dropped before the new one starts.
		if(mRecordThread != null){
			mRecordThread.reqCancel();
			mRecordThread = null;
		}
		
		mCallback = callback;
		// A fresh listener per recording keeps one recording's buffers from mixing with another's.
		mRecordThread = new BelletoRecordThread(new BelletoRecordListener(), recordTime);
		mRecordThread.start();
	}
	 
    /**
     * 录制过程中可以调用此接口，请求停止录音
     */
	public void stopRecord(){
		// Does nothing when no recording thread has been started.
		if(null != mRecordThread){
			mRecordThread.reqStop();
		}
	}
	
	private void startHumSearch(byte[] data){
	    // When there is no data, the search is skipped and the caller's callback is never invoked.
	    if(data == null){
	        Logger.w(TAG, "startHumSearch, bytes is null");
	        return;
	    }
	        
		// The callback and thread are captured now, so a later startRecord that replaces the
		// fields cannot redirect this result or have its own newer thread stopped.
		final BaseCallback callback = mCallback;
		final BelletoRecordThread thread = mRecordThread;
		// Any result, success or failure, stops the recording thread it came from, if still current,
		// before that recording's callback runs.
		HumSearchReq httpReq = new HumSearchReq(TAG, new BaseCallback(){
			@Override
			public void onServerSuccess(BaseRequest req) {
				if(mRecordThread == thread){
					stopRecordThread();
				}
				
				if(callback != null){
					callback.onServerSuccess(req);
				}
			}

			@Override
			public void onServerError(BaseRequest req) {
				if(mRecordThread == thread){
					stopRecordThread();
				}
				
				if(callback != null){
					callback.onServerError(req);
				}
			}

			@Override
			public void onConnError(BaseRequest req) {
				if(mRecordThread == thread){
					stopRecordThread();
				}
				
				if(callback != null){
					callback.onConnError(req);
				}
			}
		});
		
		// The audio is attached before send() so that the request carries it.
		httpReq.setDatas(data);
		httpReq.send();		
	}
	
	private void stopRecordThread(){
		if(mRecordThread != null){
			mRecordThread.reqStop();
		}
	}
	
	private byte[] genNiceMatrix(byte[] rawData){
	    Logger.d(TAG, "genNiceMatrix, srcData: " + rawData);
        
	    // rawData must be non-null; onRecordEnd always passes an allocated array, empty if nothing
	    // was recorded.
	    byte[] niceData = BelletoUtils.genNiceMatrix(rawData, rawData.length);
	    
        Logger.d(TAG, "genNiceMatrix, niceData: " + niceData);

	    return niceData;
	}

	private class BelletoRecordListener implements IBelletoRecordListener {	    
	    /**
	     * Buffers are kept in arrival order with their running byte total, and are joined once
	     * recording ends.
	     */
	    List<byte[]> recordDataLst = new ArrayList<byte[]>();
	    int totalLen = 0;

        @Override
        public void onRecording(byte[] buffer) {
            Logger.d(TAG, "BelletoRecordListener, onRecording, buffer: " + (buffer == null ? 0 : buffer.length));
            // Null buffers are skipped and add nothing to the total.
            if(buffer != null){
                recordDataLst.add(buffer);
                totalLen += buffer.length;
            }
        }

        @Override
        public void onRecordError(int errorcode, String msg) {
            // Errors are only logged; buffers already collected are kept.
            Logger.w(TAG, "BelletoRecordListener, onRecordError, errorcode: " + errorcode + "|" + msg);
        }

        @Override
        public void onRecordEnd() {
            Logger.d(TAG, "BelletoRecordListener, onRecordEnd");
            // Buffers of 320 and 640 bytes give totalLen 960 and are copied at offsets 0 and 320.
            byte[] totalBuffer = new byte[totalLen];
            int bufferLen = 0;
            for(int index = 0; index < recordDataLst.size(); index++){
                Logger.d(TAG, "BelletoRecordListener, onRecordEnd, bufferLen: " + bufferLen);
                byte[] buffer = recordDataLst.get(index);
                System.arraycopy(buffer, 0, totalBuffer, bufferLen, buffer.length);
                bufferLen += buffer.length;
            }
            Logger.d(TAG, "BelletoRecordListener, onRecordEnd, totalBuffer: " + (totalBuffer == null ? 0 : totalBuffer.length));            
            byte[] niceData = genNiceMatrix(totalBuffer);
            Logger.d(TAG, "BelletoRecordListener, onRecordEnd, niceData: " + (niceData == null ? 0 : niceData.length));
            startHumSearch(niceData);
            // Resetting the state lets this listener start from empty if it receives more audio.
            recordDataLst.clear();
            totalLen = 0;
        }
	    
	}
}
