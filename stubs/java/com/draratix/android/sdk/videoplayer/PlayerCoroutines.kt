// Stand-in for the DraraTix SDK's player pause and resume work, run by its video player activity.
package com.draratix.android.sdk.videoplayer

import a.b.a.a.y.VideoPlayerFragment
import kotlinx.coroutines.CoroutineScope

internal fun pauseCoroutine(): suspend CoroutineScope.() -> Unit = { VideoPlayerFragment.current?.pause() }

internal fun resumeCoroutine(): suspend CoroutineScope.() -> Unit = { VideoPlayerFragment.current?.resume() }
