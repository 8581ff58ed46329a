package com.pelrazo.radiohaitivip.player

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pelrazo.radiohaitivip.Fixtures
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    @Before
    fun setUp() = Fixtures.reset()

    @Test
    fun choosingAStationPlaysItInTheMiniPlayer() {
        val station = Fixtures.categories(2)[0].stations[0]
        Fixtures.stream(station, 60_000)
        val service = Fixtures.radioService()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()

        activity.onStationChanged(station)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sub_player)!!.visibility)
        assertEquals(station.title, activity.findViewById<TextView>(R.id.channel_title)!!.text.toString())
        controller.pause().stop()
    }
}
