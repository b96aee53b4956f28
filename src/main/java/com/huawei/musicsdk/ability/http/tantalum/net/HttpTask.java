/*
 * Builds a chain of tasks for one HTTP request. The shared factory creates a plain getter, or an
 * HttpPoster when a post body is given, and applies the timeout. If enabled, it also chains a
 * timing task that feeds a rolling average of response times. A validation task is then chained
 * onto the getter. It checks the response code and received bytes, turns accepted bytes into their
 * use form through the CacheView, and passes an HttpObject with the response code and that form on
 * to the caller's next task.
 */
package com.huawei.musicsdk.ability.http.tantalum.net;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.tantalum.Task;
import com.huawei.musicsdk.ability.http.tantalum.storage.CacheView;
import com.huawei.musicsdk.ability.http.tantalum.storage.FlashDatabaseException;
import com.huawei.musicsdk.ability.http.tantalum.util.LOR;
import com.huawei.musicsdk.ability.http.tantalum.util.RollingAverage;

public class HttpTask {

    private static final String TAG = "HttpTask";

    /**
     * Shared by every call to the public getHttpTask, so its sequencer flag and rolling average
     * apply across all requests made through this class.
     */
    public static final HttpTaskFactory httpTaskFactory = new HttpTaskFactory();

    public HttpTask(final CacheView cacheView) {
    }

    /**
     * Uses the default task factory
     */
    public static HttpGetter getHttpTask(final int priority, final String url, final int timeout, final byte[] postMessage, final Task nextTask, final CacheView cacheView) {

        Logger.i(TAG, "getHttpTask priority = " + priority);
        Logger.i(TAG, "getHttpTask url = " + url);
        Logger.i(TAG, "getHttpTask timeout = " + timeout);
        Logger.i(TAG, "getHttpTask postMessage = " + postMessage);
        // A null next task is allowed, so its class name is read only when one exists.
        if (nextTask != null) {
            Logger.i(TAG, "getHttpTask nextTask = " + nextTask.getClassName());
        } else {
            Logger.i(TAG, "getHttpTask nextTask = null");
        }

        return getHttpTask(priority, url, timeout, postMessage, nextTask, httpTaskFactory, cacheView);
    }

    private static HttpGetter getHttpTask(final int priority, final String url, final int timeout, final byte[] postMessage, final Task nextTask, final HttpTaskFactory taskFactory, final CacheView cacheView) {

        final HttpGetter httpGetter = taskFactory.getHttpTask(priority, url, timeout, postMessage);
        // A null getter from the factory drops the request: no validation task is built and the
        // caller gets null, which it must check.
        if (httpGetter == null) {
            Logger.i(TAG, taskFactory.getClass().getName() + " signaled the HttpGetter is no longer needed- aborting", url);
            return null;
        }
        Logger.i(TAG, "getHttpGetter(" + url + ")", "\r\n" + httpGetter);

        // Expects an HttpObject whose out is an LOR and throws IllegalArgumentException otherwise.
        // If the input is valid, it builds a new HttpObject carrying the getter's response code,
        // with out left null when the response is rejected or put fails.
        final Task validationHttpTask = new Task(7) {
            @Override
            protected Object exec(final Object in) {
                final HttpObject inOutObj = (HttpObject) in;
                if (!(inOutObj.out instanceof LOR)) {
                    throw new IllegalArgumentException("StaticWebCache validationTask was passed bad argument, should be a LOR: " + inOutObj.out);
                }
                final LOR bytesReference = (LOR) inOutObj.out;

                Logger.i(TAG, "Validation start", "in=" + inOutObj.out + " - " + httpGetter.toString());

                Object useForm = null;

                if (!taskFactory.validateHttpResponse(httpGetter, bytesReference.getBytes())) {
                    Logger.i(TAG, "Rejected server response" + httpGetter.toString());
                } else {
                    try {
                        // A violated put precondition, such as an empty URL or zero bytes, is
                        // caught below, where the task is canceled and out stays null.
                        useForm = put(url, bytesReference, cacheView, null);
                    } catch (final FlashDatabaseException ex) {
                        Logger.e(TAG, "Can not put parser response" + url, ex);
                        cancel("Can not put parser response: " + url + ":" + ex, 3);
                    } catch (final Exception ex) {
                        Logger.e(TAG, "Can not put parser response" + url, ex);
                        cancel("Can not put parser response: " + url + ":" + ex, 3);
                    }
                }
                final HttpObject httpObject = new HttpObject();
                httpObject.httpResultCode = httpGetter.getResponseCode();
                httpObject.out = useForm;
                return httpObject;
            }
        }.setClassName("ValidateAndWriteHttpTaskReponse").chain(nextTask);

        return (HttpGetter) httpGetter.chain(validationHttpTask);
    }

