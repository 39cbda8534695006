/*
 * Turns the engine's GL-thread queue into a coroutine dispatcher. It is exposed as an extension on
 * Dispatchers that callers bring into scope from Threading.
 */
package com.belmevik.android.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.cocos2dx.lib.Cocos2dxHelper
import kotlin.coroutines.CoroutineContext

/**
 * Dispatchers for the engine's threads: `withContext(Dispatchers.GLThread)` runs its block on the
 * GL thread, where the native game is called.
 */
object Threading {

    private val glThread = object : CoroutineDispatcher() {
        // Every dispatch is queued, and isDispatchNeeded keeps its default of true. A coroutine
        // already on the GL thread therefore still waits for its next turn.
        override fun dispatch(context: CoroutineContext, block: Runnable) =
            Cocos2dxHelper.runOnGLThread(block)
    }

    val Dispatchers.GLThread: CoroutineDispatcher
        get() = glThread
}
