package com.belmevik.android.iap

/**
 * Holds InAppBilling::logFailure as a value; invoking it logs like a direct call.
 */
internal val handleFailureLog1 = InAppBilling::logFailure
