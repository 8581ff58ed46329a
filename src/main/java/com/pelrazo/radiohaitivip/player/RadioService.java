/*
 * A foreground service that plays a RadioStation's stream through the player object and stores a
 * per-station position in PreferenceStore under "station-<id>". Clients bind via RadioBinder and
 * call togglePlayback, which routes to play, pause and resume; media-session transport controls,
 * started intents, audio-focus changes, noisy-audio broadcasts and call-state changes drive the
 * same methods plus stop. playbackStatus is the shared state: pause and resume set it directly,
 * PlayerListener.Q overwrites it from player states, and all three post it on EventBus. onCreate
 * builds the player and session, so the other methods depend on it having run.
 */
package com.pelrazo.radiohaitivip.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaMetadata;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;

import cc.RadioStation;

import com.pelrazo.radiohaitivip.R;

import d6.q_2;

import e6.e0_2;
import e6.n_2;

import f6.r_2;

import java.util.Iterator;
import java.util.List;

import n4.e_2;
import n4.h1_2;
import n4.j2_2;
import n4.k0_2;
import n4.k1_2;
import n4.n2_2;
import n4.o;
import n4.t0_2;
import n4.u1_2;
import n4.v0_2;
import n4.v1_2;
import n4.v_2;
import n4.w0_2;
import n4.x1_2;
import n4.y1_2;
import n4.z;

import n5.j0;
import n5.x_2;

import ec.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

