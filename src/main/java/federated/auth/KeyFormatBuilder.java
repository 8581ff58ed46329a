package federated.auth;

public final class KeyFormatBuilder extends MessageBuilder implements MessageOrBuilder {
    public KeyFormatBuilder() {
        super(KeyFormatProto.getDefaultInstance());
    }

    public KeyFormatBuilder(androidx.savedstate.e_2 token) {
        super(KeyFormatProto.getDefaultInstance());
    }
}
