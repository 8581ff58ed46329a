/*
 * Builder for AesGcmKeyFormat messages, started from the default instance; the Marker argument is
 * ignored.
 */
package federated.auth;

import support.Marker;

public final class AesGcmKeyFormatBuilder extends MessageBuilder implements MessageOrBuilder {
    public AesGcmKeyFormatBuilder() {
        super(AesGcmKeyFormat.getDefaultInstance());
    }

    public AesGcmKeyFormatBuilder(Marker marker) {
        super(AesGcmKeyFormat.getDefaultInstance());
    }
}
