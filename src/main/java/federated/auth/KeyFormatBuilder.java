/*
 * Builder for KeyFormatProto messages, seeded with the default instance; the Marker constructor
 * ignores its argument.
 */
package federated.auth;

import support.Marker;

public final class KeyFormatBuilder extends MessageBuilder implements MessageOrBuilder {
    public KeyFormatBuilder() {
        super(KeyFormatProto.getDefaultInstance());
    }

    public KeyFormatBuilder(Marker marker) {
        super(KeyFormatProto.getDefaultInstance());
    }
}
