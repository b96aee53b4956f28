/*
 * Each case carries the matching KeyVerification mapping result as value.
 */
package com.vellelia.truelifelogin.constants

enum class MappingCase(val value: String) {
    SUCCESS(KeyVerification.resMapSuccess),
    FAILED(KeyVerification.resMapFailed),
    ALREADY(KeyVerification.resMapAlready)
}
