/*
 * Tests EpisodeSendBirdSDKProxy as native code uses it, recording each callback the proxy sends to
 * native as a line in calls. last() reads the newest line, so most checks compare it right after
 * an action. Proxy work finishes through main-looper callbacks, so every call is followed by
 * idle() before asserting. setUp starts the host activity and connects one user, whose proxy the
 * tests then drive. Helpers cover creating and fetching channels, finding the chat overlay
 * fragment and its views, and sending a message through the overlay's own input.
 */
package com.belmevik.android.sendbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.catalog.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdPushHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpisodeSendBirdSDKProxyTest.ShadowNative.class)
public class EpisodeSendBirdSDKProxyTest {

    /** What reached the native side. */
    static final List<String> calls = new ArrayList<>();

    @Implements(EpisodeSendBirdSDKProxy.class)
    public static class ShadowNative {
        @Implementation
        protected void checkUserSendMessage(String message) {
            // The thread name shows that the moderation check reaches native on the GL thread.
            calls.add("check " + message + " on " + Thread.currentThread().getName());
        }

        @Implementation
        protected void completeSDKInitializationWithResult(boolean result) {
            calls.add("init " + result);
        }

        @Implementation
        protected void completeChatChannelCreation(boolean isSuccess, String channelURL) {
            calls.add("created " + isSuccess + " " + channelURL);
        }

        @Implementation
        protected void completeChatChannelEditName(boolean isSuccess) {
            calls.add("renamed " + isSuccess);
        }

        @Implementation
        protected void completeChatChannelJoin(boolean isSuccess) {
            calls.add("joined " + isSuccess);
        }

        @Implementation
        protected void didTogglePushNotifications(boolean isEnabled) {
            calls.add("push " + isEnabled);
        }
    }

    private MainActivity activity;
    private EpisodeSendBirdSDKProxy proxy;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String last() {
        // Throws if no callback has been recorded yet.
        return calls.get(calls.size() - 1);
    }

    private static EpisodeSendBirdSDKProxy connect(String userId) {
        // The constructor starts setup and connect. idle lets their callbacks run, so the init
        // result is recorded before it returns.
        EpisodeSendBirdSDKProxy proxy = new EpisodeSendBirdSDKProxy("sendbird-app-id", userId);
        idle();
        return proxy;
    }

    /** SendBird setup and connect: native hears once that both inits succeeded. */
    @Before
    public void setUp() {
        calls.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        proxy = connect("ann");
        assertEquals("[init true]", calls.toString());
    }

    private String createChannel(String name) {
        proxy.createChatChannel(name);
        idle();
        // The assertion message is the last line itself, so a failed create shows what was
        // reported.
        assertTrue(last(), last().startsWith("created true sendbird_group_channel_"));
        // The channel URL is whatever follows "created true ", e.g. "sendbird_group_channel_…".
        return last().substring("created true ".length());
    }

    private static GroupChannel channel(String url) {
        // A one-slot array so the lambda can store the channel; it stays null if the lookup fails.
        GroupChannel[] found = new GroupChannel[1];
        GroupChannel.getChannel(url, (groupChannel, e) -> found[0] = groupChannel);
        idle();
        return found[0];
    }

    private Fragment chatFragment() {
        // The container the chat overlay fragment is placed in.
        return activity.getSupportFragmentManager().findFragmentById(R.id.sendbird_chat_view);
    }

    @Test
    public void failedConnectReportsFalseAndRefusesWork() {
        calls.clear();
        // An empty user ID fails the connect, so init is reported as false.
        EpisodeSendBirdSDKProxy noUser = connect("");
        assertEquals("[init false]", calls.toString());
        noUser.createChatChannel("Club");
        noUser.joinChatChannel("any");
        noUser.editChatChannelName("Club", "any");
        // Each operation then reports failure at once; the create reports an empty channel URL.
        assertEquals("[init false, created false , joined false, renamed false]", calls.toString());
    }

    @Test
    public void showAndHideTheChatOverlay() {
        String url = createChannel("Club");
        proxy.showChatChannelView(url, 300, 400, 20);
        idle();
        Fragment shown = chatFragment();
        assertTrue(shown instanceof CustomChannelFragment);
        assertTrue(shown.isVisible());
        // The overlay container is sized to the given width and height, with the bottom margin, at
        // the bottom of the screen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.sendbird_chat_view).getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(400, params.height);
        assertEquals(20, params.bottomMargin);
        assertEquals(Gravity.BOTTOM, params.gravity);

        proxy.hideChatChannelView();
        idle();
        // Hiding keeps the fragment but hides it, which lets a later show reuse it.
        assertTrue(shown.isHidden());

        // The same channel shows the kept fragment again; another channel gets a new one.
        proxy.showChatChannelView(url, 300, 400, 20);
        idle();
        assertSame(shown, chatFragment());
        assertFalse(shown.isHidden());
        proxy.showChatChannelView(createChannel("Other"), 300, 400, 20);
        idle();
        assertNotEquals(shown, chatFragment());
        // The fragment for the new channel replaces the old one rather than stacking on it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void createAndRenameAChannel() {
        String url = createChannel("Club");
        assertEquals("Club", channel(url).getName());
        // Channels created through the proxy are public.
        assertTrue(channel(url).isPublic());

        proxy.editChatChannelName("Book Club", url);
        idle();
        assertEquals("renamed true", last());
        assertEquals("Book Club", channel(url).getName());

        proxy.editChatChannelName("Book Club", "no_such_channel");
        idle();
        // An unknown channel URL reports failure.
        assertEquals("renamed false", last());
    }

