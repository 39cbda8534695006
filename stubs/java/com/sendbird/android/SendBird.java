// Stand-in for SendBird Chat's SendBird: init, connect, the current user and the user's push
// tokens. No SendBird server can be had here, so users, channels and messages are kept in memory
// in this process; callbacks come on the main thread, as SendBird's do.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.android.handlers.InitResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendBird {

    public enum PushTokenRegistrationStatus { SUCCESS, PENDING, ERROR }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public interface RegisterPushTokenWithStatusHandler {
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    public interface UnregisterPushTokenHandler {
        void onUnregistered(SendBirdException e);
    }

    private static String appId = null;
    private static User currentUser = null;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Set<String>> pushTokens = new HashMap<>();

    public static synchronized void init(String appId, Context context, boolean useCaching, InitResultHandler handler) {
        if (appId == null || appId.isEmpty()) {
            runOnUIThread(() -> handler.onInitFailed(new SendBirdException("App ID must not be empty.", 800100)));
            return;
        }
        SendBird.appId = appId;
        runOnUIThread(handler::onInitSucceed);
    }

    /**
     * This stub never contacts a server: the first connect for an id creates the user in memory,
     * and later connects for that id return the same object. SendBird itself authenticates the
     * user against its server.
     */
    public static synchronized void connect(String userId, ConnectHandler handler) {
        if (appId == null) {
            throw new RuntimeException("SendBird instance hasn't been initialized.");
        }
        if (userId == null || userId.isEmpty()) {
            runOnUIThread(() -> handler.onConnected(null, new SendBirdException("Invalid user id.", 400202)));
            return;
        }
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId);
            users.put(userId, user);
        }
        currentUser = user;
        User connected = user;
        runOnUIThread(() -> handler.onConnected(connected, null));
    }

    public static synchronized User getCurrentUser() {
        return currentUser;
    }

    public static synchronized void updateCurrentUserInfo(String nickname, String profileUrl, UserInfoUpdateHandler handler) {
        if (currentUser == null) {
            runOnUIThread(() -> handler.onUpdated(new SendBirdException("Connection must be made.", 800101)));
            return;
        }
        currentUser.nickname = nickname;
        currentUser.profileUrl = profileUrl;
        runOnUIThread(() -> handler.onUpdated(null));
    }

    /** Pending while no user is connected, as SendBird registers the token on the next connect. */
    public static synchronized void registerPushTokenForCurrentUser(String token, RegisterPushTokenWithStatusHandler handler) {
        if (currentUser == null) {
            runOnUIThread(() -> handler.onRegistered(PushTokenRegistrationStatus.PENDING, null));
            return;
        }
        tokensOf(currentUser).add(token);
        runOnUIThread(() -> handler.onRegistered(PushTokenRegistrationStatus.SUCCESS, null));
    }

    public static synchronized void unregisterPushTokenForCurrentUser(String token, UnregisterPushTokenHandler handler) {
        if (currentUser == null) {
            runOnUIThread(() -> handler.onUnregistered(new SendBirdException("Connection must be made.", 800101)));
            return;
        }
        tokensOf(currentUser).remove(token);
        runOnUIThread(() -> handler.onUnregistered(null));
    }

    /** The push tokens registered for the current user. */
    public static synchronized List<String> getPushTokens() {
        return currentUser == null ? new ArrayList<>() : new ArrayList<>(tokensOf(currentUser));
    }

    private static Set<String> tokensOf(User user) {
        Set<String> tokens = pushTokens.get(user.getUserId());
        if (tokens == null) {
            tokens = new LinkedHashSet<>();
            pushTokens.put(user.getUserId(), tokens);
        }
        return tokens;
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
