/*
 * Loads the signed-in user's subscription packages, and a package's locked content, from a REST
 * service and reports the results through a single listener. Each load builds a Retrofit instance
 * over gethttpClient, whose interceptor adds a JSON content type and the configured authorization
 * token to every request. Package responses end as packages found, no package, or failure; catalog
 * responses end as a list of locked labels. The constructor fetches the account logic that
 * supplies the user id, so the logic centre must be ready before getInstance is first called.
 */
package com.huawei.musiclogic.trueutil;

import android.support.annotation.Nullable;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.request.subscription.ContentCatalogInfo;
import com.huawei.musicsdk.request.subscription.SubscriptionInfo;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubscriptionConfig {

    private String TAG = "Subscription";

    private static SubscriptionConfig instance;

    private static final String LOAD_PACKAGE_ERROR_MSG_DATA_NOT_FOUND = "Data not found";
    private static final String LOAD_PACKAGE_ERROR_MSG_DATA_NOTFOUND1 = "Data not found (SUBER002002)";
    private SubscriptionInfo userSubscription;
    /**
     * A single listener slot that setListener replaces; every callback checks it for null first,
     * so results are dropped while none is set.
     */
    private SubScriptionListener listener;

    private AccountLogic mAccountLogic;

    public static SubscriptionConfig getInstance() {

        if (instance == null) {
            instance = new SubscriptionConfig();
        }

        return instance;
    }

    public SubscriptionConfig() {

        mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    public boolean isSubscriptionOn() {
        // The feature is on only when the realtime config flag is exactly 1.
        return ApplicationRealtimeConfig.TMSubscriptionEnable == 1;
    }

    public void loadPackages() {

        Logger.d(TAG, "loadPackages for ssoid : " + mAccountLogic.getTrueId());

        // A new Retrofit and client are built on each call, so a token changed in the realtime
        // config is used by the next load.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://subscription-api.example/")
                .client(gethttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);

        Call<SubscriptionInfo> call = api.loadPackages(mAccountLogic.getTrueId(), ApplicationRealtimeConfig.TMSubscriptionApiKey);
        call.enqueue(new Callback<SubscriptionInfo>() {
            @Override
            public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
                // headers are not logged: they carry the Authorization token
                Logger.d(TAG, "SubscriptionConfig, loadPackages : " + response.raw().request().url());

                // Retrofit sets errorBody for non-2xx responses; it is converted with the same
                // Gson converter so the service's English description can be checked.
                if (response.errorBody() != null) {

                    Converter<ResponseBody, SubscriptionInfo> errorConverter =
                            retrofit.responseBodyConverter(SubscriptionInfo.class, new Annotation[0]);

                    try {
                        SubscriptionInfo error = errorConverter.convert(response.errorBody());

                        // A description containing the plain not-found phrase, or equal to the
                        // coded variant ignoring case, means the user has no package; any other
                        // description counts as a failure.
                        if (error.getDescriptionEn().contains(LOAD_PACKAGE_ERROR_MSG_DATA_NOT_FOUND)
                                || error.getDescriptionEn().equalsIgnoreCase(LOAD_PACKAGE_ERROR_MSG_DATA_NOTFOUND1)) {

                            if (listener != null) {
                                listener.onLoadNoPackage();
                            }
                        } else if (listener != null) {
                            listener.onLoadPackageFail();
                        }

                        Logger.d(TAG, "SubscriptionConfig, loadPackages error body : " + error.getDescriptionEn());

                    } catch (Exception ex) {
                        // A body that cannot be converted, or that lacks a description, is
                        // reported as a failure.
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadPackageFail();
                        }
                    }
                } else {
                    userSubscription = response.body();

                    Logger.d(TAG, "SubscriptionConfig, loadPackages : " + userSubscription.getDescriptionEn());

                    // Packages are copied into a fresh list for the listener; an empty data list
                    // is reported as no package rather than as success.
                    ArrayList<SubscriptionInfo.PackageBean> packageLst = new ArrayList<>();
                    if (userSubscription.getData().size() > 0) {
                        packageLst.addAll(userSubscription.getData());
                        Logger.d(TAG, "SubscriptionConfig, loadPackages : " + userSubscription.getData().get(0).getPackageCode());

                        if (listener != null) {
                            listener.onLoadPackageSuccess(packageLst);
                        }
                    } else {
                        if (listener != null) {
                            Logger.d(TAG, "SubscriptionConfig, loadPackages : NO Package. ");
                            listener.onLoadNoPackage();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubscriptionInfo> call, Throwable t) {
                Logger.d(TAG, "SubscriptionConfig, loadPackages error : " + t.getMessage());

                // Transport errors such as a lost connection are reported as failures.
                if (listener != null) {
                    listener.onLoadPackageFail();
                }
            }
        });
    }

    public void loadContentCatalog(String packageCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://subscription-api.example/")
                .client(gethttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);

        // Unlike loadPackages, this call sends no user id or API key, only the package code plus
        // the interceptor's headers.
        Call<ContentCatalogInfo> call = api.loadContentCatalog(packageCode);

        call.enqueue(new Callback<ContentCatalogInfo>() {
            @Override
            public void onResponse(Call<ContentCatalogInfo> call, Response<ContentCatalogInfo> response) {
                ContentCatalogInfo contentCatalogInfo = response.body();

                // A null body or data throws inside this try and, like a missing music shelf,
                // yields an empty label list, so any HTTP response gives the listener a list.
                try {
                    Logger.d(TAG, "SubscriptionConfig, loadContentCatalog : " + contentCatalogInfo.getData().getPackageCode());
                    if (contentCatalogInfo.getData().getShelfMusic() != null) {

                        if (listener != null) {
                            listener.onLoadLockedContent(contentCatalogInfo.getData().getShelfMusic().getLockCplabels());
                        }
                    } else if (listener != null) {
                        listener.onLoadLockedContent(new ArrayList<>());
                    }
                } catch (Exception ex) {
                    if (listener != null) {
                        listener.onLoadLockedContent(new ArrayList<>());
                    }

                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ContentCatalogInfo> call, Throwable t) {
                // Only logged, so on a transport failure the listener hears nothing from this
                // call.
                Logger.d(TAG, "SubscriptionConfig, loadContentCatalog error : " + t.getMessage());
            }
        });
    }

    public void setListener(SubScriptionListener subScriptionListener) {
        this.listener = subScriptionListener;
    }

    public interface SubScriptionListener {
        void onLoadPackageSuccess(ArrayList<SubscriptionInfo.PackageBean> packageBeans);

        void onLoadPackageFail();

        void onLoadNoPackage();

        void onLoadLockedContent(ArrayList<String> cpLabels);
    }


    /**
     * The token is read once here and captured by the interceptor, so every request through this
     * client carries that value.
     */
    public static OkHttpClient gethttpClient() {

        final String token = ApplicationRealtimeConfig.TMApimTokenAndroid;

        SSLContext sslContext = null;
        TrustManager[] trustManagers = getTrustManagers();

        sslContext = getSslContext(trustManagers);

        HostnameVerifier hostnameVerifier = getHostnameVerifier();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("content-type", "application/json")
                                .header("Authorization", token);

                        // Builds the request through the instrumentation helper so the monitoring
                        // agent can track it.
                        Request request = OkHttp3Instrumentation.build(requestBuilder);

                        return chain.proceed(request);
                    }
                })
                .hostnameVerifier(hostnameVerifier);

        // If the SSL context could not be created, the builder keeps OkHttp's default socket
        // factory.
        if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }

        if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }

        OkHttpClient httpClientHeader = builder.build();


        return httpClientHeader;
    }

    @Nullable
    private static SSLContext getSslContext(TrustManager[] trustManagers) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(null, null);
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    @Nullable
    private static TrustManager[] getTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore gives the platform's default trust store for the
            // default algorithm.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
            // null makes SSLContext fall back to the platform trust managers
            return null;
        }
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
