package com.vellelia.truelifelogin.libraries;

import android.app.Activity;

import com.vellelia.truelifelogin.utils.Logcat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain blocking HTTP calls of the older sign-in code: a form POST (optionally with a Bearer token)
 * and a GET, each giving back the reply body, or "" when nothing could be read.
 */
public class CurlFunctions {
    private static final String TAG = CurlFunctions.class.getSimpleName();

    private final Activity activity;

    public CurlFunctions(Activity activity) {
        this.activity = activity;
    }

    public static String postDatafromURL(String url, String postData) {
        // Passes an empty token, which leaves out the Authorization header.
        return postDatafromURL(url, postData, "");
    }

    public static String postDatafromURL(String url, String postData, String accessToken) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A null or empty token sends no Authorization header at all.
            if (accessToken != null && !accessToken.isEmpty()) {
                conn.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null body is sent as zero bytes, and try-with-resources closes the stream
                // before the reply is read.
                out.write(postData == null ? new byte[0] : postData.getBytes(StandardCharsets.UTF_8));
            }
            return read(conn);
        } catch (IOException e) {
            Logcat.e(TAG, "postDatafromURL : " + e);
            return "";
        }
    }

    /** The file name is where the caller keeps the answer; the download itself is a plain GET. */
    public static String getDataFromUrlFireBase(String url, String fileName) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (IOException e) {
            Logcat.e(TAG, "getDataFromUrlFireBase " + fileName + " : " + e);
            return "";
        }
    }

    private static String read(HttpURLConnection conn) throws IOException {
        // A status below 400 reads the normal body. From 400 up, the error body is read instead,
        // for example a 404 page's text; getErrorStream may give null there, which becomes "".
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096-byte chunks until read reports the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        conn.disconnect();
        return body.toString("UTF-8");
    }
}
