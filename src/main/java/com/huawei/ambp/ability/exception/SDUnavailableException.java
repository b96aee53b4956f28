package com.huawei.ambp.ability.exception;

/**
 * SD Card Unavailable Exception.
 */
public class SDUnavailableException extends Exception {
    /**
     * Constant serialVersionUID.
     */
    private static final long serialVersionUID = -7050344933574345996L;

    /**
     * SD Card Unavailable message.
     */
    private String msg = null;

    /**
     * Constructor.
     */
    public SDUnavailableException() {
        // A fixed default text, because getMessage reads only the field.
        super();
        msg = "SD card cannot be used.";
    }

    /**
     * Constructor with message.
     *
     * @param message exception message
     */
    public SDUnavailableException(final String message) {
        // Only the field holds the message; the superclass message stays null.
        this.msg = message;
    }

    /**
     * Override function for Exception class.
     *
     * @return String message
     */
    @Override
    public String getMessage() {
        return msg;
    }
}
