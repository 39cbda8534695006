package com.belmevik.android.iap

private suspend fun logApiUnavailable(throwable: Throwable) {
    // A throwable's message may be null, so fallback text keeps the log entry readable.
    InAppBilling.logFailure("Play", throwable.message ?: "Unknown cause of API unavailability")
}
