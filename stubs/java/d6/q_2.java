package d6;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the default data source, which opens a URI through the app's context.
 */
public final class q_2 {

    private final Context context;

    public q_2(Context context) {
        this.context = context;
    }

    /** Opens the URI as the MediaPlayer's data source. */
    public void a(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri);
    }

    /** Makes data sources for one context. */
    public static final class a_2 {
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public q_2 a() {
            return new q_2(context);
        }
    }
}
