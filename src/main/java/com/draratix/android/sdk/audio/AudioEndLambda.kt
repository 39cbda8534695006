/*
 * Suspending lambda that calls onAdAudioEnd only when its null-checked target exists.
 */
package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.n0
import kotlinx.coroutines.CoroutineScope

internal val audioEnd: suspend CoroutineScope.() -> Unit = { n0.a.j?.onAdAudioEnd() }
