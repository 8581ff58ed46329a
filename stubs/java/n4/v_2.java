package n4;

import android.content.Context;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the player builder.
 */
public final class v_2 {

    public final Context a;

    /** Set once a player was built from this builder, which may be used only once. */
    public boolean o;

    public v_2(Context context) {
        a = context;
    }
}
