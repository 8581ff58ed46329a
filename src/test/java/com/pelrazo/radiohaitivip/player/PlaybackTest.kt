/*
 * Checks RadioService playback as driven through MainActivity's mini player, the service's media
 * session callback, audio focus, phone state and the noisy broadcast. Before each test, two
 * categories and a RadioService come from Fixtures and MainActivity is set up; after each, the
 * activity is paused and stopped. play() registers a stream of the given length, hands the station
 * to the activity and idles the main looper. Assertions then read service.playbackStatus, the
 * mini-player views and the position saved in PreferenceStore under station-<id>.
 */
package com.pelrazo.radiohaitivip.player

import android.app.Notification
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cc.RadioStation
import com.pelrazo.radiohaitivip.Fixtures
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.activities.MainActivity
import dc.NotificationHelper
import ec.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubs.StationDataServer
import n4.y1_2
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private lateinit var service: RadioService
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it always reads the controller set in setUp rather than one captured at
     * construction.
     */
    private val activity get() = controller.get()
    private val station = Fixtures.station(1, "News")
    private val other = Fixtures.station(2, "Music")

    @Before
    fun setUp() {
        Fixtures.reset()
        Fixtures.categories(2)
        service = Fixtures.radioService()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop()
    }

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun view(id: Int) = activity.findViewById<View>(id)!!
    private fun seekBar() = activity.findViewById<SeekBar>(R.id.seekBar)!!
    /**
     * The default none tells a station with no saved entry apart from one saved as 0.
     */
    private fun saved(s: RadioStation) = PreferenceStore.getString("station-" + s.id, "none")
    private fun play(s: RadioStation, durationMs: Int = 60_000) {
        Fixtures.stream(s, durationMs)
        activity.onStationChanged(s)
        idle()
    }
    /**
     * The resource id that the play/pause button's drawable was made from, compared with
     * R.drawable ids.
     */
    private fun icon() = shadowOf((view(R.id.playTrigger) as ImageView).drawable).createdFromResId
    private fun notification(): Notification = shadowOf(service).lastForegroundNotification

    @Test
    fun choosingAStationStartsTheServiceAndShowsItInTheMiniPlayer() {
        // The test ends by waiting for the thumbnail drawable loaded from the station's image URL,
        // so the server stays up until then, and finally stops it even after a failed assertion.
        val server = StationDataServer(activity.getString(R.string.stations_url)).start()
        try {
            val shown = RadioStation(3, "Shown", "http://localhost:8089/station.png", "http://localhost/shown", station.category)
            // The checks that follow expect this station to be loading after the first idle and
            // playing only after idle(1000).
            Fixtures.stream(shown, 60_000, 1000)
            activity.onStationChanged(shown)
            idle()
            assertEquals(RadioService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
            assertEquals("PlaybackStatus_LOADING", service.playbackStatus)
            assertEquals(View.VISIBLE, view(R.id.progressBar).visibility)
            assertEquals(R.drawable.ic_action_play, icon())

            idle(1000)
            assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)
            assertEquals(R.drawable.ic_action_pause, icon())
            assertEquals("Shown", (view(R.id.channel_title) as TextView).text.toString())
            assertEquals("News", (view(R.id.category_name) as TextView).text.toString())
            Fixtures.waitFor { (view(R.id.iv_channel_thumbnail) as ImageView).drawable != null }
        } finally {
            server.stop()
        }
    }

    @Test
    fun anotherStationPausesTheFirstAtItsPositionAndPlays() {
        play(station)
        idle(5_000)
        play(other)
        // Integer division drops the last two digits, so a saved 5 042 reads as 5 000 and small
        // timing differences do not matter.
        assertEquals(5_000L, saved(station).toLong() / 100 * 100)
        assertEquals(other, service.currentStation)
        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)
    }

    @Test
    fun miniPlayerButtonsPauseResumeAndStop() {
        play(station)
        view(R.id.playTrigger).performClick()
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus)
        assertTrue(!service.player.w())
        view(R.id.playTrigger).performClick()
        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)

        view(R.id.stopTrigger).performClick()
        assertEquals("PlaybackStatus_IDLE", service.playbackStatus)
        assertNull(service.currentStation)
        assertEquals(View.GONE, view(R.id.sub_player).visibility)
    }

    @Test
    fun finiteMediaShowsProgressSeeksAndResumesFromTheSavedPosition() {
        play(station)
        assertEquals(View.VISIBLE, seekBar().visibility)
        idle(15_000)
        // About 15 000 ms played of a 60 000 ms stream is a quarter, so the bar is expected at 25,
        // as on a bar of 100 steps.
        assertEquals(25, seekBar().progress)

        val listener = shadowOf(seekBar()).onSeekBarChangeListener
        // While the user drags, progress updates are expected to stop so the bar is not moved
        // under the thumb.
        listener.onStartTrackingTouch(seekBar())
        assertTrue(!service.updatingProgress)
        seekBar().progress = 50
        listener.onStopTrackingTouch(seekBar())
        // Runs every main-looper task now due, so the work started by the release is done before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Progress 50 is half the bar, and half of 60 000 is the 30 000 the check expects.
        assertEquals(30_000L, service.player.m())

        view(R.id.stopTrigger).performClick()
        // Stopping saves the position reached by the seek, as a string.
        assertEquals("30000", saved(station))
        play(station)
        // Replaying resumes from the saved 30 000; the 200 ms slack covers the 100 ms idle inside
        // play().
        assertTrue(service.player.m() in 30_000L..30_200L)
    }

    @Test
    fun finiteMediaAtItsEndStopsAndForgetsThePosition() {
        play(station, 2_000)
        idle(3_000)
        assertEquals("PlaybackStatus_STOPPED", service.playbackStatus)
        service.pause() // as when headphones are unplugged
        assertEquals("0", saved(station))
        assertEquals(View.GONE, view(R.id.sub_player).visibility)
    }

    @Test
    fun liveStreamHidesTheSeekBarAndSavesNothing() {
        play(station, -1)
        assertEquals(View.GONE, seekBar().visibility)
        view(R.id.playTrigger).performClick()
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus)
        assertEquals("none", saved(station))
    }

    @Test
    fun aStreamThatCannotPlayShowsNoStream() {
        // Station 9 gets no Fixtures.stream, unlike the stations played elsewhere, so it has
        // nothing to play.
        activity.onStationChanged(Fixtures.station(9, "News"))
        idle()
        assertEquals(activity.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sessionControlsAndNotificationActions() {
        play(station)
        // While playing, action 0 pauses and action 1 stops; after onPause, action 0 is expected
        // to become play.
        assertEquals("Station 1", notification().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationHelper.ACTION_PAUSE, shadowOf(notification().actions[0].actionIntent).savedIntent.action)
        assertEquals(NotificationHelper.ACTION_STOP, shadowOf(notification().actions[1].actionIntent).savedIntent.action)

        // The notification's intents reach the session's transport controls in onStartCommand;
        // Robolectric does not carry those on to the session callback, which is called here.
        val callback = service.sessionCallback as MediaSessionCompat.Callback
        callback.onPause()
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus)
        assertEquals(NotificationHelper.ACTION_PLAY, shadowOf(notification().actions[0].actionIntent).savedIntent.action)
        callback.onPlay()
        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)
        callback.onStop()
        assertEquals("PlaybackStatus_IDLE", service.playbackStatus)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(View.GONE, seekBar().visibility)
    }

    @Test
    fun interruptionsPauseDuckStopAndResume() {
        play(station)
        val mediaPlayer = shadowOf(service.player.k.a)
        // Ducking lowers the volume to 0.1; the later gain sets it to 0.8, the level the checks
        // expect for normal play.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        assertEquals(0.1f, mediaPlayer.leftVolume, 0f)
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus)
        assertNull(shadowOf(service.audioManager).lastAbandonedAudioFocusListener) // kept for the gain
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(0.8f, mediaPlayer.leftVolume, 0f)
        assertEquals("PlaybackStatus_PLAYING", service.playbackStatus)

        val call = service.phoneListener as PhoneStateListener
        // Ringing pauses; returning to idle is expected to start the media player again.
        call.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "")
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus)
        call.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "")
        assertTrue(service.player.k.a.isPlaying)

        // The noisy broadcast goes through the application, and the idle lets its delivery run on
        // the main looper.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus)

        // Gain first brings playback back, so the permanent loss that follows is checked from a
        // playing state; it ends in IDLE with no station.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals("PlaybackStatus_IDLE", service.playbackStatus)
        assertNull(service.currentStation)
    }

    @Test
    fun refusedAudioFocusStops() {
        play(station)
        // Only the next focus request is refused; ACTION_PLAY through onStartCommand, with flags 0
        // and start id 1, is expected to make that request and stop when it is refused.
        shadowOf(service.audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        service.onStartCommand(Intent(NotificationHelper.ACTION_PLAY), 0, 1)
        assertEquals("PlaybackStatus_IDLE", service.playbackStatus)
        assertNull(service.currentStation)
    }

    @Test
    fun destroyingTheServiceReleasesThePlayerAndItsListener() {
        play(station)
        val mediaPlayer = shadowOf(service.player.k.a)
        service.onDestroy()
        assertEquals(ShadowMediaPlayer.State.END, mediaPlayer.state)
        assertTrue(service.player.l.d.isEmpty())
    }

    @Test
    fun playerStatesMapToStatusesAndABadSavedPositionLeavesTheStationPaused() {
        // Key station-1 is the one saved() reads for the station with id 1, so play() finds a
        // value that does not parse as a number.
        PreferenceStore.putString("station-1", "not a number")
        play(station)
        // The parse failure skips the seek and play-when-ready, so the ready state maps to paused.
        assertEquals("PlaybackStatus_PAUSED", service.playbackStatus)
        val listener = service.playerListener as y1_2.b_2
        listener.Q(2)
        assertEquals("PlaybackStatus_LOADING", service.playbackStatus)
        listener.Q(5)
        assertEquals("PlaybackStatus_LOADING", service.playbackStatus)
        listener.Q(1)
        assertEquals("PlaybackStatus_IDLE", service.playbackStatus)
    }
}
