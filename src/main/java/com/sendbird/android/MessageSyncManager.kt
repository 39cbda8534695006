/*
 * Schedules background message sync for group channels while local caching is on. Channels are
 * queued as MessageSync jobs in a priority queue that yields the highest job first. One consumer
 * thread takes each job, blocks on a semaphore until the job's API-call permits are free, and
 * hands it to a cached worker pool. Running jobs are tracked by channel URL so they can be
 * prioritized or disposed, and each worker returns its permits when it ends. start() must run
 * before any job is consumed, and calling it with a new limit rebuilds the executors and the
 * semaphore.
 */
package com.sendbird.android

import com.sendbird.android.log.Logger
import com.sendbird.android.log.Tag
import java.util.Collections
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min

internal object MessageSyncManager {
    private val currentMaxApiCall = AtomicInteger(0)
    /**
     * Reverse order makes take() return the greatest MessageSync by its own ordering first; 11 is
     * only the initial capacity, as the queue grows without bound.
     */
    private val syncQueue: BlockingQueue<MessageSync> = PriorityBlockingQueue<MessageSync>(11, Collections.reverseOrder())
    private var disabled = false
    private var consumer: ExecutorService = Executors.newSingleThreadExecutor()
    private var consumerThread = AtomicReference<Thread>()
    private var workerExecutor = Executors.newCachedThreadPool()
    /**
     * Starts with zero permits, so nothing can be acquired until start(maxApiCall) replaces it
     * with one sized to the limit.
     */
    private var semaApiCall = Semaphore(0)
    private val active = AtomicBoolean()
    /**
     * Jobs currently handed to a worker, keyed by channel URL; startWorker adds entries and each
     * worker removes its own entry when it ends.
     */
    private val syncWorkerMap: MutableMap<String, MessageSync> = ConcurrentHashMap<String, MessageSync>()
    private val messageSyncLifecycleCallback = mutableMapOf<String, MessageSyncLifecycleCallback>()

    /**
     * The configured back-sync call count is capped at 4: a config of 6 gives 4 concurrent
     * permits, and a config of 3 gives 3.
     */
    fun start() {
        if (!SendBird.isUsingLocalCaching() || disabled) stop()
        else start(min(Connection.getConnectionConfig().backSyncApiCallCount, 4))
    }

    @Synchronized
    fun start(maxApiCall: Int) {
        if (!SendBird.isUsingLocalCaching()) return stop()

        Logger.dt(Tag.MESSAGE_SYNC, "start synchronizer. maxApiCall: $maxApiCall")

        // getAndSet returns the old limit, so an unchanged limit leaves the running consumer and
        // workers alone; after stop() the stored limit is 0, so start(0) also returns here.
        if (currentMaxApiCall.getAndSet(maxApiCall) == maxApiCall) {
            return Logger.dt(Tag.MESSAGE_SYNC, "same number of workers")
        }

        // Copies of the running jobs go back on the queue so they resume after the executors below
        // are rebuilt, since shutdownNow interrupts their threads.
        syncWorkerMap.values.forEach { syncQueue.offer(MessageSync.from(it)) }

        consumer.shutdownNow()
        workerExecutor.shutdownNow()
        syncWorkerMap.clear()

        // A limit of zero or less means no permit could ever be acquired, so the manager stops
        // instead of starting a consumer.
        val maxCount = currentMaxApiCall.get().takeIf { it > 0 } ?: run { stop();return }

        // recreate it with new max api call
        semaApiCall = Semaphore(maxCount)
        consumer = Executors.newSingleThreadExecutor()
        workerExecutor = Executors.newCachedThreadPool()

        startConsumer(consumer)
    }

    @Synchronized
    internal fun restartIfNotRunning() {
        Logger.dt(Tag.MESSAGE_SYNC, "active: ${active.get()}, enabled: ${consumer.isEnabled}")
        if (active.get() && !consumer.isEnabled) start(currentMaxApiCall.get())
    }

    fun stop() {
        Logger.dt(Tag.MESSAGE_SYNC, "disposing message syncmanager")
        // Resetting the limit to 0 makes the next start(n) with a positive n pass the same-number
        // check and rebuild everything; only start replaces the executors shut down here.
        active.compareAndSet(true, false)
        currentMaxApiCall.set(0)
        consumer.shutdownNow()
        workerExecutor.shutdownNow()
        syncWorkerMap.clear()
        syncQueue.clear()
    }

    @JvmOverloads
    @Synchronized
    fun add(
        channels: Collection<GroupChannel>,
        permit: Int = 100
    ) {
        if (!SendBird.isUsingLocalCaching()) return
        if (channels.isEmpty()) return

        Logger.dt(Tag.MESSAGE_SYNC, "add ${channels.size} channels")

        channels
            .filter { it.isLocalCachingSupported }
            .forEach {
                syncQueue.offer(MessageSync(it, lowPriorityLoopCounts(it), permit))
            }

        // Channels are only queued above; this relaunches the consumer if the manager is active
        // but its consumer is no longer enabled.
        restartIfNotRunning()
    }

