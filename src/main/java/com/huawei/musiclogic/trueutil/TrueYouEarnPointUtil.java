/*
 * Sends one earn-point request for a user and reports the HTTP outcome to a listener and to
 * analytics. earnTrueYouPoint builds a fresh OkHttp client and Retrofit service on each call. It
 * fills the request model from the DataEntity of the given response plus fixed campaign and
 * channel values, then posts it asynchronously. The Retrofit callback parses the status block of a
 * successful body and calls sendGA, which formats a comma-separated event through createGA.
 * Callbacks read the mListener field, so each call on the same instance replaces the listener that
 * still-pending requests report to.
 */
package com.huawei.musiclogic.trueutil;

import android.util.Log;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.ga.CheckValueGA;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.request.bean.TrueYouEarnPointModel;
import com.huawei.musicsdk.request.bean.TrueYouGetPointResponse;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class TrueYouEarnPointUtil {
    String TAG = TrueYouEarnPointUtil.class.getSimpleName();
    private TrueYouEarnPointCallBackListener mListener;
    /**
     * Looked up from LogicCenter when the object is built; it supplies the user id sent to
     * analytics after a successful response with a body.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    public void earnTrueYouPoint(TrueYouGetPointResponse response, TrueYouEarnPointCallBackListener listener) {
        mListener = listener;
        // With no listener, no request is sent at all.
        if (listener == null) {
            return;
        }
        OkHttpClient.Builder httpClientHeaderXml = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request originalRequest = chain.request();
                        // Every request through this client carries an XML content type, matching
                        // the SimpleXml converter that serialises the model.
                        Request.Builder requestBuilder = originalRequest.newBuilder()
                                .addHeader("content-type", "application/xml");
                        // requestBuilder is always a Request.Builder, so the instrumented build is
                        // the one used.
                        Request request = !(requestBuilder instanceof Request.Builder)
                                ? requestBuilder.build() : OkHttp3Instrumentation.build((Request.Builder) requestBuilder);
                        return chain.proceed(request);
                    }
                });
        try {
            // If the default SSL context can't be obtained, the error is printed and the client
            // keeps OkHttp's default socket factory.
            httpClientHeaderXml.sslSocketFactory(SSLContext.getDefault().getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClient mOkHttpClient = httpClientHeaderXml.build();
        String domainEarnPoint = ApplicationRealtimeConfig.TMDmpBaseUrl;
        Retrofit retrofitClient = new Retrofit.Builder()
                .baseUrl(domainEarnPoint)
                .client(mOkHttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
        HttpConstant.TrueExtraActionNames finalApis = retrofitClient.create(HttpConstant.TrueExtraActionNames.class);
        TrueYouEarnPointModel model = new TrueYouEarnPointModel();
        TrueYouEarnPointModel.ParameterEntity parameter = new TrueYouEarnPointModel.ParameterEntity();

        // getDataEntity must return non-null; its thai id, ssoid and access token fill the
        // request.
        TrueYouGetPointResponse.DataEntity data = response.getDataEntity();
        String thai_id = data.getThaiId();
        String ssoId = data.getSsoid();
        String mAccessToken = data.getAccessToken();
        parameter.setAccessToken(mAccessToken);
        parameter.setThaiID(thai_id);

        parameter.setSsoId(ssoId);
        parameter.setCampaignCode("POINT-2659");
        parameter.setChannel("MUSICAPP");
        model.setParameter(parameter);
        String earnTruePoint = ApplicationRealtimeConfig.TMApimTokenAndroid;
        // The token from realtime config travels with the XML model; enqueue runs the callback
        // asynchronously.
        Call<ResponseBody> apiEarnPoint = finalApis.postEarnTruePoint(earnTruePoint, model);
        apiEarnPoint.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.d(TAG, "TruePoint earn response : " + response.toString());
                        String code = null;
                        String message = null;
                        try {
                            // The body can be read only once. A read or JSON error leaves code and
                            // message null, and the flow still goes on to analytics and the
                            // listener.
                            String mMessage = response.body().string();
                            JSONObject status = JSONObjectInstrumentation.init(mMessage).getJSONObject("status");
                            code = status.getString("code");
                            message = status.getString("message");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        // Analytics uses the account's id here, while the other branches use the
                        // ssoid from the request data.
                        String ssoID = mAccountLogic.getTrueId();
                        String thaiID = data.getThaiId();
                        sendGA(String.valueOf(response.code()), ssoID, thaiID, code, message);
                        // Passes only the HTTP status as text, for example "200"; the parsed
                        // status code and message go to analytics only.
                        mListener.onResponse(String.valueOf(response.code()));
                    } else {
                        Log.d(TAG, "onBodyErrorIsNull : ");
                        mListener.onBodyErrorIsNull(String.valueOf(response.code()));
                        sendGA(String.valueOf(response.code()), ssoId, thai_id, "", "");
                    }
                } else {
                    // Non-2xx status: the error body goes to the listener unread, followed by an
                    // analytics event with empty status fields.
                    Log.d(TAG, "onBodyError : " + response.errorBody().toString());
                    mListener.onBodyError(response.errorBody(), String.valueOf(response.code()));
                    sendGA(String.valueOf(response.code()), ssoId, thai_id, "", "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "TruePoint earn fail " + t.getMessage());
                // Transport failures, such as having no connection, reach the listener but send no
                // analytics event.
                mListener.onFailure(t);
            }
        });
    }

    /**
     * Exactly one of these methods is called per request that is sent.
     */
    public interface TrueYouEarnPointCallBackListener {
        void onResponse(String responseCode);

        void onFailure(Throwable t);

        void onBodyError(ResponseBody errorBody, String responseCode);

        void onBodyErrorIsNull(String responseCode);
    }

    private void sendGA(String responseCode, String ssoID, String thaiID, String statusCode, String statusMessage) {
        String GAContent = createGA(responseCode, ssoID, thaiID, statusCode, statusMessage);
        GATool.getInstance().trackPointInteraction("Earn Point", GAContent);
    }

    /**
     * Joins eight fields with commas: four fixed labels, including the campaign code, then the
     * checked thai id, the HTTP code, and the checked status code and message. An HTTP 200, for
     * example, puts 200 in the sixth field; a comma inside any value would shift the fields after
     * it.
     */
    private String createGA(String responseCode, String ssoID, String thaiID, String statusCode, String statusMessage) {
        StringBuilder sb = new StringBuilder();
        sb.append("open app");
        sb.append(",");
        sb.append("POINT-2659");
        sb.append(",");
        sb.append("1");
        sb.append(",");
        sb.append("trueyou point");
        sb.append(",");
        sb.append(CheckValueGA.getInstance().checkThaiID(thaiID));
        sb.append(",");
        sb.append(responseCode);
        sb.append(",");
        sb.append(CheckValueGA.getInstance().checkEarnPointCode(statusCode));
        sb.append(",");
        sb.append(CheckValueGA.getInstance().checkEarnPointMessage(statusMessage));
        return sb.toString();
    }

}
