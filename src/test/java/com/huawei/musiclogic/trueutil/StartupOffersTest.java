/*
 * Runs the points and what's-new flows once Logics.start has loaded the realtime config. An access
 * token from the token endpoint feeds points, which reads the balance, and earn, which posts the
 * campaign for that response; both helpers clear the shared answers list, start the call and take
 * the first answer its callback records. The what's-new test sets its listener before callWhatNews
 * and calls saveShowWhatNews between its two calls.
 */
package com.huawei.musiclogic.trueutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonParser;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musicsdk.request.bean.TrueYouGetPointResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import host.Host;
import okhttp3.ResponseBody;

/** What TabMainActivity offers at start: TrueYou points (read, earned once) and the what's-new banner (shown once). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupOffersTest {
    /**
     * Synchronized because callbacks may add from another thread while the test polls; each helper
     * clears it first, so it holds one call's answers at a time.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        Logics.start();
        // Waits up to 20 s for the realtime config to carry the points base URL, so the requests
        // below use the configured host.
        assertTrue(Host.idleUntil(() -> "https://api.points.example/".equals(ApplicationRealtimeConfig.TMDmpBaseUrl), 20000));
    }

    /** The sign-in service's access token of a user, as the sign-in SDK gets it. */
    private static String accessToken(String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://sdk-config.example/token").openConnection();
        // Writing a body to an HttpURLConnection turns the request into a POST.
        connection.setDoOutput(true);
        String form = "grant_type=password&client_id=truemusic&username=" + user + "&password="
                + Base64.getUrlEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The whole body is parsed as a JSON object and its access_token string returned; a
            // body without that field ends in a NullPointerException.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("access_token").getAsString();
        }
    }

    private TrueYouGetPointResponse points(String token) {
        answers.clear();
        // Success stores the response object, failure the Throwable and both error cases the
        // status code, so the cast at the end throws ClassCastException whenever the call did not
        // succeed.
        new TrueYouGetPointUtil().getTrueYouPoint(token, new TrueYouGetPointUtil.TrueYouGetPointCallBackListener() {
            public void onResponse(TrueYouGetPointResponse objs, String statusCode) { answers.add(objs); }
            public void onFailure(Throwable t) { answers.add(t); }
            public void onBodyError(ResponseBody errorBody, String statusCode) { answers.add(statusCode); }
            public void onBodyErrorIsNull(String statusCode) { answers.add(statusCode); }
        });
        assertTrue(Host.idleUntil(() -> !answers.isEmpty(), 20000));
        return (TrueYouGetPointResponse) answers.get(0);
    }

    private String earn(TrueYouGetPointResponse response) {
        answers.clear();
        // Every outcome becomes a string: the success code as is, error-body and empty-body codes
        // with the prefixes error and empty, and a failure as its Throwable's toString, so one
        // equality check tells them apart.
        new TrueYouEarnPointUtil().earnTrueYouPoint(response, new TrueYouEarnPointUtil.TrueYouEarnPointCallBackListener() {
            public void onResponse(String responseCode) { answers.add(responseCode); }
            public void onFailure(Throwable t) { answers.add(t); }
            public void onBodyError(ResponseBody errorBody, String responseCode) { answers.add("error " + responseCode); }
            public void onBodyErrorIsNull(String responseCode) { answers.add("empty " + responseCode); }
        });
        assertTrue(Host.idleUntil(() -> !answers.isEmpty(), 20000));
        return String.valueOf(answers.get(0));
    }

    @Test
    public void pointsAreReadAndTheCampaignIsEarnedOnce() throws Exception {
        String token = accessToken("malee@example.com", "malee-pass");
        TrueYouGetPointResponse mine = points(token);
        // The starting balance is 80 points.
        assertEquals("80", mine.getDataEntity().getPoint());
        assertEquals("1100700067890", mine.getDataEntity().getThaiId());

        // Earning returns code 200 and raises the balance from 80 to 130, so this campaign adds
        // 50.
        assertEquals("200", earn(mine));
        assertEquals("130", points(token).getDataEntity().getPoint());
        // A second earn with the same response leaves the balance at 130; its own answer is not
        // checked.
        earn(mine);
        assertEquals("130", points(token).getDataEntity().getPoint());
    }

    @Test
    public void whatsNewShowsTheAndroidBannerOnce() {
        // Built on the test application's context; callWhatNews reports through the listener set
        // next.
        WhatNewsConfig whatNews = new WhatNewsConfig(RuntimeEnvironment.getApplication());
        whatNews.setOnWhatNewsListener(new WhatNewsConfig.OnWhatNewsListener() {
            public void onNoWhatNews() { answers.add("none"); }
            public void onShowWhatNews() { answers.add("show"); }
        });
        whatNews.callWhatNews();
        assertTrue(Host.idleUntil(() -> !answers.isEmpty(), 20000));
        assertEquals("show", answers.get(0));
        // The shown banner's info names the mobile image file.
        assertEquals("whatsnew_1.png", whatNews.getWhatNewsInfo().getMobileFilename());

        // Once the banner is marked shown, the next call answers none.
        whatNews.saveShowWhatNews();
        // Cleared after saving, so the wait below sees only the second call's answer.
        answers.clear();
        whatNews.callWhatNews();
        assertTrue(Host.idleUntil(() -> !answers.isEmpty(), 20000));
        assertEquals("none", answers.get(0));
    }
}
