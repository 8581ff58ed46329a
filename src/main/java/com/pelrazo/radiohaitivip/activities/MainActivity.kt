/*
 * The app's main screen. It shows a pager of station lists, a navigation drawer that mirrors those
 * tabs, a mini player bar, a banner ad and an exit confirmation panel that can hold a native ad.
 * onCreate builds two or three tabs depending on how many categories AppState holds. The tab
 * listener writes the recent and favourite request flags in AppState, and onResume reads them back
 * to choose the page and the checked drawer item. Playback status arrives as strings over EventBus
 * while the screen is between onStart and onStop, and it drives the mini player's visibility,
 * spinner and play/pause icon.
 */
package com.pelrazo.radiohaitivip.activities

import ac.CategoriesFragment
import ac.FavouriteFragment
import ac.RecentFragment
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import bc.AdLoader
import cc.RadioStation
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.player.PlaybackClient
import ec.AppState
import ec.AppUtils
import ec.PreferenceStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import wb.CancelExitListener
import wb.ExitClickListener
import wb.PlayClickListener
import wb.StopClickListener
import adapters.TabPagerAdapter
import app.ads.AdManager
import kotlin.system.exitProcess

/**
 * onStationChanged is the only override here that neither AppCompatActivity nor the navigation
 * listener declares, so it comes from AdLoader.
 */
class MainActivity : AppCompatActivity(), AdLoader, NavigationView.OnNavigationItemSelectedListener {

    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var drawerLayout: DrawerLayout? = null
    private var navigationView: NavigationView? = null

    /**
     * The mini player bar is shown by updateNowPlaying once a current station exists. It is hidden
     * again by the IDLE and STOPPED events, or in onResume when nothing is loaded.
     */
    private var subPlayer: View? = null
    private var playTrigger: ImageView? = null
    private var stopTrigger: ImageView? = null
    private var channelTitle: TextView? = null
    private var categoryName: TextView? = null
    private var thumbnailView: ImageView? = null
    private var player: PlaybackClient? = null
    /**
     * This is read once in onCreate. A value of exactly 1 selects the two-tab layout (Recent,
     * Favourite) and makes the home item open StationsActivity directly. Any other value,
     * including 0, gives the three-tab layout (Recent, Categories, Favourite).
     */
    private var categoryCount = 0
    private lateinit var pagerAdapter: TabPagerAdapter
    private var seekBar: SeekBar? = null
    private var progressBar: ProgressBar? = null

    /**
     * This is replaced on every back press while native ads are enabled, so it only ever holds the
     * ad from the latest press.
     */
    private var exitNativeAd: NativeAd? = null

