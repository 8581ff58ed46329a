package n4;

import java.util.List;

import n5.j0;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * names RadioService uses: the player's listener and the types it is handed.
 */
public interface y1_2 {

    /** The player's listener: Q gets the playback state (1 idle, 2 buffering, 3 ready, 4 ended), V a failure. */
    interface b_2 {
        /**
         * All abstract here; in the library each listener method has an empty default body.
         */
        void Q(int playbackState);
        void V(u1_2 error);
        void G(a_2 events);
        void Y(x1_2 parameters);
        void d0(int playbackState, int playWhenReadyChangeReason);
        void O(j0 trackGroups, b6.r_2 trackSelections);
        void N(n2_2 mediaMetadata);
        void m(List metadata);
        void f();
        void d();
        void k0(int repeatMode, boolean shuffleModeEnabled);
        void C(f6.r_2 value);
        void c0(k1_2 parameters);
        void I(h1_2 mediaItem, int reason);
        void l0(boolean isLoading);
        void L(boolean enabled);
        void z(boolean playWhenReady, int playbackState);
        void y(int repeatMode);
        void p();
        void j();
        void S(c_2 oldPosition, c_2 newPosition, int reason);
        void H(int reason);
        void n(e5.a_2 cues);
        void k(boolean loading);
        void g0(u1_2 error);
        void h0(o exception);
        void P(float volume);
        void R(boolean playWhenReady, int reason);
        void i();
    }

    /** The events of one round, seen only in the listener's empty overrides. */
    final class a_2 {
    }

    /** A playback position, seen only in the listener's empty overrides. */
    final class c_2 {
    }
}
