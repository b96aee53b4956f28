/*
 * Collects the fixed values the HTTP layer shares: result-code strings returned by the server,
 * local error codes, integer selectors for request method and payload format, relative operation
 * paths, and absolute endpoint roots and pages. The nested TrueExtraActionNames interface is also
 * a Retrofit service. Its annotated methods describe GET and POST calls whose relative paths
 * Retrofit joins to the base URL it was built with. Retrofit fills path, query and header
 * parameters from the arguments and converts responses into the imported bean types. Nothing here
 * holds state: every field is an implicit public static final constant, and every declared method
 * only returns an unstarted Call.
 */
package com.huawei.musicsdk.ability.http.data;

import com.huawei.musicsdk.request.bean.AdsInfo;
import com.huawei.musicsdk.request.bean.CouponDetailModel;
import com.huawei.musicsdk.request.bean.CouponListModel;
import com.huawei.musicsdk.request.bean.HoroscopeImageInfo;
import com.huawei.musicsdk.request.bean.HotKeyword;
import com.huawei.musicsdk.request.bean.MusicBuzz;
import com.huawei.musicsdk.request.bean.MyCouponsModel;
import com.huawei.musicsdk.request.bean.RecommendInfo;
import com.huawei.musicsdk.request.bean.RedeemCouponModel;
import com.huawei.musicsdk.request.bean.RedeemCouponResponse;
import com.huawei.musicsdk.request.bean.TrueYouEarnPointModel;
import com.huawei.musicsdk.request.bean.TrueYouGetPointModel;
import com.huawei.musicsdk.request.bean.TrueYouGetPointResponse;
import com.huawei.musicsdk.request.bean.WhatNewsInfo;
import com.huawei.musicsdk.request.subscription.ContentCatalogInfo;
import com.huawei.musicsdk.request.subscription.SubscriptionInfo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Members of an interface are implicitly public and static, so each nested group is reached as
 * HttpConstant.Group.NAME without an instance, and the modifiers written on the fields below add
 * nothing.
 */
public interface HttpConstant {
    /**
     * Server result codes are eight-digit strings rather than numbers, so leading zeros survive
     * and comparisons must use equals. The success value is all zeros, and the remaining names
     * carry only their digits.
     */
    interface CommonResultCodes {
        public static final String RESULTCODE_00000001 = "00000001";
        public static final String RESULTCODE_SUCCESS = "00000000";
        public static final String RESULTCODE_26100007 = "26100007";
        public static final String RESULTCODE_26304045 = "26304045";
        public static final String RESULTCODE_26300001 = "26300001";
        public static final String RESULTCODE_26301132 = "26301132";
        public static final String RESULTCODE_26301133 = "26301133";
        public static final String RESULTCODE_26301134 = "26301134";
        public static final String RESULTCODE_26301135 = "26301135";
        public static final String RESULTCODE_26301136 = "26301136";
        public static final String RESULTCODE_26301137 = "26301137";

    }

    /**
     * Local error codes are kept as strings so they can share a field or comparison with the
     * server codes above. Neither "0" nor "-1" can collide with an eight-digit server code.
     */
    interface InnerErrorCodes {
        public static final String NO_ERROR = "0";
        public static final String PARSE_ERROR = "-1";
    }

    /**
     * Integer selectors: POST is 1 and GET is 2, so a default-initialised int field of 0 matches
     * neither.
     */
    interface HttpMethod {
        public static final int HTTP_POST = 1;
        public static final int HTTP_GET = 2;
    }

    /**
     * XML is 0 and JSON is 1, so an int that was never set reads as XML.
     */
    interface DataFormatType {
        public static final int XML = 0;
        public static final int JSON = 1;
    }

