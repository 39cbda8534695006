/*
 * Keeps a local cache of the user's group channels in step with the server, with one sync pass per
 * list order. startSync registers a copy of the caller's query and an empty URL set for its order,
 * then syncChannels picks a path: once a full sync has completed and a fastest order is stored,
 * only changelogs for that order are fetched; otherwise each registered query pages through
 * channels on its own single-thread executor while changelogs are also requested. Each written
 * page adds its URLs to the order's set, persisted as CSV, and saves its page token so a later run
 * resumes there. The first order to finish marks the whole sync complete for all orders.
 * startSync, syncChannels and updateSyncedChannels are @Synchronized on this object, since the
 * paging threads and changelog results share the maps.
 */
package com.sendbird.android

import com.sendbird.android.GroupChannelListQuery.Order
import com.sendbird.android.handlers.ChannelChangeLogsHandler
import com.sendbird.android.log.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max

object ChannelSyncManager {
    /**
     * Receives each fetched page, errors and completion from the paging loop, called on that
     * loop's executor thread.
     */
    internal var channelSyncCallback: ChannelSyncCallback? = null
    private var disabled: Boolean = false
    /**
     * Floor for the page size: createQuery uses max(query.limit, 40), so a caller limit of 20
     * becomes 40 while 100 stays 100.
     */
    private var channelQueryLimit: Int = 40

    /**
     * One internal query per order; startSync adds it only when absent, so a later query with the
     * same order keeps the first one's limit and metadata filter.
     */
    private val queries: ConcurrentHashMap<Order, GroupChannelListQuery> = ConcurrentHashMap()
    /**
     * Per-order set of channel URLs written locally, seeded from prefs at init and persisted again
     * by updateSyncedChannels.
     */
    private val syncedChannelUrls: ConcurrentHashMap<Order, MutableSet<String>> = ConcurrentHashMap()
    /**
     * Executors started by syncChannels; terminated ones are pruned before each new round, and
     * dispose interrupts the rest.
     */
    private val syncChannelExecutors: MutableList<ExecutorService> = mutableListOf()
    /**
     * Last executor per order, checked by requestMyGroupChannels so a second pass for an order
     * cannot start while the first is unfinished.
     */
    private val runningSyncExecutors: ConcurrentHashMap<Order, ExecutorService> = ConcurrentHashMap()

    internal var channelChangelogsCallback: ChannelChangelogsCallback? = null

    /**
     * Runs on first use of the object, so persisted URL sets are in memory before any startSync.
     */
    init {
        loadSyncedChannelUrls()
    }

    /**
     * Returns the stored set itself, not a copy, so later updates show through it; an order never
     * started or loaded gives an empty set.
     */
    fun getSyncedChannelUrls(order: Order): Set<String> {
        return syncedChannelUrls[order] ?: setOf()
    }

    /**
     * Persisted tokens, the completion flag and timestamps stay in prefs, so a later startSync
     * resumes from the stored tokens, but its URL set is recreated empty, not reloaded.
     */
    fun dispose() {
        Logger.d(">> ChannelSyncManager::dispose()")
        queries.clear()
        syncedChannelUrls.clear()

        // shutdownNow interrupts running paging loops; clearing runningSyncExecutors keeps the
        // next request for an order from being refused.
        syncChannelExecutors.forEach { it.shutdownNow() }
        syncChannelExecutors.clear()
        runningSyncExecutors.clear()
    }

    @Synchronized
    fun startSync(query: GroupChannelListQuery) {
        Logger.d(">> ChannelSyncManager::startSync() order=${query.order}")

        // createQuery builds a fresh query that starts from this order's stored page token.
        if (!queries.containsKey(query.order)) {
            queries[query.order] = createQuery(query)
        }

        if (!syncedChannelUrls.containsKey(query.order)) {
            syncedChannelUrls[query.order] = hashSetOf()
        }

        // Runs a round for every registered order, not just this one.
        syncChannels()
    }

    /**
     * One global flag shared by all orders, set by whichever order finishes paging first.
     */
    fun isSyncCompleted(): Boolean {
        return LocalCachePrefs.getBoolean("KEY_CHANNEL_SYNC_COMPLETE")
    }

