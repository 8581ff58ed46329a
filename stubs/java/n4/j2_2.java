package n4;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the stream volume manager. This player follows no volume changes, so
 * it registers no receiver and e stays null.
 */
public final class j2_2 {

    public final Context a;
    public b_2 e;

    public j2_2(Context context) {
        a = context;
    }

    /** The volume change receiver type. */
    public abstract static class b_2 extends BroadcastReceiver {
    }
}
