/*
 * Plain record of a banner ad's unit, serving network and revenue.
 */
package com.belmevik.android.ads.banner

data class BannerAd(
    val unitID: String,
    val networkName: String,
    val revenue: Double,
)