    internal fun setSyncCompleted(order: Order) {
        Logger.d(">> ChannelSyncManager::setSyncCompleted() order=$order")
        // Copies this order's changelog token into the global changelog token, so later changelog
        // requests continue where this order's stopped.
        LocalCachePrefs.putBoolean("KEY_CHANNEL_SYNC_COMPLETE", true)
        LocalCachePrefs.putString(
            "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN",
            getLastChangeLogsToken(order)
        )
        LocalCachePrefs.putInt("KEY_FASTEST_COMPLETED_ORDER", order.value)
        LocalCachePrefs.putLong(
            "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS",
            Connection.getConnectionConfig().lastConnectedAt
        )

        // Only the persisted URL sets are removed; the in-memory sets stay, and
        // updateSyncedChannels writes them back on its next call.
        LocalCachePrefs.remove("KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL")
        LocalCachePrefs.remove("KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE")
        LocalCachePrefs.remove("KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL")
    }

    /**
     * Returns the new executor, already shut down so it takes no more tasks but still runs the
     * submitted one; a shut-down executor still running is not terminated, which the check below
     * relies on.
     */
    private fun requestMyGroupChannels(query: GroupChannelListQuery): ExecutorService? {
        Logger.d(">> ChannelSyncManager::requestMyGroupChannels()")

        // Returns null when the query is already paging or its sync is still queued, so no second
        // executor is created or tracked.
        if (query.isLoading || runningSyncExecutors[query.order]?.isTerminated == false) {
            Logger.d("-- return (channel sync already running)")
            return null
        }

        return Executors.newSingleThreadExecutor().apply {
            submit {
                // Checked again inside the task because another order may finish between
                // scheduling and running.
                if (isSyncCompleted()) {
                    Logger.d("-- return (channel sync already done)")
                    return@submit
                }

                try {
                    while (query.hasNext()) {
                        // Kept so a failed database write can rewind the query and fetch this page
                        // again later.
                        val currentSyncToken = query.token

                        val resultChannels = try {
                            query.nextBlocking()
                        } catch (e: SendBirdException) {
                            if (e.code == 400111) {
                                // restart the sync from the first page
                                setLastQuerySyncedToken(query.order, "")
                                query.token = ""
                                query.setHasNext(true)
                            } else {
                                // Any other error leaves the loop through the outer catch and
                                // reaches onError.
                                throw e
                            }
                            continue
                        }

                        // The listener sees the page before it is written, so it also sees pages
                        // whose write then fails.
                        channelSyncCallback?.onNext(resultChannels)
                        Logger.d("__ [${query.order}] sync result size=${resultChannels.size}")

                        // An empty page writes nothing and leaves the stored token unchanged.
                        if (resultChannels.isNotEmpty()) {
                            if (ChannelDataSource.getInstance().updateChannelsBlocking(resultChannels)) {
                                updateSyncedChannels(query.order, resultChannels)
                                // The token is saved only after a successful write, so a resume
                                // never skips an unwritten page.
                                setLastQuerySyncedToken(query.order, query.token)
                            } else {
                                // With the token rewound and hasNext true, the next syncChannels
                                // call fetches this same page; neither onError nor onFinished is
                                // called.
                                query.token = currentSyncToken
                                query.setHasNext(true)
                                Logger.w("-- return (upsertAll failed)")
                                return@submit
                            }
                        }
                    }

                    // Reached only after hasNext turns false; the first order here sets the global
                    // completion.
                    setSyncCompleted(query.order)
                    channelSyncCallback?.onFinished()
                } catch (e: Exception) {
                    channelSyncCallback?.onError(e)
                    Logger.e(e)
                }
            }
            // The thread ends once its one task is done.
            shutdown()
            runningSyncExecutors[query.order] = this
        }
    }

