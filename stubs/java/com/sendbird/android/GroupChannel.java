// Stand-in for SendBird Chat's GroupChannel: channels and their members, kept in memory (there is
// no SendBird server here). The creator is the first member; anyone may join a public channel.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GroupChannel extends BaseChannel {

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelUpdateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelJoinHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelLeaveHandler {
        void onResult(SendBirdException e);
    }

    /**
     * Channels live only in this process's static map, while SendBird keeps them on its server,
     * where they outlive the app and are shared between users.
     */
    private static final Map<String, GroupChannel> channels = new LinkedHashMap<>();

    private boolean isPublic;
    private final Map<String, User> members = new LinkedHashMap<>();

    private GroupChannel(String url, String name, boolean isPublic) {
        super(url, name);
        this.isPublic = isPublic;
    }

    public static void createChannel(GroupChannelParams params, GroupChannelCreateHandler handler) {
        User creator = SendBird.getCurrentUser();
        if (creator == null) {
            SendBird.runOnUIThread(() -> handler.onResult(null, new SendBirdException("Connection must be made.", 800101)));
            return;
        }
        GroupChannel channel = new GroupChannel("sendbird_group_channel_" + UUID.randomUUID(),
                params.name == null ? "" : params.name, params.isPublic != null && params.isPublic);
        channel.members.put(creator.getUserId(), creator);
        synchronized (channels) {
            channels.put(channel.getUrl(), channel);
        }
        SendBird.runOnUIThread(() -> handler.onResult(channel, null));
    }

    public static void getChannel(String channelUrl, GroupChannelGetHandler handler) {
        GroupChannel channel;
        synchronized (channels) {
            channel = channels.get(channelUrl);
        }
        SendBird.runOnUIThread(() -> handler.onResult(channel,
                channel == null ? new SendBirdException("Channel not found.", 400201) : null));
    }

    public void updateChannel(GroupChannelParams params, GroupChannelUpdateHandler handler) {
        // Here the update needs no connected user and never fails, while SendBird sends the change
        // to its server and reports errors such as a missing connection.
        synchronized (this) {
            if (params.name != null) name = params.name;
            if (params.isPublic != null) isPublic = params.isPublic;
        }
        SendBird.runOnUIThread(() -> handler.onResult(this, null));
    }

    public synchronized boolean isPublic() {
        return isPublic;
    }

    public synchronized List<User> getMembers() {
        return new ArrayList<>(members.values());
    }

    public void join(GroupChannelJoinHandler handler) {
        User user = SendBird.getCurrentUser();
        SendBirdException error = null;
        synchronized (this) {
            if (user == null) {
                error = new SendBirdException("Connection must be made.", 800101);
            } else if (!isPublic) {
                error = new SendBirdException("Not authorized. A private channel can not be joined.", 400108);
            } else {
                members.put(user.getUserId(), user);
            }
        }
        SendBirdException result = error;
        SendBird.runOnUIThread(() -> handler.onResult(result));
    }

    public void leave(GroupChannelLeaveHandler handler) {
        User user = SendBird.getCurrentUser();
        boolean left;
        synchronized (this) {
            left = user != null && members.remove(user.getUserId()) != null;
        }
        SendBird.runOnUIThread(() -> handler.onResult(left ? null : new SendBirdException("Not a member of the channel.", 400108)));
    }
}
