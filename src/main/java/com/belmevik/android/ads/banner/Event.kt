/*
 * Banner ad events, each meant to be consumed at most once.
 */
package com.belmevik.android.ads.banner

sealed class Event {

    private var handled = false

    /**
     * The first call marks the event handled and returns it; later calls return null.
     */
    fun getEventIfUnhandled():Event? {
        if (handled) {
            return null
        }
        handled = true
        return this
    }

    data class LoadedAd(val ad: BannerAd): Event()
    data class LoadError(val error: Error) : Event()
    data class DisplayError(val error: Error): Event()
    data class ClickedAd(val ad: BannerAd): Event()
}
