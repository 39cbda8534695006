/*
 * Tests MinoLinProxy over the MinoLin singleton's test controls, recording what the proxy and the
 * content callback proxy pass on to native in calls. Before every test, setUp clears calls, resets
 * the SDK, drops the proxy singleton and starts a host activity, so getInstance binds a new proxy.
 * configure marks the SDK ready and reports "sdkReady". Content checks answer per placement. SDK
 * errors reach native only for some codes, and one of those is also recorded to Crashlytics.
 */
package com.belmevik.android.minolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmevik.android.app.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.minolin.tapsdk.MinoLin;
import com.minolin.tapsdk.models.TRError;
import com.minolin.tapsdk.models.TRReward;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MinoLinProxyTest.ShadowProxy.class, MinoLinProxyTest.ShadowContent.class})
public class MinoLinProxyTest {

    // A plain list: every callback asserted here arrives on the test thread. It is cleared in
    // setUp.
    static final List<String> calls = new ArrayList<>();

    @Implements(MinoLinProxy.class)
    public static class ShadowProxy {
        @Implementation
        protected void sdkReady() {
            calls.add("sdkReady");
        }

        @Implementation
        protected void rewardReceived(String placementTag, String transactionIdentifier, String currencyName, float rewardAmount) {
            calls.add("reward " + placementTag + " " + transactionIdentifier + " " + currencyName + " " + rewardAmount);
        }

        @Implementation
        protected void errorRaised(int error, String message) {
            calls.add("error " + error + " " + message);
        }
    }

    @Implements(TRContentCallbackProxy.class)
    public static class ShadowContent {
        @Implementation
        protected void contentOpened(String s) {
            calls.add("opened " + s);
        }

        @Implementation
        protected void contentDismissed(String s) {
            calls.add("dismissed " + s);
        }
    }

    private MinoLinProxy proxy;

    @Before
    public void setUp() {
        calls.clear();
        MinoLin.INSTANCE.reset();
        // the singleton outlives earlier test classes in this JVM; each test binds a new one
        ReflectionHelpers.setStaticField(MinoLinProxy.class, "instance", null);
        // A running activity is needed so configure has a current activity to hand to the SDK.
        Robolectric.buildActivity(MainActivity.class).setup();
        proxy = MinoLinProxy.getInstance();
    }

    @Test
    public void configuredSDKShowsContentAndPassesRewardsToNative() {
        List<String> canShow = new ArrayList<>();
        // Asked before configure, the answer is "false null".
        proxy.canShowContentForPlacement("store", (result, error) -> canShow.add(result + " " + error));

        proxy.configure("user-1");
        assertTrue(proxy.isSDKReady());
        // Configured, but the placement has no content yet, so still false.
        proxy.canShowContentForPlacement("store", (result, error) -> canShow.add(result + " " + error));
        MinoLin.INSTANCE.addPlacementWithContent("store");
        // Once the placement has content, the answer is "true null".
        proxy.canShowContentForPlacement("store", (result, error) -> canShow.add(result + " " + error));
        // Open and dismiss go to the content callback with the placement tag, e.g. "opened store".
        proxy.showContentForPlacement("store", new TRContentCallbackProxy());
        MinoLin.INSTANCE.dismissContent();
        // The float amount reaches native unchanged, so 25f prints as "25.0".
        MinoLin.INSTANCE.grantRewards(new TRReward("store", "tx-1", "gems", 25f));

        assertEquals(List.of("false null", "false null", "true null"), canShow);
        // "sdkReady" appears once, from configure, ahead of the content and reward calls.
        assertEquals(List.of("sdkReady", "opened store", "dismissed store", "reward store tx-1 gems 25.0"), calls);
    }

    @Test
    public void configureUsesTheCurrentActivity() {
        // A second activity started after setUp's one; configure must pick up this newer one.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        MinoLinProxy.getInstance().configure("user-1");
        assertSame(second, MinoLin.INSTANCE.getActivity());
    }

    @Test
    public void errorsReachNativeByCodeAndReadiness() {
        proxy.configure("user-1");
        // Counts exceptions already recorded, so only this test's recordings are measured.
        int recorded = FirebaseCrashlytics.getInstance().getRecordedExceptions().size();

        MinoLin.INSTANCE.raiseError(new TRError(6000, "init late"));
        MinoLin.INSTANCE.raiseError(new TRError(1007, "app unavailable"));
        // Code 1007 is not forwarded, but it leaves the SDK no longer ready.
        assertFalse(proxy.isSDKReady());
        MinoLin.INSTANCE.raiseError(new TRError(6010, "init while unavailable"));
        MinoLin.INSTANCE.raiseError(new TRError(2001, "ignored"));
        MinoLin.INSTANCE.raiseError(new TRError(null, "no code"));
        MinoLin.INSTANCE.raiseError(new TRError(42, "boom"));

        // Of six errors, only codes 6000 and 42 reach native. 1007, 6010, 2001 and a missing code
        // are dropped.
        assertEquals(List.of("sdkReady", "error 6000 init late", "error 42 boom"), calls);
        List<Throwable> exceptions = FirebaseCrashlytics.getInstance().getRecordedExceptions();
        // Exactly one new exception, the one for code 42, carrying its message "boom".
        assertEquals(recorded + 1, exceptions.size());
        assertEquals("boom", exceptions.get(recorded).getMessage());
    }
}
