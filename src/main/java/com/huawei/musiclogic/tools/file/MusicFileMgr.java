/*
 * Runs music file encryption and decryption as background threads and builds AES and RC4 key
 * material. Each DRM or RC4 operation first cancels the previous task of the same kind, then
 * stores the new task in a static field and starts it on a new thread. Progress and completion are
 * reported through IEnOrDecryptTaskListener. The AES path wraps an input stream so that the data
 * read from it is encrypted with a key derived from the stored phone number.
 */
package com.huawei.musiclogic.tools.file;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.AESUtil;
import com.huawei.musiclogic.tools.file.drm.DecryptDRMTask;
import com.huawei.musiclogic.tools.file.rc4.DecryptRC4Task;
import com.huawei.musiclogic.tools.file.rc4.EncryptRC4Task;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件管理
 * 
 * 
 */
public class MusicFileMgr
{
    
    /**
     * 
     * 文件加密，解密回调接口
     * 
     * 
     */
    public interface IEnOrDecryptTaskListener
    {
        /**
         * 进度回调
         * 
         * @param currentProcess
         *            当前处理的大小
         * @param totalSize
         *            总大小
         * @param srcFile
         *            原文件
         * @param desFile
         *            目标文件
         */
        void onProcess(long currentProcess, long totalSize, String srcFile, String desFile);
        
        /**
         * 结束回调
         * 
         * @param result
         *            处理结果
         * @param desFile
         *            目标文件
         * @param errorDesc
         *            错误描述
         */
        void onFinish(boolean result, String desFile, String errorDesc);
    }
    
    private static final String TAG = "MusicFileMgr";
    
    private static MusicFileMgr instance = new MusicFileMgr();
    
    /**
     * These task fields are static and hold at most one running task of each kind. Starting a new
     * task replaces the reference after the old one is cancelled.
     */
    private static DecryptDRMTask decryptDRMTask;
    
    private static DecryptRC4Task decryptRC4Task;
    
    private static EncryptRC4Task encryptRC4Task;
    
    private MusicFileMgr()
    {
    }
    
    public static MusicFileMgr getInstance()
    {
        return instance;
    }
    
    /**
     * This method has an empty body, so the listener is never called.
     */
    public void encryptDRMMusic(String srcFilePath, IEnOrDecryptTaskListener listener)
    {
        // 暂不支持DRM加密
        
    }
    
    public void decryptDRMMusic(String srcFilePath, String desFilePath, IEnOrDecryptTaskListener listener)
    {
        
        // 取消解密任务
        cancelDecryptDRMTask();
        
        // 使用线程来处理
        decryptDRMTask = new DecryptDRMTask(srcFilePath, desFilePath, listener);
        
        // A plain new Thread is started, so the call returns at once and results arrive only
        // through the listener.
        new Thread(decryptDRMTask).start();
    }
    
    /*
     * used in encrypt mp3 file
     */
    public void encryptRC4Music(String srcFilePath, String desFilePath, IEnOrDecryptTaskListener listener)
    {
        // 取消加密任务
        cancelEncryptRC4Task();
        
        // 使用线程来处理
        encryptRC4Task = new EncryptRC4Task(srcFilePath, desFilePath, listener);
        
        new Thread(encryptRC4Task).start();
    }
    
    /*
     * used in decrypt mp3 file
     */
    public void decryptRC4Music(String srcFilePath, String desFilePath, long srcRawFileLength,
            IEnOrDecryptTaskListener listener)
    {
        // 取消解密任务
        cancelDecryptRC4Task();
        
        // 使用线程来处理
        decryptRC4Task = new DecryptRC4Task(srcFilePath, desFilePath, listener);
        // The raw length is set before the thread starts, so the task has it from its first run.
        decryptRC4Task.setRawFileLength(srcRawFileLength);
        new Thread(decryptRC4Task).start();
    }
    
    public void cancelDecryptDRMTask()
    {
        if (null != decryptDRMTask)
        {
            decryptDRMTask.cancelTask();
            // Clearing the field makes a second cancel call, or a later start, skip this task.
            decryptDRMTask = null;
        }
    }
    
    public void cancelEncryptRC4Task()
    {
        if (null != encryptRC4Task)
        {
            encryptRC4Task.cancelTask();
            encryptRC4Task = null;
        }
    }
    
    public void cancelDecryptRC4Task()
    {
        if (null != decryptRC4Task)
        {
            decryptRC4Task.cancelTask();
            decryptRC4Task = null;
        }
    }
    
    // #AES
    public CipherInputStream createCiperInputStream(InputStream srcIns)
    {
        Logger.i(TAG, "createCiperInputStream begin");
        byte[] key = genAESKey();
        // ENCRYPT_MODE means that bytes read through the returned stream are the encrypted form of
        // srcIns.
        Cipher cipher = initAESCipher(key, Cipher.ENCRYPT_MODE);
        
        // A null cipher is only logged here; the method still goes on to build the stream.
        if (null == cipher)
        {
            Logger.e(TAG, "createCiperInputStream error");
        }
        
        CipherInputStream cipherInputStream = new CipherInputStream(srcIns, cipher);
        return cipherInputStream;
    }
    
    private Cipher initAESCipher(byte[] key, int opsMode)
    {
        SecretKeySpec secretKeySpec = null;
        Cipher cipher = null;
        
        try
        {
            secretKeySpec = new SecretKeySpec(key, "AES");
            // The bare name AES leaves the mode and padding to the provider's default.
            cipher = Cipher.getInstance("AES");
            cipher.init(opsMode, secretKeySpec);
        }
        catch (Exception e)
        {
            // On any failure, including a key length that AES does not accept, the error is logged
            // and the cipher stays null.
            Logger.e(TAG, "initAESCipher error", e);
        }
        
        return cipher;
    }
    
    /**
     * 生成AES密钥，使用电话号作为密钥
     * 
     * @return 密钥字节
     */
    private byte[] genAESKey()
    {
        // The key comes from the value stored under key_phonenum in ShareData. The three boolean
        // arguments are passed as shown.
        String devKey = ShareData.getInstance().getString("key_phonenum", true, true, false);
        
        String devKeyNew = AESUtil.doPKCS5Padding(devKey);
        
        // getBytes() uses the platform default charset, so the key bytes depend on that charset.
        return devKeyNew.getBytes();
    }
    
    // #RC4
    public byte[] genRC4Key(int version)
    {
        byte[] key = null;
        // Versions 0 and 2 build the same key, the device id followed by the phone id. Any other
        // version, for example 1, returns null.
        switch (version)
        { // 预留版本
            case 0:
            case 2:
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append(SystemUtil.getDeviceId());
                sBuffer.append(SystemUtil.getPhoneId());
                key = sBuffer.toString().getBytes();
                break;
            default:
                break;
        }
        return key;
    }
    
}