    @SuppressLint("InflateParams")
    override fun onBackPressed() {
        val dialog = findViewById<RelativeLayout>(R.id.confirmExitLayout)!!

        dialog.visibility = RelativeLayout.VISIBLE
        findViewById<Button>(R.id.btnExit)!!.setOnClickListener(ExitClickListener(this))
        findViewById<Button>(R.id.btnCancelExit)!!.setOnClickListener(CancelExitListener(dialog))

        if (AdManager.nativeEnabled)
        {
            exitNativeAd = AdManager.instance.pollNativeAd()

            // The ad layout is inflated without a parent, which is why the lint warning is
            // suppressed on this method. It is attached to the frame only when an ad was actually
            // polled.
            val adView = layoutInflater.inflate(R.layout.exit_native_ad, null) as NativeAdView

            val frameLayout = findViewById<FrameLayout>(R.id.frame_exit_native_ad)!!

            exitNativeAd?.let { unifiedNativeAd ->
                // Map the ad view to the ad object and the ad view components.
                adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
                adView.headlineView = adView.findViewById(R.id.ad_headline)
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                adView.iconView = adView.findViewById(R.id.ad_app_icon)
                adView.priceView = adView.findViewById(R.id.ad_price)
                adView.starRatingView = adView.findViewById(R.id.ad_stars)
                adView.storeView = adView.findViewById(R.id.ad_store)
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

                (adView.headlineView as TextView).text = unifiedNativeAd.headline

                // Missing optional assets are set to INVISIBLE so that their slots keep their
                // space. The icon is the exception: it uses GONE, so a missing icon collapses its
                // slot.
                if (unifiedNativeAd.body == null) {
                    adView.bodyView?.visibility = View.INVISIBLE
                } else {
                    adView.bodyView?.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = unifiedNativeAd.body
                }
                if (unifiedNativeAd.callToAction == null) {
                    adView.callToActionView?.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as Button).text = unifiedNativeAd.callToAction
                }

                if (unifiedNativeAd.icon == null) {
                    adView.iconView?.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(
                        unifiedNativeAd.icon?.drawable
                    )
                    adView.iconView?.visibility = View.VISIBLE
                }

                if (unifiedNativeAd.price == null) {
                    adView.priceView?.visibility = View.INVISIBLE
                } else {
                    adView.priceView?.visibility = View.VISIBLE
                    (adView.priceView as TextView).text = unifiedNativeAd.price
                }

                if (unifiedNativeAd.store == null) {
                    adView.storeView?.visibility = View.INVISIBLE
                } else {
                    adView.storeView?.visibility = View.VISIBLE
                    (adView.storeView as TextView).text = unifiedNativeAd.store
                }

                // The SDK reports the rating as a Double, and it is converted to Float for the
                // RatingBar.
                if (unifiedNativeAd.starRating == null) {
                    adView.starRatingView?.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView as RatingBar).rating = unifiedNativeAd.starRating
                        ?.toFloat()!!
                    adView.starRatingView?.visibility = View.VISIBLE
                }

                if (unifiedNativeAd.advertiser == null) {
                    adView.advertiserView?.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = unifiedNativeAd.advertiser
                    adView.advertiserView?.visibility = View.VISIBLE
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adView.setNativeAd(unifiedNativeAd)
            }

            // The frame is cleared first so that repeated back presses replace the previous ad
            // view instead of stacking new ones. With no ad, INVISIBLE keeps the frame's space in
            // the panel.
            if (exitNativeAd != null) {
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
                frameLayout.visibility = FrameLayout.VISIBLE
            } else {
                frameLayout.visibility = FrameLayout.INVISIBLE
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        this.viewPager = findViewById(R.id.viewPager)
        this.tabLayout = findViewById(R.id.tabLayout)
        this.drawerLayout = findViewById(R.id.drawer_layout)
        this.navigationView = findViewById(R.id.nav_view)

        this.subPlayer = findViewById(R.id.sub_player)
        this.playTrigger = findViewById(R.id.playTrigger)
        this.stopTrigger = findViewById(R.id.stopTrigger)
        this.channelTitle = findViewById(R.id.channel_title)
        this.categoryName = findViewById(R.id.category_name)
        this.thumbnailView = findViewById(R.id.iv_channel_thumbnail)
        this.seekBar = findViewById(R.id.seekBar)
        progressBar = findViewById(R.id.progressBar)

        // Category count example: a store with 3 categories gives 3 here, which enables the
        // startup ad call below and the three-tab layout further down.
        this.categoryCount = AppState.instance.categoryStore.getCategories().size

        if (this.categoryCount > 1) {
            AdManager.instance.onAppStarted(this, applicationContext)
        }

        //Banner Ad
        val adView = AdView(this)
        // The banner view is created in code and must be attached to its container before
        // AdManager loads into it.
        findViewById<RelativeLayout>(R.id.adView)!!.addView(adView)
        AdManager.instance.loadBanner(this, adView)

        this.player = PlaybackClient.getInstance(this)


        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = this.resources.getString(R.string.app_name)
        this.setSupportActionBar(toolbar)


        // syncState must run after the listener is added so that the toolbar's drawer icon matches
        // the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        this.drawerLayout?.addDrawerListener(toggle)
        toggle.syncState()

        this.navigationView?.setNavigationItemSelectedListener(this)

        this.pagerAdapter = TabPagerAdapter(this.supportFragmentManager)

        // Each tab's title is copied into its tag because unselected tabs have their text blanked,
        // and onTabSelected restores the text from the tag. The tab indexes are 0 Recent and 1
        // Favourite here, or 0 Recent, 1 Categories and 2 Favourite in the other branch.
        if (this.categoryCount == 1) {
            this.pagerAdapter.addFragment(RecentFragment(this), this.getString(R.string.recent_tab_title))
            this.pagerAdapter.addFragment(FavouriteFragment(this), this.getString(R.string.favourite_tab_title))
            this.viewPager?.adapter = this.pagerAdapter
            this.tabLayout?.setupWithViewPager(this.viewPager)
            this.tabLayout?.getTabAt(0)!!.setIcon(R.drawable.ic_action_recent)
            this.tabLayout?.getTabAt(0)!!.tag = this.getString(R.string.recent_tab_title)
            this.tabLayout?.getTabAt(1)!!.setIcon(R.drawable.ic_action_favorite)
            this.tabLayout?.getTabAt(1)!!.tag = this.getString(R.string.favourite_tab_title)
        } else {
            this.pagerAdapter.addFragment(RecentFragment(this), this.getString(R.string.recent_tab_title))
            this.pagerAdapter.addFragment(CategoriesFragment(), this.getString(R.string.categories_tab_title))
            this.pagerAdapter.addFragment(FavouriteFragment(this), this.getString(R.string.favourite_tab_title))
            this.viewPager?.adapter = this.pagerAdapter
            this.tabLayout?.setupWithViewPager(this.viewPager)
            this.tabLayout?.getTabAt(0)!!.setIcon(R.drawable.ic_action_recent)
            this.tabLayout?.getTabAt(0)!!.tag = this.getString(R.string.recent_tab_title)
            this.tabLayout?.getTabAt(1)!!.setIcon(R.drawable.ic_action_category)
            this.tabLayout?.getTabAt(1)!!.tag = this.getString(R.string.categories_tab_title)
            this.tabLayout?.getTabAt(2)!!.setIcon(R.drawable.ic_action_favorite)
            this.tabLayout?.getTabAt(2)!!.tag = this.getString(R.string.favourite_tab_title)
        }

        val page = this.viewPager

         // Calling super in onTabSelected keeps the base behaviour of moving the pager to the
         // chosen tab. The extra steps only add labels, flags and ads.
         val viewPagerOnTabSelectedListener = object : TabLayout.ViewPagerOnTabSelectedListener(page) {

            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)

                // The text must be restored before the match below, which compares the text
                // against the tab titles. A tab with a blank label would match none of the
                // branches.
                tab.text = tab.tag!!.toString()

                // Selecting the favourite tab sets its flag but leaves recentRequested unchanged.
                // Selecting the recent tab clears favourites, and selecting the categories tab
                // clears both flags.
                when {
                    tab.text == applicationContext.getString(R.string.recent_tab_title) -> {
                        navigationView?.setCheckedItem(R.id.nav_recent)
                        AppState.instance.recentRequested = true
                        AppState.instance.favoriteRequested = false
                    }
                    tab.text == applicationContext.getString(R.string.favourite_tab_title) -> {
                        navigationView?.setCheckedItem(R.id.nav_favorite)
                        AppState.instance.favoriteRequested = true
                    }
                    tab.text == applicationContext.getString(R.string.categories_tab_title) -> {
                        navigationView?.setCheckedItem(R.id.nav_home)
                        AppState.instance.recentRequested = false
                        AppState.instance.favoriteRequested = false
                    }
                }

                // Every tab selection offers AdManager a chance to show an interstitial, and
                // AdManager decides whether one is actually shown.
                AdManager.instance.maybeShowInterstitial(this@MainActivity, applicationContext)

            }

            // The unselected state is a tinted icon with empty text, so only the selected tab
            // shows its label.
            override fun onTabUnselected(tab: TabLayout.Tab) {

                val color = ContextCompat.getColor(
                        this@MainActivity, R.color.tab_topbar_color)
                tab.icon!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                tab.text = ""
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Do nothing
            }
        }
        this.tabLayout?.addOnTabSelectedListener(viewPagerOnTabSelectedListener)

