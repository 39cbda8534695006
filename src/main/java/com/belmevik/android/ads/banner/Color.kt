package com.belmevik.android.ads.banner

/**
 * A banner background colour as an ARGB int, as native code hands it over.
 */
data class Color(val colorInt: Int)
