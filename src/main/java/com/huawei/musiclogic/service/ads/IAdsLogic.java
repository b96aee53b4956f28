package com.huawei.musiclogic.service.ads;

import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.request.bean.AdsInfo;

/**
 * Defined the ads manager interface.
 *
 */
public interface IAdsLogic {
    /**
     * Query the audio ads from server
     */
    void queryAudioAdsFromServer();


    /**
     * Query the image ads from server
     */
    void queryImageAdsFromServer();

    /**
     * check ads numbers
     */
    int adsSize();

    /**
     * Query audio ads by id
     *
     * @return LocalMusicData
     */
    LocalMusicData queryAdsById(String id);

    /**
     * Query audio ads by random
     *
     * @return LocalMusicData
     */
    LocalMusicData queryAdsByRandom();

    /**
     * Query audio ads by round robin
     *
     * @return LocalMusicData
     */
    LocalMusicData queryAdsByRound();


    /**
     * Manage the audio playlist from server including edit, add, and delete action
     *
     */
    void manageAudio(AdsInfo adsInfo);


    /**
     * Manage the image playlist from server including edit, add, and delete action
     *
     */
    void manageImage(AdsInfo adsInfo);

    /**
     * Generated audio task to load the ads
     * @param title
     * @param fileName
     */
    void genAdsTask(String title, String fileName);

    /**
     * Generated image task to load the ads
     * @param title
     * @param fileName
     */
    void genLoadImageTask(String title, String fileName);


    /**
     * Get MusicPlayList for ads
     * @return MusicPlayList
     */
    MusicPlayList getAds(String nextSong,String nextArtist);

    /**
     * Query ads image by id
     *
     * @return image path
     */
    String queryBgAdsById(String id);

    /**
     * Query ads image by random
     *
     * @return image path
     */
    String queryBgAdsByRandom();

    /**
     * Query ads image by round robin
     *
     * @return image path
     */
    String queryBgAdsRound();

}
