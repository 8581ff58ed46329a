package b6;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the track selections type, seen only in the listener's empty overrides.
 */
public final class r_2 {
}
