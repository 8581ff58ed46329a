package n4;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.view.Surface;

import e6.n_2;

import java.io.IOException;

import n5.x_2;

/**
 * Stand-in for the player library's player (ExoPlayer 2.17.1, served by no registry here), under
 * the shrunk names RadioService uses. It plays through android.media.MediaPlayer, owned by the
 * internal player k, and tells its listeners the playback state: 1 idle, 2 buffering, 3 ready,
 * 4 ended.
 */
public final class k0_2 {

    private static final int EVENT_PLAYBACK_STATE_CHANGED = 4;
    private static final int EVENT_PLAYER_ERROR = 10;
    /** The duration while none is known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** A part of the player (locks, noisy-audio watch, event handler, analytics) kept only as an on/off switch. */
    public static final class Part {
        public boolean b = true;

        /** Switches the part off. */
        public void a() {
            b = false;
        }

        /** Detaches another part from this one. */
        public void e(Part other) {
            other.b = false;
        }
    }

    public final v0_2 k = new v0_2();
    public final n_2 l = new n_2((listener, flags) -> ((y1_2.b_2) listener).G(new y1_2.a_2()));
    public final e_2 y;
    public final j2_2 z;
    public final Part A = new Part();
    public final Part B = new Part();
    public final Part x = new Part();
    public final Part i = new Part();
    public final Part r = new Part();
    public final Part t = new Part();
    /** The player's own audio track and video surface: an audio player through MediaPlayer has neither. */
    public AudioTrack L;
    public Surface N;
    public v1_2 a0 = new v1_2(1, null);

    private final Thread thread = Thread.currentThread();
    private boolean playWhenReady;
    private boolean prepared;
    private long startPosition;

    public k0_2(v_2 builder) {
        y = new e_2(builder.a);
        z = new j2_2(builder.a);
        MediaPlayer mediaPlayer = k.a;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (startPosition > 0) {
                mp.seekTo((int) startPosition);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(3);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(4));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            K(new u1_2("MediaPlayer error " + what + ", " + extra, null));
            return true;
        });
    }

    /** Checks that the player is used on the thread that made it. */
    public void O() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void q(y1_2.b_2 listener) {
        l.a(listener);
    }

    /** Sets the media to play. */
    public void G(x_2 mediaSource) {
        a0 = a0.a(mediaSource);
    }

    /** Prepares the media: buffering until the MediaPlayer is prepared, then ready. */
    public void D() {
        O();
        MediaPlayer mediaPlayer = k.a;
        mediaPlayer.reset();
        prepared = false;
        startPosition = 0;
        setState(2);
        try {
            a0.b.a(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            K(new u1_2("Source error", e));
        }
    }

    /** Seeks to a position in milliseconds; before the media is prepared, it is where playback starts. */
    public void o(long positionMs) {
        if (prepared) {
            k.a.seekTo((int) positionMs);
        } else {
            startPosition = positionMs;
        }
    }

    /** Plays when ready, or pauses. */
    public void H(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            k.a.start();
        } else if (k.a.isPlaying()) {
            k.a.pause();
        }
    }

    public boolean w() {
        return playWhenReady;
    }

    /** The position in milliseconds. */
    public long m() {
        return prepared ? k.a.getCurrentPosition() : startPosition;
    }

    /** The duration in milliseconds: 0 or less while unknown, as for live streams. */
    public long v() {
        return prepared ? k.a.getDuration() : TIME_UNSET;
    }

    public void J(float volume) {
        k.a.setVolume(volume, volume);
    }

    /** Stops and drops the prepared media, back to idle; a given error is reported first. */
    public void K(u1_2 error) {
        prepared = false;
        k.a.reset();
        if (error != null) {
            l.d(EVENT_PLAYER_ERROR, listener -> ((y1_2.b_2) listener).V(error));
        }
        setState(1);
    }

    private void setState(int playbackState) {
        if (a0.e == playbackState) {
            return;
        }
        a0 = a0.f(playbackState);
        l.d(EVENT_PLAYBACK_STATE_CHANGED, listener -> ((y1_2.b_2) listener).Q(playbackState));
    }
}
