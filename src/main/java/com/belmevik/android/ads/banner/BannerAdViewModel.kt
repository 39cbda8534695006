/*
 * Holds the banner state the fragment observes (auto-refresh, visibility, background colour and
 * top position), plus one event stream for ad callbacks. Every setter uses postValue, so it can be
 * called from any thread. Values are applied on the main thread, and if several arrive before that
 * runs, only the latest is delivered.
 */
package com.belmevik.android.ads.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BannerAdViewModel : ViewModel() {

    private val mutableAutoRefresh = MutableLiveData(true)
    val autoRefreshLive: LiveData<Boolean>
        get() = mutableAutoRefresh

    private val mutableVisible = MutableLiveData(false)
    val visibleLive: LiveData<Boolean>
        get() = mutableVisible

    private val mutableBackgroundColor = MutableLiveData(android.graphics.Color.WHITE)
    val backgroundColorLive: LiveData<Int>
        get() = mutableBackgroundColor

    private val mutableScreenPositionTop = MutableLiveData(0f)
    val screenPositionTopLive: LiveData<Float>
        get() = mutableScreenPositionTop

    /**
     * One LiveData carries all four event kinds with no initial value. An undelivered event can be
     * replaced by a newer one, and a new observer receives the last event again.
     */
    private val mutableEvent = MutableLiveData<Event>()
    val eventLive: LiveData<Event>
        get() = mutableEvent

    fun postAutoRefresh(value: Boolean) {
        mutableAutoRefresh.postValue(value)
    }

    fun postVisible(value: Boolean) {
        mutableVisible.postValue(value)
    }

    fun postBackgroundColor(value: Color) {
        // Stores the integer form, since the fragment hands it straight to setBackgroundColor.
        mutableBackgroundColor.postValue(value.colorInt)
    }

    fun postScreenPositionTop(value: Float) {
        mutableScreenPositionTop.postValue(value)
    }

    fun postClickedAd(value: BannerAd) {
        mutableEvent.postValue(Event.ClickedAd(value))
    }

    fun postDisplayError(value: Error) {
        mutableEvent.postValue(Event.DisplayError(value))
    }

    fun postLoadError(value: Error) {
        mutableEvent.postValue(Event.LoadError(value))
    }

    fun postLoadedAd(value: BannerAd) {
        mutableEvent.postValue(Event.LoadedAd(value))
    }
}
