/*
 * Provides the ChaCha20 block steps over a 16-word int state. initState lays down the constants
 * and an eight-word key, rounds mixes the state, and toLittleEndianInts turns bytes into words.
 */
package federated.auth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class ChaCha20Core {
    public static final int[] CHACHA_CONSTANTS = toLittleEndianInts(new byte[]{});

    public static void quarterRound(int[] state, int a, int b, int c, int d) {
        state[a] = state[a] + state[b];
        state[d] = state[d] ^ state[a];
        // Java masks int shift counts to five bits, so >>> -16 equals >>> 16 and each pair of
        // shifts is a left rotate by 16, 12, 8 or 7.
        state[d] = (state[d] << 16) | (state[d] >>> (-16));
        state[c] = state[c] + state[d];
        state[b] = state[b] ^ state[c];
        state[b] = (state[b] << 12) | (state[b] >>> (-12));
        state[a] = state[a] + state[b];
        state[d] = state[d] ^ state[a];
        state[d] = (state[d] << 8) | (state[d] >>> (-8));
        state[c] = state[c] + state[d];
        state[b] = state[b] ^ state[c];
        state[b] = (state[b] << 7) | (state[b] >>> (-7));
    }

    public static void initState(int[] state, int[] key) {
        int[] constants = CHACHA_CONSTANTS;
        System.arraycopy(constants, 0, state, 0, constants.length);
        // the key always fills eight words after the constants
        System.arraycopy(key, 0, state, constants.length, 8);
    }

    public static void rounds(int[] state) {
        // Ten passes of four column rounds followed by four diagonal rounds give twenty ChaCha
        // rounds in all.
        for (int i = 0; i < 10; i++) {
            quarterRound(state, 0, 4, 8, 12);
            quarterRound(state, 1, 5, 9, 13);
            quarterRound(state, 2, 6, 10, 14);
            quarterRound(state, 3, 7, 11, 15);
            quarterRound(state, 0, 5, 10, 15);
            quarterRound(state, 1, 6, 11, 12);
            quarterRound(state, 2, 7, 8, 13);
            quarterRound(state, 3, 4, 9, 14);
        }
    }

    public static int[] toLittleEndianInts(byte[] bytes) {
        // Words are read little-endian, and a byte count that is not a multiple of four drops the
        // trailing bytes.
        IntBuffer asIntBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] ints = new int[asIntBuffer.remaining()];
        asIntBuffer.get(ints);
        return ints;
    }
}
