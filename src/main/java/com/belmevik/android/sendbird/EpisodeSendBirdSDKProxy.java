/*
 * Connects a native game layer, reached through Cocos2dxActivity and JNI, to the SendBird chat SDK
 * and UI kit. The constructor starts SDK setup (init, then connect) and UI kit setup. Each path
 * records a success flag and a completion flag, and checkToUpdateInitializedResult reports the
 * combined result to native code once both paths have finished. Channel create, rename and join
 * requests report their outcome through the matching native complete* method. The chat view
 * methods add, show, hide or remove a ChannelFragment in the sendbird_chat_view container of the
 * current activity.
 */
package com.belmevik.android.sendbird;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.belmevik.android.catalog.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.SendBirdPushHelper;
import com.sendbird.android.User;
import com.sendbird.android.handlers.InitResultHandler;
import com.sendbird.uikit.SendBirdUIKit;
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter;
import com.sendbird.uikit.fragments.ChannelFragment;
import com.sendbird.uikit.interfaces.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EpisodeSendBirdSDKProxy {

    private String applicationID;
    private String userID;

    /**
     * Fragment built by the most recent new-view path of showChatChannelView.
     * resumeSendMessageWithResponse forwards to it, and reset does not clear it.
     */
    private CustomChannelFragment customChannelFragment;
    private Context context = null;
    /**
     * hashCode of the channel URL last passed to showChatChannelView, used to decide whether the
     * existing fragment can be shown again. Two URLs with equal hash codes count as the same
     * channel.
     */
    private int currentChannelChatViewTag;

    /**
     * The is* flags record success and the completed* flags record that a callback arrived. The
     * native result waits until both completed flags are true, so a fast failure on one side is
     * held until the other side finishes.
     */
    private boolean isSDKInitialized = false;
    private boolean isUIKitInitialized = false;
    private boolean completedSDKInitialization = false;
    private boolean completedUIKitInitialization = false;

    /**
     * context is assigned before both init calls because each of them passes it on. Their
     * callbacks may arrive in either order.
     */
    public EpisodeSendBirdSDKProxy(String appId, String userID) {
        this.setApplicationID(appId);
        this.setUserID(userID);
        this.context = Cocos2dxActivity.getContext();

        this.initializeSendBirdSDK();
        this.initializeSendBirdUIKit();
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Init success alone does not complete the SDK side. Completion is marked only after
     * connectServer's handler runs or on init failure.
     */
    private void initializeSendBirdSDK() {
        SendBird.init(this.getApplicationID(), this.context, false,
                new InitResultHandler() {
                    @Override
                    public void onMigrationStarted() { }

                    // A failed init completes the SDK side without success, so the native result
                    // still comes, as false.
                    @Override
                    public void onInitFailed(SendBirdException e) {
                        isSDKInitialized = false;

                        completedSDKInitialization = true;
                        checkToUpdateInitializedResult();
                    }

                    // Connecting happens only after init succeeds.
                    @Override
                    public void onInitSucceed() {
                        connectServer();
                    }
                }
        );
    }

    /**
     * Connects as userID and reports the outcome through the shared flags. A RuntimeException
     * thrown synchronously by connect leaves completedSDKInitialization false and schedules
     * another attempt 2000 ms later on a new Timer. This repeats with no limit while the exception
     * keeps occurring.
     */
    private void connectServer() {
        try {
            SendBird.connect(getUserID(), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    if (e != null) {
                        isSDKInitialized = false;
                    } else {
                        isSDKInitialized = true;
                        // The push handler is registered only after a connection without an error.
                        SendBirdPushHelper.registerPushHandler(new EpisodeFirebaseMessagingService());
                    }

                    completedSDKInitialization = true;
                    checkToUpdateInitializedResult();
                }
            });
        }
        catch (RuntimeException e) {
            this.isSDKInitialized = false;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    connectServer();
                }
            }, 2000);
        }
    }

    /**
     * The adapter reads applicationID and userID through the getters when the kit asks for them,
     * so it sees their values at that moment. The access token, nickname and profile URL are
     * supplied as empty strings.
     */
    private void initializeSendBirdUIKit() {
        SendBirdUIKit.init(new SendBirdUIKitAdapter() {
            @Override
            public String getAppId() {
                return getApplicationID();
            }

            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public UserInfo getUserInfo() {
                return new UserInfo() {
                    @Override
                    public String getUserId() {
                        return getUserID();
                    }

                    @Override
                    public String getNickname() {
                        return "";
                    }

                    @Override
                    public String getProfileUrl() {
                        return "";
                    }
                };
            }

            @Override
            public InitResultHandler getInitResultHandler() {
                return new InitResultHandler() {
                    @Override
                    public void onInitFailed(SendBirdException e) {
                        isUIKitInitialized = false;

                        completedUIKitInitialization = true;
                        checkToUpdateInitializedResult();
                    }

                    @Override
                    public void onInitSucceed() {
                        isUIKitInitialized = true;

                        completedUIKitInitialization = true;
                        checkToUpdateInitializedResult();
                    }

                    @Override
                    public void onMigrationStarted() { }
                };
            }
        }, this.context);
    }

    /**
     * True only when both the connect step and the UI kit init succeeded. Every public chat
     * operation is gated on this.
     */
    private boolean isInitialized() {
        return (isSDKInitialized && isUIKitInitialized);
    }

    /**
     * Called from each completion callback. Only the callback that arrives second, when both
     * completed flags are set, sends the result to native code.
     */
    private void checkToUpdateInitializedResult() {
        if (completedSDKInitialization && completedUIKitInitialization) {
            this.completeSDKInitializationWithResult(this.isInitialized());
        }
    }

    /**
     * Does nothing until initialized. A missing fragment or a different channel takes the rebuild
     * path: remove, resize the container, then add a new fragment. Otherwise the existing fragment
     * is just shown. width, height and bottomMargin only take effect on the rebuild path. For
     * example, showing URL A, hiding it, then showing A again with new sizes reuses the old
     * layout.
     */
    public void showChatChannelView(String channelUrl, int width, int height, int bottomMargin) {
        if (!this.isInitialized()) return;

        // Assumes the Cocos2dx context is a FragmentActivity that contains a sendbird_chat_view
        // FrameLayout.
        FragmentActivity activity = (FragmentActivity) Cocos2dxActivity.getContext();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.sendbird_chat_view);
        // The comparison must use the previous tag, so it runs before the tag is overwritten.
        boolean isSameChannel = (currentChannelChatViewTag == channelUrl.hashCode());
        currentChannelChatViewTag = channelUrl.hashCode();

        if (fragment == null || !isSameChannel) {
            // reset commits its own removal before the new add is committed, so the container is
            // not left holding two fragments.
            this.reset();

            FrameLayout contentView = activity.findViewById(R.id.sendbird_chat_view);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.BOTTOM;

            this.customChannelFragment = new CustomChannelFragment();
            // Gives the fragment a reference back to this proxy.
            this.customChannelFragment.setSendBirdSDKProxy(this);

            ChannelFragment.Builder builder = new ChannelFragment.Builder(channelUrl)
                    .setCustomChannelFragment(this.customChannelFragment)
                    .setUseInputLeftButton(false);

            fragment = builder.build();

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            transaction.setReorderingAllowed(true);
            transaction.add(R.id.sendbird_chat_view, fragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
    }

    /**
     * Hides rather than removes, so a later showChatChannelView with the same URL can show this
     * fragment again.
     */
    public void hideChatChannelView() {
        if (!this.isInitialized()) return;

        FragmentActivity activity = (FragmentActivity) Cocos2dxActivity.getContext();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.sendbird_chat_view);

        if (fragment != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
        }
    }

    /**
     * Implemented in native code through JNI. Each complete* method delivers the result of the
     * request with the matching name.
     */
    native void checkUserSendMessage(String message);
    native void completeSDKInitializationWithResult(boolean result);
    native void completeChatChannelCreation(boolean isSuccess, String channelURL);
    native void completeChatChannelEditName(boolean isSuccess);
    native void completeChatChannelJoin(boolean isSuccess);
    native void didTogglePushNotifications(boolean isEnabled);

    /**
     * Creates a public group channel with the given name. Success passes the new channel's URL.
     * Failure, and calls made before initialization, pass false and an empty string.
     */
    public void createChatChannel(String name) {
        if (!this.isInitialized()) {
            this.completeChatChannelCreation(false, "");
            return;
        }

        GroupChannelParams params = new GroupChannelParams();
        params.setPublic(true);
        params.setName(name);

        GroupChannel.createChannel(params, new GroupChannel.GroupChannelCreateHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                if (e != null) {
                    completeChatChannelCreation(false, "");
                } else {
                    completeChatChannelCreation(true, groupChannel.getUrl());
                }
            }
        });
    }

    /**
     * Runs in two asynchronous steps, fetching the channel by URL and then updating its name. A
     * failure at either step reports false.
     */
    public void editChatChannelName(String channelName, String channelURL) {
        if (!this.isInitialized()) {
            this.completeChatChannelEditName(false);
            return;
        }

        GroupChannel.getChannel(channelURL, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                if (e != null) {
                    completeChatChannelEditName(false);
                } else {
                    GroupChannelParams params = new GroupChannelParams().setName(channelName);
                    groupChannel.updateChannel(params, new GroupChannel.GroupChannelUpdateHandler() {
                        @Override
                        public void onResult(GroupChannel groupChannel, SendBirdException e) {
                            if (e != null) {
                                completeChatChannelEditName(false);
                            } else {
                                completeChatChannelEditName(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only public channels are joined. A private channel reports false without a join request.
     */
    public void joinChatChannel(String channelURL) {
        if (!this.isInitialized()) {
            this.completeChatChannelJoin(false);
            return;
        }

        GroupChannel.getChannel(channelURL, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                if (e != null) {
                    completeChatChannelJoin(false);
                } else {
                    if (groupChannel.isPublic()) {
                        groupChannel.join(new GroupChannel.GroupChannelJoinHandler() {
                            @Override
                            public void onResult(SendBirdException e) {
                                completeChatChannelJoin(e == null);
                            }
                        });
                    } else {
                        completeChatChannelJoin(false);
                    }
                }
            }
        });
    }

    /**
     * Fetches the channel by URL, then leaves it. Nothing is reported back, and errors at either
     * step are ignored.
     */
    public void leaveChatChannel(String channelURL) {
        if (!this.isInitialized()) return;

        GroupChannel.getChannel(channelURL, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                if (e != null) {
                    return;
                }

                groupChannel.leave(new GroupChannel.GroupChannelLeaveHandler() {
                    @Override
                    public void onResult(SendBirdException e) { }
                });
            }
        });
    }

    /**
     * Does nothing until initialized. The nickname is passed through as given, and the update
     * result is ignored.
     */
    public void updateUserInfo(String nickname, String profileUrl) {
        if (!this.isInitialized()) return;

        // An empty profile URL keeps the current user's existing one
        SendBirdUIKit.updateUserInfo(nickname, profileUrl.equals("") ? SendBird.getCurrentUser().getProfileUrl() : profileUrl,
                new SendBird.UserInfoUpdateHandler() {
                    @Override
                    public void onUpdated(SendBirdException e) {

                    }
                });
    }

    /**
     * Removes the chat fragment from the container when one is present. customChannelFragment and
     * currentChannelChatViewTag keep their values.
     */
    public void reset() {
        if (!this.isInitialized()) return;

        FragmentActivity activity = (FragmentActivity) Cocos2dxActivity.getContext();
        Fragment fragmentCustom = activity.getSupportFragmentManager().findFragmentById(R.id.sendbird_chat_view);

        if (fragmentCustom != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragmentCustom);
            transaction.commit();
        }
    }

    /**
     * The forward is posted to the UI thread because it acts on a fragment. If no fragment has
     * been built yet, the response is dropped.
     */
    public void resumeSendMessageWithResponse(boolean isYes) {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customChannelFragment != null) {
                    customChannelFragment.resumeSendMessageWithResponse(isYes);
                }
            }
        });
    }

    /**
     * Unlike the other operations, this one does not check isInitialized. If fetching the FCM
     * token fails, nothing is registered and nothing is reported to native code.
     */
    public void togglePushNotifications(boolean isEnabled) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get FCM registration token
                String token = task.getResult();

                if (isEnabled) {
                    SendBird.registerPushTokenForCurrentUser(token, new SendBird.RegisterPushTokenWithStatusHandler() {
                        @Override
                        public void onRegistered(SendBird.PushTokenRegistrationStatus pushTokenRegistrationStatus, SendBirdException e) {

                        }
                    });
                } else {
                    SendBird.unregisterPushTokenForCurrentUser(token, new SendBird.UnregisterPushTokenHandler() {
                        @Override
                        public void onUnregistered(SendBirdException e) {

                        }
                    });
                }


                // The requested state is reported as soon as the register or unregister call has
                // been issued, without waiting for its result or checking it.
                didTogglePushNotifications(isEnabled);
            }
        });


    }

}
