/*
 * Schedules background downloads for a list of assets supplied by native code through WorkManager,
 * and reports finished downloads back to that native side. A lifecycle observer drives the flow:
 * on pause it fetches the asset list and enqueues one constrained request per asset, and on resume
 * it cancels all pending work. Each request is watched through LiveData. Successful results go
 * straight to didDownload when a native manager id is set; otherwise they wait in completedAssets
 * until reportCompletion runs, which happens on resume or when the id is set.
 */
package com.belmevik.android.asset

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.await
import androidx.work.workDataOf
import com.belmevik.android.util.firebase.FirebaseAnalyticsManager
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BackgroundAssetDownloadManager {

    /**
     * qualifiedName is nullable in Kotlin, so the literal is the fallback; this value is also the
     * shared tag and the unique-work name for every request.
     */
    private val TAG = BackgroundAssetDownloadManager::class.qualifiedName
        ?: "BackgroundAssetDownloadManager"

    private const val OBSERVE_EVENT = "BackgroundAssetDownloadManager_observe"
    private const val STATE_KEY = "state"

    external fun assets(nativeManagerID: Long): Array<Asset>

    external fun didDownload(nativeManagerID: Long, asset: Asset)

    private var nativeManager: Long? = null

    /**
     * Kept only in memory and raised by one per enqueued request, so ids restart at 0 in each
     * process.
     */
    private var requestID: Int = 0

    // Keeps the input carrying the highest request id.
    class InputMerger : androidx.work.InputMerger() {
        /**
         * Walks every input and keeps the first one seen with the strictly largest "id", where a
         * missing id counts as 0. For example, ids 3, 7, 7, 5 return the first input with 7. An
         * empty list throws instead of returning empty Data.
         */
        override fun merge(inputs: MutableList<Data>): Data =
            if (inputs.size == 0) {
                throw IllegalArgumentException("${InputMerger::class.qualifiedName}: No inputs to merge")
            } else {
                val latestData: Data? = inputs.run {
                    var largestID: Int = 0
                    var largestData: Data? = null
                    iterator().run {
                        while(hasNext()) {
                            val newData = next()
                            val newID = newData.getInt("id", 0)
                            if (largestData == null) {
                                largestData = newData
                                largestID = newID
                            } else if (largestID < newID) {
                                largestID = newID
                                largestData = newData
                            }
                        }
                    }
                    largestData
                }
                latestData ?: inputs.first()
            }
    }

    /**
     * Creating an instance registers it with the owner's lifecycle, which then holds the only
     * reference that bindLifecycle makes.
     */
    private class LifecycleObserver(
        val manager: BackgroundAssetDownloadManager,
        val lifecycleOwner: LifecycleOwner,
        val application: Application,
    ) : DefaultLifecycleObserver {

        init {
            lifecycleOwner.lifecycle.addObserver(this)
        }

        private var processQueueJob: Job? = null

        /**
         * Only one queue-processing job is kept; any earlier one is cancelled before the
         * replacement, or null, is stored.
         */
        private fun cancelProcessQueue(replaceWith: Job? = null) {
            processQueueJob?.cancel()
            processQueueJob = replaceWith
        }

        private fun getWorkManager(): WorkManager = WorkManager.getInstance(application)

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)

            cancelProcessQueue(null)

            // Existing tagged requests are observed before the cancel, so finished requests that
            // WorkManager still keeps can deliver their succeeded output. Still-pending ones are
            // then cancelled.
            lifecycleOwner.lifecycleScope.launch {
                manager.observeExistingRequests(getWorkManager(), lifecycleOwner = lifecycleOwner)
                manager.cancelRequests(getWorkManager())
            }
        }

        /**
         * Downloads are queued only while the owner is paused, running in a coroutine that the
         * next pause or resume cancels.
         */
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            cancelProcessQueue(
                lifecycleOwner.lifecycleScope.launch {
                    manager.processQueue(getWorkManager(), lifecycleOwner = lifecycleOwner)
                }
            )
        }

        /**
         * On return to the foreground, queued results are reported first and then all tagged work
         * is cancelled, so background downloads stop while the owner is active.
         */
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            cancelProcessQueue(null)
            manager.reportCompletion()
            manager.cancelRequests(getWorkManager())
        }
    }

    @JvmStatic
    fun bindLifecycle(lifecycleOwner: LifecycleOwner, application: Application) {
        val appContext = application.applicationContext
        // Only an application context that implements Configuration.Provider gets an observer;
        // otherwise the problem is recorded in Crashlytics and nothing is ever scheduled.
        if (appContext is Configuration.Provider) {
            LifecycleObserver(this, lifecycleOwner, application)
        } else {
            FirebaseCrashlytics
                .getInstance()
                .recordException(
                    IllegalArgumentException(
                        "$appContext: Expected to be MainApplication"
                    )
                )
        }
    }

    private fun cancelRequests(workManager: WorkManager) {
        workManager.cancelAllWorkByTag(TAG)
    }

    private suspend fun download(
        workManager: WorkManager,
        lifecycleOwner: LifecycleOwner,
        asset: Asset,
    ) {

        val requests = workManager.getWorkInfosByTag(asset.file).await()

        // Tagged work in any state but cancelled, including finished work WorkManager still keeps,
        // blocks a second request for the same file.
        if (requests.any { it.state != WorkInfo.State.CANCELLED }) return

        // Downloads wait for an unmetered network, a battery that is not low and storage that is
        // not low.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .setRequiresBatteryNotLow(true)
            .setRequiresStorageNotLow(true)
            .build()

        // Retries back off exponentially, starting from 10000 ms.
        val workRequest = OneTimeWorkRequestBuilder<AssetDownloadWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                10000L,
                TimeUnit.MILLISECONDS,
            )
            .setInputData(
                asset.workData + workDataOf("id" to requestID++)
            )
            .addTag(TAG)
            .addTag(asset.file)
            .setInputMerger(InputMerger::class.java)
            .build()

        Log.d(TAG, "Enqueuing download worker for ${asset.workData.getString("file")}.")

        // Every request joins one unique chain named by TAG. APPEND_OR_REPLACE adds it after
        // pending work, or starts a new chain if the existing one has failed or been cancelled.
        workManager.enqueueUniqueWork(
            TAG,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest,
        )

        try {
            // LiveData.observe must run on the main thread, so the call is posted to the main
            // looper rather than made inside the coroutine.
            Handler(Looper.getMainLooper())
                .post {
                    observe(
                        requestID = workRequest.id,
                        workManager = workManager,
                        lifecycleOwner = lifecycleOwner,
                    )
                }
        } catch (e: Exception) {
            Log.d(TAG, "Couldn't observe?")
        }
    }

    private suspend fun getAssets(nativeManagerID: Long): Array<Asset> =
        withContext(Dispatchers.Default) { assets(nativeManagerID) }

    private fun observe(
        requestID: UUID,
        workManager: WorkManager,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Any observers this owner already has on the returned LiveData are removed before adding
        // one. The callback then runs for each state change while the owner is at least started.
        workManager
            .getWorkInfoByIdLiveData(requestID)
            .also { it.removeObservers(lifecycleOwner) }
            .observe(lifecycleOwner) { info: WorkInfo? ->
                if (info != null) {
                    if (info.state == WorkInfo.State.SUCCEEDED) {
                        Asset.fromWorkData(info.outputData)?.also { asset ->
                            Log.d(TAG, "Observed success of ${asset.url}")
                            // Without a native manager id, the asset is kept for reportCompletion
                            // instead of being reported now.
                            nativeManager?.also { nativeID ->
                                didDownload(nativeID, asset)
                            } ?: completedAssets.add(asset)
                        }
                    } else {
                        // Every state other than succeeded, including cancelled and failed, is
                        // logged as an analytics event named by its state, but only when the
                        // output data parses as an Asset and analytics is available.
                        Asset.fromWorkData(info.outputData)?.also { asset ->
                            FirebaseAnalyticsManager.analytics?.also { analytics ->
                                analytics.logEvent(
                                    OBSERVE_EVENT,
                                    ParametersBuilder()
                                        .apply { param(STATE_KEY, info.state.toString()) }
                                        .bundle
                                )
                            }
                            Log.d(TAG, "Observed ${asset.url} ${info.state}")
                        }
                    }
                }
            }
    }

    /**
     * A set, so an asset reported more than once is buffered once under Asset equality.
     */
    private val completedAssets: MutableSet<Asset> = mutableSetOf()

    private suspend fun observeExistingRequests(
        workManager: WorkManager,
        lifecycleOwner: LifecycleOwner,
    ) {
        // This also returns finished tagged work that WorkManager still keeps, so its results are
        // picked up again after a restart.
        workManager
            .getWorkInfosByTag(TAG)
            .await()
            .forEach { workInfo ->
                observe(
                    requestID = workInfo.id,
                    workManager = workManager,
                    lifecycleOwner = lifecycleOwner,
                )
            }
    }

    private suspend fun processQueue(
        workManager: WorkManager,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Does nothing until a native manager id is set. The native asset list is fetched off the
        // main thread, and each download call waits for its tag query before the next one starts.
        nativeManager?.also { nativeID ->
            val assets = getAssets(nativeID)
            Log.d(TAG, "Enqueuing ${assets.size} assets to download in the background")
            for (asset in assets) {
                download(
                    workManager,
                    lifecycleOwner = lifecycleOwner,
                    asset = asset,
                )
            }
        }
    }

    private fun reportCompletion() {
        // The buffer is cleared only after delivery, so with no id set the results stay queued.
        nativeManager?.also { nativeID ->
            completedAssets.forEach { asset ->
                didDownload(nativeID, asset)
            }
            completedAssets.clear()
        }
    }

    private fun setNativeManager(managerID: Long?) {
        // Setting an id flushes buffered results at once. Setting null leaves them buffered.
        nativeManager = managerID
        reportCompletion()
    }

    /**
     * Later keys win, so values in other replace those with the same key in this.
     */
    operator fun Data.plus(other: Data): Data = Data.Builder().putAll(this).putAll(other).build()
}
