/*
 * Serves localized tip and notification text that the server can replace. getResourceInfos asks
 * the server for the URLs of the "rc-<lang>" and "localnotify-<lang>" resources.
 * doResourceInfoResponse then downloads each one whose URL changed or whose local file is missing,
 * and a downloaded localnotify file is fed through loadConfigFromServer into ConfigMgr.
 * getDynamicTips loads the rc file, or the bundled asset when there is none, once into the static
 * dynamicTips cache and answers every later lookup from it; clearMemoryDynamicTips forces a
 * reload. Downloaded files are named with a hyphen ("rc-en") and bundled assets with an underscore
 * ("rc_en").
 */
package com.huawei.musiclogic.tools.tip;

import android.content.Context;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.UTF8Util;
import com.huawei.musiclogic.model.dynamictips.DynamicTipsList;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.sysconf.queryresourceinfo.QueryResourceInfoReq;
import com.huawei.musicsdk.request.sysconf.queryresourceinfo.QueryResourceInfoRsp;
import com.huawei.tools.json.JSONObject;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class ServerResourceManager {

    private static final String TAG = "ServerResourceManager";

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from each building
     * one.
     */
    private static ServerResourceManager mInstance;

    /**
     * One cache for the whole process, not one per language: once filled, the language argument of
     * later lookups is ignored until clearMemoryDynamicTips sets it back to null.
     */
    public static DynamicTipsList dynamicTips;

    private ServerResourceManager() {

    }

    public static synchronized ServerResourceManager getInstance() {
        if (mInstance == null) {
            mInstance = new ServerResourceManager();
        }
        return mInstance;
    }

    /**
     * The key strings are looked up in ConfigMgr exactly as written, so they must match the stored
     * keys character for character.
     */
    public String getNetworkexceptionTips()
    {
        return ConfigMgr.getInstance().getString("Newtorkexception");
    }

    public String getNoNetworkTips() {
        return ConfigMgr.getInstance().getString("Nonetwork");
    }

    public String getDefaultErrorTips() {
        return ConfigMgr.getInstance().getString("defaulterrortips");
    }

    /**
     * Loads only while the cache is null. The file's lines are joined without separators and
     * wrapped as {"rc": ... }, so a file holding [ ... ] parses as the "rc" member of a JSON
     * object handed to DynamicTipsList.parseJson.
     */
    private String getDynamicTips(String actionCode, String errorCode, String language) {
        Logger.d(TAG, "getDynamicTips, dynamicTips = " + dynamicTips + ", language = " + language);
        if (dynamicTips == null) {
            dynamicTips = new DynamicTipsList();
            File file = new File(PathMgr.getInstance().getClientResourcePath() + "rc-" + language);
            InputStreamReader isr = null;
            BufferedReader br = null;
            Logger.i(TAG, "getDynamicTips, file path : " + file.getAbsolutePath());
            try {
                if (file.exists()) {
                    Logger.i(TAG, "getDynamicTips, local file is exists");
                    br = new BufferedReader(new FileReader(file.getAbsolutePath()));
                } else {
                    Logger.i(TAG, "getDynamicTips, local file is no exists, load asset files");
                    Context context = (Context) SDKInit.getInstance().getContext();
                    isr = new InputStreamReader(context.getAssets().open("rc_" + language));
                    br = new BufferedReader(isr);
                }
                // The wrapper supplies the outer braces; the rc file itself holds only the value.
                StringBuffer sb = new StringBuffer("{\"rc\":");

                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                sb.append("}");

                JSONObject json = new JSONObject(sb.toString());
                Logger.d(TAG, "json : " + json.toString());
                dynamicTips.parseJson(json);
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "getDynamicTips FileNotFoundException", e);
                // The cache is cleared before the retry, because the retry only loads while it is
                // null. When it succeeds, the English list fills the cache and the return below
                // reads from it. For example, "th" with neither rc-th nor rc_th falls back to
                // rc-en, or rc_en.
                dynamicTips = null;
                // fall back to the English tips
                getDynamicTips(actionCode, errorCode, "en");
            } catch (Exception e) {
                // Any other failure, such as bad JSON, leaves the cache null, so this call returns
                // null and the next call tries the load again.
                dynamicTips = null;
                Logger.e(TAG, "getDynamicTips exception", e);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return dynamicTips == null ? null : dynamicTips.getTips(actionCode, errorCode);
    }

    /**
     * Synchronized, so the lazy load and the fallback retry run for one caller at a time. The
     * language is read from the device setting on every call, but it only matters when the cache
     * is empty.
     */
    public synchronized String getDynamicTips(String actionCode, String errorCode) {
        String language = LangUtil.getCurrentLang((Context) SDKInit.getInstance().getContext());
        Logger.d(TAG, "<<< lang getDynamic :" + language);
        return getDynamicTips(actionCode, errorCode, language);
    }

    public void clearMemoryDynamicTips() {
        dynamicTips = null;
    }

    /**
     * Runs the query as a Command and returns at once. Any downloads start later from
     * doResourceInfoResponse, which the bridge reaches through adjust; server errors are
     * deliberately ignored by the empty postServerError.
     */
    public void getResourceInfos(final String language) {
        new Command() {
            @Override
            protected void onExecute(Object... objects) {
                Vector<String> rType = new Vector<String>();
                rType.add("rc-" + language);
                rType.add("localnotify-" + language);

                CommonInput input = new CommonInput("ServerResourceManager", null);
                QueryResourceInfoReq queryResourceInfoReq = new QueryResourceInfoReq(input, new SDKCallbackBridge(input)
                {
                    @Override
                    protected void postServerError(BaseRequest request) {
                    }

                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        return doResourceInfoResponse(request, language);
                    }
                });

                queryResourceInfoReq.setRequestResourceType(rType);

                queryResourceInfoReq.send();

            }
        }.execute();
    }

    /**
     * Copies every property of the named file into ConfigMgr and returns true once all entries are
     * saved. A localnotify file for a language other than the current one is skipped and returns
     * false. A missing download falls back to the asset with '-' replaced by '_', so
     * "localnotify-en" becomes "localnotify_en".
     */
    public boolean loadConfigFromServer(String localNotifyFilename) {

        boolean result = false;

        Context context = (Context) SDKInit.getInstance().getContext();

        // Prepares the "configMap" preference store before any save below.
        ConfigMgr.getInstance().initPreference("configMap");

        if (localNotifyFilename.contains("localnotify")) {
            if (!localNotifyFilename.contains(LangUtil.getCurrentLang(context))) {
                return result;
            }
        }

        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            File file = new File(PathMgr.getInstance().getClientResourcePath() + localNotifyFilename);
            Logger.d(TAG, "loadConfigFromServer, filePath = " + file.getAbsolutePath());
            if (file.exists()) {
                Logger.d(TAG, "loadConfigFromServer, configFile.exists ");
                inputStream = new FileInputStream(file);

            } else {
                Logger.d(TAG, "loadConfigFromServer, configFile no exists, load assets file.");
                inputStream = context.getAssets().open(localNotifyFilename.replace("-", "_"));
            }

            properties.load(inputStream);

            Enumeration<?> enumeration = properties.keys();
            while (enumeration != null && enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                String value = properties.getProperty(key);
                // Localnotify entries come in a quoted form. A line such as "greeting" = "Hi %@";
                // gives the key "greeting" and, once quotes and ';' are stripped and %@ becomes
                // %s, the value Hi %s, ready for String.format.
                if (localNotifyFilename.contains("localnotify")) {
                    key = key.replace("\"", "");
                    value = value.replace("\"", "")
                            .replace(";", "").replace("%@", "%s");
                    value = UTF8Util.decode(value);
                }
                ConfigMgr.getInstance().save(context, key, value);
            }

            // Reached only if every entry loaded; any exception leaves the result false, and
            // entries saved before the failure stay in ConfigMgr.
            result = true;

        } catch (Exception e) {
            Log.e(TAG, "loadConfigFromServer Exception: ", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return result;
    }

    /**
     * Only the two keys for this language are acted on; any other entries in the response are
     * ignored here. The new URL is remembered in ShareData before the download starts, so a failed
     * download is retried on a later query only because the file is missing. The map is returned,
     * wrapped in an array, as the bridge's adjusted output.
     */
    private Object[] doResourceInfoResponse(BaseRequest request, String language) {
        Logger.d(TAG, "doResourceInfoResponse, language = " + language);
        String rc = "rc-" + language;
        String LocalnotifyKey = "localnotify-" + language;
        Hashtable<String, String> infos = null;

        Logger.d(TAG, "rc : " + rc + " LocalnotifyKey : " + LocalnotifyKey);

        QueryResourceInfoRsp queryResourceInfoRsp = (QueryResourceInfoRsp) request.getResponse();
        infos = queryResourceInfoRsp.getConfigInfo();

        if (infos != null) {
            Iterator<String> it = infos.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                String url = infos.get(key);

                if (rc.equals(key) || LocalnotifyKey.equals(key)) {
                    String tmpUrl = ShareData.getInstance().getString(key);
                    // Same URL as last time: download again only if the local file has
                    // disappeared.
                    if (!url.equals(tmpUrl)) {
                        ShareData.getInstance().saveString(key, url);
                        downloadRecFile(url, key, language);
                    } else {
                        String filePath = PathMgr.getInstance().getClientResourcePath() + key;
                        File file = new File(filePath);
                        if (!file.exists()) {
                            downloadRecFile(url, key, language);
                        }
                    }
                }
            }
        }

        Object[] values = {infos};
        return values;
    }

    /**
     * Runs on its own thread, so the caller returns at once. The file is streamed in 1024-byte
     * chunks straight to its final path, and a failure deletes the partial file so the
     * missing-file check in doResourceInfoResponse triggers a new download next time.
     */
    private void downloadRecFile(final String urlStr, final String fileName, final String language) {
        Logger.i(TAG, "to download Recource File, urlStr = " + urlStr);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = PathMgr.getInstance().getClientResourcePath() + fileName;

                File file = new File(filePath);

                // The old copy is removed first, so readers fall back to the bundled asset until
                // the new file is written.
                if(file.exists()){
                    file.delete();
                }

                InputStream is = null;
                OutputStream os = null;

                try {
                    URL url = new URL(urlStr);
                    is = HttpInstrumentation.openConnection(url.openConnection()).getInputStream();

                    byte[] buf = new byte[1024];
                    int len = 0;
                    os = new FileOutputStream(filePath);
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }

                    // Only the localnotify file is pushed into ConfigMgr right away. The rc file
                    // is read the next time getDynamicTips finds its cache empty.
                    if (("localnotify-" + language).equals(fileName)) {
                        loadConfigFromServer(fileName);
                    }

                } catch (Exception e) {
                    Logger.e(TAG, "downloadRecFile, Exception ", e);
                    if (file.exists()) {
                        file.delete();
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }
}
