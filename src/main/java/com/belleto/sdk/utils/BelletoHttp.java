/*
 * Builds a multipart/form-data POST by hand. Each map entry becomes one part, separated by a
 * random boundary; byte[] values become octet-stream file parts and everything else becomes UTF-8
 * text. Closing the body stream lets the status be read. A 200 body is read fully as UTF-8, while
 * any other status or I/O failure becomes a BelletoHttpException carrying a JSON-array error text.
 */
package com.belleto.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a command to the recognition server as multipart/form-data (byte[] values as files) and
 * gives back the answer's text.
 */
public class BelletoHttp {
    public static String doPost(String url, Map<String, Object> params, int timeout) throws BelletoHttpException {
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object value = param.getValue();
                // writeBytes keeps only the low byte of each char, so keys must be ASCII; e.g. key
                // cmd with value start gives the boundary line, the disposition line, a blank
                // line, start and CRLF.
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"");
                if (value instanceof byte[]) {
                    out.writeBytes("; filename=\"" + param.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    out.write((byte[]) value);
                } else {
                    out.writeBytes("\r\n\r\n");
                    out.write(String.valueOf(value).getBytes("UTF-8"));
                }
                out.writeBytes("\r\n");
            }
            // The trailing dashes mark the last boundary; the body must be closed before
            // getResponseCode can read the status.
            out.writeBytes("--" + boundary + "--\r\n");
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new BelletoHttpException("[{\"error\":\"http error " + conn.getResponseCode() + "\", \"errorcode\":\"30001\"}]");
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new BelletoHttpException("[{\"error\":\"" + e.getClass().getSimpleName() + "\", \"errorcode\":\"30001\"}]");
        }
    }
}
