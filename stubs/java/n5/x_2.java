package n5;

import android.media.MediaPlayer;

import d6.q_2;

import java.io.IOException;

import n4.h1_2;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: a media source, one media item read through a data source.
 */
public final class x_2 {

    private final q_2.a_2 dataSourceFactory;
    private final h1_2 mediaItem;

    x_2(q_2.a_2 dataSourceFactory, h1_2 mediaItem) {
        this.dataSourceFactory = dataSourceFactory;
        this.mediaItem = mediaItem;
    }

    /** Opens the media item on the MediaPlayer. */
    public void a(MediaPlayer mediaPlayer) throws IOException {
        // Unlike the library, this stub plays the item through Android's MediaPlayer.
        dataSourceFactory.a().a(mediaPlayer, mediaItem.a);
    }

    /** Makes media sources that read through one data source factory. */
    public static final class b_2 {
        private final q_2.a_2 dataSourceFactory;

        public b_2(q_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public x_2 a(h1_2 mediaItem) {
            return new x_2(dataSourceFactory, mediaItem);
        }
    }
}
