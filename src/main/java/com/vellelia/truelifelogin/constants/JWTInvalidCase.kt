package com.vellelia.truelifelogin.constants

/**
 * Outcome of a failed token check: EXPIRE can be refreshed, REVOKE can't, NONE is any other error.
 */
enum class JWTInvalidCase {
    NONE, REVOKE, EXPIRE
}
