/*
 * Tests the Java bridge to the Stream chat client under Robolectric, with the native token lookup
 * shadowed so no game code runs. Each test first waits for the application's own background-built
 * ChatClient, then connects a user through the bridge and checks either the client state or the
 * Compose chat screen that the bridge launches. The results list records which connect callback
 * fired, and await polls the main looper until a condition holds. The nodes helper walks the
 * screen's semantics tree so that tests can read text and press buttons without view IDs.
 */
package com.belmevik.android.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.belmevik.android.catalog.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Device;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;
import io.getstream.result.Result;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StreamChatSDKTest.ShadowNative.class)
public class StreamChatSDKTest {

    /** The native side hands out the user's Stream token. */
    @Implements(StreamChatSDK_Android.class)
    public static class ShadowNative {
        /**
         * Replaces the native getToken so that it answers synchronously with a fixed token string,
         * and the bridge's token request never reaches game code.
         */
        @Implementation
        protected void getToken(Consumer<String> successCallback) {
            successCallback.accept("stream-token");
        }
    }

    /**
     * JUnit builds a new instance for every test method, so the bridge and the results list start
     * fresh each time, while ChatClient.instance() stays shared across tests.
     */
    private final StreamChatSDK_Android sdk = new StreamChatSDK_Android();
    private final List<String> results = new ArrayList<>();

    /**
     * Polls at most 2000 times, idling the main looper and then sleeping 10 ms, so the limit is
     * about 20 seconds plus idle time. The final assert makes a timeout fail the test instead of
     * hanging it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** MainApplication starts Stream: the client of this application is built in the background. */
    @Before
    public void clientBuiltAtAppStart() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The client is built in the background, so the test waits until it exists and is bound to
        // this very Application before reading its settings.
        await(() -> ChatClient.isInitialized() && ChatClient.instance().getAppContext() == app);
        assertEquals(app.getString(R.string.stream_chat_api_key_prod), ChatClient.instance().getApiKey());
        // Exactly two plugins must be installed on the client built at startup.
        assertEquals(2, ChatClient.instance().getPlugins().size());
    }

    /**
     * Waits until either callback has added its entry, so afterwards results holds "connected" or
     * "failed".
     */
    private void connect(String token) throws InterruptedException {
        sdk.connectUserToStreamServer("ann", "Ann", "", token,
                () -> results.add("connected"), () -> results.add("failed"));
        await(() -> !results.isEmpty());
    }

    private static List<Device> devices() {
        // The cast assumes the device query succeeded; a failed call ends in a ClassCastException,
        // which fails the test.
        return ((Result.Success<List<Device>>) ChatClient.instance().getDevices().execute()).getValue();
    }

    @Test
    public void connectRegistersTheFcmTokenAndDisconnects() throws InterruptedException {
        connect("token-from-game");
        // Exactly one callback fired, and it was the success one.
        assertEquals("[connected]", results.toString());
        assertEquals("ann", ChatClient.instance().getCurrentUser().getId());
        // getResult assumes the Firebase token task has already completed.
        String fcmToken = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(fcmToken, devices().get(0).getToken());
        assertEquals("pushconfig_Firebase", devices().get(0).getProviderName());

        sdk.disconnectUserFromStreamServer();
        // Disconnecting is asynchronous, so the test waits for the current user to clear before
        // the next test's connect.
        await(() -> ChatClient.instance().getCurrentUser() == null);
    }

    @Test
    public void emptyTokenFailsAndIsRecorded() throws InterruptedException {
        connect("");
        // The empty token must take the failure callback and leave no user connected.
        assertEquals("[failed]", results.toString());
        assertNull(ChatClient.instance().getCurrentUser());
        assertEquals("invalid stream token",
                FirebaseCrashlytics.getInstance().getRecordedExceptions().stream().reduce((a, b) -> b).get().getMessage());
    }

    @Test
    public void chatScreenOpensTheChannelAndReadsIt() throws InterruptedException {
        connect("token-from-game");
        ChatClient client = ChatClient.instance();
        // This message is sent with an empty User, while the next two come from another user. An
        // unread count of 2 shows that the connected user's own message is not counted.
        client.sendMessage("messaging", "club", new Message("", "", "hello", new User())).execute();
        User bob = new User("bob", "Bob", "", 0);
        client.sendMessage("messaging", "club", new Message("", "", "hi Ann", bob)).execute();
        client.sendMessage("messaging", "club", new Message("", "", "are you there?", bob)).execute();
        assertEquals(2, sdk.unreadCount());

        // A running game activity is needed first, because showAndroidChatView launches the chat
        // screen from it; the started intent is then captured from that activity.
        Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        sdk.showAndroidChatView("club", "Book Club");
        Intent intent = shadowOf(game).getNextStartedActivity();
        StreamChatUIActivity screen = Robolectric.buildActivity(StreamChatUIActivity.class, intent).setup().get();
        // Opening the screen must mark the channel read, which brings the unread count from 2 to
        // 0.
        await(() -> sdk.unreadCount() == 0);

        assertFalse(screen.isFinishing());
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(screen)) {
            // Nodes without a Text property yield null here and are skipped; a node's text can be
            // a list of several strings.
            List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (text != null) {
                for (AnnotatedString s : text) texts.add(s.getText());
            }
        }
        assertTrue(texts.toString(), texts.contains("Book Club"));
        // The channel name must appear, and so must the newest message prefixed by its sender's
        // name.
        assertTrue(texts.toString(), texts.contains("Bob: are you there?"));
    }

    @Test
    public void chatScreenClosesWithBack() throws InterruptedException {
        connect("token-from-game");
        Intent intent = StreamChatUIActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), "club", "Book Club");
        ActivityController<StreamChatUIActivity> controller = Robolectric.buildActivity(StreamChatUIActivity.class, intent).setup();
        // The first node whose content description includes "Back" is taken; get() fails the test
        // if there is none.
        SemanticsNode back = nodes(controller.get()).stream().filter(node -> node.getConfig()
                .getOrElse(SemanticsProperties.INSTANCE.getContentDescription(), List::of).contains("Back")).findFirst().get();
        while (back.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null) == null) back = back.getParent();
        back.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        assertTrue(controller.get().isFinishing());
        // Drives the rest of the lifecycle to check that the screen is destroyed cleanly after
        // back.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void chatScreenWithoutAChannelFinishes() {
        // This intent has no channel extras, so the screen is expected to finish during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamChatUIActivity.class);
        assertTrue(Robolectric.buildActivity(StreamChatUIActivity.class, intent).setup().get().isFinishing());
    }

    /** Every semantics node of the screen's Compose content, the root first. */
    private static List<SemanticsNode> nodes(Activity screen) {
        // The first child of the content frame is the Compose view, and its first child is the
        // test root that owns the semantics.
        View compose = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        List<SemanticsNode> nodes = new ArrayList<>();
        nodes.add(((ViewRootForTest) ((ViewGroup) compose).getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode());
        // The loop reads size() again on every pass while children are appended, which visits the
        // tree breadth-first; the root comes first, then its children, then theirs.
        for (int i = 0; i < nodes.size(); i++) nodes.addAll(nodes.get(i).getChildren());
        return nodes;
    }
}
