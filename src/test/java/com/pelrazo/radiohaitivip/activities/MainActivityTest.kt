package com.pelrazo.radiohaitivip.activities

import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.pelrazo.radiohaitivip.Fixtures
import com.pelrazo.radiohaitivip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = Fixtures.reset()

    @Test
    fun twoCategoriesShowThreeTabsAndTheDrawer() {
        Fixtures.categories(2)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("Recent", "Categories", "Favourites"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view)!!.menu
        for (id in listOf(R.id.nav_home, R.id.nav_recent, R.id.nav_favorite, R.id.rate_app, R.id.more_apps, R.id.nav_share, R.id.about_us)) {
            assertNotNull(drawer.findItem(id))
        }
        controller.pause().stop()
    }
}