    /**
     * Rejects a null or empty key and null or empty bytes before converting. A null key or null
     * bytes gives NullPointerException, an empty one gives IllegalArgumentException.
     */
    private static Object put(final String key, final LOR value, final CacheView cacheView, final Task nextTask) throws FlashDatabaseException {
        if (key == null) {
            throw new NullPointerException("Attempt to put trivial key to cache");
        }
        if (key.length() == 0) {
            throw new IllegalArgumentException("Attempt to put trivial key to cache");
        }
        if (LOR.get(value) == null) {
            throw new NullPointerException("Attempt to put null bytes to cache");
        }
        if (value.getBytes().length == 0) {
            throw new IllegalArgumentException("Attempt to put trivial bytes to cache: key=" + key);
        }

        // The LOR itself is the fallback: it is returned when no CacheView is given, or when
        // conversion throws, since that exception is only logged. For example, if convertToUseForm
        // throws IllegalArgumentException, the caller receives the LOR rather than an image.
        Object useForm = value;
        if (cacheView != null) {
            try {
                useForm = cacheView.convertToUseForm(key, value);
            } catch (final Exception ex) {
                Logger.e(TAG, "Can not put parser response to useForm", ex);
            }
        }

        return useForm;
    }

    public static class HttpTaskFactory {
        private static final int HTTP_RESPONSE_300 = 300;
        private static final int HTTP_RESPONSE_400 = 400;
        private static final int HTTP_RESPONSE_500 = 500;

        /**
         * When true, every new getter gets a TimerEndTask chained. It is volatile so a change made
         * on one thread is seen by the next factory call on another.
         */
        public volatile boolean getSequencerEnabled = true;
        public final RollingAverage averageGetTimeMillis = new RollingAverage(10, 700f);

        public HttpGetter getHttpTask(final int priority, final String url, final int timeout, final byte[] postMessage) {
            final HttpGetter httpGetter;
            if (url == null) {
                throw new NullPointerException("HttpTaskFactory was asked to make an HttpGetter for a null url");
            }
            // A null post body selects a plain HttpGetter; any body, even an empty array, selects
            // an HttpPoster. The timeout is set in both branches.
            if (postMessage == null) {
                Logger.i(TAG, "Generating a new HttpGetter: " + url);
                httpGetter = new HttpGetter(priority, url);
                httpGetter.setHttpTimeout(timeout);
            } else {
                Logger.i(TAG, "Generating a new HttpPoster: " + url + " postDataLength=" + postMessage.length + " priority=" + priority);
                httpGetter = new HttpPoster(priority, url, postMessage);
                httpGetter.setHttpTimeout(timeout);
            }

            if (getSequencerEnabled) {
                httpGetter.chain(new TimerEndTask(httpGetter));
            }
            return httpGetter;
        }

        /**
         * Checks the response code and the received bytes.
         *
         * @param httpGetter
         * @param recvData
         * @return true if the response is verified as valid
         */
        public boolean validateHttpResponse(final HttpGetter httpGetter, final byte[] recvData) {
            final int httpReponseCode = httpGetter.getResponseCode();

            // Cancellation is tested first, then codes from the top down: 500 and up, 400 to 499,
            // and 300 to 399 (redirects) all fail. Any code below 300 passes only with at least
            // one byte, so 200 with 512 bytes is valid, while 204 with no body is rejected as
            // trivial.
            if (httpGetter.isCanceled()) {
                Logger.i(TAG, "HttpGetter canceled " + httpReponseCode + " received");
                return false;
            } else if (httpReponseCode >= HTTP_RESPONSE_500) {
                // Server error
                Logger.i(TAG, "Invalid response code " + httpReponseCode + " received");
                return false;
            } else if (httpReponseCode >= HTTP_RESPONSE_400) {
                // Fail
                Logger.i(TAG, "Invalid response code " + httpReponseCode + " received");
                return false;
            } else if (httpReponseCode >= HTTP_RESPONSE_300) {
                // No support for redirection
                Logger.i(TAG, "Redirect not supported " + httpReponseCode + " received");
                return false;
            } else if (recvData == null || recvData.length == 0) {
                // Trivial response
                Logger.i(TAG, "Trivial response, 0 bytes received");
                return false;
            } else {
                return true;
            }
        }

        private final class TimerEndTask extends Task {

            final HttpGetter httpGetter;

            TimerEndTask(final HttpGetter httpGetter) {
                super(7);
                this.httpGetter = httpGetter;
            }

            @Override
            protected Object exec(final Object in) {
                // Elapsed time is measured from the getter's start: a request started at 1000 ms
                // and ending at 1350 ms adds 350 ms to the average.
                averageGetTimeMillis.update(System.currentTimeMillis() - httpGetter.getStartTime());
                Logger.i(TAG, "Average cache HTTP response time" + averageGetTimeMillis.value());
                // The input is returned untouched, so whatever follows in the chain sees the
                // getter's result.
                return in;
            }
        }
    }
}
