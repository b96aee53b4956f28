/*
 * Unchecked, so callers of the JSON wrappers may catch it or let it propagate.
 */
package com.huawei.tools.json;

/**
 * The JSONException is thrown when a JSON text can't be parsed or a value is missing or of the
 * wrong type.
 */
public class JSONException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        // Copies the cause's message so the wrapper reads the same as the framework error. The
        // cause must not be null, or reading its message fails.
        super(cause.getMessage(), cause);
    }
}
