/*
 * Fetches the user's TrueYou point balance by posting an XML AUTHEN request through Retrofit with
 * a Simple XML converter, then caches the result and reports it. getTrueYouPoint builds an OkHttp
 * client whose interceptor adds an XML content-type header, with 10-second timeouts and the
 * platform default SSL socket factory, and then enqueues the call. When a response carries data,
 * the thai id and point are saved to ShareData, an analytics event is sent and the listener is
 * told. If the response omits either value, the previously saved one is used. Missing bodies,
 * error responses and failures go to the other listener callbacks. Because the listener lives in a
 * field, a second request redirects the first request's callback.
 */
package com.huawei.musiclogic.trueutil;

import android.support.annotation.NonNull;
import android.util.Log;

import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.ga.CheckValueGA;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.TrueYouGetPointModel;
import com.huawei.musicsdk.request.bean.TrueYouGetPointResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class TrueYouGetPointUtil {

    private String TAG = TrueYouGetPointUtil.class.getSimpleName();

    /**
     * Timeout in milliseconds, applied to read, write and connect alike.
     */
    private static final int TIMEOUT = 10000;

    private TrueYouGetPointCallBackListener mListener;

    public void getTrueYouPoint(String accessToken, TrueYouGetPointCallBackListener listener) {
        // The listener is stored before the null check, so passing null also clears the previous
        // listener and no request is sent.
        mListener = listener;
        if (mListener != null) {
            OkHttpClient.Builder httpClient = createBuilder();
            try {
                // SSLContext.getDefault can throw NoSuchAlgorithmException. Any exception in this
                // block is reported through onBodyErrorIsNull with the exception message in place
                // of a status code, and the method returns without sending anything.
                httpClient.sslSocketFactory(SSLContext.getDefault().getSocketFactory());
                httpClient.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
                httpClient.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
                httpClient.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                mListener.onBodyErrorIsNull(e.getMessage());
                return;
            }

            OkHttpClient httpClientHeaderXml = httpClient.build();

            Retrofit requestAdapter = new Retrofit.Builder()
                    .baseUrl("https://api.points.example/")
                    .client(httpClientHeaderXml)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .build();

            HttpConstant.TrueExtraActionNames serviceXml = requestAdapter.create(HttpConstant.TrueExtraActionNames.class);

            // The access token travels inside a ParameterEntity, next to the fixed values "AUTHEN"
            // and "android".
            TrueYouGetPointModel.ParameterEntity parameterEntity = new TrueYouGetPointModel.ParameterEntity(accessToken);
            TrueYouGetPointModel bodyAndroid = new TrueYouGetPointModel("AUTHEN"
                    , "android"
                    , parameterEntity);

            // ApplicationRealtimeConfig.TMTrueyouApimTokenGetPointAndroid goes in as the first
            // argument of postTruePoint, alongside the XML body.
            final Call<TrueYouGetPointResponse> request = serviceXml.postTruePoint(ApplicationRealtimeConfig.TMTrueyouApimTokenGetPointAndroid, bodyAndroid);
            request.enqueue(new Callback<TrueYouGetPointResponse>() {
                @Override
                public void onResponse(Call<TrueYouGetPointResponse> call, Response<TrueYouGetPointResponse> response) {

                    TrueYouGetPointResponse objs = response.body();

                    // A null body covers non-2xx responses and also 2xx responses with no body.
                    // Analytics receives only the HTTP code, with a blank thai id and blank error
                    // fields.
                    if (objs == null) {
                        Log.d(TAG, "TruePoint get response: " + response.code() + " " + response.message());
                        sendGA("",String.valueOf(response.code()), "", "");
                        ResponseBody errorBody = response.errorBody();
                        // errorBody is null for successful responses, so a 2xx with no body ends
                        // up in onBodyErrorIsNull.
                        if (errorBody != null) {
                            Log.d(TAG, "onBodyError : " + errorBody.toString());
                            mListener.onBodyError(errorBody, String.valueOf(response.code()));
                        } else {
                            Log.d(TAG, "onBodyErrorIsNull : ");
                            mListener.onBodyErrorIsNull(String.valueOf(response.code()));
                        }
                    } else {
                        Log.d(TAG, "TruePoint get response: " + response.message());

                        // Without a data section the response is handled like an empty body:
                        // nothing is cached and no analytics event is sent.
                        if (objs.getDataEntity() != null) {

                            String thaiID;
                            // A field missing from the response keeps the cached value. For
                            // example, a response with a point but no thai id updates only the
                            // point, because the saved thai id is written back unchanged.
                            if (objs.getDataEntity().getThaiId() != null) {
                                thaiID = objs.getDataEntity().getThaiId();
                            } else {
                                thaiID = ShareData.getInstance().getString("key_thai_id");
                            }

                            String truePoint;
                            if (objs.getDataEntity().getPoint() != null) {
                                truePoint = objs.getDataEntity().getPoint();
                            } else {
                                truePoint = ShareData.getInstance().getString("key_true_you_point");
                            }

                            savePreference(thaiID, truePoint);

                            // The error code and description from the body go to analytics only.
                            // onResponse is still called whatever they contain.
                            String errorCode = objs.getErrorCode();
                            String errorDesc = objs.getErrorDesc();

                            sendGA(thaiID, String.valueOf(response.code()), errorCode, errorDesc);

                            mListener.onResponse(objs, String.valueOf(response.code()));

                        } else {
                            mListener.onBodyErrorIsNull(String.valueOf(response.code()));
                        }
                    }
                }

                @Override
                public void onFailure(Call<TrueYouGetPointResponse> call, Throwable t) {
                    // Unlike the path for responses without a body, a failure sends no analytics
                    // event and caches nothing.
                    mListener.onFailure(t);
                    Log.d(TAG, "TruePoint get fail" + t.getMessage());
                }
            });

        }
    }

    @NonNull
    private OkHttpClient.Builder createBuilder() {
        // The interceptor adds a content-type header of application/xml to every request this
        // client sends, then passes the rebuilt request down the chain.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("content-type", "application/xml");
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                });
        return httpClient;
    }

    public interface TrueYouGetPointCallBackListener {
        void onResponse(TrueYouGetPointResponse objs, String statusCode);

        void onFailure(Throwable t);

        void onBodyError(ResponseBody errorBody, String statusCode);

        void onBodyErrorIsNull(String statusCode);
    }

    /**
     * Both values are written every time, including fallbacks just read back from ShareData, so
     * the keys used here must match the fallback reads in onResponse.
     */
    private void savePreference(String thaiId, String trueYouPoint) {
        ShareData.getInstance().saveString("key_true_you_point", trueYouPoint);
        ShareData.getInstance().saveString("key_thai_id", thaiId);
    }


    private void sendGA(String thaiId, String httpResponseCode, String errorCode, String errorDesc) {
        String GAResult = createGA(thaiId, httpResponseCode, errorCode, errorDesc);
        GATool.getInstance().trackPointInteraction("Get Point", GAResult);
    }

    /**
     * Builds a comma-joined record of thaiId, httpCode, errorCode and errorDesc, passing every
     * part except the code through CheckValueGA first. For example, an empty-body 500 gives the
     * checked blank id, then "500", then the checked blank code and description.
     */
    private String createGA(String thaiId, String httpResponseCode, String errorCode, String errorDesc) {
        String gaResult;
        String thaiIdGA = CheckValueGA.getInstance().checkThaiID(thaiId);
        String errorCodeGA = CheckValueGA.getInstance().checkErrorCode(errorCode);
        String errorDescGA = CheckValueGA.getInstance().checkErrorDesc(errorDesc);

        gaResult = thaiIdGA + "," + httpResponseCode + "," + errorCodeGA + "," + errorDescGA;
        return gaResult;
    }

}