    @Synchronized
    internal fun syncChannels() {
        Logger.d(">> ChannelSyncManager::syncChannels()")

        // Returns quietly when local caching is off or sync is disabled.
        if (!SendBird.isUsingLocalCaching() || disabled) {
            return
        }

        if (APIClient.getInstance().sessionKey.isNullOrEmpty()) {
            Logger.d("-- return (Sendbird connection must have been made once at least)")
            return
        }

        if (SendBird.getCurrentUser() == null) {
            Logger.d("-- return (A user is not exists. Connection must be made first.)")
            return
        }

        val fastestSyncCompleteOrder = getFastestSyncCompleteOrder()
        // Example: after LATEST_LAST_MESSAGE finishes first, later calls skip paging and fetch
        // changelogs for that order only. If the flag is set but no fastest order is stored, the
        // paging path runs, and each task exits at once on its own completion check.
        if (isSyncCompleted() && fastestSyncCompleteOrder != null) {
            requestChangeLogs(fastestSyncCompleteOrder)
        } else {
            syncChannelExecutors.removeAll { it.isTerminated }
            queries.values.forEach {
                // A null executor means a pass for that order is still running; its changelogs are
                // requested anyway.
                requestMyGroupChannels(it)?.let { executor -> syncChannelExecutors.add(executor) }
                requestChangeLogs(it.order)
            }
        }
    }

    private fun requestChangeLogs(order: Order) {
        Logger.d(">> ChannelSyncManager::requestChangeLogs()")

        // Before completion each result token is stored per order; after it, in the one global
        // changelog token.
        ChannelChangeLogsPager(
            GroupChannelChangeLogsParams.createGroupChannelChangeLogsParamsWithoutFilter()
        ).request(ChangeLogsCallback(order), object : ChannelChangeLogsHandler {
            override fun onResult(
                updatedChannels: List<GroupChannel>,
                deletedChannelUrls: List<String>,
                token: String?,
                hasMore: Boolean
            ) {
                Logger.d("++ updatedChannels size=${updatedChannels.size}, deletedChannelUrls size=${deletedChannelUrls.size}, token=$token")

                channelChangelogsCallback?.onNext(updatedChannels, deletedChannelUrls, hasMore)

                // Skipped when both lists are empty, so prefs are not rewritten for nothing.
                if (updatedChannels.isNotEmpty() || deletedChannelUrls.isNotEmpty()) {
                    updateSyncedChannels(order, updatedChannels, deletedChannelUrls)
                }

                // A null token leaves both stored tokens unchanged.
                if (token == null) {
                    return
                }

                if (isSyncCompleted()) {
                    setLastChannelChangeLogsSyncedToken(token)
                } else {
                    setLastChangeLogsToken(order, token)
                }
            }

            override fun onError(e: SendBirdException) {
                channelChangelogsCallback?.onError(e)
            }
        })
    }

    internal fun getDefaultTimestampByOrder(order: Order): Long {
        // Falls back to the connection's changelog base timestamp when no channel is cached for
        // this order.
        var defaultTimestamp = Connection.getChangelogBaseTs()
        val latestChannel = DB.getDB().channelDao.getLatestChannel(order)
        if (latestChannel == null) {
            Logger.d("__ changeLogs default timestamp(firstConnectedAt)=$defaultTimestamp")
            return defaultTimestamp
        }

        // LATEST_LAST_MESSAGE uses the latest channel's last message time, or the channel's
        // createdAt when it has no last message; CHRONOLOGICAL uses createdAt; other orders keep
        // the base, or the current time when the base is Long.MAX_VALUE.
        defaultTimestamp = when (order) {
            Order.LATEST_LAST_MESSAGE ->
                latestChannel.lastMessage?.createdAt ?: latestChannel.createdAt
            Order.CHRONOLOGICAL ->
                latestChannel.createdAt
            else ->
                if (defaultTimestamp == Long.MAX_VALUE) System.currentTimeMillis() else defaultTimestamp
        }

        Logger.d("__ changeLogs default timestamp=$defaultTimestamp")
        return defaultTimestamp
    }

    private fun getLastSyncedToken(order: Order): String {
        return LocalCachePrefs.getString(order.toLastChannelSyncedTokenKey())
    }

    // called by requestMyGroupChannels() only
    internal fun setLastQuerySyncedToken(order: Order, token: String?) {
        LocalCachePrefs.putString(order.toLastChannelSyncedTokenKey(), token)
    }

    /**
     * Per-order changelog token used until sync completes; setSyncCompleted then copies the
     * finishing order's value to the global key.
     */
    internal fun getLastChangeLogsToken(order: Order): String {
        return LocalCachePrefs.getString(order.toLastChannelChangeLogsSyncTokenKey())
    }

    internal fun setLastChangeLogsToken(order: Order, token: String?) {
        LocalCachePrefs.putString(order.toLastChannelChangeLogsSyncTokenKey(), token)
    }

