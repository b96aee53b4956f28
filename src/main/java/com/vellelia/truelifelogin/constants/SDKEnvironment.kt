package com.vellelia.truelifelogin.constants

/**
 * The value names the environment's object in the AAA_CONFIG.json configuration.
 */
enum class SDKEnvironment(val value: String) {
    ALPHA("alpha"),
    STAGING("staging"),
    PRODUCTION("production")
}
