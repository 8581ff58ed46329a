package n4;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the player's audio focus manager. RadioService asks for audio focus
 * itself, so the player holds focus only through a listener set in c.
 */
public final class e_2 {

    public AudioManager.OnAudioFocusChangeListener c;
    private final AudioManager audioManager;

    public e_2(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Gives up the focus held through c, if any. */
    public void a() {
        if (c != null) {
            audioManager.abandonAudioFocus(c);
        }
    }

    /** Follows the player's state: an idle player gives focus up. Returns 1 to play, -1 not to. */
    public int e(boolean playWhenReady, int playbackState) {
        if (playbackState == 1) {
            a();
            return -1;
        }
        return playWhenReady ? 1 : -1;
    }
}
