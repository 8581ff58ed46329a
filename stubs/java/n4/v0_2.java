package n4;

import android.media.MediaPlayer;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the internal player, which owns the android.media.MediaPlayer. It runs
 * on the thread that made it, so its messages are handled in place.
 */
public final class v0_2 {

    public static final int MSG_RELEASE = 7;

    public final MediaPlayer a = new MediaPlayer();
    /** Set once released. */
    public boolean U;
    /** The thread the internal player runs on. */
    public final Thread D = Thread.currentThread();
    public final Messages C = new Messages();
    /** How long a release may take, in milliseconds. */
    public final long Q = 500;

    public final class Messages {
        public void e(int what) {
            if (what == MSG_RELEASE) {
                synchronized (v0_2.this) {
                    a.release();
                    U = true;
                    v0_2.this.notifyAll();
                }
            }
        }
    }

    /** Waits until the condition holds, at most timeoutMs. */
    public synchronized void n0(t0_2 condition, long timeoutMs) {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        long remaining = timeoutMs;
        while (!condition.a() && remaining > 0) {
            try {
                wait(remaining);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            remaining = (deadline - System.nanoTime()) / 1_000_000L;
        }
    }
}
