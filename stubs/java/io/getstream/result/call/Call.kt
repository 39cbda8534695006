// Stand-in for Stream's Call: a request that runs when asked. enqueue runs it on a worker thread
// and hands the result back on the main thread; execute runs it at once on the caller's thread.
package io.getstream.result.call

import android.os.Handler
import android.os.Looper
import io.getstream.result.Result
import java.util.concurrent.Executors

class Call<T : Any>(private val work: () -> Result<T>) {

    fun interface Callback<T : Any> {
        fun onResult(result: Result<T>)
    }

    fun execute(): Result<T> = work()

    fun enqueue(callback: Callback<T> = Callback { }) {
        worker.execute {
            val result = work()
            Handler(Looper.getMainLooper()).post { callback.onResult(result) }
        }
    }

    private companion object {
        val worker = Executors.newSingleThreadExecutor { Thread(it, "stream-call").apply { isDaemon = true } }
    }
}
