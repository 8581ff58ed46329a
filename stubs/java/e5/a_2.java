package e5;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the subtitle cues type, seen only in the listener's empty overrides.
 */
public final class a_2 {
}
