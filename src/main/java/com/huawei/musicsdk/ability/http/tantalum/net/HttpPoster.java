/*
 * Posts the given bytes: getPostMessage hands them to HttpGetter.exec, which switches to POST
 * whenever they are not null.
 */
package com.huawei.musicsdk.ability.http.tantalum.net;

/**
 * An HttpGetter that sends its message with HTTP POST.
 */
public class HttpPoster extends HttpGetter {
    private final byte[] postMessage;

    public HttpPoster(int priority, String url, byte[] postMessage) {
        super(priority, url);
        this.postMessage = postMessage;
    }

    @Override
    protected byte[] getPostMessage() {
        return postMessage;
    }
}
