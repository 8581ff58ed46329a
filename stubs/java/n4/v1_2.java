package n4;

import n5.x_2;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the playback info, the player's state (1 idle, 2 buffering, 3 ready,
 * 4 ended) and media, with positions in milliseconds.
 */
public final class v1_2 {

    public final int e;
    public final x_2 b;
    /** Buffered position, total buffered duration, position. */
    public long q, r, s;

    public v1_2(int playbackState, x_2 media) {
        e = playbackState;
        b = media;
    }

    /** A copy in the given state. */
    public v1_2 f(int playbackState) {
        return copy(playbackState, b);
    }

    /** A copy with the given media. */
    public v1_2 a(x_2 media) {
        return copy(e, media);
    }

    private v1_2 copy(int playbackState, x_2 media) {
        v1_2 info = new v1_2(playbackState, media);
        info.q = q;
        info.r = r;
        info.s = s;
        return info;
    }
}
