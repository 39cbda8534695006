/*
 * Adds FontFamily.NunitoSans, a family holding one bundled font resource, so other weights and
 * styles are derived from that one font.
 */
package com.belmevik.android.ui.theme.font

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.belmevik.android.catalog.R

val FontFamily.Companion.NunitoSans: FontFamily
    get() = FontFamily(Font(R.font.nunito_sans))
