/*
 * Drives MainActivity, StationsActivity and AboutUsActivity under Robolectric to check tabs,
 * drawer items, list taps and favourite toggles. The private helpers read ViewPager, TabLayout and
 * NavigationView state, pop started intents from the activity's shadow, and act on ListView rows
 * through their adapters, idling the main looper after most actions. Fixtures sets the data before
 * each MainActivity is built, and recents and favourites recorded in one activity are read back
 * from another, so the steps within a test depend on their order.
 */
package com.pelrazo.radiohaitivip.activities

import ac.CategoriesFragment
import ac.FavouriteFragment
import ac.RecentFragment
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cc.RadioStation
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.pelrazo.radiohaitivip.Fixtures
import com.pelrazo.radiohaitivip.R
import ec.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Before
    fun setUp() = Fixtures.reset()

    /**
     * Runs main-looper tasks due within the next 100 ms, such as fragment attachment after a page
     * change and work posted by click handlers.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private fun MainActivity.tab() = findViewById<ViewPager>(R.id.viewPager)!!.currentItem
    private fun MainActivity.checked() = findViewById<NavigationView>(R.id.nav_view)!!.checkedItem!!.itemId
    private fun MainActivity.nav(id: Int) = onNavigationItemSelected(findViewById<NavigationView>(R.id.nav_view)!!.menu.findItem(id))
    /**
     * Each tab in order, as its tag paired with its displayed text, so the tests can tell a tab's
     * identity apart from the label it shows.
     */
    private fun MainActivity.tabs(): List<Pair<Any?, CharSequence?>> =
        findViewById<TabLayout>(R.id.tabLayout)!!.let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.run { tag to text } } }
    /**
     * Robolectric removes each intent it returns from the started queue, so consecutive calls give
     * successive starts, and null once the queue is empty.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity
    /** Shows the tab and gives its fragment's list. */
    private inline fun <reified F : Fragment> MainActivity.list(tab: Int): ListView {
        // The idle lets the page change and fragment creation run before the fragment is looked
        // up.
        findViewById<ViewPager>(R.id.viewPager)!!.currentItem = tab
        idle()
        // single() throws unless exactly one attached fragment has type F, and requireView()
        // throws if that fragment has no view yet.
        return supportFragmentManager.fragments.filterIsInstance<F>().single().requireView().findViewById(R.id.list)!!
    }
    private fun stations(intent: Intent) =
        Robolectric.buildActivity(StationsActivity::class.java, intent).setup().get().findViewById<ListView>(R.id.list)!!
    /** Station ids, or the names of a category list. */
    private fun ListView.items() = (0 until adapter.count).map { adapter.getItem(it).let { s -> (s as? RadioStation)?.id ?: s } }
    /**
     * Each row view is made fresh from the adapter rather than taken from the screen; position and
     * id are both i.
     */
    private fun ListView.tap(i: Int) = performItemClick(adapter.getView(i, null, this), i, i.toLong()).also { idle() }
    /**
     * Clicks the favourite CheckBox of a freshly made row; the result is read back only through
     * rows made afterwards, as the isChecked assertions do.
     */
    private fun ListView.star(i: Int) = adapter.getView(i, null, this).findViewById<CheckBox>(R.id.station_favourite)!!.performClick()

    @Test
    fun twoOrMoreCategoriesOrNoneShowThreeTabsOpeningOnCategories() {
        // Two categories and none are expected to give the same three-tab layout; each pass sets
        // the count before building MainActivity and stops it at the end.
        for (n in listOf(2, 0)) {
            Fixtures.categories(n)
            val controller = main()
            val activity = controller.get()
            // Only the Categories tab shows its name; the other two have empty text and are told
            // apart by their tags.
            assertEquals(listOf("Recent" to "", "Categories" to "Categories", "Favourites" to ""), activity.tabs())
            assertEquals(1, activity.tab())
            assertEquals(R.id.nav_home, activity.checked())
            controller.pause().stop()
        }
    }

    @Test
    fun oneCategoryShowsTwoTabsAndOpensItsStations() {
        Fixtures.categories(1)
        val controller = main()
        val activity = controller.get()
        assertEquals(listOf("Recent" to "Recent", "Favourites" to ""), activity.tabs())
        assertEquals(0, activity.tab())
        assertEquals(R.id.nav_recent, activity.checked())
        activity.nav(R.id.nav_home)
        // Two StationsActivity starts are expected, both for category 0, and started() pops one
        // per call, so the loop checks two distinct intents.
        for (intent in listOf(activity.started(), activity.started())) {
            assertEquals(StationsActivity::class.java.name, intent.component!!.className)
            assertEquals(0, intent.getIntExtra("category_id", -1))
        }
        controller.pause().stop()
    }

    @Test
    fun aCategoryOpensItsStationsAndAStationPlaysAndGoesFirstInRecent() {
        val categories = Fixtures.categories(3)
        val (a, b) = categories[1].stations
        listOf(a, b).forEach { Fixtures.stream(it, 60_000) }
        val service = Fixtures.radioService()
        val controller = main()
        val activity = controller.get()
        val names = activity.list<CategoriesFragment>(1)
        assertEquals(categories.map { it.name }, names.items())
        names.tap(1)
        val list = stations(activity.started())
        assertEquals(listOf(a.id, b.id), list.items())
        // Plays a, then b, then a again, so a is the most recent and b the one before it.
        for (i in listOf(0, 1, 0)) list.tap(i)
        assertEquals(a.id, service.currentStation.id)
        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)
        controller.pause().stop()

        // A new MainActivity, made again as on a rotation, lists what was saved: last played first,
        // once each; a tap plays it.
        val again = main().recreate()
        val recent = again.get().list<RecentFragment>(0)
        assertEquals(listOf(a.id, b.id), recent.items())
        recent.tap(1)
        assertEquals(b.id, service.currentStation.id)
        // Replaying b moves it to the front, turning [a, b] into [b, a].
        assertEquals(listOf(b.id, a.id), recent.items())
        again.pause().stop()
    }

    @Test
    fun theFavouriteToggleAddsAndRemovesAndTheTabListsThem() {
        val a = Fixtures.categories(2)[0].stations[0]
        Fixtures.stream(a, 60_000)
        val service = Fixtures.radioService()
        val list = stations(Intent().putExtra("category_id", 0))
        // Row 0 is toggled once and row 1 twice, so only station 0, which is a, ends as a
        // favourite.
        for (i in listOf(0, 1, 1)) list.star(i)
        assertEquals(listOf(true, false), (0..1).map { list.adapter.getView(it, null, list).findViewById<CheckBox>(R.id.station_favourite)!!.isChecked })
        val controller = main()
        val activity = controller.get()
        val favourites = activity.list<FavouriteFragment>(2)
        assertEquals(listOf(a.id), favourites.items())
        favourites.tap(0)
        assertEquals(a.id, service.currentStation.id)
        // Toggling the only favourite off empties the tab's list and shows its empty view.
        favourites.star(0)
        assertEquals(emptyList<Any>(), favourites.items())
        assertEquals(View.VISIBLE, favourites.emptyView.visibility)
        controller.pause().stop()
    }

    @Test
    fun drawerAndTabsSelectEachOtherAndResumeRestoresTheTab() {
        Fixtures.categories(2)
        val controller = main()
        val activity = controller.get()
        // Each drawer item is paired with the tab index it should select; the checked drawer item
        // must follow as well.
        for ((item, tab) in listOf(R.id.nav_favorite to 2, R.id.nav_recent to 0, R.id.nav_home to 1)) {
            activity.nav(item)
            assertEquals(tab, activity.tab())
            assertEquals(item, activity.checked())
        }
        // Showing each of these tabs is expected to set its flag in the shared AppState.
        activity.list<FavouriteFragment>(2)
        assertTrue(AppState.instance.favoriteRequested)
        activity.list<RecentFragment>(0)
        assertTrue(AppState.instance.recentRequested)
        // The last tab shown was Recent, through the list call just above, so resuming returns to
        // index 0 with nav_recent checked.
        controller.pause().resume() // back on the tab chosen last
        assertEquals(0, activity.tab())
        assertEquals(R.id.nav_recent, activity.checked())
        controller.pause().stop()
    }

    @Test
    fun drawerStartsTheStoreShareAndAboutScreens() {
        Fixtures.categories(2)
        val controller = main()
        val activity = controller.get()
        val ids = listOf(R.id.rate_app, R.id.more_apps, R.id.nav_share, R.id.about_us)
        // Each selection is followed at once by one pop, so intents[i] is the start made for
        // ids[i].
        val intents = ids.map { activity.nav(it); activity.started() }
        assertEquals("market://details?id=com.pelrazo.radiohaitivip", intents[0].dataString)
        assertEquals("market://search?q=pub:pelrazo", intents[1].dataString)
        assertTrue(intents[2].getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.pelrazo.radiohaitivip"))
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, intents[3]).setup().get()
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.about_version)!!.text.toString())
        val texts = (about.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
        assertEquals("Radio", (texts.getChildAt(0) as TextView).text.toString())
        controller.pause().stop()
    }

    @Test
    fun backShowsTheExitDialogWhereCancelHidesItAndExitFinishes() {
        val controller = main()
        val activity = controller.get()
        val dialog = activity.findViewById<View>(R.id.confirmExitLayout)!!
        activity.onBackPressed()
        assertEquals(View.VISIBLE, dialog.visibility)
        activity.findViewById<View>(R.id.btnCancelExit)!!.performClick()
        assertEquals(View.GONE, dialog.visibility)
        activity.onBackPressed()
        activity.findViewById<View>(R.id.btnExit)!!.performClick()
        assertTrue(activity.isFinishing)
        controller.pause().stop()
    }
}
