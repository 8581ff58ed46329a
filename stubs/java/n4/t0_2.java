package n4;

/**
 * Stand-in for the player library (ExoPlayer 2.17.1, served by no registry here), under the shrunk
 * name RadioService uses: the condition that the internal player is released.
 */
public final class t0_2 {

    private final v0_2 internalPlayer;

    public t0_2(v0_2 internalPlayer) {
        this.internalPlayer = internalPlayer;
    }

    public boolean a() {
        return internalPlayer.U;
    }
}
