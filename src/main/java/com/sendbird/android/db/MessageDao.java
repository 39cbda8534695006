/*
 * Declares the local message store's contract: inserting or updating messages one at a time or in
 * bulk, fetching by id, loading a page of a channel's messages from a starting point under list
 * parameters, and deleting by id, by channel URL, below a threshold, or when messages failed or
 * are pending. Every method's behaviour rests on its implementation; only the signatures fix
 * inputs and result types.
 */
package com.sendbird.android.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.MessageListParams;
import com.sendbird.android.UserMessage;

import java.util.List;

public interface MessageDao {
    long upsert(@NonNull BaseMessage message);

    boolean upsertAll(@NonNull List<? extends BaseMessage> message);

    @Nullable
    BaseMessage get(long messageId);

    /**
     * The channel and params must be non-null; the starting point is a plain long value.
     */
    List<BaseMessage> loadMessages(long startingPoint, @NonNull BaseChannel channel, @NonNull MessageListParams params);

    @NonNull
    List<UserMessage> loadMessagesWithPoll(long pollId);

    List<Boolean> deleteLocalMessages(@NonNull List<BaseMessage> message);

    @NonNull
    List<String> deleteFailedMessages(@NonNull BaseChannel channel, @NonNull List<BaseMessage> messages);

    int delete(long msgId);

    int deleteAllBefore(String channelUrl, long threshold);

    int deleteAll(String channelUrl);

    int deleteAll(List<String> channelUrls);

    int deleteAllByIds(List<Long> messageIds);

    List<BaseMessage> loadAllFailedMessages();

    /**
     * A single call both deletes and loads, so the returned list comes from one combined
     * operation.
     */
    List<BaseMessage> deleteInvalidAndLoadAllPendingMessages();

    void clear();

    int getCountInChunk(@NonNull GroupChannel groupChannel);
}