    @Test
    public void joinAPublicChannelNotAPrivateOneAndLeave() {
        String url = createChannel("Club");
        String[] privateUrl = new String[1];
        // Created directly through the SDK as private, to compare joining it against the proxy's
        // public channel.
        GroupChannel.createChannel(new GroupChannelParams().setName("Private").setPublic(false),
                (groupChannel, e) -> privateUrl[0] = groupChannel.getUrl());
        idle();

        // Connecting a second user makes that user the one whose join and leave calls follow.
        EpisodeSendBirdSDKProxy bob = connect("bob");
        bob.joinChatChannel(url);
        idle();
        assertEquals("joined true", last());
        assertEquals(2, channel(url).getMembers().size());
        bob.joinChatChannel(privateUrl[0]);
        idle();
        assertEquals("joined false", last());
        // The refused join leaves the private channel with only its creator.
        assertEquals(1, channel(privateUrl[0]).getMembers().size());

        bob.leaveChatChannel(url);
        idle();
        assertEquals(1, channel(url).getMembers().size());
        // After the leave, only the creator remains.
        assertEquals("ann", channel(url).getMembers().get(0).getUserId());
    }

    @Test
    public void userInfoKeepsThePictureWhenNoneIsGiven() {
        proxy.updateUserInfo("Ann", "https://pictures.example/ann.png");
        idle();
        // An empty picture URL changes the nickname but keeps the earlier picture.
        proxy.updateUserInfo("Annie", "");
        idle();
        assertEquals("Annie", SendBird.getCurrentUser().getNickname());
        assertEquals("https://pictures.example/ann.png", SendBird.getCurrentUser().getProfileUrl());
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void send(View chat, String text) throws InterruptedException {
        find(chat, EditText.class).setText(text);
        // Relies on the send button being the third child of the input's parent.
        View sendButton = ((ViewGroup) find(chat, EditText.class).getParent()).getChildAt(2);
        sendButton.performClick();
        // The click hands the moderation check to the GL thread. A task queued there afterwards
        // counts down only once the earlier work has run, waiting up to 20 s.
        CountDownLatch gl = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(gl::countDown);
        assertTrue(gl.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void nativeModeratesEachMessage() throws InterruptedException {
        String url = createChannel("Club");
        proxy.showChatChannelView(url, 300, 400, 0);
        idle();
        View chat = chatFragment().getView();

        send(chat, "hello");
        assertEquals("check hello on GLThread", last());
        // Nothing is sent until native answers the check.
        assertEquals(0, channel(url).getMessages().size());
        proxy.resumeSendMessageWithResponse(true);
        idle();
        // A true answer sends the held message, and the overlay shows it as "<sender>: hello".
        assertEquals("hello", channel(url).getMessages().get(0).getMessage());
        TextView shownMessage = (TextView) ((ViewGroup) find(chat, ScrollView.class).getChildAt(0)).getChildAt(0);
        assertTrue(shownMessage.getText().toString().endsWith(": hello"));

        send(chat, "something rude");
        assertEquals("check something rude on GLThread", last());
        proxy.resumeSendMessageWithResponse(false);
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        // A false answer shows a warning dialog, and the rude message is never sent, so the count
        // stays at 1.
        assertTrue(warning.isShowing());
        assertEquals(1, channel(url).getMessages().size());
    }

    @Test
    public void pushNotificationsOnAndOff() {
        // getResult reads the token task's result directly, so the task must already be complete.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        proxy.togglePushNotifications(true);
        idle();
        assertEquals("push true", last());
        // Enabling registers the Firebase token with SendBird, and disabling removes it again.
        assertEquals(List.of(token), SendBird.getPushTokens());

        proxy.togglePushNotifications(false);
        idle();
        assertEquals("push false", last());
        assertEquals(List.of(), SendBird.getPushTokens());
    }

    @Test
    public void pushPostsANotificationThatOpensTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        RemoteMessage push = new RemoteMessage.Builder("sendbird")
                .addData("sendbird", "{\"channel\":{\"channel_url\":\"club_url\"},\"sender\":{\"name\":\"Bob\"},\"message\":\"See you at 8\"}")
                .build();
        // Returns true when the push was handled; the payload carries the channel URL, sender name
        // and message text.
        assertTrue(SendBirdPushHelper.onMessageReceived(app, push));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See you at 8", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        // The tap intent must be immutable; Android 12 and later require every PendingIntent to
        // declare whether it is mutable.
        assertTrue((shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }
}
