package com.huawei.ambp.ability.exception;

/**
 * SD Card Not Enough Space Exception.
 */
public class SDNotEnouchSpaceException extends Exception {
    /**
     * Constant serialVersionUID.
     */
    private static final long serialVersionUID = -3598409705163457832L;

    /**
     * SD Card Not Enough Space message.
     */
    private String msg = null;

    /**
     * Constructor.
     */
    public SDNotEnouchSpaceException() {
        // The no-argument form sets this fixed text as the message, since getMessage returns the
        // field rather than the superclass message.
        super();
        msg = "Insufficient SD card space.";
    }

    /**
     * Constructor with message.
     *
     * @param message exception message
     */
    public SDNotEnouchSpaceException(final String message) {
        // The superclass gets no message, so getMessage on this class returns the argument, while
        // the inherited message stays null.
        this.msg = message;
    }

    /**
     * Constructor with message and throwable.
     *
     * @param message   exception message
     * @param exception throwable exception
     */
    public SDNotEnouchSpaceException(final String message, final Throwable exception) {
        // Both the superclass and the field keep the message, so the cause chain and getMessage
        // agree.
        super(message, exception);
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
