/*
 * Requests three coupon endpoints asynchronously through Retrofit and hands each outcome to a
 * listener supplied by the caller. Each public getter stores its listener in a field, builds a new
 * Retrofit instance with a Gson converter on a newly created OkHttp client, and enqueues the call.
 * The Call is kept in a field so the cancel methods can reach it. A null listener means no request
 * is made. Each result goes to one of four callbacks: a parsed body, a successful response with no
 * body, an error response, or a transport failure. The status code is passed on as a string.
 * Listeners are read from fields when the callback fires, so starting the same request again sends
 * the earlier in-flight result to the newer listener.
 */
package com.huawei.musiclogic.trueutil;

import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.util.ErrorUtils;
import com.huawei.musicsdk.request.bean.CouponDetailModel;
import com.huawei.musicsdk.request.bean.CouponListModel;
import com.huawei.musicsdk.request.bean.MyCouponError;
import com.huawei.musicsdk.request.bean.MyCouponsModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Utility class for request coupon API
 *
 */
public class TrueYouGetCouponUtil {

    private static final String TAG = TrueYouGetCouponUtil.class.getSimpleName();

    /**
     * Listeners for the three requests. Each one is overwritten when its request starts and is
     * read only when the callback runs, so it is not captured per call.
     */
    private GetCouponListCallBackListener mListenerCouponList;
    private GetMyCouponsCallBackListener mListenerMyCoupons;
    private GetMyCouponDetailsCallBackListener mListenerMyCouponDetails;

    /**
     * The latest Call for each request type, kept only so the cancel methods can cancel it. A new
     * request replaces the reference to the older one.
     */
    private Call<CouponListModel> callCouponList;
    private Call<MyCouponsModel> callMyCouponList;
    private Call<CouponDetailModel> callMyCouponDetails;

