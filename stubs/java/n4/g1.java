package n4;

import android.net.Uri;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: what makes a media item.
 */
public interface g1 {
    h1_2 a(Uri uri);
}