    /**
     * Each operation path begins with a slash and holds no scheme or host, so it only becomes a
     * full URL after being joined to a server root. After the fixed prefix comes a service segment
     * (saes_pe, saes_appserver, ums or saes_BaseOrder), then a manager group, then the operation
     * name.
     */
    interface ActionNames {
        public static final String MUSIC_USER_LOGIN = "/pe/restservices/saes_pe/UserManage/musicUserlogIn";
        public static final String MUSIC_USER_LOGOUT = "/pe/restservices/saes_pe/UserManage/musicUserlogout";
        public static final String CHECK_USER_PASSWORD = "/pe/restservices/saes_pe/UserManage/checkUserPassword";
        public static final String OPEN_MUSIC_ACCOUNT = "/pe/restservices/saes_pe/UserManage/openMusicAccount";
        public static final String BOUND_USER_ACCOUNT = "/pe/restservices/saes_pe/UserManage/boundUserAccount";
        public static final String CHECK_UPDATE = "/pe/restservices/saes_appserver/SoftwareManage/checkUpdate";
        public static final String QUERY_PACKAGE_PROFILES = "/pe/restservices/ums/SysConfigManage/queryPackageProfiles";
        public static final String QUERY_CATEGORY = "/pe/restservices/saes_pe/MusicProductManage/queryCategory";
        /**
         * Casing differs from path to path, for example querykey here and musicUserlogIn above.
         * URL paths are case-sensitive in general, so each string has to be kept exactly as
         * written.
         */
        public static final String QUERY_KEY = "/pe/restservices/saes_pe/MusicProductManage/querykey";
        public static final String QUERY_RECOMMEND = "/pe/restservices/saes_pe/MusicProductManage/queryRecommend";
        public static final String QUERY_COLUMN_INFO_EX = "/pe/restservices/saes_appserver/ColumnManage/queryColumnInfoEx";
        public static final String BATCH_QUERY_LIST_CONTENT = "/pe/restservices/saes_pe/MusicListManage/batchQueryListContent";
        public static final String QUERY_TOP_MUSICLIST_CONTENT = "/pe/restservices/saes_pe/MusicListManage/queryTopMusicListContent";
        public static final String QUERY_GENRE_INFO = "/pe/restservices/saes_pe/MusicProductManage/queryGenreInfo";
        public static final String QUERY_MUSIC_CONTENT_INFO = "/pe/restservices/saes_pe/MusicProductManage/queryMusicContentInfo";
        public static final String QUERY_SYS_CONFIG_INFO = "/pe/restservices/ums/SysConfigManage/querySysConfigInfo";
        public static final String QUERY_MUSIC_DOWN_URL = "/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL";
        public static final String DEL_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/delBucketInfo";
        public static final String ADD_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/addBucketInfo";
        public static final String QUERY_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/queryBucketInfo";
        public static final String QUERY_RESOURCE_INFO = "/pe/restservices/saes_pe/SysConfigManage/queryResourceInfo";
        public static final String QUERY_ALBUM = "/pe/restservices/saes_pe/MusicProductManage/queryAlbum";
        public static final String QUERY_SINGER_INFO = "/pe/restservices/saes_pe/MusicProductManage/querySingerInfo";
        public static final String ADD_COMMENT_CONTENT_INFO = "/pe/restservices/saes_pe/OperationManage/addCommentContentInfo";
        public static final String QUERY_COMMENT_CONTENT_INFO = "/pe/restservices/saes_pe/OperationManage/queryCommentContentInfo";
        public static final String QUERY_SHARE_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/querySharePlayList";
        public static final String GET_MSISDN = "/pe/restservices/saes_pe/SystemManage/getMSISDN";
        public static final String GET_MUSIC_USER_INFO = "/pe/restservices/saes_pe/UserManage/getMusicUserInfo";
        public static final String QUERY_ASSETS_NUM = "/pe/restservices/saes_pe/UserManage/queryAssetsNum";
        public static final String GET_MUSICUSER_VALIDATE_CODE = "/pe/restservices/saes_pe/UserManage/getMusicUserValidateCode";
        public static final String QUERY_TONE = "/pe/restservices/saes_pe/RBTProductManage/queryTone";
        public static final String QUERY_RBT_COLUMN_CONTENT = "/pe/restservices/saes_pe/RBTProductManage/queryRbtColContent";
        public static final String GET_SERVICE_USERINFO = "/pe/restservices/saes_pe/OperationManage/getServiceUserInfo";
        public static final String ORDER_MUSIC_PRODUCT = "/pe/restservices/saes_pe/OperationManage/orderMusicProduct";
        public static final String ADD_COLLECTION_INFO = "/pe/restservices/saes_pe/OperationManage/addCollectionInfo";
        public static final String GET_AVAILABLE_SERVICE_USERINFO = "/pe/restservices/saes_pe/OperationManage/getAvailableServiceUserInfo";
        public static final String DEL_COLLECTION_INFO = "/pe/restservices/saes_pe/OperationManage/delCollectionInfo";
        public static final String QUERY_COLLECTION_INFO = "/pe/restservices/saes_pe/OperationManage/queryCollectionInfo";
        public static final String QUERY_SERVICE_INFO_BAG = "/pe/restservices/saes_pe/MusicProductManage/queryServiceInfoBag";
        public static final String DEL_IN_BOX_TONE = "/pe/restservices/saes_pe/RBTProductManage/delInboxTone";
        public static final String QUERY_IN_BOX_TONE = "/pe/restservices/saes_pe/RBTProductManage/queryInboxTone";
        public static final String ADD_SETTING = "/pe/restservices/saes_pe/RBTProductManage/addSetting";
        public static final String DEL_SETTING = "/pe/restservices/saes_pe/RBTProductManage/delSetting";
        public static final String QUERY_SETTING = "/pe/restservices/saes_pe/RBTProductManage/querySetting";
        public static final String BATCH_QUERY_PLAYLIST_CONTENT = "/pe/restservices/saes_pe/OperationManage/batchQueryPlayListContent";
        public static final String QUERY_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/queryPlayList";
        public static final String ADD_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/addPlayList";
        public static final String DEL_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/delPlayList";
        public static final String ADD_PLAYLIST_CONTENT = "/pe/restservices/saes_pe/OperationManage/addPlayListContent";
        public static final String DEL_PLAYLIST_CONTENT = "/pe/restservices/saes_pe/OperationManage/delPlayListContent";
        public static final String  ADD_USER_AUDITION_LOG = "/pe/restservices/saes_appserver/LogManage/addUserAuditionLog";
        public static final String MUSIC_PLDT_SSO_COMMAND ="/pe/restservices/saes_pe/UserManage/musicPLDTSSOCommand";
        public static final String MUSIC_SEARCH = "/pe/restservices/saes_pe/MusicProductManage/musicSearch";
        public static final String ASSOCIATE_QUERY = "/pe/restservices/saes_pe/MusicProductManage/associatequery";
        public static final String ORDER_SERVICE_PRODUCT = "/pe/restservices/saes_pe/OperationManage/orderServiceProduct";
        public static final String DISORDER_SERVICE_PRODUCT = "/pe/restservices/saes_pe/OperationManage/disorderServiceProduct";
        public static final String ACTIVATE_VOUCHER = "/pe/restservices/saes_pe/OperationManage/activateVoucher";
        public static final String QUERY_SALES_INFO = "/pe/restservices/saes_pe/SalesManage/querySalesInfo";
        public static final String QUERY_MUSIC_TONE_INFO = "/pe/restservices/saes_pe/OperationManage/queryMusicToneInfo";
        /**
         * Unlike its neighbours this path goes through the saes_BaseOrder service, so it cannot be
         * built by swapping only the operation name on a saes_pe path.
         */
        public static final String ORDER_MUSIC_PRODUCT_EX = "/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx";
        public static final String QUERY_MUSIC_DOWNINFO = "/pe/restservices/saes_pe/OperationManage/queryMusicDownInfo";
        public static final String QUERY_IMAGE_AD = "/pe/restservices/saes_pe/ADManage/queryImageAD";
        public static final String ADD_USER_SCORE = "/pe/restservices/saes_pe/UserManage/addUserScore";
        public static final String UPDATE_MUSIC_USER_PASSWORD = "/pe/restservices/saes_pe/UserManage/updateMusicUserPassword";
        public static final String QUERY_MUSIC_LIST = "/pe/restservices/saes_pe/MusicListManage/queryMusicList";
        public static final String QUERY_FEEDBACK = "/pe/restservices/saes_pe/OperationManage/queryFeedBack";
        public static final String ADD_FEEDBACK_INFO = "/pe/restservices/saes_pe/OperationManage/addFeedBackInfo";
        public static final String QUERY_PRODUCT_CHARGE_PRICE = "/pe/restservices/saes_pe/OperationManage/queryProductChargePrice";
        public static final String EDIT_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/editPlayList";
        public static final String MUSIC_USER_SSO_PROFILE = "/pe/restservices/saes_pe/UserManage/musicUserSSOProfile";
        public static final String EDIT_MUSIC_USER_INFO = "/pe/restservices/saes_pe/UserManage/editMusicUserInfo";
        public static final String QUERY_USERCONTENT_RELATION = "/pe/restservices/saes_pe/UserManage/queryUserContentRelation";
        public static final String QUERY_ALBUM_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/queryAlbumMusic";
        public static final String PRESENT_MUSIC_PRODUCT = "/pe/restservices/saes_pe/OperationManage/presentMusicProduct";
        public static final String QUERY_TAG_CATEGORY = "/pe/restservices/saes_pe/TagManage/queryTagCategory";
        public static final String SHOW_HIDE_HATE = "/pe/restservices/saes_pe/OperationManage/showHideHate";
        public static final String QUERY_BATCH_MUSIC_CONTENTINFO = "/pe/restservices/saes_pe/MusicProductManage/batchQueryMusicContentInfo";
        public static final String QUERY_COLUMN_CONTENT_INFO_EX = "/pe/restservices/saes_appserver/ColumnManage/queryColumnContentInfoEx";
        public static final String BATCH_ORDER_MUSIC_PRODUCT="/pe/restservices/saes_pe/OperationManage/batchOrderMusicProduct";

    }

