package n4;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the names of the player modules in use, for log lines.
 */
public final class w0_2 {

    public static String b = "";
}
