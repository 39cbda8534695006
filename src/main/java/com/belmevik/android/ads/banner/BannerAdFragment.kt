/*
 * Hosts one AppLovin MAX banner inside a container view and keeps it in step with a
 * BannerAdViewModel shared at activity scope. When its view is created, it reads the unit ID from
 * its arguments and builds the MaxAdView. Loading starts only after AppLovinManager's init future
 * completes. Settings flow in through LiveData observers for visibility, auto-refresh, colour and
 * vertical position. Ad callbacks flow the other way: they are wrapped as BannerAd values and
 * posted to the view model as events.
 */
package com.belmevik.android.ads.banner

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.belmevik.android.ads.AppLovinManager
import com.belmevik.android.catalog.R

class BannerAdFragment : Fragment(R.layout.fragment_banner_ad),
    MaxAdViewAdListener {

    /**
     * DEBUG
     */
    private var DEBUG_LOG = false

    /**
     * Writes only when DEBUG_LOG is true, and it starts out false.
     */
    private fun DebugLog(msg: String) {
        if (DEBUG_LOG) {
            Log.d(TAG, msg)
        }
    }

    /**
     * Variables
     */
    private lateinit var unitID: String

    private val TAG = BannerAdFragment::class.java.name
    /**
     * Scoped to the host activity, so whoever posts to this view model reaches the same instance
     * this fragment observes.
     */
    private val viewModel by activityViewModels<BannerAdViewModel>()

    /**
     * view!! throws if there is no view; callers are onViewCreated and observers bound to
     * viewLifecycleOwner, so a view exists when they run.
     */
    private fun adViewContainer(): FrameLayout {
        return view!!.findViewById(R.id.adViewContainer)
    }

    /**
     * Finds the view by the id assigned in createBannerAdView, so it returns a result only after
     * that has run.
     */
    private fun bannerAdView(): MaxAdView {
        return view!!.findViewById(R.id.banner_ad_view)
    }

    private fun createBannerAdView() {
        DebugLog("Create ad view")
        val context = activity
        // unitID is lateinit; if the fragment had no arguments it was never set and this access
        // throws.
        val adView = MaxAdView(unitID, context)
        adView.id = R.id.banner_ad_view
        adView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        adView.setBackgroundColor(ContextCompat.getColor(adView.context, R.color.banner_background_color))
        adView.setListener(this)

        // If the SDK is already initialized, the load runs at once; otherwise it runs on the
        // thread that completes the future.
        AppLovinManager.sdkInitialized.thenAccept {
            DebugLog("Start loading ad")
            adView.loadAd()
        }
        adViewContainer().addView(adView)
    }

    private fun addViewModelObservers() {
        viewModel.visibleLive.observe(
            viewLifecycleOwner
        ) { visible ->
            DebugLog(if (visible) "Ad visible" else "Ad hidden")
            val viewContainer = adViewContainer()
            // INVISIBLE rather than GONE, so the container keeps its layout space while hidden.
            viewContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            viewContainer.requestLayout()
        }

        viewModel.autoRefreshLive.observe(
            viewLifecycleOwner
        ) { autoRefresh ->
            DebugLog(if (autoRefresh) "Start auto refresh" else "Stop auto refresh")
            val adView = bannerAdView()
            if (autoRefresh) {
                adView.startAutoRefresh()
            } else {
                // Set just before each stop, so the parameter is in place when stopAutoRefresh is
                // called.
                adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                adView.stopAutoRefresh()
            }
        }

        // Both container and ad view get the colour, so no mismatched edge shows around the ad.
        viewModel.backgroundColorLive.observe(
            viewLifecycleOwner
        ) { backgroundColor ->
            val viewContainer = adViewContainer()
            viewContainer.setBackgroundColor(backgroundColor)

            val adView = bannerAdView()
            adView.setBackgroundColor(backgroundColor)
        }

        viewModel.screenPositionTopLive.observe(
            viewLifecycleOwner
        ) { screenPositionTop ->
            adViewContainer().y = screenPositionTop
        }
    }

    /**
     * MaxAdViewAdListener
     */
    override fun onAdClicked(ad: MaxAd) {
        DebugLog("Ad clicked")
        viewModel.postClickedAd(BannerAd(ad))
    }

    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdHidden(ad: MaxAd) {}
    override fun onAdLoaded(ad: MaxAd) {
        DebugLog("Ad loaded")
        viewModel.postLoadedAd(BannerAd(ad))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        DebugLog("Ad display failed (${error.code}) '${error.message}'")
        viewModel.postDisplayError(Error(BannerAd(ad), error.code, error.message))
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        DebugLog("Ad load failed (${error.code}) '${error.message}'")
        // A failed load has no MaxAd, so the network is "Unknown" and the revenue is 0.0.
        viewModel.postLoadError(Error(BannerAd(adUnitId, "Unknown", 0.0), error.code, error.message))
    }

    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is still rebuilt after the log, so a restored fragment creates a fresh ad view.
        if (savedInstanceState != null) {
            Log.e(TAG, "Recreating banner ad view!")
        }
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A missing key gives an empty unit ID.
            unitID = it.getString(ARG_UNIT_ID) ?: ""
        }
        createBannerAdView()
        // Runs after the ad view exists, so bannerAdView() can find it. The initial values
        // (auto-refresh on, hidden, white, top 0) arrive once the view lifecycle is active.
        addViewModelObservers()
    }

    companion object {
        /**
         * Argument key callers must use for the ad unit ID.
         */
        const val ARG_UNIT_ID = "unitID"
    }
}

// Builds a BannerAd from the data of a loaded AppLovin ad
fun BannerAd(maxAd: MaxAd): BannerAd = BannerAd(
    maxAd.adUnitId,
    maxAd.networkName,
    maxAd.revenue,
)
