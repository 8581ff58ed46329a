package federated.auth;

public final class PlaceholderImpl implements ResultProvider {
    @Override // auth.ResultProvider
    public final boolean isEnabled() {
        throw null;
    }

    @Override // auth.ResultProvider
    public final int getCount() {
        throw null;
    }

    @Override // auth.ResultProvider
    public final ProtoMessage getResult() {
        throw null;
    }
}
