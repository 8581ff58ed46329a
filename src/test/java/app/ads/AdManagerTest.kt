/*
 * Robolectric tests for AdManager. Each test starts from Fixtures.reset, which clears the
 * companion's shared state, then calls initialize with an ApiResponse whose ids switch ad kinds on
 * or off. Activities built by Robolectric drive the manager. Subclasses of the SDK's ad classes
 * take the place of real loads, and the main looper is advanced so that posted work and failed
 * loads finish. The tests read and set the companion's fields directly, such as interstitialAd,
 * showCount and nativeAdQueue.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.view.*
import android.widget.*
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.*
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.*
import com.pelrazo.radiohaitivip.*
import com.pelrazo.radiohaitivip.activities.MainActivity
import com.pelrazo.radiohaitivip.player.PlaybackClient
import ec.AppUtils
import model.ApiResponse
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    /** A loaded interstitial; show() calls the showed callback as the SDK does. */
    private class Inter : InterstitialAd() {
        var cb: FullScreenContentCallback? = null
        /**
         * Number of times show ran, so tests can tell a shown ad from a call that only counted.
         */
        var shown = 0
        /**
         * Keeps the callback AdManager sets, so tests can fire onAdDismissedFullScreenContent
         * themselves.
         */
        override fun setFullScreenContentCallback(c: FullScreenContentCallback?) { cb = c }
        override fun getFullScreenContentCallback() = cb
        override fun show(activity: Activity) { shown++; cb!!.onAdShowedFullScreenContent() }
    }

    /** A native ad with only a headline. */
    private class Native : NativeAd() {
        /**
         * Only the headline is non-null, so the exit dialog test checks that one view.
         */
        override fun getHeadline() = "Headline"
        override fun getBody(): String? = null; override fun getCallToAction(): String? = null
        override fun getIcon(): Image? = null; override fun getPrice(): String? = null
        override fun getStore(): String? = null; override fun getStarRating(): Double? = null
        override fun getAdvertiser(): String? = null
    }

    private val ads = AdManager.instance
    private val am = AdManager // its companion

    @Before
    fun setUp() = Fixtures.reset()

    /**
     * The default ids are all usable; passing null or "error" for one switches that kind off, as
     * the first test checks.
     */
    private fun init(b: String? = "b", i: String? = "i", n: String? = "n") =
        ads.initialize(ApiResponse(emptyList(), b, i, n), RuntimeEnvironment.getApplication())

    /**
     * Advances the main looper by 100 ms so posted work runs, such as the failed load callbacks
     * the tests wait on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Two categories are stored in AppState before MainActivity is built, as the launcher would
     * have done.
     */
    private fun main() = Fixtures.categories(2).let { Robolectric.buildActivity(MainActivity::class.java).setup() }

    /**
     * Sets the held ad and the counter directly and then makes one call, so a test picks the count
     * that call starts from.
     */
    private fun show(ad: Inter, count: Int, a: Activity) {
        am.interstitialAd = ad
        am.showCount = count
        ads.maybeShowInterstitial(a, a)
    }

    @Test
    fun initializeSwitchesKindsByIdAndQueuesLoadedNativeAds() {
        // With these ids every kind, app-open included, is off, and no native loader is built.
        init(null, "error", "error")
        assertFalse(am.bannerEnabled || am.interstitialEnabled || am.appOpenEnabled || am.nativeEnabled)
        assertNull(am.adLoader)

        init()
        assertTrue(am.bannerEnabled && am.interstitialEnabled && am.appOpenEnabled && am.nativeEnabled)
        assertNotNull(am.playerManager)
        assertNotNull(am.adRequest) // built for the first native load
        // Reflection reaches the loader's private native-ad listener, so the test can deliver a
        // loaded ad without a network.
        val listener = AdLoader::class.java.getDeclaredField("nativeAdLoadedListener").apply { isAccessible = true }
        val ad = Native()
        (listener.get(am.adLoader) as NativeAd.OnNativeAdLoadedListener).onNativeAdLoaded(ad)
        // A delivered native ad is queued for later, not shown.
        assertEquals(listOf(ad), am.nativeAdQueue)
    }

    @Test
    fun loadBannerSetsTheIdAndAdaptiveSizeAndLoads() {
        val c = main()
        val a = c.get()
        // The banner is the first child of the adView container.
        val banner = a.findViewById<ViewGroup>(R.id.adView)!!.getChildAt(0) as AdView
        assertNull(banner.adUnitId) // banner ads off

        init()
        var failures = 0
        banner.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) { failures++ }
        })
        // screen (w, h) in dp to banner height; the last two are capped at 90 and raised to 50
        val sizes = listOf(360 to 640 to 56, 480 to 640 to 68, 600 to 640 to 77, 640 to 640 to 81,
            700 to 800 to 87, 1000 to 800 to 90, 360 to 300 to 50)
        // For each size, sets the screen qualifiers, reloads the banner and checks the width,
        // height and d of its ad size.
        for ((screen, height) in sizes) {
            RuntimeEnvironment.setQualifiers("w${screen.first}dp-h${screen.second}dp")
            ads.loadBanner(a, banner)
            assertEquals(listOf(screen.first, height, true), banner.adSize.run { listOf(width, getHeight(), d) })
        }
        idle()
        assertEquals("b", banner.adUnitId)
        // Each of the seven loads fails under Robolectric, so the listener counts one failure per
        // size.
        assertEquals(sizes.size, failures)
        var request: AdRequest? = null // personalised ads are off
        // An AdView whose loadAd only records the request reveals what loadBanner sends.
        ads.loadBanner(a, object : AdView(a) { override fun loadAd(r: AdRequest) { request = r } })
        assertEquals("1", request!!.getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
        c.pause().stop()
    }

    @Test
    fun buildAdRequestMarksNonPersonalisedRequests() {
        // buildAdRequest stores its request in the companion, which is read back here.
        fun extras() = ads.buildAdRequest().let { am.adRequest!!.getNetworkExtrasBundle(AdMobAdapter::class.java) }
        assertEquals("1", extras()!!.getString("npa"))
        am.personalizedAds = true
        // With personalised ads on, no npa extras are added at all.
        assertNull(extras())
    }

    @Test
    fun showAdFailureClearsTheHeldAdAndStillOpensMainActivity() {
        init()
        val a = activity()
        // The launcher is in front and current, so showAd can start MainActivity directly.
        AppUtils.isForeground = true
        AppUtils.currentActivity = a
        am.interstitialAd = Inter()
        ads.showAd(a, true)
        idle()
        assertNull(am.interstitialAd)
        assertTrue(AppUtils.mainRequested && a.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun maybeShowInterstitialCountsAndShowsAtFourOrMoreAndOnAppStartedOnce() {
        init()
        val a = activity()
        repeat(5) { ads.maybeShowInterstitial(a, a) } // none held: each call counts and asks for one
        val ad = Inter()
        am.interstitialAd = ad
        idle() // the loads asked for fail and clear it
        assertNull(am.interstitialAd)
        show(ad, am.showCount, a) // 5, past 4: shown, counting starts again
        assertEquals(listOf(1, 0), listOf(ad.shown, am.showCount))
        idle()
        show(ad, 3, a) // held but below 4: only counts, asks for nothing
        idle()
        assertEquals(listOf(1, 4), listOf(ad.shown, am.showCount))
        // The ad stays held because it was not shown.
        assertSame(ad, am.interstitialAd)
        am.showCount = 0
        ads.onAppStarted(a, a) // sets the counter to 4: shown at once
        ads.onAppStarted(a, a) // runs once only
        // Two shows in all, and the counter starts again at 0 after the app-start show.
        assertEquals(listOf(2, 0), listOf(ad.shown, am.showCount))
    }

    @Test
    fun shownInterstitialPausesTheRadioAndDismissalResumesOnlyWhatItPaused() {
        // A 60-second stream prepares at once in ShadowMediaPlayer, so play reaches the playing
        // state after idle.
        val station = Fixtures.station(1, "")
        Fixtures.stream(station, 60_000)
        // The service binder is handed to bindService so PlaybackClient can reach the service.
        val service = Fixtures.radioService()
        init()
        val a = activity()
        PlaybackClient.getInstance(a).play(station, SeekBar(a))
        idle()
        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)

        val ad = Inter()
        show(ad, 4, a)
        assertFalse(service.player.w())
        ad.cb!!.onAdDismissedFullScreenContent()
        assertTrue(service.player.w())

        service.pause() // by the user: the ad leaves it paused
        show(ad, 4, a)
        ad.cb!!.onAdDismissedFullScreenContent()
        assertFalse(service.player.w())
    }

    @Test
    fun backPressFillsTheExitDialogNativeAdOrHidesTheSlot() {
        init()
        val c = main()
        val a = c.get()
        val frame = a.findViewById<FrameLayout>(R.id.frame_exit_native_ad)!!
        val ad = Native()
        // A queued ad and a null request let the test see both that the dialog takes from the
        // queue and that a new load was asked for.
        am.nativeAdQueue.add(ad)
        am.adRequest = null
        a.onBackPressed()
        assertNotNull(am.adRequest) // pollNativeAd asked for another
        assertEquals(View.VISIBLE, frame.visibility)
        val view = frame.getChildAt(0) as NativeAdView
        assertSame(ad, view.nativeAd)
        assertEquals("Headline", (view.headlineView as TextView).text.toString())

        a.onBackPressed() // queue empty: pollNativeAd gives null
        assertEquals(View.INVISIBLE, frame.visibility)
        c.pause().stop()
    }
}
