/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.conn.ssl;

import org.apache.http.conn.ssl.X509HostnameVerifier;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SSLSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {

    public SSLSocketFactory(SSLContext sslContext, X509HostnameVerifier hostnameVerifier) {
        super(sslContext.getSocketFactory());
        setHostnameVerifier(hostnameVerifier);
    }

    public static SSLSocketFactory getSocketFactory() {
        try {
            return new SSLSocketFactory(SSLContext.getDefault(), BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
