/*
 * Manages the app's AdMob banner, interstitial and native ads, and pauses the radio while an
 * interstitial is on screen. All state lives in the companion object, so every AdManager shares
 * one config, one cached AdRequest, one loaded interstitial, one native-ad queue and one show
 * counter. initialize must run first: it stores the config, enables each ad type whose unit id is
 * non-null and not "error", and builds the native loader that loadNativeAd and pollNativeAd use.
 * showAd preloads interstitials, maybeShowInterstitial decides when to show them, and the show
 * callbacks hand playback control to PlaybackClient.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.ads.mediation.admob.AdMobAdapter
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.activities.MainActivity
import com.pelrazo.radiohaitivip.player.PlaybackClient
import com.pelrazo.radiohaitivip.player.RadioService
import config.AdsConfig
import ec.AppUtils
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.LinkedList
import com.google.android.gms.ads.MobileAds

class AdManager {

	companion object {
		/**
		 * Null until initialize runs; loadBanner and showAd read unit ids from it.
		 */
		var adConfig: AdsConfig? = null

		var bannerEnabled: Boolean = false
		var interstitialEnabled: Boolean = false
		var appOpenEnabled: Boolean = false
		var nativeEnabled: Boolean = false

		/**
		 * Set by showAd's load callback and cleared when a load fails or an ad is shown, so a
		 * non-null value is an interstitial that has not been shown yet.
		 */
		var interstitialAd: InterstitialAd? = null
		var adLoader: AdLoader? = null
		/**
		 * Built once and reused, because callers only build it while it is null. Changing
		 * personalizedAds after the first build has no effect unless this is reset to null.
		 */
		var adRequest: AdRequest? = null
		val instance: AdManager = AdManager()

		var personalizedAds: Boolean = false
		/**
		 * FIFO buffer filled by the native loader's callback and drained from the head by
		 * pollNativeAd.
		 */
		val nativeAdQueue: LinkedList<NativeAd> = LinkedList<NativeAd>()

		var loadingFlag: Boolean = false

		/**
		 * Counts maybeShowInterstitial calls since the last show; a value of 4 or more allows the
		 * next show.
		 */
		var showCount: Int = 0
		/**
		 * Makes onAppStarted act only on its first call in the process.
		 */
		var started: Boolean = false
		var playerManager: PlaybackClient? = null
		/**
		 * Records whether the radio was loading or playing when an interstitial appeared, so that
		 * dismissal resumes only playback the ad paused.
		 */
		var radioWasPlaying: Boolean = false
	}

	fun initialize(adsConfig: AdsConfig, context: Context) {

		MobileAds.initialize(context, InitializationListener.instance)

		AdManager.adConfig = adsConfig

		bannerEnabled = adsConfig.bannerId() != null && adsConfig.bannerId() != "error"
		interstitialEnabled = adsConfig.interstitialId() != null && adsConfig.interstitialId() != "error"
		appOpenEnabled = adsConfig.interstitialId() != null && adsConfig.interstitialId() != "error"

		if (adsConfig.nativeId() != null && adsConfig.nativeId() != "error") {
			nativeEnabled = true
			val builder: AdLoader.Builder = AdLoader.Builder(context, adsConfig.nativeId()!!)
			try {
				// Each native ad the loader delivers is appended to the queue, one per successful
				// loadAd.
				builder.forNativeAd { nativeAdQueue.add(it) }
			} catch (e: RemoteException) {
				Log.e("AdManager", "Failed to add google native ad listener", e)
			}

			try {
				builder.withNativeAdOptions(NativeAdOptions.Builder().build())
			} catch (e: RemoteException) {
				Log.e("AdManager", "Failed to specify native ad options", e)
			}

			adLoader = builder.build()
			// Starts filling the queue at once; later loads are triggered by pollNativeAd.
			loadNativeAd()
		}

		playerManager = PlaybackClient.getInstance(context)

	}

	/**
	 * The context must be an Activity, because both display paths cast it.
	 */
	fun loadBanner(context: Context, bannerAdView: AdView) {

		if (!bannerEnabled) return

		bannerAdView.setAdUnitId(adConfig!!.bannerId())

		val displayMetrics: DisplayMetrics = DisplayMetrics()
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			(context as Activity).display?.getRealMetrics(displayMetrics)
		} else {
			(context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
		}

		// Width in dp, for example 1080 px at density 2.75 gives 392.
		val adWidth: Int = (displayMetrics.widthPixels / displayMetrics.density).toInt()
		val adSize: AdSize

		// Adaptive banner height, capped at 15% of the screen height
		val appContext: Context = context.applicationContext ?: context
		val resources: Resources? = appContext.getResources()
		val metrics: DisplayMetrics? = resources?.displayMetrics
		// -1 marks missing metrics and selects the fixed BANNER size below.
		val screenHeightDp: Int = if (resources != null && metrics != null && resources.configuration != null) Math.round(metrics.heightPixels / metrics.density) else -1

		adSize = if (screenHeightDp == -1) {
			AdSize.BANNER
		} else {
			// Example: an 800 dp tall screen gives 0.15 × 800 = 120, capped to 90. A 392 dp width
			// takes the last branch, 392 / 320 × 50 = 61.25, which rounds to 61, so the size is
			// 392 × 61. On a 300 dp screen the cap is 45, but the outer max still raises the
			// height to 50.
			val maxHeight = Math.min(90, Math.round(0.15f * screenHeightDp))
			// Widths scale from 728×90, 468×60 or 320×50 reference heights, with fixed heights of
			// 81 and 68 in the gaps between those ranges.
			val baseBannerHeight = if (adWidth > 655) {
				Math.round(((adWidth / 728.0f) * 90.0f))
			} else if (adWidth > 632) {
				81
			} else if (adWidth > 526) {
				Math.round(((adWidth / 468.0f) * 60.0f))
			} else if (adWidth > 432) {
				68
			} else {
				Math.round(((adWidth / 320.0f) * 50.0f))
			}
			AdSize(adWidth, Math.max(Math.min(baseBannerHeight, maxHeight), 50))
		}

		adSize.d = true
		bannerAdView.setAdSize(adSize)

		// The shared request, which marks it non-personalized unless personalized ads are on.
		if (AdManager.adRequest == null) buildAdRequest()
		val adRequest = AdManager.adRequest!!

		bannerAdView.loadAd(adRequest)
	}

	/**
	 * Loads a fresh interstitial. When mainActivity is true, navigation to MainActivity waits
	 * until the load either succeeds or fails.
	 */
	fun showAd(context: Context, mainActivity: Boolean) {

		val interId: String? = adConfig?.interstitialId()
		if (adRequest == null) buildAdRequest()
		val request: AdRequest? = adRequest

		if (interstitialEnabled) {
			// Needs initialize to have run, since interId comes from adConfig.
			InterstitialAd.load(context, interId!!, request!!, object: InterstitialAdLoadCallback() {
				override fun onAdFailedToLoad(error: LoadAdError) {
					// With no ad held, the next maybeShowInterstitial call requests one again.
					interstitialAd = null
					if (mainActivity) {
						AppUtils.mainRequested = true
						if (AppUtils.isForeground) {
							val activity: Activity = AppUtils.currentActivity!!
							activity.startActivity(Intent(activity, MainActivity::class.java))
							activity.finish()
						}
					}
				}

				override fun onAdLoaded(ad: InterstitialAd) {
					interstitialAd = ad
					if (mainActivity) {
						AppUtils.mainRequested = true
						if (AppUtils.isForeground) {
							val activity: Activity = AppUtils.currentActivity!!
							activity.startActivity(Intent(activity, MainActivity::class.java))
							activity.finish()
						}
					}
				}

			})
		} else {
			// With interstitials disabled, navigation happens immediately.
			if (mainActivity) {
				AppUtils.mainRequested = true
				if (AppUtils.isForeground) {
					val activity: Activity = AppUtils.currentActivity!!
					activity.startActivity(Intent(activity, MainActivity::class.java))
					activity.finish()
				}
			}
		}
	}

	fun loadNativeAd() {

		if (adRequest == null) buildAdRequest()
		adRequest?.let {
			adLoader!!.loadAd(it)
		}
	}

	/**
	 * Replaces any cached request. The personalized branch attaches no extras.
	 */
	fun buildAdRequest() {
		if (AdManager.personalizedAds) {
			adRequest = AdRequest.Builder().let {
				AdRequest(it)
			}
		} else {
			val extras: Bundle = Bundle().also {
				it.putString("npa", "1")
			}

			adRequest = AdRequest.Builder().let {
				it.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
				AdRequest(it)
			}
		}
	}

	/**
	 * Returns the oldest queued ad, or null when the queue is empty, and always starts another
	 * load so the queue refills.
	 */
	fun pollNativeAd(): NativeAd? = nativeAdQueue.poll().also {
		loadNativeAd()
	}

	/**
	 * The view's layout must contain all five ids, because each lookup is forced with !!. A null
	 * icon clears the image. The method always returns true.
	 */
	fun populateNativeAdView(nativeAd: NativeAd, nativeAdView: NativeAdView): Boolean {
		val nativeAdHeadline: TextView = nativeAdView.findViewById(R.id.ad_headline)!!
		nativeAdHeadline.text = nativeAd.headline
		nativeAdView.setHeadlineView(nativeAdHeadline)
		val nativeAdBody: TextView = nativeAdView.findViewById(R.id.ad_body)!!
		nativeAdBody.text = nativeAd.body
		nativeAdView.setBodyView(nativeAdBody)
		val nativeAdAdvertiser: TextView = nativeAdView.findViewById(R.id.ad_advertiser)!!
		nativeAdAdvertiser.text = nativeAd.advertiser
		nativeAdView.setAdvertiserView(nativeAdAdvertiser)
		val nativeAdButton: Button = nativeAdView.findViewById(R.id.ad_call_to_action)!!
		nativeAdButton.text = nativeAd.callToAction
		nativeAdView.setCallToActionView(nativeAdButton)
		nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon))
		val nativeAdImageView: ImageView = nativeAdView.getIconView() as ImageView
		nativeAdImageView.setImageDrawable(nativeAd.icon?.drawable)
		// Called after every asset view is assigned, so the view is registered with all of them.
		nativeAdView.setNativeAd(nativeAd)
		return true
	}

	fun onAppStarted(activity: Activity, context: Context) {
		if (!started) {
			started = true
			// Sets the counter to 4, so the first call below shows an ad if one is already loaded;
			// otherwise that call requests an ad and keeps counting.
			if (appOpenEnabled) showCount = 4
			maybeShowInterstitial(activity, context)
		}
	}

	/**
	 * After a show the counter is 0, so calls 1–4 raise it to 4 and the fifth call shows an ad if
	 * one is loaded. While interstitials are disabled the counter never grows.
	 */
	fun maybeShowInterstitial(activity: Activity, context: Context) {
		val sInterstitialAd = interstitialAd

		// An interstitial is shown only when one is loaded and the counter has reached 4;
		// otherwise the call just counts toward the next show.
		if (sInterstitialAd != null && showCount >= 4) {
			// Installed before show, so both the shown and dismissed events reach this callback.
			sInterstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
				override fun onAdDismissedFullScreenContent() {
					// Resume the radio if it was paused for the ad
					if (radioWasPlaying) {
						if (playerManager != null) {
							val player: RadioService? = PlaybackClient.service
							if (player != null) {
								player.resume()
							}
						}
						radioWasPlaying = false
					}
				}

				override fun onAdShowedFullScreenContent() {
					// Pause the radio while the ad is on screen
					var paused = false
					if (playerManager != null) {
						val player: RadioService? = PlaybackClient.service
						// Only a loading or playing stream counts as active.
						if (player != null && (player.playbackStatus.equals("PlaybackStatus_LOADING") || player.playbackStatus.equals(
								"PlaybackStatus_PLAYING"
							))
						) {
							player.player.H(false)
							paused = true
						}
					}
					// Stays false when the radio was idle, so dismissal does not start playback
					// the user had not started.
					radioWasPlaying = paused
				}
			}

			val interstitial = interstitialAd
			if (interstitial != null) {
				interstitial.show(activity)
			}
			// A shown interstitial is spent, so it is not held until the next one loads.
			interstitialAd = null

			// Requests the next interstitial right after showing; its callback sets
			// interstitialAd when it loads, or clears it on failure.
			showAd(context, false)

			showCount = 0
		} else {
			if (interstitialEnabled) {
				// Requests an ad only when none is held, so a loaded ad is not overwritten before
				// it is shown.
				if (sInterstitialAd == null) showAd(context, false)
				showCount++
			}
		}
	}
}
