/*
 * Turns an Adjust verification state into a fixed event name string. AdjustVerifier.report passes
 * that string to native code as the verification state. A null state gets its own name, so every
 * value this function returns is one of the five constants below.
 */
@file:JvmName("AdjustVerifierKt")

package com.belmevik.android.iap

import com.adjust.sdk.purchase.ADJPVerificationInfo
import com.adjust.sdk.purchase.ADJPVerificationState

private const val NULL_EVENT = "iapVerificationNullState"
private const val PASSED_EVENT = "iapVerificationPassed"
private const val FAILED_EVENT = "iapVerificationFailed"
private const val UNKNOWN_EVENT = "iapVerificationUnknown"
private const val NOT_VERIFIED_EVENT = "iapVerificationNotVerified"

/**
 * A null state is matched first. The four named states each map to their own event constant.
 */
@Suppress("EXHAUSTIVE_WHEN_ELSE")
internal fun ADJPVerificationInfo.getStateString(): String {
    return when (verificationState) {
        null -> NULL_EVENT
        ADJPVerificationState.ADJPVerificationStatePassed -> PASSED_EVENT
        ADJPVerificationState.ADJPVerificationStateFailed -> FAILED_EVENT
        ADJPVerificationState.ADJPVerificationStateUnknown -> UNKNOWN_EVENT
        ADJPVerificationState.ADJPVerificationStateNotVerified -> NOT_VERIFIED_EVENT
    }
}