    /**
     * Mixes absolute URL constants with Retrofit method declarations. The roots end in a slash,
     * which matters for Retrofit: a relative path without a leading slash is appended after the
     * base URL's last slash. A root ending in a path segment therefore keeps that segment, while a
     * missing slash would drop it.
     */
    interface TrueExtraActionNames {
        /*Music Buzz*/
        String MUSIC_BUZZ_BASE = "http://buzz.acme-news.example/";              //buzz - musicbuzz base
        String HOTKEYWORD_BASE = "http://cms.acme-audio.example/truemusiccms/";
        /*Thai ID, coupon*/
        String TRUE_API_ROOT = "https://api.acme-id.example/";
        String ROOT_ADS="http://dev.acme-portal.example/truemusic/";
        String ROOT_HOROACOPE="http://www.acme-songs.example/mcservice/";
        /**
         * The string ends with an empty lang parameter, so the caller must append a language value
         * before opening it; the same holds for GET_FRIEND.
         */
        String ABOUT_PRIVACY = "http://cms.acme-audio.example/truegift/Static_info/595?view=app&lang=";
        String GET_FRIEND = "http://cms.acme-audio.example/truegift/GetFriend?view=app&lang=";
        String HOWTO_GET_POINTS = "http://ads.acme-portal.example/ads2/20160211_170932.html";

