/*
 * Implements ResultProvider with methods that each throw NullPointerException, since throw null
 * does so, so no call returns.
 */
package federated.auth;

public final class PlaceholderImpl implements ResultProvider {
    @Override
    public final boolean isEnabled() {
        throw null;
    }

    @Override
    public final int getCount() {
        throw null;
    }

    @Override
    public final ProtoMessage getResult() {
        throw null;
    }
}
