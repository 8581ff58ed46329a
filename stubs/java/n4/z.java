package n4;

import e6.n_2;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the event that tells listeners the player's release timed out.
 */
public final class z {

    /**
     * The library's error here carries a timeout cause; this one has none.
     */
    public static final n_2.a_2 v = listener -> ((y1_2.b_2) listener).V(new u1_2("Player release timed out", null));
}
