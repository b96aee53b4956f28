/*
 * Keeps a local cache of ad audio clips and player background images in step with a server list,
 * and serves one ad at a time to the player. A Retrofit call fetches an AdsInfo list and saves its
 * key, a '|'-separated order of ad names, in ShareData. manageAudio and manageImage then delete
 * local files the list no longer names and download missing ones from Firebase Storage, rescanning
 * the folder so MediaStore can index the audio. getAds and getImagePath pick an ad by random,
 * round-robin or fixed-id logic from the in-memory lists. The round-robin cursors and cached lists
 * are instance state that persists across calls.
 */
package com.huawei.musiclogic.service.ads;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.AdsInfo;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p> ads Logic.</p>
 *
 */

public class AdsLogic extends LogicBase implements IAdsLogic{
    private static final String TAG = "AdsLogic";

    /**
     * Used as a SQL LIKE pattern in getAdsList, so any MediaStore row whose file path contains
     * this text counts as an ad.
     */
    public final static String ADS_DIR = "truemusic/ads";

    public final static String ADS_PLAYLIST_NAME_PREFIX = "true_ads_";

    /**
     * Scratch list reused by getAds to hold the single chosen ad before it is wrapped in a
     * playlist; it is cleared at the start of every getAds call.
     */
    private ArrayList<LocalMusicData> adsList = new ArrayList<>();

    /**
     * Cache of ad audio entries, filled from getAdsList only while it is empty; nothing here
     * clears it, so files downloaded after the first fill are not seen by this instance.
     */
    private ArrayList<LocalMusicInfo> allAdsInfo = new ArrayList<>();

    /**
     * Cache of absolute image paths in the player background folder, filled from getBgAdsList only
     * while it is empty, like allAdsInfo.
     */
    private ArrayList<String> allBgAdsInfo = new ArrayList<>();

    /**
     * Last playlist built by getAds; getAds returns this field.
     */
    private MusicPlayList musicPlayList;

    /**
     * Created lazily by manageAudio or manageImage; genAdsTask and genLoadImageTask call child()
     * on it, so one of those must have run first.
     */
    StorageReference storageRef;

    /**
     * Read once from ApplicationRealtimeConfig on the first getAds call and kept: "random", "RR"
     * in any case, or any other text used as an id to match.
     */
    private String playLogic;

    private String bgLogic;

    /**
     * Round-robin cursor into the audio order list saved under "key_ads_order". It lives only in
     * memory, so every new instance starts at the first name.
     */
    private int id ;

    /**
     * Round-robin cursor for image ads, kept like id but against the list saved under
     * "key_ads_image_order".
     */
    private int bgId ;

    public AdsLogic(){
        musicPlayList = null;
        id=0;
        bgId=0;
    }

