package com.huawei.musicsdk.ability.util;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.support.HttpSupport;
import com.huawei.tools.TimeFormat;

import java.net.URLEncoder;

/**
 * Static class used to format the http header string, to NJS API. it will be called by each interface
 *
 */
public class HttpHeadUtil {
    private static final String TAG = "HeadRequestUtil";
    /**
     * Created lazily under the synchronized getInstance, so the null check and the assignment
     * cannot race.
     */
    private static HttpHeadUtil instance;
    /**
     * Written into the header as the Modp version value.
     */
    private static final String version = "1.0";

    /**
     * get the static instance
     *
     * @return HttpHeadUtil the static instance
     */
    public static synchronized HttpHeadUtil getInstance() {
        if (null == instance) {
            instance = new HttpHeadUtil();
        }
        return instance;
    }

    private HttpHeadUtil() {}

    /**
     *  pack up the interface name and the time stamp to get the auth{[Authorization:[Modp version=1.0, authenticatorSource=xxx, timestamp=2014-04-10, 11:50:33]}
     * timestamp here should be UTC time.
     *
     * @param userID the account id registered with NJS
     * @param interfaceName interface name, for example, /nos
     * @return the auth string
     */
    public String getHeadOfAuthorization(String userID, String interfaceName){
        // Starts empty, so if any step below throws, the method returns the encoding of an empty
        // string.
        StringBuffer authValue = new StringBuffer();
        try {
            // Read once and used both in keySrc and in the header, so the signed value matches the
            // timestamp that is sent.
            String timeStamp = TimeFormat.getUTCTime(0);
            if (userID == null) {
                // A null account id is turned into an empty string so encryptSid always receives a
                // non-null id.
                userID = "";
            }

            // The signed source is the timestamp followed directly by the interface name, for
            // example "…11:50:33" + "/nos", with no separator.
            String keySrc = timeStamp + interfaceName;
            Logger.d(TAG, "getHeadOfAuthorization, keySrc=" + keySrc);
            String authenticatorSource = HttpSupport.getInstance().encryptSid(userID, keySrc);

            // Produces: Modp version="1.0", authenticatorSource="…", timeStamp="…". Each value is
            // wrapped in double quotes.
            authValue.append("Modp version=\"").append(version).append("\", authenticatorSource=\"")
                    .append(authenticatorSource).append("\", timeStamp=\"").append(timeStamp).append("\"");
        } catch (Exception e) {
            Logger.e(TAG, "getHeadOfAuthorization exception,", e);
        }

        // Logs only the length, so the signed header never appears in the log.
        Logger.d(TAG, "getHeadOfAuthorization, authValue length = " + authValue.length());
        // The whole header value is URL-encoded using the platform default charset of the
        // one-argument URLEncoder.encode.
        return URLEncoder.encode(authValue.toString());
    }

    /**
     * encrypt the original password
     *
     * @param psw the original password
     * @return the encrypted string
     */
    public String encryptPsw(String psw) {
        return HttpSupport.getInstance().encryptPsw(psw);
    }
}
