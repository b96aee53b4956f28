/*
 * Checked exception whose message is also exposed as the public errorMsg field, a JSON-array error
 * text.
 */
package com.belleto.sdk.utils;

/** A request to the recognition server that got no answer; errorMsg is the server-style error. */
public class BelletoHttpException extends Exception {
    public final String errorMsg;

    public BelletoHttpException(String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }
}