        String TRUECLOUD_API = "http://storage.acme-portal.example/apitruecloud/upload_by_url";

        /**
         * Unlike most roots here this one uses https, so requests to it go over TLS.
         */
        String GET_IP_ADDRESS = "https://gateway.acme-video.example/services/gettime.php";
        /**
         * Points at a single static JSON file rather than an API root, so it is fetched whole and
         * is not meant to have paths appended.
         */
        String STREAMING_BLOCK_NETWORKING = "http://netpolicy.acme-portal.example/AccessBlocking/assets/json/truemusic_blocknetwork/android/1.6.json";

        /* Music Buzz related.*/
        @GET("app/webroot/scripttoday/wp-json/posts?filter[category_name]=kpop")
        Call<List<MusicBuzz>> loadMusicBuzzKpopList();

        /**
         * Responses of this call and the one above are JSON arrays, hence List<MusicBuzz>. Nothing
         * is sent until the returned Call is executed or enqueued. A Call runs only once, so a
         * retry needs clone().
         */
        @GET("script2/mfeedScriptSmall.json?filter=music")
        Call<List<MusicBuzz>> loadMusicBuzzList();

        /**
         * The int argument replaces {id} in the path, so loadMusicBuzzDetail(42) requests
         * app/webroot/scripttoday/wp-json/posts/42 relative to the base URL.
         */
        @GET("app/webroot/scripttoday/wp-json/posts/{id}")
        Call<MusicBuzz> loadMusicBuzzDetail(@Path(value = "id") int id);

