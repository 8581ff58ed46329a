package x8;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the immutable list whose empty iterator RadioService's inlined lines name
 * and never use.
 */
public final class o {

    public static final b_2 w = new b_2();

    public static final class b_2 {
    }
}
