/*
 * Bridges a native game engine to an Android banner ad shown in a fragment. setUp fetches the
 * activity-scoped BannerAdViewModel, adds a BannerAdFragment carrying the unit ID, and observes
 * the view model's events, forwarding each one once to the external native callbacks. Property
 * setters push their new values into the same view model, so setUp must run first or reading the
 * lateinit viewModel throws. remove detaches the fragment that setUp added.
 */
package com.belmevik.android.ads.banner

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.belmevik.android.app.MainActivity
import com.belmevik.android.catalog.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.cocos2dx.lib.Cocos2dxActivity

class BannerAdsProxy {

    private val TAG = BannerAdsProxy::class.java.name
    private val scope = MainScope()

    companion object {

        // Static for JVM callers; returns banner_height resolved to whole pixels for the current
        // screen density, as a Float.
        @JvmStatic
        fun bannerHeight(): Float {
            val context = Cocos2dxActivity.getContext()
            return context.resources.getDimensionPixelSize(R.dimen.banner_height).toFloat()
        }
    }

    /**
     * Scoped to MainActivity, so any other ViewModelProvider lookup of this class on that activity
     * gets the same instance.
     */
    private lateinit var viewModel: BannerAdViewModel

    var screenPositionTop: Float = 0f
        set(value) {
            field = value
            viewModel.postScreenPositionTop(value)
        }

    var visible: Boolean = false
        set(value) {
            field = value
            viewModel.postVisible(value)
        }

    var autoRefresh: Boolean = true
        set (value) {
            field = value
            viewModel.postAutoRefresh(value)
        }

    var backgroundColor: Color = Color(android.graphics.Color.WHITE)
        set (value) {
            field = value
            viewModel.postBackgroundColor(value)
        }

    // Implemented on the native side

    external fun didLoadAd(ad: BannerAd)
    external fun didFailToLoadAd(error: Error)
    external fun didFailToDisplayAd(error: Error)
    external fun didClickAd(ad: BannerAd)

    fun remove() {
        val context = Cocos2dxActivity.getContext() as MainActivity
        with (context.supportFragmentManager) {
            val transaction = beginTransaction()
            // Looks up the fragment by the tag setUp used when adding it; if none is found, the
            // empty transaction still commits.
            val fragment = if (TAG != null) findFragmentByTag(TAG)
                           else findFragmentById(R.id.fragment_container)
            if (fragment != null) {
                transaction.remove(fragment)
            }
            transaction.commit()
        }
    }

    fun setUp(unitID: String) {
        val context = Cocos2dxActivity.getContext() as MainActivity
        viewModel = ViewModelProvider(context).get(BannerAdViewModel::class.java)
        val bundle = bundleOf(BannerAdFragment.ARG_UNIT_ID to unitID)
        with (context.supportFragmentManager) {
            val transaction = beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.add(R.id.fragment_container, BannerAdFragment::class.java, bundle, TAG)
            transaction.commit()
        }
        // Observation follows the activity's lifecycle, and getEventIfUnhandled keeps an event
        // that LiveData delivers again from reaching native code twice.
        scope.launch(Dispatchers.Main) {
            viewModel.eventLive.observe(context) { event ->
                event.getEventIfUnhandled()?.let { safeEvent ->
                    when (safeEvent) {
                        is Event.LoadedAd -> didLoadAd(safeEvent.ad)
                        is Event.LoadError -> didFailToLoadAd(safeEvent.error)
                        is Event.DisplayError -> didFailToDisplayAd(safeEvent.error)
                        is Event.ClickedAd -> didClickAd(safeEvent.ad)
                    }
                }
            }
        }
    }
}
