package n4;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: a playback failure.
 */
public class u1_2 extends Exception {

    public u1_2(String message, Throwable cause) {
        super(message, cause);
    }
}
