/*
 * Stores and reads back a user name and sid pair, kept as RC4-encrypted JSON in trueiduser/user.ec
 * on external storage. Saving writes the JSON to a plain temp file, then a background thread
 * encrypts it into user.ec and deletes the temp file. Reading decrypts user.ec into a temp file on
 * a background thread, parses it and hands a map with the keys "user" and "sid" to the listener.
 * Results arrive only through SIDListener callbacks on those worker threads, so setListener should
 * be called before saving or reading.
 */
package com.huawei.musiclogic.tools.sharesid;

import android.os.Environment;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.file.rc4.DecryptRC4Task;
import com.huawei.musiclogic.tools.file.rc4.EncryptRC4Task;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * sid util class
 *
 */
public class SID
{
    String TAG = "SID";

    /**
     * Read when each worker thread finishes, not when the task starts; if it is null at that point
     * the result is dropped.
     */
    SIDListener listener;

    /**
     * A JSON error is only printed, and the call goes on with whatever keys were put. The old
     * user.ec is deleted before the new one is written, so it is gone even if encryption later
     * fails.
     */
    public void saveTrueIdUser(String user, String sid)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trueid_user", user);
            jsonObject.put("truemusic_sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        File file  = new File(Environment.getExternalStorageDirectory() + File.separator + "trueiduser" + File.separator + "user.ec");

        if (file.exists()) {
            file.delete();
        }

        Logger.d(TAG, "saveTrueIdUser : " + user);
        writeTrueIdUser(jsonObject);
    }

    /**
     * Returns as soon as the encryption thread starts; completion is reported through
     * onSaveSucess. The plain JSON goes to a temp file in the system temp directory, not in
     * trueiduser, and only the encrypted copy lands there.
     */
    private void writeTrueIdUser(JSONObject jsonObject)
    {
        File dir = new File(Environment.getExternalStorageDirectory(), "trueiduser");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file;
        try {
            // If no temp file can be created, the method returns without calling the listener at
            // all.
            file = File.createTempFile("user", ".txt");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // A write error is only printed; encryption still starts on whatever the temp file holds.
        try {
            FileWriter fw = new FileWriter(file);
            String s = jsonObject.toString();
            fw.write(s);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File disFile = new File(dir, "user.ec");

        EncryptRC4Task encryptRC4Task = new EncryptRC4Task(file.getAbsolutePath(), disFile.getAbsolutePath(), new MusicFileMgr.IEnOrDecryptTaskListener() {
            @Override
            public void onProcess(long totalSize, long currentSize, String encrpytFilePath, String desFilePath) {

            }

            @Override
            public void onFinish(boolean result, String encrpytFilePath, String desFilePath) {

                Logger.d(TAG, "writeTrueIdUser : " + desFilePath);

                // Removes the plaintext temp copy once encryption ends, whatever the result flag
                // says.
                file.delete();

                if (listener != null) {
                    // Called whatever the result flag says.
                    listener.onSaveSucess();
                }
            }
        });

        Thread thread  = new Thread(encryptRC4Task);
        thread.start();
    }

    /**
     * Always answers through onGetSuccess and never returns data directly. The map is empty when
     * user.ec is missing, when no temp file can be made, or when decryption or parsing fails.
     */
    public void getTrueIdUser()
    {
        final HashMap<String, String> user = new HashMap<String, String>();
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "trueiduser" + File.separator + "user.ec";

        File file = new File(filePath);

        String temp;
        try {
            temp = File.createTempFile("user", ".txt").getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onGetSuccess(user);
            }
            return;
        }

        File deleFile = new File(temp);

        Logger.d(TAG, "getTrueIdUser temp : " + temp + " file : " + file.getAbsolutePath());

        // createTempFile leaves an empty file at the path, so it is removed before the decrypt
        // task writes its output there.
        if (deleFile.exists()) {
            deleFile.delete();
        }

        if (file.exists()) {
            DecryptRC4Task decryptRC4Task = new DecryptRC4Task(file.getAbsolutePath(), temp, new MusicFileMgr.IEnOrDecryptTaskListener() {
                @Override
                public void onProcess(long totalSize, long currentSize, String encrpytFilePath, String desFilePath) {

                }

                @Override
                public void onFinish(boolean result, String encrpytFilePath, String desFilePath) {

                    Logger.d(TAG, "zzzzzzzzzz");

                    // desFilePath is the temp path passed in above, now holding the decrypted
                    // JSON.
                    File file = new File(desFilePath);

                    // The read runs whatever the result flag reports; any failure lands in the
                    // catch below and the listener still gets the map.
                    try {
                        InputStream instream = new FileInputStream(file);

                        BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                        StringBuilder sb = new StringBuilder();
                        String   line = null;

                        while ((line = reader.readLine()) != null)
                        {
                            sb.append(line + "\n");
                        }

                        reader.close();

                        // getString throws when a key is absent. If "trueid_user" is present but
                        // "truemusic_sid" is not, the map ends up holding only "user".
                        JSONObject jsonObject = new JSONObject(sb.toString());
                        user.put("user", jsonObject.getString("trueid_user"));
                        user.put("sid", jsonObject.getString("truemusic_sid"));

                        Logger.d(TAG, "getTrueIdUser onFinish user : " + user.get("user"));
                        Logger.d("LoadActivity", "getTrueIdUser onFinish user : " + user.get("user"));

                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null) {
                        listener.onGetSuccess(user);
                    }
                }
            });

            decryptRC4Task.setRawFileLength(file.length());

            Thread thread = new Thread(decryptRC4Task);
            thread.start();
        } else {
            if (listener != null) {
                listener.onGetSuccess(user);
            }
        }
    }

    /**
     * Deletes user.ec synchronously and sends no callback; a later getTrueIdUser then reports an
     * empty map.
     */
    public void removeSaveTrueIDUser()
    {
        Logger.d(TAG, "remove user ");
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "trueiduser" + File.separator + "user.ec";
        File file = new File(filePath);

        if (file.exists()) {
            file.delete();
        }
    }

    public void setListener(SIDListener listener) {
        this.listener = listener;
    }
}
