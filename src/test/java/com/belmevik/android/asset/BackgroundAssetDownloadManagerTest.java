/*
 * Tests the manager that queues a WorkManager job to download the assets native code lists when
 * the app is paused, and that hands each finished file back to native. The shadow supplies the
 * asset list and records didDownload calls. A local HttpServer serves a.zip only after the test
 * counts down release, so a transfer can be held open. setUp resets WorkManager and its constraint
 * trackers, binds the manager to a lifecycle owner driven by hand and resumes it. Tests then pause
 * to enqueue the unique work and resume to cancel it. The native manager ID is set by reflection,
 * and a null ID means no native side can receive downloads.
 */
package com.belmevik.android.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundAssetDownloadManagerTest.ShadowManager.class)
public class BackgroundAssetDownloadManagerTest {

    /**
     * The unique-work name under which the tests look the download job up.
     */
    private static final String TAG = BackgroundAssetDownloadManager.class.getName();

    @Implements(BackgroundAssetDownloadManager.class)
    public static class ShadowManager {
        /**
         * What native reports as the assets to download; setUp and some tests replace it before
         * pausing.
         */
        static Asset[] assets = new Asset[0];
        static final List<Object[]> downloaded = new ArrayList<>();

        @Implementation
        protected static Asset[] assets(long nativeManagerID) {
            return assets;
        }

        @Implementation
        protected static void didDownload(long nativeManagerID, Asset asset) {
            downloaded.add(new Object[] {nativeManagerID, asset});
        }
    }