    private fun createQuery(query: GroupChannelListQuery): GroupChannelListQuery {
        // Only order, limit and, for METADATA_VALUE_ALPHABETICAL, the metadata order key are taken
        // from the caller; its other settings are not carried over.
        return GroupChannel.createMyGroupChannelListQueryWithoutFilter(getLastSyncedToken(query.order)).apply {
            order = query.order
            limit = max(query.limit, channelQueryLimit)
            if (query.order == Order.METADATA_VALUE_ALPHABETICAL) {
                metaDataOrderKeyFilter = query.metaDataOrderKeyFilter
            }
        }
    }

    // called by syncChannels() only
    private fun getFastestSyncCompleteOrder(): Order? {
        val orderValue = LocalCachePrefs.getInt(
            "KEY_FASTEST_COMPLETED_ORDER",
            -1
        )
        // -1 is the default for a missing key, so null means no order has finished yet.
        return if (orderValue == -1) {
            null
        } else {
            Order.from(orderValue)
        }
    }

    // called by requestChangeLogs only
    internal fun setLastChannelChangeLogsSyncedToken(token: String?) {
        LocalCachePrefs.putString(
            "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN",
            token
        )
    }

    internal fun getLastChannelChangeLogsSyncedToken(): String {
        // Global changelog token, written by setSyncCompleted and by changelog results after
        // completion.
        return LocalCachePrefs.getString(
            "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN"
        )
    }

    internal fun getLastSyncedTs(): Long? {
        val ts = LocalCachePrefs.getLong(
            "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS",
            -1L
        )

        // -1 marks a missing value, so null means no sync has completed.
        return if (ts == -1L) null else ts
    }

    @Synchronized
    internal fun updateSyncedChannels(order: Order, updatedChannels: List<GroupChannel>, deletedChannelUrls: List<String>? = null) {
        Logger.d("order : $order, added : ${updatedChannels.size}, deleted : ${deletedChannelUrls?.size ?: -1}")
        syncedChannelUrls[order]?.let { urls ->
            updatedChannels.forEach { urls.add(it.url) }
            if (!deletedChannelUrls.isNullOrEmpty()) {
                urls.removeAll(deletedChannelUrls)
            }
            LocalCachePrefs.putString(order.toSyncedChannelUrlsKey(), toCSV(urls))
        }
    }

    /**
     * Example: a stored "a,b" becomes the set {a, b}. Only these three orders are loaded; a
     * missing or empty key leaves that order without a set.
     */
    private fun loadSyncedChannelUrls() {
        LocalCachePrefs.getString("KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE").also { csv ->
            if (csv.isNotEmpty()) {
                val urls = csv.split(",")
                Logger.d("last message : ${urls.joinToString(prefix = "[", postfix = "]")}")
                syncedChannelUrls[Order.LATEST_LAST_MESSAGE] = urls.toHashSet()
            }
        }

        LocalCachePrefs.getString("KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL").also { csv ->
            if (csv.isNotEmpty()) {
                val urls = csv.split(",")
                Logger.d("chronological : ${urls.joinToString(prefix = "[", postfix = "]")}")
                syncedChannelUrls[Order.CHRONOLOGICAL] = urls.toHashSet()
            }
        }

        LocalCachePrefs.getString("KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL").also { csv ->
            if (csv.isNotEmpty()) {
                val urls = csv.split(",")
                Logger.d("alpha: ${urls.joinToString(prefix = "[", postfix = "]")}")
                syncedChannelUrls[Order.CHANNEL_NAME_ALPHABETICAL] = urls.toHashSet()
            }
        }
    }

    /**
     * onNext fires per fetched page, onFinished once after the last page, onError on any failure
     * that stops the loop.
     */
    interface ChannelSyncCallback {
        fun onNext(channels: List<GroupChannel>)
        fun onError(e: Exception)
        fun onFinished()
    }

    /**
     * onNext fires per changelog page with hasMore from the server; onError forwards changelog
     * request failures.
     */
    interface ChannelChangelogsCallback {
        fun onNext(updatedChannels: List<GroupChannel>, deletedChannelUrls: List<String>, hasMore: Boolean)
        fun onError(e: Exception)
    }
}
