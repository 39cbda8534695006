/*
 * Keeps a chat's messages in a TreeSet ordered only by createdAt, ascending or descending per the
 * given SortOrder, and synchronizes most methods on this instance. The comparator sees only
 * timestamps, so two messages with the same createdAt count as one entry. Because of that,
 * contains, remove and the update methods match by time, while the ...ByMessageId methods and get
 * scan the whole set by messageId. The timestamp counts walk the set from its oldest or newest
 * end, depending on the order.
 */
package com.sendbird.android

import com.sendbird.android.log.Logger
import java.util.Comparator
import java.util.TreeSet

internal class SortedMessageList(private val order: SortOrder) {

    /**
     * Returns 0 for equal createdAt, so the set holds at most one message per timestamp. In DESC,
     * createdAt 30 against 10 gives -1, which places the newer message first.
     */
    internal val comparator = Comparator<BaseMessage> { o1, o2 ->
        when {
            o1.createdAt > o2.createdAt -> if (order == SortOrder.DESC) -1 else 1
            o1.createdAt < o2.createdAt -> if (order == SortOrder.DESC) 1 else -1
            else -> 0
        }
    }
    private val cachedMessage = TreeSet(comparator)

    val isEmpty
        get() = cachedMessage.isEmpty()

    /**
     * DESC keeps the newest message at the front and ASC keeps it at the back; both give null when
     * the set is empty.
     */
    val latestMessage: BaseMessage?
        get() = if (order == SortOrder.DESC) cachedMessage.firstOrNull() else cachedMessage.lastOrNull()

    val oldestMessage: BaseMessage?
        get() = if (order == SortOrder.DESC) cachedMessage.lastOrNull() else cachedMessage.firstOrNull()

    @Synchronized
    fun clear() = cachedMessage.clear()

    @Synchronized
    fun addAll(messageList: Collection<BaseMessage>) {
        // A message whose createdAt matches one already held is dropped instead of replacing it.
        cachedMessage.addAll(messageList)
    }

    @Synchronized
    fun removeByMessageId(messageId: Long): BaseMessage? {
        val message = cachedMessage.firstOrNull { it.messageId == messageId }
        message?.let(cachedMessage::remove)
        return message
    }

    @Synchronized
    fun removeAllByMessageId(msgIds: List<Long>): List<BaseMessage> {
        val messages = cachedMessage.filter { msgIds.contains(it.messageId) }
        cachedMessage.removeAll(messages)
        return messages
    }

    @Synchronized
    operator fun contains(message: BaseMessage): Boolean = cachedMessage.contains(message)

    @Synchronized
    fun removeAllIfExist(messages: List<BaseMessage>): Boolean = cachedMessage.removeAll(messages)

    @Synchronized
    fun updateOrInsert(message: BaseMessage): Boolean {
        // Removing first lets the new object replace any entry with the same createdAt; true means
        // an entry was replaced.
        val removed = cachedMessage.remove(message)
        cachedMessage.add(message)
        return removed
    }

    @Synchronized
    fun updateIfExist(message: BaseMessage): Boolean {
        val removed = cachedMessage.remove(message)
        if (removed) cachedMessage.add(message)
        return removed
    }

    @Synchronized
    fun filter(predicate: (BaseMessage) -> Boolean): List<BaseMessage> = cachedMessage.filter(predicate)

    @Synchronized
    fun insertAllIfNotExist(messages: List<BaseMessage>): List<BaseMessage> {
        val messageNotUpdated = ArrayList<BaseMessage>()
        messages.forEach {
            // Every message is inserted, but only those that did not replace an existing entry are
            // collected.
            if (!updateOrInsert(it)) {
                messageNotUpdated.add(it)
            }
        }

        return messageNotUpdated
    }

    @Synchronized
    fun updateAllIfExist(messages: List<BaseMessage>) =
        messages.fold(false) { result, message ->
            updateIfExist(message) || result
        }

    fun size(): Int = cachedMessage.size

    @Synchronized
    operator fun get(messageId: Long): BaseMessage? = cachedMessage.find { it.messageId == messageId }

    /**
     * Walks from the oldest message and stops at the first one at or past ts; exclusive also
     * counts equal timestamps. For createdAt 10, 20, 30 and ts 20 this gives 1, or 2 with
     * exclusive.
     */
    @Synchronized
    fun getCountBefore(ts: Long, exclusive: Boolean): Int {
        var count = 0
        val iterator = if (order == SortOrder.DESC) cachedMessage.descendingIterator() else cachedMessage.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (message.createdAt < ts || (exclusive && message.createdAt == ts)) {
                count++
            } else {
                break
            }
        }

        Logger.d("getCountBefore ts=$ts, count=$count")
        return count
    }

    @Synchronized
    fun getCountAfter(ts: Long, exclusive: Boolean): Int {
        var count = 0
        // Walks from the newest end, so for createdAt 10, 20, 30 and ts 20 this gives 1, or 2 with
        // exclusive.
        val iterator = if (order == SortOrder.DESC) cachedMessage.iterator() else cachedMessage.descendingIterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (message.createdAt > ts || (exclusive && message.createdAt == ts)) {
                count++
            } else {
                break
            }
        }

        Logger.d("getCountAfter ts=$ts, count=$count")
        return count
    }

    @Synchronized
    fun copyToList(): List<BaseMessage> = cachedMessage.toList()
}
