/*
 * Runs one download per work request. doWork reads the asset from the input, moves to the IO
 * dispatcher and maps download's outcome to a WorkManager result. download streams the response
 * into a sibling file ending in .part and renames it onto the target only once the whole body is
 * copied, so this worker only ever writes to the .part file. The stop flag that WorkManager sets
 * is polled between buffer reads.
 */
package com.belmevik.android.asset

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the input asset's url to its file. The output is the asset's work data, so observers
 * learn which asset finished or failed. A connection failure is retried with the request's
 * backoff; a server that does not answer 200 fails the download. Work that is stopped stops
 * copying and leaves no file.
 */
class AssetDownloadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    private val TAG = AssetDownloadWorker::class.simpleName ?: "AssetDownloadWorker"

    override suspend fun doWork(): Result {
        // Input without a url or a file fails at once with no output data, since a retry would
        // read the same input.
        val asset = Asset.fromWorkData(inputData) ?: return Result.failure()
        return withContext(Dispatchers.IO) {
            try {
                // False covers both a non-200 answer and a stopped copy. Either way the asset's
                // data is returned, so observers can match the failure to its file.
                if (download(asset)) Result.success(asset.workData) else Result.failure(asset.workData)
            } catch (e: IOException) {
                Log.d(TAG, "Download of ${asset.url} failed: $e")
                // This also catches the rename failure thrown by download, so a failed move is
                // retried like a network error.
                Result.retry()
            }
        }
    }

    private fun download(asset: Asset): Boolean {
        val target = File(asset.file)
        val partial = File(target.path + ".part")
        // Creates any missing directories. If the directory still does not exist, opening the
        // .part file throws an IOException, which doWork turns into a retry.
        target.parentFile?.mkdirs()
        val connection = URL(asset.url).openConnection() as HttpURLConnection
        try {
            // Reading responseCode connects and sends the request, so a connection failure throws
            // here and becomes a retry. Any status other than 200, such as 404 or 503, returns
            // false and fails without a retry.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "Download of ${asset.url} answered ${connection.responseCode}")
                return false
            }
            connection.inputStream.use { input ->
                partial.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var count = input.read(buffer)
                    // read returns -1 at the end of the stream. Checking isStopped on each pass
                    // ends the copy within one buffer of a stop.
                    while (count >= 0 && !isStopped) {
                        output.write(buffer, 0, count)
                        count = input.read(buffer)
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
        // A stopped copy is incomplete, so the .part file is removed and the target is left as it
        // was.
        if (isStopped) {
            partial.delete()
            return false
        }
        if (!partial.renameTo(target)) {
            partial.delete()
            throw IOException("Couldn't move the download to ${asset.file}")
        }
        return true
    }
}