public class RadioService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Returned by onBind; getService hands back this instance, so a client casting the binder gets
     * the service object itself.
     */
    public final RadioBinder binder = new RadioBinder();
    public k0_2 player;
    public MediaSessionCompat mediaSession;
    public MediaControllerCompat.TransportControls transportControls;

    /**
     * Set only when a phone call paused playback, so that only that case resumes when the call
     * ends.
     */
    public boolean pausedByCall = false;
    /**
     * Set while a brief focus loss pauses playback, so that pause() keeps the audio focus.
     */
    public boolean keepingFocus = false;
    public TelephonyManager telephonyManager;
    public WifiManager.WifiLock wifiLock;

    public String playbackStatus;
    public AudioManager audioManager;
    public dc.NotificationHelper notificationHelper;
    /**
     * Shows the playback progress; hidden while the duration is unknown
     */
    public SeekBar progressBar;
    public RadioStation currentStation = null;
    /**
     * Built with no looper argument, so posted work runs on the thread that created the service.
     */
    public final Handler handler = new Handler();
    /**
     * When false, progressUpdater keeps rescheduling itself but leaves the bar unchanged.
     */
    public boolean updatingProgress = true;
    public final PlayerListener playerListener = new PlayerListener();
    public final NoisyReceiver noisyReceiver = new NoisyReceiver();
    public final PhoneListener phoneListener = new PhoneListener();
    public final SessionCallback sessionCallback = new SessionCallback();

    public final class RadioBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        String liveRadioString = getResources().getString(R.string.live_broadcast);

        pausedByCall = false;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        notificationHelper = new dc.NotificationHelper(this);

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // A high-performance lock; it is held only while playing and
        // is released on pause and stop.
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "mcScPAmpLock");

        initMediaSession(liveRadioString);

        // The call listener is registered only below Android 12 (S); otherwise telephonyManager
        // stays null, which onDestroy checks before unregistering.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        v_2 builder = new v_2(getApplicationContext());
        e6.a_2.d(!builder.o);
        builder.o = true;
        player = new k0_2(builder);
        // Attaches PlayerListener, whose Q turns player states into playbackStatus; onDestroy
        // removes it again.
        player.q(playerListener);

        // Noisy-audio broadcasts, such as headphones being unplugged, pause playback; onDestroy
        // unregisters this receiver.
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // The service starts idle, so onUnbind stops it for as long as it stays idle.
        playbackStatus = "PlaybackStatus_IDLE";
        notificationHelper.update(playbackStatus);
    }

    private void initMediaSession(String liveRadioString) {
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());
        // The controls belong to this session's own controller, so transportControls.play(),
        // pause() and stop() in onStartCommand arrive at SessionCallback.
        transportControls = mediaSession.getController().getTransportControls();

        // Activating the session also notifies its active listeners.
        mediaSession.setActive(true);

        // Artist is a placeholder, album the app name and title the live-broadcast string; this
        // class sets the metadata only here.
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, "...");
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_ALBUM, getResources().getString(R.string.app_name));
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, liveRadioString);
        MediaMetadataCompat metadata = metadataBuilder.build();
        mediaSession.setMetadata(metadata);

        mediaSession.setCallback(sessionCallback);
    }

    private final class PlayerListener implements y1_2.b_2 {

        @Override
        public void Q(int playbackState) {
            // A state outside 1 to 4 leaves playbackStatus as it was, yet that status is still
            // re-sent below.
            switch (playbackState) {
                case 1: // idle
                    playbackStatus = "PlaybackStatus_IDLE";
                    break;
                case 2: // buffering
                    playbackStatus = "PlaybackStatus_LOADING";
                    break;
                case 3: // ready
                    // Ready alone does not mean playing: player.w() decides between PLAYING and
                    // PAUSED.
                    playbackStatus = player.w() ?
                            "PlaybackStatus_PLAYING" : "PlaybackStatus_PAUSED";

                    // A positive v() shows the bar and posts progressUpdater after 1 ms, once for
                    // each ready state; progressBar is the one last passed to play, togglePlayback
                    // or updateProgressBar.
                    if (player.v() > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        handler.postDelayed(progressUpdater, 1);
                    }
                    // Re-evaluates visibility, hiding the bar when v() is not positive.
                    updateProgressBar(progressBar);
                    break;
                case 4: // ended
                    playbackStatus = "PlaybackStatus_STOPPED";
                    handler.removeCallbacks(progressUpdater);
                    // Must run before currentStation is cleared below, because savePosition keys
                    // by the station id; storing 0 means the next play of this station seeks to 0.
                    savePosition(0);
                    progressBar.setProgress(0);
                    // With no current station, the next togglePlayback goes straight to play().
                    currentStation = null;
                    break;
            }

            // Idle states are kept out of the notification, but every state is still posted on
            // EventBus.
            if (!playbackStatus.equals("PlaybackStatus_IDLE")) {
                notificationHelper.update(playbackStatus);
            }
            EventBus.getDefault().post(playbackStatus);
        }

        @Override
        public void V(u1_2 error) {
            // Errors are only broadcast; playbackStatus, the notification and the wifi lock stay
            // as they were.
            EventBus.getDefault().post("PlaybackStatus_ERROR");
        }

        /**
         * The remaining callbacks are required by y1_2.b_2 and left empty; only Q and V act.
         */
        @Override public void G(y1_2.a_2 events) {}
        @Override public void Y(x1_2 parameters) {}
        @Override public void d0(int playbackState, int playWhenReadyChangeReason) {}
        @Override public void O(j0 trackGroups, b6.r_2 trackSelections) {}
        @Override public void N(n2_2 mediaMetadata) {}
        @Override public void m(List metadata) {}
        @Override public void f() {}
        @Override public void d() {}
        @Override public void k0(int repeatMode, boolean shuffleModeEnabled) {}
        @Override public void C(r_2 value) {}
        @Override public void c0(k1_2 parameters) {}
        @Override public void I(h1_2 mediaItem, int reason) {}
        @Override public void l0(boolean isLoading) {}
        @Override public void L(boolean enabled) {}
        @Override public void z(boolean playWhenReady, int playbackState) {}
        @Override public void y(int repeatMode) {}
        @Override public void p() {}
        @Override public void j() {}
        @Override public void S(y1_2.c_2 oldPosition, y1_2.c_2 newPosition, int reason) {}
        @Override public void H(int reason) {}
        @Override public void n(e5.a_2 cues) {}
        @Override public void k(boolean loading) {}
        @Override public void g0(u1_2 error) {}
        @Override public void h0(o exception) {}
        @Override public void P(float volume) {}
        @Override public void R(boolean playWhenReady, int reason) {}
        @Override public void i() {}
    }

    private final class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses whatever the current status, so an already paused stream is saved and
            // announced as paused again, and audio focus is abandoned.
            pause();
        }
    }

    private final class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // Only pauses playback that is actually running, so pausedByCall is never set
                    // for paused audio. Pausing keeps the station and its media, so resume plays on.
                    if (!isPlaying()) break;
                    pausedByCall = true;
                    pause();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes only if this listener paused playback, not whenever a call ends.
                    if (!pausedByCall) break;
                    pausedByCall = false;
                    resume();
                    break;
            }
        }
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onPlay() {
            resume();
        }

        @Override
        public void onStop() {
            // Beyond stop(), this leaves the foreground state and removes its notification,
            // cancels progress updates and hides and resets the bar; playbackStatus is not
            // changed.
            stop();
            notificationHelper.service.stopForeground(true);
            handler.removeCallbacks(progressUpdater);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId){

        try {
            // A sticky restart has no intent.
            String action = intent == null ? null : intent.getAction();

            // Intents without an action return START_NOT_STICKY before any audio focus is
            // requested.
            if (TextUtils.isEmpty(action)) {
                return START_NOT_STICKY;
            }

            // Focus is requested for every action, pause and stop included; a refusal calls stop()
            // and returns START_NOT_STICKY.
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                stop();
                return START_NOT_STICKY;
            }

            // Actions match case-insensitively; an unknown action still keeps the focus just
            // granted and returns START_STICKY.
            if (action.equalsIgnoreCase("com.example.radiohaitivip.player.ACTION_PLAY")) {
                transportControls.play();
            } else if (action.equalsIgnoreCase("com.example.radiohaitivip.player.ACTION_PAUSE")) {
                transportControls.pause();
            } else if (action.equalsIgnoreCase("com.example.radiohaitivip.player.ACTION_STOP")) {
                transportControls.stop();
            }
        } catch (Exception e) {
            // Any failure is printed, and the method still returns START_STICKY.
            e.printStackTrace();
        }

        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Only an idle service stops itself when clients unbind; a paused or playing one keeps
        // running.
        if (playbackStatus.equals("PlaybackStatus_IDLE")) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public final void onRebind(Intent intent) {}

    @Override
    public final void onDestroy() {

        // pause() runs first, so the current position is saved and the wifi lock released while
        // the player still exists.
        pause();

        // Releases the player
        String playerHash = Integer.toHexString(System.identityHashCode(player));
        String deviceInfo = e0_2.e_4;
        String registeredModulesString;
        synchronized (w0_2.class) {
            registeredModulesString = w0_2.b;
        }
        // Logs the player's identity hash with the e0_2.e_4 and w0_2.b strings before teardown;
        // w0_2.b is read under the w0_2 class lock.
        Log.i("ExoPlayerImpl",
                new StringBuilder("Release ").append(playerHash).append(" [").append("ExoPlayerLib/2.17.1").append("] [")
                .append(deviceInfo).append("] [").append(registeredModulesString).append("]").toString());
        player.O();
        // The AudioTrack L is released by hand only when e0_2.a is below Lollipop.
        if (e0_2.a < Build.VERSION_CODES.LOLLIPOP) {
            AudioTrack track = player.L;
            if (track != null) {
                track.release();
                player.L = null;
            }
        }
        player.x.a();
        j2_2 volumeManager = player.z;
        j2_2.b_2 volumeReceiver = volumeManager.e;
        // unregisterReceiver throws for a receiver that is not registered; the error is logged,
        // and e is cleared either way.
        if (volumeReceiver != null) {
            try {
                volumeManager.a.unregisterReceiver(volumeReceiver);
            } catch (RuntimeException ex) {
                e6.o.c("StreamVolumeManager", "Error unregistering stream volume receiver", ex);
            }
            volumeManager.e = null;
        }
        player.A.b = false;
        player.B.b = false;
        e_2 focusManager = player.y;
        focusManager.c = null;
        focusManager.a();
        v0_2 internalPlayer = player.k;
        boolean released;
        // released is true when internalPlayer.U was already set or its thread D is no longer
        // alive; otherwise it is U as read after n0 returns.
        synchronized (internalPlayer) {
            if (!internalPlayer.U && internalPlayer.D.isAlive()) {
                internalPlayer.C.e(7);
                internalPlayer.n0(new t0_2(internalPlayer), internalPlayer.Q);
                released = internalPlayer.U;
            } else {
                released = true;
            }
        }
        // Only when the internal player stayed unreleased do the listeners in l get one more d
        // call before l.c() runs.
        if (!released) {
            player.l.d(10, z.v);
        }
        player.l.c();
        player.i.a();
        player.t.e(player.r);
        v1_2 playbackInfo = player.a0.f(1);
        player.a0 = playbackInfo;
        v1_2 resetPlaybackInfo = playbackInfo.a(playbackInfo.b);
        player.a0 = resetPlaybackInfo;
        resetPlaybackInfo.q = resetPlaybackInfo.s;
        player.a0.r = 0L;
        player.r.a();
        Surface surface = player.N;
        // Surface N is released and cleared only if one was set.
        if (surface != null) {
            surface.release();
            player.N = null;
        }

        // Removes the player listener
        n_2 listeners = player.l;
        // Each holder whose listener equals playerListener is flagged with d = true, gets a final
        // b call if c is set, and is removed from d.
        for (Iterator iterator = listeners.d.iterator(); iterator.hasNext();) {
            n_2.c_2 holder = (n_2.c_2) iterator.next();
            if (holder.a.equals(playerListener)) {
                n_2.b_2 releaseEvent = listeners.c;
                holder.d = true;
                if (holder.c) {
                    releaseEvent.b(holder.a, holder.b.b());
                }
                listeners.d.remove(holder);
            }
        }

        // Null on Android 12 and later, where onCreate registered no call listener.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        notificationHelper.service.stopForeground(true);

        // Releases the media session
        mediaSession.release();

        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(noisyReceiver);

        super.onDestroy();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // J(0.8f) undoes the 0.1f set while ducking; resume() runs on every gain,
                // including one after a duck where playback never paused.
                player.J(0.8f);
                resume();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Brief focus loss pauses only if playing, so this pause cannot be taken for a
                // user pause. Focus is kept, so the gain that ends the loss resumes playback.
                if (isPlaying()) {
                    keepingFocus = true;
                    pause();
                    keepingFocus = false;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking applies only while PLAYING; the next gain restores 0.8f.
                if (isPlaying()) player.J(0.1f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // A lasting loss calls stop(), which saves the position, abandons focus and clears
                // currentStation.
                stop();
                break;
        }
    }

    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int factor = 100;

            // Reschedules itself first, every 200 ms, and stops only when removeCallbacks runs in
            // Q's ended case or in onStop.
            handler.postDelayed(progressUpdater, 200);
            if (updatingProgress) {
                // Both values are divided by 100 as longs before the float division: m() 30000 and
                // v() 120000 give 300 / 1200 * 100 = 25.
                int progress = (int) (((float) (player.m() / factor))
                        / (player.v() / factor) * 100);
                progressBar.setProgress(progress);
            }
        }
    };

    public final void play(RadioStation station, SeekBar progressBar) {
        try {
            // The bar and station are stored before anything can fail, so a failed start still
            // leaves currentStation set.
            this.progressBar = progressBar;
            currentStation = station;

            // Acquired only when not held, so a repeated play() does not stack acquisitions on the
            // reference-counted lock.
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }

            Uri uri = Uri.parse(station.getStreamUrl());
            h1_2.b_2 mediaItemBuilder = new h1_2.b_2();
            mediaItemBuilder.b = uri;
            h1_2 mediaItem = mediaItemBuilder.a();
            q_2.a_2 f = new q_2.a_2(this);
            x_2 mediaSource = new x_2.b_2(f).a(mediaItem);
            player.G(mediaSource);
            player.D();

            // The saved position comes from "station-<id>", e.g. "station-7", with "0" when
            // nothing is stored; a non-numeric value throws and, like any failure here, is only
            // printed.
            long position = Long.parseLong(PreferenceStore.getString("station-" + currentStation.getId(), "0"));
            player.o(position);
            player.H(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pause() {
        // Saving comes first, reading m() from the player before H(false) is applied.
        saveCurrentPosition();
        player.H(false);
        // A brief focus loss sets keepingFocus, so focus is kept and the following gain can
        // resume.
        if (!keepingFocus) audioManager.abandonAudioFocus(this);
        playbackStatus = "PlaybackStatus_PAUSED";
        notificationHelper.update(playbackStatus);
        EventBus.getDefault().post(playbackStatus);

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public final void resume() {
        // pause() released the wifi lock.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        player.H(true);
        playbackStatus = "PlaybackStatus_PLAYING";
        notificationHelper.update(playbackStatus);
        EventBus.getDefault().post(playbackStatus);
    }

    public final void stop() {
        // Saving runs before currentStation is cleared at the end, since savePosition needs the
        // station id.
        saveCurrentPosition();
        player.O();
        player.O();
        player.y.e(player.w(), 1);
        player.K(null);
        audioManager.abandonAudioFocus(this);

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        // Clearing the station makes the next togglePlayback start afresh through play(); stop()
        // sets no playbackStatus and neither notifies nor posts.
        currentStation = null;
    }

    public final boolean isPlaying() {
        // Judged from the status string rather than the player, so LOADING, PAUSED and IDLE all
        // count as not playing.
        return playbackStatus.equals("PlaybackStatus_PLAYING");
    }

    /**
     * If the station is currently playing : pause it
     * If the station is currently paused : resume it
     * Otherwise, start the station
     *
     * @param station the station to toggle
     * @param progressBar Shows the playback progress of the station
     */
     public final void togglePlayback(RadioStation station, SeekBar progressBar) {
         this.progressBar = progressBar;

        // Stations are matched by stream URL: the same URL switches between resume and pause,
        // while a different one first pauses the old station, saving its position, before play()
        // starts the new one.
        if (currentStation != null) {
            if (currentStation.getStreamUrl().equals(station.getStreamUrl())) {
                if (!isPlaying()) {
                    resume();
                } else {
                    pause();
                }
                return;
            }
            pause();
        }

        play(station, progressBar);
    }

    public final void saveCurrentPosition() {
        // Positions are saved only for finite media of a current station; live streams keep their
        // stored value, and ended or stopped media has none to save.
        if (player.v() > 0 && currentStation != null) {
            savePosition(player.m());
        }
    }

    public final void updateProgressBar(SeekBar progressBar) {
        // The bar passed here replaces the one used by later player callbacks, and it is shown
        // only when v() is positive.
        this.progressBar = progressBar;
        progressBar.setVisibility(
                player.v() > 0 ? View.VISIBLE : View.GONE
        );
    }

    public final void savePosition(long position) {
        // Keys by the current station's id as "station-<id>" and stores the number as a string
        // that play() parses back; currentStation must be set.
        PreferenceStore.putString("station-" + currentStation.getId(), String.valueOf(position));
    }
}
