package x8;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the empty immutable list that RadioService's inlined lines name and
 * never use.
 */
public final class d0_2 {

    public static final d0_2 z = new d0_2();
}
