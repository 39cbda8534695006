/*
 * Checks that the Firebase messaging service turns a Stream chat push into a posted notification
 * and registers a refreshed push token with Stream. The native token source is shadowed to hand
 * back a fixed Stream token at once, so connecting a user needs no native side. A real message is
 * sent first so the push's message_id names something the client can fetch. await polls until
 * asynchronous client work is done.
 */
package com.belmevik.android.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.belmevik.android.stream.StreamChatSDK_Android;
import com.google.firebase.messaging.RemoteMessage;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Device;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;
import io.getstream.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpisodeFirebaseMessagingServiceTest.ShadowNative.class)
public class EpisodeFirebaseMessagingServiceTest {

    /** The native side hands out the user's Stream token. */
    @Implements(StreamChatSDK_Android.class)
    public static class ShadowNative {
        @Implementation
        protected void getToken(Consumer<String> successCallback) {
            // Calls back synchronously, before getToken returns.
            successCallback.accept("stream-token");
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of running main-thread tasks and sleeping 10 ms, about 20 s. The final
        // assertTrue turns a timeout into a test failure.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<Device> devices() {
        // The cast assumes the request succeeded; any other result type throws ClassCastException.
        return ((Result.Success<List<Device>>) ChatClient.instance().getDevices().execute()).getValue();
    }

    @Test
    public void handsStreamPushesToTheDelegateAndNewTokensToStream() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The client must be initialized against this application before a user can be connected.
        await(() -> ChatClient.isInitialized() && ChatClient.instance().getAppContext() == app);
        List<String> results = new ArrayList<>();
        new StreamChatSDK_Android().connectUserToStreamServer("ann", "Ann", "", "token-from-game",
                () -> results.add("connected"), () -> results.add("failed"));
        // Waits until either callback has fired; it does not check which one.
        await(() -> !results.isEmpty());
        // A second user sends a message to channel "club"; its ID goes into the push data below.
        Message sent = ((Result.Success<Message>) ChatClient.instance().sendMessage("messaging", "club",
                new Message("", "", "hi Ann", new User("bob", "Bob", "", 0))).execute()).getValue();

        EpisodeFirebaseMessagingService service =
                Robolectric.buildService(EpisodeFirebaseMessagingService.class).create().get();
        // The sender, channel and message keys are the data the service reads to find the message.
        service.onMessageReceived(new RemoteMessage.Builder("stream").addData("sender", "stream.chat")
                .addData("channel_type", "messaging").addData("channel_id", "club")
                .addData("message_id", sent.getId()).build());

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification, titled with the sender's name and showing the message text.
        assertEquals(1, posted.size());
        assertEquals("Bob", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hi Ann", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        service.onNewToken("refreshed");
        // Registration is asynchronous, so the device list is polled until the new token is
        // present.
        await(() -> devices().stream().anyMatch(d -> d.getToken().equals("refreshed")));
        // Each devices() call runs a fresh request. The last device listed must use the Firebase
        // push configuration.
        assertEquals("pushconfig_Firebase", devices().get(devices().size() - 1).getProviderName());
    }
}
