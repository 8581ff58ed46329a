/*
 * Checks LauncherActivity under Robolectric in two cases. With a StationDataServer answering at
 * the stations_url resource, the launcher is expected to load the categories into
 * AppState.instance and start MainActivity. Without one, it shows the no-connection text and stays
 * open. Fixtures.reset() runs before each test so store contents from one test do not reach the
 * next.
 */
package com.pelrazo.radiohaitivip.activities

import android.view.View
import android.widget.TextView
import com.pelrazo.radiohaitivip.Fixtures
import com.pelrazo.radiohaitivip.R
import ec.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StationDataServer

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @Before
    fun setUp() = Fixtures.reset()

    @Test
    fun loadsTheStationDataAndOpensMainActivity() {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java)
        // The server is started at the URL read from the activity's own resources before setup(),
        // so the fetch that begins during the lifecycle calls can reach it; finally stops it even
        // when an assertion fails.
        val server = StationDataServer(controller.get().getString(R.string.stations_url)).start()
        try {
            val launcher = controller.setup().get()
            Fixtures.waitFor { launcher.isFinishing }

            assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
            val categories = AppState.instance.categoryStore.getCategories()
            assertEquals(listOf("News", "Music", "Sports"), categories.map { it.name })
            assertEquals("Music", categories[1].stations[0].category.name)
        } finally {
            server.stop()
        }
    }

    @Test
    fun withoutTheServerItSaysSoAndOpensNothing() {
        // No server is started here, so the station fetch has nothing to reach.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val message = launcher.findViewById<TextView>(R.id.message)!!
        Fixtures.waitFor { message.text.isNotEmpty() }

        assertEquals(launcher.getString(R.string.no_connection), message.text.toString())
        assertEquals(View.GONE, launcher.findViewById<View>(R.id.progressBar)!!.visibility)
        assertNull(shadowOf(launcher).nextStartedActivity)
        assertTrue(!launcher.isFinishing)
    }
}
