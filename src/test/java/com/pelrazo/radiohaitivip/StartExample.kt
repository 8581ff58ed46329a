package com.pelrazo.radiohaitivip

import ac.CategoriesFragment
import android.widget.ListView
import com.google.android.material.tabs.TabLayout
import com.pelrazo.radiohaitivip.activities.LauncherActivity
import com.pelrazo.radiohaitivip.activities.MainActivity
import ec.AppState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.StationDataServer

/**
 * Starts the app in its host, Robolectric, as a user would open it, and prints what the main screen
 * shows. Run it with `mvn -B test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        // The host's part: the data server on this machine, the streams, the service binding.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java)
        // The server must be up before setup(), which begins loading from this same stations_url.
        // The launcher is built first only to read that string.
        val server = StationDataServer(launcher.get().getString(R.string.stations_url)).start()
        // Every data source gets a live stream (duration -1) with no preparation delay, so any
        // station played works without being registered one by one.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(-1, 0) }
        // The binding is registered before any activity starts, so their bindService calls find
        // this service.
        Fixtures.radioService()
        try {
            val started = launcher.setup().get()
            // The launcher finishes after it has started MainActivity, and that queued intent is
            // used to build MainActivity.
            Fixtures.waitFor { started.isFinishing }
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(started).nextStartedActivity).setup().get()

            val tabs = main.findViewById<TabLayout>(R.id.tabLayout)!!
            println("Tabs: " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
            println("Categories: " + AppState.instance.categoryStore.getCategories().map { it.name })
            val categoriesList = main.supportFragmentManager.fragments.first { it is CategoriesFragment }.requireView().findViewById<ListView>(R.id.list)!!
            println("Categories tab rows: " + (0 until categoriesList.count).map { categoriesList.getItemAtPosition(it) })
            val first = AppState.instance.categoryStore.getCategories()[0]
            println("Stations of ${first.name}: " + first.stations.map { it.title })
        } finally {
            // Stopped in finally, so a timed-out wait does not leave the server holding its port.
            server.stop()
        }
    }
}
