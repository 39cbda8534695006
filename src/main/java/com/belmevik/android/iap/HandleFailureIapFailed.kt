package com.belmevik.android.iap

/**
 * Holds InAppBilling::iapFailed as a value; invoking it behaves like a direct call.
 */
internal val handleFailureIapFailed = InAppBilling::iapFailed