    @Synchronized
    fun runFirst(channel: GroupChannel) {
        if (!SendBird.isUsingLocalCaching() || !channel.isLocalCachingSupported) return

        Logger.dt(Tag.MESSAGE_SYNC, "runFirst : ${channel.url}")

        // A channel that is already syncing is only reprioritized in place, and no second job is
        // queued for it.
        syncWorkerMap[channel.url]?.also {
            it.prioritize()
            Logger.dt(Tag.MESSAGE_SYNC, "already running : $it")
            return
        }

        val messageSync = MessageSync(channel).apply { prioritize() }
        val required = getRequiredApiCall(channel)

        Logger.dt(Tag.MESSAGE_SYNC, "requiredApiCall: $required, available: ${semaApiCall.availablePermits()}")
        // This acquire only checks whether enough permits are free right now; they are released
        // again below, and the consumer acquires for real when it takes the job.
        val acquired = semaApiCall.tryAcquire(required)
        Logger.dt(Tag.MESSAGE_SYNC, "acquired: $acquired")

        Logger.dt(Tag.MESSAGE_SYNC, "offer: $messageSync")
        syncQueue.offer(messageSync)
        // Interrupting the consumer wakes it from take() or acquire(); it re-offers whatever job
        // it held, so the prioritized job can be taken next.
        consumerThread.get()?.interrupt()

        if (acquired) semaApiCall.release(required)
        else {
            Logger.dt(Tag.MESSAGE_SYNC, "not enough api call. removing other")
            // With too few free permits, the smallest running job by MessageSync's ordering is
            // disposed and a copy is requeued, so its permits return once its worker ends.
            syncWorkerMap.values.minOrNull()?.also {
                Logger.dt(Tag.MESSAGE_SYNC, "force dispose : $it and add again")
                it.dispose()
                syncQueue.offer(MessageSync.from(it))
            }
        }

        restartIfNotRunning()
    }

    fun dispose(channels: List<GroupChannel>) {
        Logger.dt(Tag.MESSAGE_SYNC, "dispose ${channels.size} channels.")
        channels.forEach { dispose(it) }
    }

    /**
     * Stops the running job for this channel, if any, and drops every queued job with the same
     * URL.
     */
    fun dispose(channel: GroupChannel) {
        Logger.dt(Tag.MESSAGE_SYNC, "disposing ${channel.url}. messageSync: ${syncWorkerMap[channel.url]}")
        syncWorkerMap[channel.url]?.dispose()
        syncQueue.removeAll { it.channel.url == channel.url }
    }

    fun delete(channelUrls: Collection<String>) {
        if (channelUrls.isEmpty()) return
        Logger.dt(Tag.MESSAGE_SYNC, "delete ${channelUrls.size} channels")
        channelUrls.forEach { delete(it) }
    }

    fun delete(channelUrl: String) {
        Logger.dt(Tag.MESSAGE_SYNC, "delete $channelUrl")
        syncQueue.removeAll { it.channel.url == channelUrl }
        syncWorkerMap[channelUrl]?.dispose()
    }

    private fun startConsumer(backgroundExecutor: ExecutorService) {
        if (!SendBird.isUsingLocalCaching()) return
        Logger.dt(Tag.MESSAGE_SYNC, "createConsumer. max permit : ${semaApiCall.availablePermits()}")
        active.set(true)
        backgroundExecutor.submit(Runnable {
            consumerThread.set(Thread.currentThread())
            // Loops until the executor is shut down; acquire blocks until finished workers return
            // permits, so with 4 permits and two 2-call jobs running, a third job waits for one of
            // them to finish.
            while (backgroundExecutor.isEnabled) {
                var messageSync: MessageSync? = null
                try {
                    val next = syncQueue.take()
                    messageSync = next
                    val apiCallCount = getRequiredApiCall(next.channel)
                    semaApiCall.acquire(apiCallCount)
                    startWorker(next, apiCallCount)
                } catch (e: InterruptedException) {
                    // woken up for a prioritized sync; put the taken one back and pick again
                    messageSync?.let { syncQueue.offer(it) }
                }
            }
        })
    }

    internal fun startWorker(messageSync: MessageSync, apiCallCount: Int) {
        Logger.dt(Tag.MESSAGE_SYNC, "apiCallCount: $apiCallCount")
        // Registered before submitting so runFirst and dispose can find the job even before its
        // worker thread starts.
        syncWorkerMap[messageSync.channel.url] = messageSync
        // The permits go back to the semaphore they were taken from, even if start() replaces it.
        val semaphore = semaApiCall
        workerExecutor.submit(Runnable {
            val channel = messageSync.channel
            messageSyncLifecycleCallback.values.forEach { it.started(channel) }
            var error: Exception? = null
            try {
                messageSync.run()
            } catch (e: Exception) {
                error = e
            } finally {
                // Cleanup runs whether run() succeeds or throws, so a failing job still returns
                // its permits; the finished callbacks then receive any caught exception.
                syncWorkerMap.remove(channel.url)
                semaphore.release(apiCallCount)
            }
            messageSyncLifecycleCallback.values.forEach { it.finished(channel, error) }
        })
    }

    private fun lowPriorityLoopCounts(channel: GroupChannel): Pair<Int, Int> = if (channel.isSuper) {
        1 to 4
    } else {
        1 to -1
    }

    internal fun getRequiredApiCall(channel: GroupChannel): Int {
        // two api calls are needed while the previous sync isn't done
        // and the chunk's latest timestamp differs from the channel's last message
        Logger.dt(Tag.MESSAGE_SYNC, "getting required apicall for ${channel.url}")
        // With prevSyncDone false, a latestTs of 1000 and a last message created at 1200, the
        // result is 2; a synced chunk, matching timestamps or no chunk give 1.
        channel.messageChunk?.also { chunk ->
            if (!chunk.prevSyncDone) {
                if (chunk.latestTs != channel.lastMessage?.createdAt) return 2
            }
        }
        return 1
    }

    internal interface MessageSyncLifecycleCallback {
        fun started(channel: GroupChannel?)
        fun finished(channel: GroupChannel?, error: Exception?)
    }
}