    /**
     * Get list of coupons.
     *
     * @param accessToken
     * @param listener
     */
    public void getCouponList(String accessToken, GetCouponListCallBackListener listener) {
        // The listener is stored before the null check, so passing null also clears any listener
        // stored earlier for this request.
        mListenerCouponList = listener;
        if (mListenerCouponList != null) {

            // A new Retrofit instance and OkHttp client are built on every call. The base URL is
            // read from ApplicationRealtimeConfig.TMDmpBaseUrl at that moment.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationRealtimeConfig.TMDmpBaseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
            // The Call is stored before enqueueing so cancelAllCall can cancel it while it is
            // still in flight.
            callCouponList = api.couponList(accessToken);
            callCouponList.enqueue(new Callback<CouponListModel>() {

                @Override
                public void onResponse(Call<CouponListModel> call, Response<CouponListModel> response) {
                    // isSuccessful covers 2xx codes. A 2xx with no body, such as 204, yields a
                    // null body and goes to onBodyErrorIsNull instead of onResponse.
                    if (response.isSuccessful()) {
                        //Convert data to object
                        CouponListModel couponListModel = response.body();
                        if (couponListModel != null) {
                            mListenerCouponList.onResponse(couponListModel, String.valueOf(response.code()));
                        } else {
                            mListenerCouponList.onBodyErrorIsNull(String.valueOf(response.code()));
                        }

                    } else {
                        //Get Error
                        mListenerCouponList.onBodyError(response.errorBody(), String.valueOf(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<CouponListModel> call, Throwable t) {
                    // Reached on network errors, on timeouts (10 s connect, 15 s read) and when
                    // the call has been cancelled. No status code is available here.
                    mListenerCouponList.onFailure(t);
                }
            });
        }
    }

    /**
     * Get list of user's coupons.
     *
     * @param accessToken
     * @param thaiId
     * @param expireDate
     * @param listener
     */
    public void getMyCoupons(String accessToken, String thaiId, String expireDate, GetMyCouponsCallBackListener listener) {
        mListenerMyCoupons = listener;
        if (mListenerMyCoupons != null) {

            // The request always asks for unused coupons, at most 100 of them. Both values are
            // sent as strings.
            String status = "unuse";
            String limit = "100";

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationRealtimeConfig.TMDmpBaseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
            // thaiId and expireDate are passed to the endpoint unchanged. The Call is kept so
            // cancelAllMyCoupon can cancel it.
            callMyCouponList = api.getMyCouponList(accessToken, thaiId, status, limit, expireDate);
            callMyCouponList.enqueue(new Callback<MyCouponsModel>() {
                @Override
                public void onResponse(Call<MyCouponsModel> call, Response<MyCouponsModel> response) {
                    if (response.isSuccessful()) {
                        //Convert data to object
                        MyCouponsModel myCouponsModel = response.body();
                        if (myCouponsModel != null) {
                            mListenerMyCoupons.onResponse(myCouponsModel, String.valueOf(response.code()));
                        } else {
                            mListenerMyCoupons.onBodyErrorIsNull(String.valueOf(response.code()));
                        }
                    } else {
                        //Get Error
                        MyCouponError error = ErrorUtils.parseErrorMyCoupon(response);
                        // A service error code parsed from the error body replaces the HTTP status
                        // as the statusCode argument. For example, a 400 whose parsed error has a
                        // code reports that code instead of "400". With no parsed error or no
                        // code, the HTTP status is used.
                        if(error!=null) {
                            if(error.getCode()!=null) {
                                mListenerMyCoupons.onBodyError(response.errorBody(), error.getCode());
                            }else{
                                mListenerMyCoupons.onBodyError(response.errorBody(), String.valueOf(response.code()));
                            }
                        }else{
                            mListenerMyCoupons.onBodyError(response.errorBody(), String.valueOf(response.code()));
                        }
                    }
                }

                @Override
                public void onFailure(Call<MyCouponsModel> call, Throwable t) {
                    mListenerMyCoupons.onFailure(t);
                }
            });
        }
    }

    /**
     * get a coupon details from coupon Id
     *
     * @param accessToken
     * @param couponIds
     * @param listener
     */
    public void getMyCouponDetails(String accessToken, String couponIds, GetMyCouponDetailsCallBackListener listener) {
        mListenerMyCouponDetails = listener;
        if (mListenerMyCouponDetails != null) {

            // Details are always requested with content type "coupon". couponIds is passed through
            // exactly as given.
            String contentType = "coupon";

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationRealtimeConfig.TMDmpBaseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
            callMyCouponDetails = api.getMyCouponDetail(accessToken, contentType, couponIds);
            callMyCouponDetails.enqueue(new Callback<CouponDetailModel>() {

                @Override
                public void onResponse(Call<CouponDetailModel> call, Response<CouponDetailModel> response) {
                    if (response.isSuccessful()) {
                        //Convert data to object
                        CouponDetailModel couponDetailModel = response.body();
                        if (couponDetailModel != null) {
                            mListenerMyCouponDetails.onResponse(couponDetailModel, String.valueOf(response.code()));
                        } else {
                            mListenerMyCouponDetails.onBodyErrorIsNull(String.valueOf(response.code()));
                        }

                    } else {
                        //Get Error
                        mListenerMyCouponDetails.onBodyError(response.errorBody(), String.valueOf(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<CouponDetailModel> call, Throwable t) {
                    mListenerMyCouponDetails.onFailure(t);
                }
            });
        }
    }

    /**
     * Cancel all request coupon.
     */
    public void cancelAllCall() {
        // Each cancel is skipped when its request was never started, so calling this before any
        // request does nothing.
        cancelGetCouponList();
        cancelGetMyCouponList();
        cancelGetMyCouponDetail();
    }

    /**
     * Cancel all request user's coupon.
     */
    public void cancelAllMyCoupon() {
        // The general coupon list request keeps running. Only the user's list and detail calls are
        // cancelled.
        cancelGetMyCouponList();
        cancelGetMyCouponDetail();
    }

    /**
     * Cancel get coupon list call.
     */
    private void cancelGetCouponList() {
        // The Call is null until its request has been started once. Cancelling a call that has
        // already finished has no effect on the result already delivered.
        if (callCouponList != null) {
            callCouponList.cancel();
        }
    }

    /**
     * Cancel get user's coupon list call.
     */
    private void cancelGetMyCouponList() {
        if (callMyCouponList != null) {
            callMyCouponList.cancel();
        }
    }

    /**
     * Cancel get user's coupon details list call.
     */
    private void cancelGetMyCouponDetail() {
        if (callMyCouponDetails != null) {
            callMyCouponDetails.cancel();
        }
    }

    /**
     * The timeouts are 10 s to connect, 10 s per write and 15 s per read. A separate client is
     * created for each request.
     */
    private OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
    }


    // Interface for get coupon list callback function
    public interface GetCouponListCallBackListener {
        /**
         * For each request exactly one callback runs. onResponse gets a non-null body,
         * onBodyErrorIsNull gets a 2xx without a body, onBodyError gets a non-2xx response, and
         * onFailure means no response arrived at all.
         */
        void onResponse(CouponListModel objs, String statusCode);

        void onFailure(Throwable t);

        void onBodyError(ResponseBody errorBody, String statusCode);
        
        void onBodyErrorIsNull(String statusCode);
    }

    // Interface for get user's coupon list callback function
    public interface GetMyCouponsCallBackListener {
        void onResponse(MyCouponsModel objs, String statusCode);

        void onFailure(Throwable t);

        void onBodyError(ResponseBody errorBody, String statusCode);
        
        void onBodyErrorIsNull(String statusCode);
    }

    public interface GetMyCouponDetailsCallBackListener {
        /**
         * The callbacks follow the same four-way split as the other coupon listeners, with
         * statusCode always holding the HTTP status.
         */
        void onResponse(CouponDetailModel objs, String statusCode);

        void onFailure(Throwable t);

        void onBodyError(ResponseBody errorBody, String statusCode);
        
        void onBodyErrorIsNull(String statusCode);
    }


}
