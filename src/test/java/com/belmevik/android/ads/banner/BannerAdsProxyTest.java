/*
 * Drives the banner proxy inside a Robolectric MainActivity. The AppLovin manager is shadowed, and
 * the proxy's native callbacks are replaced by NativeBanner, which records each callback as a
 * string in a shared list. Each test calls setUp with a unit ID and runs the main looper so that
 * queued UI work happens. It then checks the fragment and views in the activity or the recorded
 * calls. The fake SDK's noFill set and the recorded calls are static, so tearDown empties both
 * after every test.
 */
package com.belmevik.android.ads.banner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.belmevik.android.ads.AppLovinManagerTest;
import com.belmevik.android.app.MainActivity;
import com.belmevik.android.catalog.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppLovinManagerTest.ShadowAppLovinManager.class, BannerAdsProxyTest.NativeBanner.class})
public class BannerAdsProxyTest {

    @Implements(BannerAdsProxy.class)
    public static class NativeBanner {
        /**
         * Static so the test can read it without a reference to the shadow instance; tearDown
         * empties it after each test.
         */
        static final List<String> calls = new ArrayList<>();
        @Implementation protected void didLoadAd(BannerAd ad) { calls.add("loaded " + ad.getUnitID() + " " + ad.getNetworkName()); }
        @Implementation protected void didFailToLoadAd(Error error) { calls.add("failed " + error.getAd().getUnitID() + " " + error.getCode() + " " + error.getMessage()); }
        @Implementation protected void didClickAd(BannerAd ad) { calls.add("clicked " + ad.getUnitID()); }
    }

    private MainActivity activity;
    // JUnit makes a new test instance for every test, so each test gets its own proxy.
    private final BannerAdsProxy proxy = new BannerAdsProxy();

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its fragment container
        // exists before the proxy adds a banner to it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppLovinSdk.noFill.clear();
        NativeBanner.calls.clear();
    }

    private static void idle() {
        // Runs every task waiting on the main looper; the proxy's fragment and view changes are
        // seen by the test only after this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setUpShowsTheBannerAndReportsLoadAndClick() {
        proxy.setUp("unit");
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BannerAdFragment);
        // The click must come after the first idle, because the ad view exists only once the
        // banner fragment is attached.
        activity.findViewById(R.id.banner_ad_view).performClick();
        idle();
        assertEquals(Arrays.asList("loaded unit AppLovin", "clicked unit"), NativeBanner.calls);
    }

    @Test
    public void aFailedLoadReachesNative() {
        // Puts this unit in the fake SDK's no-fill set, so its load fails with code 204 and
        // message No fill, as the expected string shows.
        AppLovinSdk.noFill.add("unit");
        proxy.setUp("unit");
        idle();
        assertEquals(Arrays.asList("failed unit 204 No fill"), NativeBanner.calls);
    }

    @Test
    public void propertiesChangeTheBannerAndRemoveTakesItAway() {
        proxy.setUp("unit");
        idle();
        View container = activity.findViewById(R.id.adViewContainer);
        MaxAdView adView = activity.findViewById(R.id.banner_ad_view);
        // A freshly set-up banner starts invisible; the setVisible call below is what shows it.
        assertEquals(View.INVISIBLE, container.getVisibility());

        proxy.setVisible(true);
        proxy.setAutoRefresh(false);
        // 0xFF112233 is an opaque ARGB color; both the container and the ad view must end up with
        // it as a ColorDrawable.
        proxy.setBackgroundColor(new Color(0xFF112233));
        proxy.setScreenPositionTop(120f);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertFalse(adView.isAutoRefreshing());
        // Turning auto-refresh off also sets this extra parameter on the ad view to the string
        // true.
        assertEquals("true", adView.getExtraParameter("allow_pause_auto_refresh_immediately"));
        assertEquals(0xFF112233, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals(0xFF112233, ((ColorDrawable) adView.getBackground()).getColor());
        assertEquals(120f, container.getY(), 0f);
        // bannerHeight reports the banner_height dimension in pixels, so it follows the test
        // device's density.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_height), BannerAdsProxy.bannerHeight(), 0f);

        // After remove and an idle, no fragment is left in the container.
        proxy.remove();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
