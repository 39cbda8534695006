/*
 * Turns an Adjust verification result into the event name string that the verifier passes to
 * native code.
 */
@file:JvmName("AdjustVerifierKt")

package com.belmevik.android.iap.util

import com.adjust.sdk.purchase.ADJPVerificationInfo
import com.adjust.sdk.purchase.ADJPVerificationState

private const val NULL_EVENT = "iapVerificationNullState"
private const val PASSED_EVENT = "iapVerificationPassed"
private const val FAILED_EVENT = "iapVerificationFailed"
private const val UNKNOWN_EVENT = "iapVerificationUnknown"
private const val NOT_VERIFIED_EVENT = "iapVerificationNotVerified"

/**
 * Each verification state has its own event name, and a null state maps to a separate null-state
 * event instead of failing.
 */
val ADJPVerificationInfo.stateString: String
	get() = when (verificationState)
	{
		null -> NULL_EVENT
		ADJPVerificationState.ADJPVerificationStatePassed -> PASSED_EVENT
		ADJPVerificationState.ADJPVerificationStateFailed -> FAILED_EVENT
		ADJPVerificationState.ADJPVerificationStateUnknown -> UNKNOWN_EVENT
		ADJPVerificationState.ADJPVerificationStateNotVerified -> NOT_VERIFIED_EVENT
	}