        val color = ContextCompat.getColor(this, R.color.tab_topbar_color)


        // The tab count is 2 or 3, matching the number of fragments added above.
        val tabChildCount = this.tabLayout?.tabCount!!

        // Tab 0 starts selected, so it keeps its label and only gets tinted. Every other tab is
        // tinted and blanked to match the onTabUnselected state. The selected and unselected tint
        // is the same colour.
        this.tabLayout?.getTabAt(0)!!.icon!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        for (count in 1 until tabChildCount) {
            val tab = this.tabLayout?.getTabAt(count)

            tab!!.icon!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            tab.text = ""
        }

        // The start page is Recent (index 0) when saved recent stations exist or there is at most
        // one category. Otherwise it is Categories (index 1); for example, 4 categories and an
        // empty recent list open at index 1. onResume runs afterwards and sets the page again from
        // the AppState flags.
        if (PreferenceStore.load("recent_radio_stations").size != 0 || this.categoryCount <= 1) {
            this.viewPager?.setCurrentItem(DEFAULT_PAGE_INDEX)
        } else {
            this.viewPager?.arrowScroll(View.FOCUS_RIGHT)
            this.viewPager?.setCurrentItem(1)
        }

        this.playTrigger?.setOnClickListener(PlayClickListener(this))
        this.stopTrigger?.setOnClickListener(StopClickListener(this))

