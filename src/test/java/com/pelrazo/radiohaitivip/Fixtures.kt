package com.pelrazo.radiohaitivip

import app.ads.AdManager
import cc.Category
import cc.RadioStation
import com.pelrazo.radiohaitivip.player.PlaybackClient
import ec.AppState
import ec.AppUtils

/** Test data and the reset of the app's process-wide state between tests. */
object Fixtures {

    fun station(id: Int, category: String) = RadioStation(id, "Station $id", "", "http://localhost/stream-$id", Category(category))

    /** Puts n categories of two stations each into AppState, as the launcher does. */
    fun categories(n: Int): List<Category> {
        val categories = (1..n).map { c -> Category("Category $c", listOf(station(c * 10 + 1, ""), station(c * 10 + 2, ""))) }
        AppState.instance.categoryStore.setCategories(categories)
        return categories
    }

    fun reset() {
        AppState.instance.categoryStore.setCategories(emptyList())
        AppState.instance.recentRequested = false
        AppState.instance.favoriteRequested = false
        PlaybackClient.instance = null
        PlaybackClient.service = null
        AppUtils.mainRequested = false
        AppUtils.isForeground = false
        AppUtils.currentActivity = null
        AdManager.adConfig = null
        AdManager.bannerEnabled = false
        AdManager.interstitialEnabled = false
        AdManager.appOpenEnabled = false
        AdManager.nativeEnabled = false
        AdManager.interstitialAd = null
        AdManager.adLoader = null
        AdManager.adRequest = null
        AdManager.nativeAdQueue.clear()
        AdManager.showCount = 0
        AdManager.started = false
        AdManager.radioWasPlaying = false
    }
}
