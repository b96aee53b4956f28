package com.vellelia.truelifelogin.constants

/**
 * Why a session is cleared, so the listener hears logout, revoke or error.
 */
enum class ClearSession {
    LOGOUT, REVOKE, ERROR
}
