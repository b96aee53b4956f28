/*
 * Front object of the SDK: it builds one recognizer per request, runs streaming recognition on a
 * single-thread executor, and relays every result back to the caller's listener through a Handler.
 * A streaming session goes startRecognize, then repeated doRecognize calls feeding PCM chunks,
 * then stopRecognize, and cancel aborts it. recognize_mp3 and recognize_pcm instead hand a file or
 * a buffer to a separate tag recognizer. The manager is itself the listener given to every
 * recognizer, so callbacks arriving on worker threads become Messages that handleMessage replays
 * on the thread that created the manager.
 */
package com.belleto.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belleto.sdk.utils.BelletoMusicTrack;
import com.belleto.sdk.utils.BelletoSdk;
import com.belleto.sdk.utils.BelletoUtils;
import com.belleto.sdk.utils.GetIpAddress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BelletoManager implements BelletoListener {
    /**
     * Message codes used only between the three callback methods below and handleMessage, so the
     * values only need to be distinct.
     */
    private final int RECORD_FINISH = 1001;
    private final int RECORD_END = 1002;
    private final int RECORD_ERROR = 1003;
    private static final String TAG = "MRadarSdkManager";
    private BelletoConfig mBelletoConfig;
    private BelletoSearchRecognizer mBelletoSearchRecognizer;
    private BelletoTagRecognizer mBelletoTagRecognizer;
    private ExecutorService mPool;
    private Future<?> mFuture;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A missing listener means results are dropped; the check happens at delivery time, so
            // setting config.listener later still takes effect.
            if (mBelletoConfig.listener != null) {
                switch (msg.what) {
                    case RECORD_FINISH:
                        // Unpacks what onRecognizeSuccess packed: the parsed tracks in obj and the
                        // raw response text under the "result" key.
                        BelletoMusicTrack[] result = (BelletoMusicTrack[]) msg.obj;
                        Bundle bundle = msg.getData();
                        String res = bundle.getString("result");
                        mBelletoConfig.listener.onRecognizeSuccess(result, res);
                        break;
                    case RECORD_ERROR:
                        int errorCode = msg.arg1;
                        // obj holds the error message string and arg1 the code, both set by
                        // onRecognizeFail.
                        String errorMsg = msg.obj.toString();
                        mBelletoConfig.listener.onRecognizeFail(errorCode, errorMsg);
                        break;
                    case RECORD_END:
                        mBelletoConfig.listener.onRecognizeEnd();
                        break;
                }
            }

        }
    };

    public BelletoManager(BelletoConfig config) {
        // With a single worker thread, a newly submitted search recognizer can only run after the
        // previous one's run() has returned, which is why startRecognize cancels the old one
        // first.
        mPool = Executors.newSingleThreadExecutor();
        // The server address is resolved before any recognizer is built, since
        // BelletoSearchRecognizer reads BelletoSdk.IP_DEFAULT in its constructor.
        BelletoSdk.IP_DEFAULT = BelletoUtils.getIp(config.context);
        // IsHasIp is a shared static flag; while it is false a GetIpAddress task is launched in
        // the background, and startRecognize repeats this check on every start.
        if (!BelletoSdk.IsHasIp) {
            new GetIpAddress(config.context).execute();
        }
        mBelletoConfig = config;

    }

    /**
     * Returns false and does nothing when there is no network. Otherwise any running session is
     * cancelled, which also detaches its listener so it reports nothing more, before a fresh
     * recognizer is created and queued, so only the newest session delivers results.
     */
    public boolean startRecognize() {
        if (BelletoUtils.isNetworkEnable(mBelletoConfig.context)) {
            if (mBelletoSearchRecognizer != null) {
                mBelletoSearchRecognizer.reqCancel();
                mBelletoSearchRecognizer = null;
                // cancel(false) does not interrupt a run already in progress; the recognizer's own
                // cancel flag is what ends its loop.
                mFuture.cancel(false);
            }
            mBelletoSearchRecognizer = new BelletoSearchRecognizer(mBelletoConfig,
                    this);
            mFuture = mPool.submit(mBelletoSearchRecognizer);
            if (!BelletoSdk.IsHasIp) {
                new GetIpAddress(mBelletoConfig.context).execute();
            }
            return true;
        } else {
            return false;
        }
    }
    //传入PCM数据给HTTP线程
    public boolean doRecognize(byte[] buffer) {
        // False when no session has been started; otherwise the chunk is queued, and the result is
        // false once the session already has a result, telling the caller further audio is not
        // needed.
        if (mBelletoSearchRecognizer != null)
            return mBelletoSearchRecognizer.addBuffer(buffer);
        return false;
    }

    /**
     * Only sets a flag; the worker thread notices it, drains the queued audio and sends the final
     * stop request.
     */
    public void stopRecognize() {
        if (mBelletoSearchRecognizer != null)
            mBelletoSearchRecognizer.reqStop();
    }

    /**
     * Both kinds of recognizer are cancelled, but the search recognizer reference is kept, so a
     * later doRecognize still queues into the cancelled session until startRecognize replaces it.
     */
    public void cancel() {
        if (mBelletoSearchRecognizer != null)
            mBelletoSearchRecognizer.reqCancel();
        if (mBelletoTagRecognizer != null) {
            mBelletoTagRecognizer.reqCancel();
            mBelletoTagRecognizer = null;
        }
        if (mBelletoTagRecognizer != null) {
            mBelletoTagRecognizer.reqCancel();
            mBelletoTagRecognizer = null;
        }
    }
    /**
     * Cancels and replaces any previous tag recognizer, then starts recognition of the file at
     * path.
     */
    public void recognize_mp3(String path) {
        if (mBelletoTagRecognizer != null) {
            mBelletoTagRecognizer.reqCancel();
            mBelletoTagRecognizer = null;
        }
        mBelletoTagRecognizer = new BelletoTagRecognizer(mBelletoConfig, this);
        mBelletoTagRecognizer.recognize(path);

    }
    /**
     * Same replacement as recognize_mp3, but the PCM buffer, its length and the onebyone mode are
     * passed through unchanged.
     */
    public void recognize_pcm(byte[] pcm,int len, boolean onebyone) {
        if (mBelletoTagRecognizer != null) {
            mBelletoTagRecognizer.reqCancel();
            mBelletoTagRecognizer = null;
        }
        mBelletoTagRecognizer = new BelletoTagRecognizer(mBelletoConfig, this);
        mBelletoTagRecognizer.recognize(pcm, len, onebyone);
    }


    @Override
    public void onRecognizeSuccess(BelletoMusicTrack[] result, String response) {
        Message msg = new Message();
        msg.obj = result;
        Bundle bundle = new Bundle();
        bundle.putString("result", response);
        msg.setData(bundle);
        msg.what = RECORD_FINISH;
        handler.sendMessage(msg);
    }

    @Override
    public void onRecognizeFail(int errorCode, String errorMsg) {
        Message msg = new Message();
        msg.obj = errorMsg;
        msg.arg1 = errorCode;
        msg.what = RECORD_ERROR;
        handler.sendMessage(msg);
    }

    @Override
    public void onRecognizeEnd() {
        handler.sendEmptyMessage(RECORD_END);
    }

}
