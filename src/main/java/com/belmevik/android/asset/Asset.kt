/*
 * Carries a download request as two strings in WorkManager Data. workData writes url and file
 * under fixed keys and fromWorkData reads them back, so both directions always use the same keys.
 * AssetDownloadWorker reads its input this way and returns the same data as its output.
 */
package com.belmevik.android.asset

import androidx.work.Data
import androidx.work.workDataOf

/**
 * An asset native code wants downloaded: the remote url and the local file it is saved to. It
 * travels to and from AssetDownloadWorker as work data.
 */
data class Asset(val url: String, val file: String) {

    val workData: Data
        get() = workDataOf(URL_KEY to url, FILE_KEY to file)

    companion object {
        // Both keys are private, so only workData and fromWorkData write and read them.
        private const val URL_KEY = "url"
        private const val FILE_KEY = "file"

        /** Null when the data lacks the url or the file. */
        fun fromWorkData(data: Data): Asset? {
            val url = data.getString(URL_KEY) ?: return null
            val file = data.getString(FILE_KEY) ?: return null
            return Asset(url, file)
        }
    }
}
