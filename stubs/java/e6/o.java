package e6;

import android.util.Log;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: its logger.
 */
public final class o {

    /** Logs an error with its cause. */
    public static void c(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