        // With a single category, StationsActivity opens immediately on top of this screen, and
        // that category is passed as id 0.
        if (this.categoryCount == 1) {
            val launch = Intent(this, StationsActivity::class.java)
            launch.putExtra("category_id", 0)
            this.startActivity(launch)
        }

        // While the thumb is being dragged, the service stops pushing progress so that its updates
        // do not move the thumb. On release the player seeks to the chosen position and progress
        // updates resume.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (this@MainActivity.player != null)
                    PlaybackClient.getService()!!.updatingProgress = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                player?.seekTo(seekBar.progress)
                if (this@MainActivity.player != null)
                    PlaybackClient.getService()!!.updatingProgress = true
            }
        })

    }

    /**
     * The page and drawer selection are reapplied on every return to this screen. The mini player
     * is then either bound and refreshed or hidden.
     */
    override fun onResume() {
        super.onResume()

        // With one category, favourites sits at index 1, not 2. The requested flag is cleared here
        // after use. In the three-tab branch below, the flags are left set: the recent tab clears
        // the favourites flag, and the categories tab clears both.
        if (this.categoryCount == 1) {
            if (AppState.instance.favoriteRequested) {
                this.viewPager!!.setCurrentItem(1)
                this.navigationView!!.setCheckedItem(R.id.nav_favorite)
                AppState.instance.favoriteRequested = false
            } else if (AppState.instance.recentRequested) {
                this.viewPager!!.setCurrentItem(DEFAULT_PAGE_INDEX)
                this.navigationView!!.setCheckedItem(R.id.nav_recent)
                AppState.instance.recentRequested = false
            } else {
                this.viewPager!!.setCurrentItem(DEFAULT_PAGE_INDEX)
                this.navigationView!!.setCheckedItem(R.id.nav_recent)
            }
        } else if (AppState.instance.favoriteRequested) {
            // In the three-tab layout, Favourites is at index 2.
            this.viewPager!!.setCurrentItem(2)
            this.navigationView!!.setCheckedItem(R.id.nav_favorite)
        } else if (AppState.instance.recentRequested) {
            this.viewPager!!.setCurrentItem(DEFAULT_PAGE_INDEX)
            this.navigationView!!.setCheckedItem(R.id.nav_recent)
        } else {
            // With no request flag set, the three-tab layout returns to Categories at index 1.
            this.navigationView!!.setCheckedItem(R.id.nav_home)
            this.viewPager!!.setCurrentItem(1)
        }

        // The player binds to the service only when a station is loaded. Otherwise the mini player
        // stays hidden.
        if (this.player!!.getCurrentStation() != null) {
            this.player!!.bindToService()
            this.updateNowPlaying()
        } else {
            this.subPlayer!!.visibility = View.GONE
        }
    }

    /**
     * When there is no current station, nothing changes. Otherwise this fills the title, thumbnail
     * and category, reveals the mini player and hands the seek bar to the service so it can report
     * progress. It is called from onResume, onStationChanged and the PLAYING and LOADING events.
     */
    fun updateNowPlaying() {
        val station = this.player?.getCurrentStation()
        if (station != null) {
            this.channelTitle!!.text = station.title
            val imgUrl = station.imageUrl
            AppUtils.loadImage(imgUrl, this.thumbnailView!!, this)

            this.categoryName!!.text = station.category.name
            if (this.subPlayer!!.visibility == View.GONE) {
                this.subPlayer!!.visibility = View.VISIBLE
            }
            if (this.player != null)
                PlaybackClient.getService()?.updateProgressBar(seekBar)
        }
    }


    /**
     * Each drawer item maps to a page. Changing the page also selects the matching tab through
     * setupWithViewPager, so the tab listener updates the AppState flags. Returning true marks the
     * item as selected, and the drawer is closed for every item.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The two-tab layout has no Categories page, so the home item opens the single
            // category's stations instead.
            R.id.nav_home -> if (this.categoryCount == 1) {
                val launch = Intent(this, StationsActivity::class.java)
                launch.putExtra("category_id", 0)
                this@MainActivity.startActivity(launch)
            } else {
                this.viewPager!!.arrowScroll(View.FOCUS_LEFT)
                this.viewPager!!.setCurrentItem(1)
            }
            R.id.nav_recent -> {
                this.viewPager!!.arrowScroll(View.FOCUS_RIGHT)
                this.viewPager!!.setCurrentItem(DEFAULT_PAGE_INDEX)
            }
            // Index 2 exists only in the three-tab layout. ViewPager clamps a larger index to the
            // last page, so with two tabs this lands on Favourites at index 1.
            R.id.nav_favorite -> {
                this.viewPager!!.arrowScroll(View.FOCUS_RIGHT)
                this.viewPager!!.setCurrentItem(2)
            }
            R.id.rate_app -> AppUtils.rateApp(this)
            R.id.more_apps -> AppUtils.moreApps(this)
            R.id.nav_share -> AppUtils.shareApp(this)
            R.id.about_us -> startActivity(Intent(this, AboutUsActivity::class.java))
        }
        // The drawer is looked up again here rather than through the field. The result is the same
        // view, R.id.drawer_layout.
        val drawer = this.findViewById<View>(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawers()
        return true
    }

    /**
     * The station is started first, then the mini player is refreshed for it, and then an
     * interstitial may be shown.
     */
    override fun onStationChanged(station: RadioStation) {
        this.player!!.play(station, seekBar)
        this.updateNowPlaying()
        AdManager.instance.maybeShowInterstitial(this, applicationContext)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Unless the screen is only being recreated for a configuration change, such as a
        // rotation, ending the process here also stops any playback or ad work still running in
        // this process. The exit code is 0, so the exit is reported as normal.
        if (!isChangingConfigurations) exitProcess(0)
    }

    /**
     * The EventBus subscription covers only onStart to onStop, so status events that arrive while
     * the screen is stopped are not delivered here.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Playback status arrives as plain strings. Six values are recognised, and any other string
     * skips the branch below but still resets the icon.
     */
    @Subscribe
    fun onEvent(statusText: String) {
        when {
            "PlaybackStatus_PLAYING" == statusText -> {
                progressBar?.visibility = View.INVISIBLE
                thumbnailView?.visibility = View.VISIBLE
                this.updateNowPlaying()
            }
            "PlaybackStatus_PAUSED" == statusText -> {
                progressBar?.visibility = View.INVISIBLE
                thumbnailView?.visibility = View.VISIBLE
            }
            "PlaybackStatus_IDLE" == statusText -> subPlayer!!.visibility = View.GONE
            "PlaybackStatus_STOPPED" == statusText -> subPlayer!!.visibility = View.GONE
            "PlaybackStatus_ERROR" == statusText -> {
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show()
                progressBar?.visibility = View.INVISIBLE
                thumbnailView?.visibility = View.VISIBLE
            }
            "PlaybackStatus_LOADING" == statusText -> {
                // While a stream is loading, a spinner replaces the thumbnail until a PLAYING,
                // PAUSED or ERROR event swaps them back.
                progressBar?.visibility = View.VISIBLE
                thumbnailView?.visibility = View.INVISIBLE
                this.updateNowPlaying()
            }
        }

        // The pause icon is shown only for PLAYING. Every other string, including unrecognised
        // ones, shows the play icon.
        this.playTrigger!!.setImageResource(if (statusText == "PlaybackStatus_PLAYING") R.drawable.ic_action_pause else R.drawable.ic_action_play)
    }



    companion object {
        /**
         * Index 0 is the Recent tab in both the two-tab and the three-tab layout.
         */
        const val DEFAULT_PAGE_INDEX = 0
    }
}
