package e6;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the set of player listeners and the sending of events to them.
 */
public final class n_2 {

    /** An event: what is done to each listener. */
    public interface a_2 {
        void a(Object listener);
    }

    /** Sent to a listener after a round of events, with the flags of the events it got. */
    public interface b_2 {
        void b(Object listener, int flags);
    }

    /** One listener, the flags of the events sent to it in this round, and whether it was released. */
    public static final class c_2 {
        public final Object a;
        public final Flags b = new Flags();
        public boolean c;
        public boolean d;

        c_2(Object listener) {
            a = listener;
        }
    }

    /** The event flags collected for one listener. */
    public static final class Flags {
        private int flags;

        /** Returns the collected flags and starts a new collection. */
        public int b() {
            int collected = flags;
            flags = 0;
            return collected;
        }
    }

    public final b_2 c;
    public final CopyOnWriteArraySet<c_2> d = new CopyOnWriteArraySet<>();

    public n_2(b_2 roundFinished) {
        c = roundFinished;
    }

    public void a(Object listener) {
        d.add(new c_2(listener));
    }

    /** Sends an event with the given flag to every listener not released, then ends the round. */
    public void d(int flag, a_2 event) {
        for (c_2 holder : d) {
            if (!holder.d) {
                holder.b.flags |= 1 << flag;
                holder.c = true;
                event.a(holder.a);
            }
        }
        for (c_2 holder : d) {
            if (holder.c && !holder.d) {
                holder.c = false;
                c.b(holder.a, holder.b.b());
            }
        }
    }

    /** Releases every listener: none gets another event. */
    public void c() {
        for (c_2 holder : d) {
            holder.d = true;
        }
        d.clear();
    }
}
