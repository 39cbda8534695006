/*
 * Failure details for a banner ad: the ad, a code and a message.
 */
package com.belmevik.android.ads.banner

data class Error(val ad: BannerAd, val code: Int, val message: String)
