package n4;

import android.net.Uri;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: a media item, the URI of what to play.
 */
public final class h1_2 {

    public final Uri a;

    private h1_2(Uri uri) {
        a = uri;
    }

    /** Builds a media item from the URI set in b. */
    public static final class b_2 {
        public Uri b;

        public h1_2 a() {
            return new h1_2(b);
        }
    }
}
