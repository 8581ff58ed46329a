package com.pelrazo.radiohaitivip

import app.ads.AdManager
import cc.Category
import cc.RadioStation
import android.content.ComponentName
import com.pelrazo.radiohaitivip.player.PlaybackClient
import com.pelrazo.radiohaitivip.player.RadioService
import ec.AppState
import ec.AppUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Test data and the reset of the app's process-wide state between tests. */
object Fixtures {

    /**
     * Stream URLs differ by id, so media info that stream() registers for one station never
     * answers for another.
     */
    fun station(id: Int, category: String) = RadioStation(id, "Station $id", "", "http://localhost/stream-$id", Category(category))

    /** Puts n categories of two stations each into AppState, as the launcher does. */
    fun categories(n: Int): List<Category> {
        // Ids are c*10+1 and c*10+2, so category 3 holds stations 31 and 32, and ids stay distinct
        // for any n. The stations' own category name is left blank.
        val categories = (1..n).map { c -> Category("Category $c", listOf(station(c * 10 + 1, ""), station(c * 10 + 2, ""))) }
        AppState.instance.categoryStore.setCategories(categories)
        return categories
    }

    /** Lets the stream play in ShadowMediaPlayer: durationMs 0 or less is a live stream. */
    fun stream(station: RadioStation, durationMs: Int, preparationDelayMs: Int = 0) = ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(station.streamUrl)),
        ShadowMediaPlayer.MediaInfo(durationMs, preparationDelayMs).apply {
            // ShadowMediaPlayer completes a stream once no event lies ahead: a live one gets a far one.
            if (durationMs <= 0) scheduleInfoAtOffset(Int.MAX_VALUE, 0, 0)
        }
    )

    /** Creates RadioService and hands its binder to bindService, which Robolectric does not do itself. */
    fun radioService(): RadioService {
        // The same instance is returned, so tests read the service's state directly rather than
        // through a client.
        val service = Robolectric.buildService(RadioService::class.java).create().get()
        shadowOf(RuntimeEnvironment.getApplication())
            .setComponentNameAndServiceForBindService(ComponentName(service, RadioService::class.java), service.binder)
        return service
    }

    /** Runs the main looper until the condition holds, while other threads (the network) work. */
    fun waitFor(condition: () -> Boolean) {
        // 100 rounds of 50 ms sleeps give about five seconds before the timeout. The condition is
        // checked after idling, so results posted back to the main looper are seen in the same
        // round.
        repeat(100) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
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
        AdManager.personalizedAds = false
        AdManager.playerManager = null
    }
}