    /**
     * Query the audio ads from server
     */
    public void queryAudioAdsFromServer() {
        // Only the exact value 1 enables audio ads; any other value returns without a request, and
        // the local folder is left unchanged.
        if (ApplicationRealtimeConfig.TMAdsEnable != 1) {
            return;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://ads.example/music/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit builds an implementation of the endpoint interface; Gson turns the JSON body
        // into AdsInfo.
        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
        Call<AdsInfo> call = api.loadVdoAdsList();

        // enqueue runs the request off the caller's thread and delivers the result to the
        // callback, so this method returns before any ad is saved or downloaded.
        call.enqueue(new Callback<AdsInfo>() {

            @Override
            public void onResponse(Call<AdsInfo> call, Response<AdsInfo> response) {
                AdsInfo adsInfo = response.body();

                try {
                    // A null body makes getKey throw; the empty catch then leaves the stored order
                    // unchanged, and manageAudio's own catch absorbs the same null.
                    String adsKey = adsInfo.getKey();
                    // queryAdsByRound later splits this value on '|' to get the play order.
                    ShareData.getInstance().saveString("key_ads_order", adsKey);
                } catch (Exception e) {
                }

                // Runs even if saving the key failed, so local files are still brought in line
                // with the server list.
                manageAudio(adsInfo);
            }

            @Override
            public void onFailure(Call<AdsInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Query image ads from server
     */
    public void queryImageAdsFromServer() {
        // Same gate as for audio, on the background-image flag; the request, key saving and sync
        // follow the audio path but use "key_ads_image_order" and manageImage.
        if (ApplicationRealtimeConfig.TMPlayerBgEnable == 1) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://ads.example/music/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
            Call<AdsInfo> call = api.loadImageAdsList();

            call.enqueue(new Callback<AdsInfo>() {

                @Override
                public void onResponse(Call<AdsInfo> call, Response<AdsInfo> response) {
                    AdsInfo adsInfo = response.body();

                    try {
                        String adsKey = adsInfo.getKey();
                        ShareData.getInstance().saveString("key_ads_image_order", adsKey);
                    } catch (Exception e) {
                    }

                    manageImage(adsInfo);
                }

                @Override

                public void onFailure(Call<AdsInfo> call, Throwable t) {
                }
            });
        }
    }

    /**
     * check audio ads number in folder
     *
     * @return ads number
     */
    public int adsSize() {
        File f = new File(PathMgr.getInstance().getAdsDirPath());

        File[] files = f.listFiles();
        // listFiles returns null when the folder is missing or unreadable, counted here as 0;
        // subfolders are counted as entries too.
        return files == null ? 0 : files.length;
    }

    /**
     * check image ads number in bg player
     *
     * @return ads number
     */
    public int bgSize() {
        File f = new File(PathMgr.getInstance().getPlayerBgDirPath());

        File[] files = f.listFiles();
        return files == null ? 0 : files.length;
    }

    /**
     * Query audio ads by id
     *
     * @return LocalMusicData
     */
    public LocalMusicData queryAdsById(String id) {
        File f = new File(PathMgr.getInstance().getAdsDirPath());
        File[] files = f.listFiles();
        Logger.d(TAG, "queryAdsById  files size : " + (files == null ? 0 : files.length));

        LocalMusicData data = null;
        // An empty or missing folder starts a server fetch and returns null for now; the ad can
        // only be found on a later call, after download and scan.
        if ((f.exists() == false) || files == null || files.length == 0) {
            queryAudioAdsFromServer();
        } else {
            // The cache is built only when empty, so the MediaStore query runs once per instance
            // unless it returned nothing.
            if (allAdsInfo.size() == 0) {
                allAdsInfo.addAll(getAdsList());
            }
            for (int i = 0; i < allAdsInfo.size(); i++) {
                LocalMusicInfo localMusicInfo = allAdsInfo.get(i);
                // Matching is by substring of the file path, so an id of "12" also matches a file
                // whose path contains "123"; the first entry in cache order wins.
                if (localMusicInfo.getMusicPath().contains(id)) {
                    data = new LocalMusicData();
                    data.setLocalType(LocalMusicData.LocalType.ads);
                    data.setLocalMusicInfo(allAdsInfo.get(i));
                    break;
                }
            }
        }

        return data;
    }

    /**
     * Query audio ads by random
     *
     * @return LocalMusicData
     */
    public LocalMusicData queryAdsByRandom() {
        // Unlike queryAdsById, this does not check the folder or start a server fetch; an empty
        // cache after reload returns null.
        if (allAdsInfo.size() == 0) {
            allAdsInfo.addAll(getAdsList());
        }

        LocalMusicInfo localMusicInfo;
        LocalMusicData data = null;
        if (allAdsInfo.size() == 0) {
            return data;
        }

        Random rand = new Random();
        try {
            // nextInt(n) gives 0..n-1, so for 3 cached ads the index is 0, 1 or 2. This local id
            // hides the round-robin field, which stays untouched.
            int id = rand.nextInt(allAdsInfo.size());
            localMusicInfo = allAdsInfo.get(id);
            data = new LocalMusicData();
            data.setLocalType(LocalMusicData.LocalType.ads);
            data.setLocalMusicInfo(localMusicInfo);
        }catch (Exception e){
            Logger.e(TAG, e.toString());
        }

        return data;
    }

    /**
     * Query audio ads by round robin
     *
     * @return LocalMusicData
     */
    public LocalMusicData queryAdsByRound() {
        if (allAdsInfo.size() == 0) {
            allAdsInfo.addAll(getAdsList());
        }

        LocalMusicData data = null;

        if (allAdsInfo.size() == 0) {
            return data;
        }

        // A null value makes split throw below; the catch then leaves data null.
        String adsNameKey = ShareData.getInstance().getString("key_ads_order", true,false);
        try {
            // The '|' is escaped because split takes a regex. With "a|b|c" the list is [a, b, c],
            // and successive calls pick a, b, c, then a again.
            String[] adsNameList = adsNameKey.split("\\|");
            if(adsNameList == null || adsNameList.length == 0){
                return data;
            }

            // Resets the cursor when the order list became shorter than before or after the last
            // name, e.g. id 3 with 3 names wraps to 0.
            if(id >= adsNameList.length){
                id = 0;
            }

            String adsTargetName = adsNameList[id];

            // The cursor moves on even if no cached file matches the name, so a missing file is
            // skipped in the rotation rather than retried.
            id++;
            Logger.d(TAG, "--------- ads id : "+id+" name : "+adsTargetName);

            for (int i = 0; i < allAdsInfo.size(); i++) {
                LocalMusicInfo localMusicInfo = allAdsInfo.get(i);
                // Same substring match on the file path as queryAdsById; the first matching entry
                // is returned.
                if (localMusicInfo.getMusicPath().contains(adsTargetName)) {
                    data = new LocalMusicData();
                    data.setLocalType(LocalMusicData.LocalType.ads);
                    data.setLocalMusicInfo(allAdsInfo.get(i));
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return data;
    }







    /**
     * Query image ads by id
     *
     * @return image path
     */
    public String queryBgAdsById(String id) {
        File f = new File(PathMgr.getInstance().getPlayerBgDirPath());
        File[] files = f.listFiles();
        Logger.d(TAG, "queryBgAdsById  files size : " + (files == null ? 0 : files.length));

        String data = null;
        // Mirrors queryAdsById for images: an empty folder starts the image download and returns
        // null this time.
        if ((f.exists() == false) || files == null || files.length == 0) {
            queryImageAdsFromServer();
        } else {
            if (allBgAdsInfo.size() == 0) {
                allBgAdsInfo.addAll(getBgAdsList());
            }

            String localImg;
            for (int i = 0; i < allBgAdsInfo.size(); i++) {
                localImg = allBgAdsInfo.get(i);
                // Images are matched by substring of the absolute path against the given id.
                if (localImg.contains(id)) {
                    data = localImg;
                    break;
                }
            }
        }

        return data;
    }

    /**
     * Query image ads by random
     *
     * @return image path
     */
    public String queryBgAdsByRandom() {
        // The cache is refilled only when empty; an empty folder yields null without starting a
        // download.
        if (allBgAdsInfo.size() == 0) {
            allBgAdsInfo.addAll(getBgAdsList());
        }

        String localImg;
        String data = null;

        if (allBgAdsInfo.size() == 0) {
            return data;
        }

        Random rand = new Random();
        try {
            int id = rand.nextInt(allBgAdsInfo.size());
            localImg = allBgAdsInfo.get(id);
            data = localImg;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }

        return data;
    }

    /**
     * Query image ads by round robin
     *
     * @return image path
     */
    public String queryBgAdsRound() {
        if (allBgAdsInfo.size() == 0) {
            allBgAdsInfo.addAll(getBgAdsList());
        }

        String data = null;

        if (allBgAdsInfo.size() == 0) {
            return data;
        }
        Logger.d(TAG, "--------- ads image enter by round --------");

        // The image order is stored separately from the audio order, so each rotates on its own
        // cursor (bgId).
        String adsNameKey = ShareData.getInstance().getString("key_ads_image_order", true,false);
        Logger.d(TAG, "--------- ads image key : " + adsNameKey);

        try {
            String[] adsNameList = adsNameKey.split("\\|");
            if(adsNameList == null || adsNameList.length == 0){
                return data;
            }

            // Wraps the image cursor the same way as the audio one, e.g. bgId 2 with 2 names
            // becomes 0.
            if(bgId >= adsNameList.length){
                bgId = 0;
            }

            String adsTargetName = adsNameList[bgId];

            bgId++;
            Logger.d(TAG, "--------- ads image id : "+bgId+" name : "+adsTargetName);

            String localImg;
            for(int i=0;i<allBgAdsInfo.size();i++){
                localImg = allBgAdsInfo.get(i);
                if(localImg.contains(adsTargetName)){
                    data = localImg;
                    break;
                }
            }

        }catch (Exception e){
            Logger.d(TAG, "--------- ads image : "+e.toString());
        }

        return data;
    }




    public void manageAudio(AdsInfo adsInfo) {
        // Firebase Storage reference is made on first use and shared by both sync methods and both
        // download tasks.
        if(storageRef == null){
            FirebaseStorage storage = FirebaseStorage.getInstance();
            storageRef = storage.getReference();
        }

        try {
            // A null adsInfo or null data list throws here or in the loops; the outer catch ends
            // the sync without changes beyond those already made.
            List<AdsInfo.AdsBean> adsBeanList = adsInfo.getData();

            File dir = new File(PathMgr.getInstance().getAdsDirPath());
            if (!dir.exists()) {
                Logger.d(TAG, "ads folder doesn't exist");

                // A folder just created has no files, so every listed ad is downloaded without
                // comparison.
                dir.mkdir();
                for (int i = 0; i < adsBeanList.size(); i++) {
                    AdsInfo.AdsBean adsBean = adsBeanList.get(i);
                    genAdsTask(adsBean.getTitle(),adsBean.getFilename());
                }
            } else {
                File[] files = dir.listFiles();
                Logger.d(TAG, "file length in ads folder : " + files.length);
                // First pass: keep each local file whose path contains a listed ad's id and record
                // that path on the bean; delete every file no listed ad claims.
                for (int i = 0; i < files.length; i++) {
                    boolean found = false;
                    for (AdsInfo.AdsBean adsBean : adsBeanList) {
                        // A file can satisfy only the first bean whose id it contains; the
                        // remaining beans are not checked for that file.
                        if (files[i].getAbsolutePath().contains(adsBean.getId())) {
                            found = true;
                            adsBean.setLocalPath(files[i].getAbsolutePath());
                            break;
                        }
                    }
                    if (!found && files[i].exists()) {
                        Logger.d(TAG, "remove more ads : " + files[i].getAbsolutePath());
                        files[i].delete();
                    }
                }
                for (int i = 0; i < adsBeanList.size(); i++) {
                    AdsInfo.AdsBean adsBean = adsBeanList.get(i);
                    Logger.d(TAG, "add more ads");
                    // Second pass: a bean with no recorded local path has no file yet and is
                    // downloaded; beans matched in the first pass are skipped.
                    if (StringUtil.isNullOrEmpty(adsBean.getLocalPath())) {
                        genAdsTask(adsBean.getTitle(),adsBean.getFilename());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same two-pass sync as manageAudio, but against the player background folder and using
     * genLoadImageTask for downloads.
     */
    public void manageImage(AdsInfo adsInfo) {
        if(storageRef == null){
            FirebaseStorage storage = FirebaseStorage.getInstance();
            storageRef = storage.getReference();
        }

        try {
            List<AdsInfo.AdsBean> adsBeanList = adsInfo.getData();

            File dir = new File(PathMgr.getInstance().getPlayerBgDirPath());
            if (!dir.exists()) {
                Logger.d(TAG, "ads bgPlayer folder doesn't exist");

                dir.mkdir();
                for (int i = 0; i < adsBeanList.size(); i++) {
                    AdsInfo.AdsBean adsBean = adsBeanList.get(i);
                    genLoadImageTask(adsBean.getTitle(),adsBean.getFilename());
                }
            } else {
                File[] files = dir.listFiles();
                Logger.d(TAG, "file length in ads bgPlayer folder : " + files.length);
                for (int i = 0; i < files.length; i++) {
                    boolean found = false;
                    for (AdsInfo.AdsBean adsBean : adsBeanList) {
                        if (files[i].getAbsolutePath().contains(adsBean.getId())) {
                            found = true;
                            adsBean.setLocalPath(files[i].getAbsolutePath());
                            break;
                        }
                    }
                    if (!found && files[i].exists()) {
                        Logger.d(TAG, "remove more ads bgPlayer : " + files[i].getAbsolutePath());
                        files[i].delete();
                    }
                }
                for (int i = 0; i < adsBeanList.size(); i++) {
                    AdsInfo.AdsBean adsBean = adsBeanList.get(i);
                    Logger.d(TAG, "add more ads bgPlayer");
                    if (StringUtil.isNullOrEmpty(adsBean.getLocalPath())) {
                        genLoadImageTask(adsBean.getTitle(),adsBean.getFilename());
                    }
                }
            }
        }catch (Exception e){
        }

    }


    public void genAdsTask(String title, String fileName){
        // The local name joins title and file name with '|', which is how the query methods can
        // match either one by substring.
        File file = new File(PathMgr.getInstance().getAdsFullPath(title+"|"+fileName));
        // Rejects any title or file name that resolves outside the ads folder, e.g. one containing
        // "../", before anything is written.
        if (!isInsideDir(file, PathMgr.getInstance().getAdsDirPath())) {
            Logger.d(TAG, "ads file path outside ads folder : " + file.getPath());
            return;
        }
        // The remote object is looked up by file name alone under the "ads/" folder; the title
        // only affects the local name.
        StorageReference fileRef = storageRef.child("ads/"+fileName);
        // getFile downloads asynchronously into the given local file; the listeners below fire
        // when it completes.
        FileDownloadTask downloadTask = fileRef.getFile(file);

        downloadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Logger.d(TAG, "loadFile fail : "+exception.toString());
            }
        }).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // After each download every file in the folder is rescanned, not only the new one,
                // so MediaStore can list them for getAdsList.
                File f = new File(PathMgr.getInstance().getAdsDirPath());
                File[] files = f.listFiles();
                for (File file : files) {
                    MediaScannerConnection.scanFile((Context) SDKInit.getInstance().getContext(), new String[]{file.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Logger.d(TAG, "Scanned " + path + ":");
                                    Logger.d(TAG, "-> uri=" + uri);
                                }
                            });
                }
            }
        });
    }

    public void genLoadImageTask(String title, String fileName){
        Logger.d(TAG,"load image title : "+title+" fileName : "+fileName);
        File file = new File(PathMgr.getInstance().getPlayerBgFullPath(title+"|"+fileName));
        if (!isInsideDir(file, PathMgr.getInstance().getPlayerBgDirPath())) {
            Logger.d(TAG, "image file path outside bgPlayer folder : " + file.getPath());
            return;
        }
        // Same download flow as genAdsTask, using the "bgplayer/" remote folder and the player
        // background directory.
        StorageReference fileRef = storageRef.child("bgplayer/"+fileName);
        FileDownloadTask downloadTask = fileRef.getFile(file);

        downloadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Logger.d(TAG, "load image fail : "+exception.toString());
            }
        }).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Rescans the whole background folder after each successful image download.
                File f = new File(PathMgr.getInstance().getPlayerBgDirPath());
                File[] files = f.listFiles();
                for (File file : files) {
                    MediaScannerConnection.scanFile((Context) SDKInit.getInstance().getContext(), new String[]{file.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Logger.d(TAG, "Scanned " + path + ":");
                                    Logger.d(TAG, "-> uri=" + uri);
                                }
                            });
                }
            }
        });
    }


    /**
     * Canonical paths resolve "." and ".." and symbolic links, so the comparison is on real
     * locations; an IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String dirPath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is appended before the prefix test so that a folder "/x/ads" does not
            // also accept "/x/ads2/file".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public MusicPlayList getAds(String nextSong,String nextArtist){
        // The config value is read only once; later config changes are not seen by this instance.
        if(playLogic == null){
            playLogic = ApplicationRealtimeConfig.TMAdsPlayLogic;
        }
        Logger.d(TAG, "playing logic : "+playLogic+" "+nextSong+" "+nextArtist);
        adsList.clear();

        // "random" must match exactly, while "RR" is compared ignoring case; anything else is
        // passed on as an id.
        if(playLogic.equals("random")){
            LocalMusicData ads = queryAdsByRandom();
            if (null != ads) {
                adsList.clear();
                adsList.add(ads);
                musicPlayList = MusicPlayList.genAdsPlayList(
                        ADS_PLAYLIST_NAME_PREFIX + playLogic, adsList, 0, nextSong, nextArtist);
            }
        }else if(playLogic.equalsIgnoreCase("RR")){
            LocalMusicData ads = queryAdsByRound();
            if (null != ads) {
                adsList.clear();
                adsList.add(ads);
                musicPlayList = MusicPlayList.genAdsPlayList(
                        ADS_PLAYLIST_NAME_PREFIX + playLogic, adsList, 0, nextSong, nextArtist);
            }
        }else{
            // For fixed-id logic the config value itself is the text searched for in ad file
            // paths, and it also names the playlist.
            LocalMusicData ads = queryAdsById(playLogic);
            if (null != ads) {
                adsList.add(ads);
                musicPlayList = MusicPlayList.genAdsPlayList(
                        ADS_PLAYLIST_NAME_PREFIX + playLogic, adsList, 0, nextSong, nextArtist);
            }
        }

        // Flags the first track as an ad and attaches the song and artist that follow it.
        if (musicPlayList != null && musicPlayList.getMusicList().size() > 0) {
            Music m = (Music) musicPlayList.getMusicList().get(0);
            m.setAds(true);
            m.setNextSong(nextSong);
            m.setNextArtist(nextArtist);

        }

        return musicPlayList;
    }

    public String getImagePath(){
        // Image logic is read once from config, and then chosen the same way as audio: "random",
        // "RR", or an id.
        if(bgLogic == null){
            bgLogic = ApplicationRealtimeConfig.TMPlayerBgLogicAndroid;
        }
        Logger.d(TAG, "bgLogic : " + bgLogic);

        String imgPath;
        if(bgLogic.equals("random")){
            imgPath = queryBgAdsByRandom();
        }else if(bgLogic.equalsIgnoreCase("RR")){
            imgPath = queryBgAdsRound();
        }else{
            imgPath = queryBgAdsById(bgLogic);
        }

        return imgPath;
    }

    /**
     * get all ads list from the media store provider
     *
     * @return localMusicList
     */
    public List<LocalMusicInfo> getAdsList() {
        Cursor cursor = null;
        List<LocalMusicInfo> localMusicList = new ArrayList<LocalMusicInfo>();
        // Column order matters: the cursor reads below use these indexes, e.g. 3 is _ID and 5 is
        // the file path; 4 and 8 are not read.
        String[] LOCAL_MUSIC_TYPE_MUSIC_PROIECTION = {MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.MIME_TYPE};
        try {
            Context c = (Context) SDKInit.getInstance().getContext();
            // Rows are filtered to files whose path contains ADS_DIR and sorted by the title key.
            cursor = c.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, LOCAL_MUSIC_TYPE_MUSIC_PROIECTION, "_data like ? ",
                    new String[]{"%"+ADS_DIR+"%"}, MediaStore.Audio.AudioColumns.TITLE_KEY);
            // When MediaStore has no rows, e.g. before a scan finishes, files are read directly
            // from the ads folder instead.
            if (cursor != null && cursor.getCount() != 0) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        LocalMusicInfo music = new LocalMusicInfo();
                        String title = cursor.getString(0);
                        String id = cursor.getString(3);
                        music.setMusicName(title);
                        music.setId(id);
                        music.setDuration(cursor.getInt(1));
                        music.setArtistName(cursor.getString(2));
                        music.setMusicPath(cursor.getString(5));
                        music.setAlbumName(cursor.getString(6));
                        music.setAlbumId(cursor.getString(7));
                        localMusicList.add(music);
                    } while (cursor.moveToNext());
                }
            }else{
                localMusicList.addAll(getAdsListByMediaMetadataRetriever());
            }
        } catch (Exception e) {
            // Any failure, including one in the fallback read, is logged, and the list gathered so
            // far is returned.
            Logger.d(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return localMusicList;
    }


    /**
     * get all ads image list
     *
     * @return bgList
     */
    public ArrayList<String> getBgAdsList() {
        // Returns absolute paths of every entry in the background folder in listFiles order, or an
        // empty list when it is missing or empty.
        ArrayList<String> bgList = new ArrayList<String>();

        File directory = new File(PathMgr.getInstance().getPlayerBgDirPath());
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                String path = f.getAbsolutePath();
                bgList.add(path);
            }
        }
        return bgList;
    }

    /**
     * get all ads list by MediaMetadataRetriever
     *
     * @return localMusicList
     */
    public List<LocalMusicInfo> getAdsListByMediaMetadataRetriever() {
        List<LocalMusicInfo> localMusicList = new ArrayList<LocalMusicInfo>();

        File dir = new File(PathMgr.getInstance().getAdsDirPath());
        File[] files = dir.listFiles();

        // Opens each file with MediaMetadataRetriever to read its tags, without waiting for
        // MediaStore.
        for(int i = 0;i<files.length;i++) {
            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(files[i].getPath());
            Logger.d(TAG, "adsInfo path : "+files[i].getPath());

            String duration = metaRetriver.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);

            // The duration tag is text in milliseconds; a missing or non-numeric value throws here
            // and ends the whole read.
            int durationValue = Integer.parseInt(duration);
            Logger.d(TAG, "adsInfo duration : "+durationValue);

            LocalMusicInfo music = new LocalMusicInfo();

            String title = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String id = metaRetriver.extractMetadata(i);
            music.setMusicName(title);
            music.setId(id);
            music.setDuration(durationValue);
            music.setArtistName(metaRetriver.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_ARTIST));
            // The path is what queryAdsById and queryAdsByRound match names against, so it must be
            // the real file path.
            music.setMusicPath(files[i].getPath());
            music.setAlbumName(metaRetriver.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_ALBUM));
            // Album Id not support
            music.setAlbumId(i+"");
            localMusicList.add(music);
        }

        return localMusicList;
    }

}
