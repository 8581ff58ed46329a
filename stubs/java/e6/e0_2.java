package e6;

import android.os.Build;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the device facts it logs and checks.
 */
public final class e0_2 {

    /** The device's API level. */
    public static final int a = Build.VERSION.SDK_INT;

    /** The device, model, maker and API level, for log lines. */
    public static final String e_4 = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + a;
}