        /* Ads, what's new and hot keywords.*/
        @GET("ads_cms/rest/")
        Call<AdsInfo> loadVdoAdsList();

        /**
         * The platform filter is fixed in the path, so this call and the what's-new call only ever
         * ask for android entries.
         */
        @GET("ads_cms/rest/bgplayer/?platform=android")
        Call<AdsInfo> loadImageAdsList();

        @GET("ads_cms/rest/whatsnew/?platform=android")
        Call<WhatNewsInfo> loadWhatNews();

        /**
         * The relative reference is only a query string. Under standard URL resolution it keeps
         * the base URL's full path and replaces only its query.
         */
        @GET("?json=truemusicapi/get_list_keyword")
        Call<HotKeyword> loadHotKeyword();

        /*Coupons*/
        @GET("cms-fncontent/v1/?content_type=coupon&limit=30&fields=redeem_point,thumb_list,howto,term_and_condition")
        Call<CouponListModel> couponList(@Header("Authorization") String token);

        /**
         * Query parameters are appended in argument order. getMyCouponDetail(t, "coupon", "7")
         * asks for cms-fncontentdetail/v1/?content_type=coupon&id=7 and sends t as the
         * Authorization header. Retrofit leaves out a query parameter whose value is null.
         */
        @GET("cms-fncontentdetail/v1/")
        Call<CouponDetailModel> getMyCouponDetail(@Header("Authorization") String token, @Query("content_type") String contentType, @Query("id") String id);

        /**
         * All three filters are strings, so limit is sent exactly as the caller formats it. Each
         * call must supply both the Authorization token and the thai_id header itself.
         */
        @GET("dmpty-bncouponapi/v2/users/coupons/")
        Call<MyCouponsModel> getMyCouponList(@Header("Authorization") String token, @Header("thai_id") String tId, @Query("status") String status, @Query("limit") String limit, @Query("expire_date") String expireDate);

        /* The following are callback APIs related to the Horoscope APP.*/
        @GET("tinyservices/getHoroscope.jsp")
        Call<HoroscopeImageInfo> loadHoroscopeCover();

        /* The following are callback APIs related to the subscription management API.*/
        @GET("dmpss-subscription/1.0/subscribes/{ssoid}?status=active")
        Call<SubscriptionInfo> loadPackages(@Path(value = "ssoid") String ssoId, @Query("api_key") String appId);

        @GET("cms-content-catalog/v1/pack?show_items=true")
        Call<ContentCatalogInfo> loadContentCatalog(@Query("package_code") String packageCode);

        // Search autocomplete.
        @GET("autoCompleteApi/v1/music")
        Call<String> getAutoCompleteStr(@Query("prefix") String key);

        // Smart recommend system related.
        @GET("recommendationApi/v1/music")
        Call<RecommendInfo> getRecommendSongs(@Query("ssoId") String userId, @Query("deviceId") String deviceId, @Query("maxItems") String maxItems);

        // TrueYou points and coupon redemption.
        @POST("bnintegration-eventrd/v1/eventRD/campaign/TYPointEarnDMP")
        Call<ResponseBody> postEarnTruePoint(@Header("Authorization") String token, @Body TrueYouEarnPointModel body);

        /**
         * Three headers travel with the redemption, each from its own argument: access_token,
         * Authorization and thai_id. The body object is serialised by whichever converter the
         * Retrofit instance was built with. The earn call above returns a raw ResponseBody
         * instead, which the caller has to read and close.
         */
        @POST("dmpty-bncouponapi/v2/redeem/1")
        Call<RedeemCouponResponse> postRedeem(@Header("access_token") String accessTokenStr, @Header("Authorization") String token, @Header("thai_id") String tId, @Body RedeemCouponModel body);

        /**
         * The path keeps its trailing slash, so the request targets the directory form of the
         * endpoint; dropping the slash changes the URL the server receives.
         */
        @POST("trueyoucore-getpoint/")
        Call<TrueYouGetPointResponse> postTruePoint(@Header("Authorization") String token, @Body TrueYouGetPointModel body);
    }
}