    /**
     * A lifecycle owner whose events the test sends by hand through its registry.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Owner owner = new Owner();
    private HttpServer server;
    /**
     * requested counts down once the server receives the a.zip request, and release lets that
     * request's response go out; tearDown releases it so the server can stop.
     */
    private final CountDownLatch requested = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // a WorkManager and constraint trackers of this test's application
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        Trackers.setInstance(null);
        // Robolectric leaves processName unset once the manifest's application has meta-data;
        // Android sets it to the package, and WorkManager runs work only in that process
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowManager.downloaded.clear();
        // No native manager at first, so nothing is delivered until a test sets one.
        setNativeManager(null);
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.zip", exchange -> {
            requested.countDown();
            try {
                // Holds the response until release counts down or ten seconds pass; an interrupt
                // just ends the wait early.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = "zip bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The download's target path under the app's files directory.
        File file = new File(app.getFilesDir(), "assets/a.zip");
        ShadowManager.assets = new Asset[] {new Asset(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/a.zip", file.getPath())};
        BackgroundAssetDownloadManager.bindLifecycle(owner, app);
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Lets the work started by the initial resume settle before each test begins.
        settle();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void pauseQueuesUnmeteredUniqueWorkAndResumeCancelsIt() throws Exception {
        // With a manager ID set, pausing enqueues the download as unique work.
        setNativeManager(7L);
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        WorkManager workManager = WorkManager.getInstance(app);
        waitFor(() -> uniqueWork(workManager).size() == 1);
        WorkInfo info = uniqueWork(workManager).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        // The test runs on the main thread, and Room rejects queries there by default, so the work
        // spec is read on a new thread.
        FutureTask<NetworkType> network = new FutureTask<>(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())
                .constraints.getRequiredNetworkType());
        new Thread(network).start();
        assertEquals(NetworkType.UNMETERED, network.get());

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        waitFor(() -> uniqueWork(workManager).get(0).getState() == WorkInfo.State.CANCELLED);
        // The server never saw a request: this test set up no network, so the unmetered constraint
        // held the work back until it was cancelled.
        assertEquals(1, requested.getCount());

        // the next pause queues the cancelled download again
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        waitFor(() -> uniqueWork(workManager).get(0).getState() == WorkInfo.State.ENQUEUED);
    }

    @Test
    public void aFinishedDownloadIsHeldUntilNativeSetsItsManager() throws Exception {
        allowDownloads();
        setNativeManager(7L);
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        waitFor(() -> requested.getCount() == 0);

        // The manager is cleared while the transfer is still held open, so the download finishes
        // with no native side to receive it.
        setNativeManager(null);
        release.countDown();
        WorkManager workManager = WorkManager.getInstance(app);
        waitFor(() -> uniqueWork(workManager).get(0).getState() == WorkInfo.State.SUCCEEDED);
        settle();
        assertEquals("zip bytes", new String(Files.readAllBytes(
                new File(ShadowManager.assets[0].getFile()).toPath()), StandardCharsets.UTF_8));
        // The file has been written, but no didDownload has happened yet.
        assertTrue(ShadowManager.downloaded.isEmpty());

        // Setting the manager again hands over the held download at once, without idling the
        // looper, passing the new ID and the same asset object.
        setNativeManager(7L);
        assertEquals(1, ShadowManager.downloaded.size());
        assertEquals(7L, ShadowManager.downloaded.get(0)[0]);
        assertEquals(ShadowManager.assets[0], ShadowManager.downloaded.get(0)[1]);
    }

    @Test
    public void aDownloadStoppedMidTransferLeavesNoFile() throws Exception {
        CountDownLatch rest = new CountDownLatch(1);
        // Declares 16 bytes but sends only 8, then waits, so the transfer is still under way when
        // the test resumes.
        server.createContext("/big.zip", exchange -> {
            exchange.sendResponseHeaders(200, 16);
            exchange.getResponseBody().write("first ha".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            try {
                rest.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseBody().write("lf, then".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        File file = new File(app.getFilesDir(), "assets/big.zip");
        // Data goes first to this .part file beside the target; a non-zero length shows the first
        // 8 bytes arrived.
        File partial = new File(file.getPath() + ".part");
        ShadowManager.assets = new Asset[] {new Asset(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/big.zip", file.getPath())};
        allowDownloads();
        setNativeManager(7L);
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        waitFor(() -> partial.length() > 0);

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        WorkManager workManager = WorkManager.getInstance(app);
        waitFor(() -> uniqueWork(workManager).get(0).getState() == WorkInfo.State.CANCELLED);
        // The rest is sent only after the work is cancelled; the partial file must then be
        // removed, with no target file and no didDownload.
        rest.countDown();
        waitFor(() -> !partial.exists());
        settle();
        assertFalse(file.exists());
        assertTrue(ShadowManager.downloaded.isEmpty());
    }

    @Test
    public void aMissingFileFailsTheDownloadAndIsLoggedToAnalytics() throws Exception {
        // No context serves /missing.zip, so the server answers 404 and the work ends FAILED.
        File file = new File(app.getFilesDir(), "assets/missing.zip");
        ShadowManager.assets = new Asset[] {new Asset(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.zip", file.getPath())};
        allowDownloads();
        setNativeManager(7L);
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        WorkManager workManager = WorkManager.getInstance(app);
        waitFor(() -> uniqueWork(workManager).size() == 1
                && uniqueWork(workManager).get(0).getState() == WorkInfo.State.FAILED);
        settle();

        assertFalse(file.exists());
        assertTrue(ShadowManager.downloaded.isEmpty());
        // The failure is logged to the fake analytics as event
        // BackgroundAssetDownloadManager_observe with state FAILED.
        Pair<String, Bundle> event = FirebaseAnalytics.getInstance(app).getLoggedEvents().stream()
                .filter(e -> e.first.equals("BackgroundAssetDownloadManager_observe")).findFirst().get();
        assertEquals("FAILED", event.second.getString("state"));
    }

    private void allowDownloads() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, which counts as unmetered and meets the work's network
        // constraint.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A sticky battery broadcast at level 90 of scale 100, which the battery trackers read as
        // 90 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static List<WorkInfo> uniqueWork(WorkManager workManager) {
        try {
            // Waits for the future inline; any failure becomes an AssertionError, so callers need
            // no throws clause.
            return workManager.getWorkInfosForUniqueWork(TAG).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void setNativeManager(Long id) {
        // Called by reflection with a Long parameter so that null can be passed.
        ReflectionHelpers.callInstanceMethod(BackgroundAssetDownloadManager.INSTANCE, "setNativeManager",
                ClassParameter.from(Long.class, id));
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper each
     * round so work posted there runs; the final check fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A fixed wait of 25 rounds, about half a second, for background work that has no condition to
     * poll.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
