package com.vellelia.truelifelogin.interfaces;

public interface BuildVariant {
    /** Debug builds of the SDK log everything; release builds only what is logged with always. */
    boolean DEBUG = false;
}
