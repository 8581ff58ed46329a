/*
 * Manages combined AES-CTR plus HMAC AEAD keys: it names their type URL, parses serialized keys,
 * validates them and reports version and key material numbers. A static helper builds key formats
 * for templates. Validation checks the key's own version and then hands each half to a fresh
 * AES-CTR or HMAC manager.
 */
package federated.auth;

import java.security.GeneralSecurityException;

public final class AesCtrHmacAeadKeyManager extends KeyTypeManager {
    /**
     * Builds an AesCtrHmacAeadKeyFormat from two parts and wraps it in a KeyEntry with entryType.
     * The first part is an AES-CTR format carrying aesKeySize, whose params are a default-filled
     * HMAC proto. The second is an HMAC format with hash 5, the caller's tagSize and a fixed key
     * size of 32.
     */
    public static KeyEntry createKey(int aesKeySize, int tagSize, int entryType) {
        MessageBuilder aesCtrBuilder = AesCtrKeyProto.newBuilder();
        MessageBuilder hmacBuilder = HmacKeyProto.newBuilder();
        // Before each direct write into a builder's instance, a builder that has already built is
        // copied and marked unbuilt, so messages it returned earlier are not changed by the write.
        if (hmacBuilder.isBuilt) {
            hmacBuilder.copyOnWrite();
            hmacBuilder.isBuilt = false;
        }
        HmacKeyProto.applyDefaults((HmacKeyProto) hmacBuilder.instance);
        HmacKeyProto hmacKeyProto = (HmacKeyProto) hmacBuilder.build();
        if (aesCtrBuilder.isBuilt) {
            aesCtrBuilder.copyOnWrite();
            aesCtrBuilder.isBuilt = false;
        }
        AesCtrKeyProto.setParams((AesCtrKeyProto) aesCtrBuilder.instance, hmacKeyProto);
        if (aesCtrBuilder.isBuilt) {
            aesCtrBuilder.copyOnWrite();
            aesCtrBuilder.isBuilt = false;
        }
        AesCtrKeyProto.setKeySize((AesCtrKeyProto) aesCtrBuilder.instance, aesKeySize);
        AesCtrKeyProto aesCtrKeyProto = (AesCtrKeyProto) aesCtrBuilder.build();
        HmacKeyFormatBuilder formatBuilder = HmacKeyFormat.newBuilder();
        HmacTagParamsBuilder paramsBuilder = HmacTagParams.newBuilder();
        paramsBuilder.setHash(5);
        paramsBuilder.setTagSize(tagSize);
        formatBuilder.setParams((HmacTagParams) paramsBuilder.build());
        formatBuilder.setKeySize(32);
        HmacKeyFormat hmacKeyFormat = (HmacKeyFormat) formatBuilder.build();
        MessageBuilder keyFormatBuilder = AesCtrHmacAeadKeyFormat.newBuilder();
        if (keyFormatBuilder.isBuilt) {
            keyFormatBuilder.copyOnWrite();
            keyFormatBuilder.isBuilt = false;
        }
        AesCtrHmacAeadKeyFormat.setAesCtrKeyFormat((AesCtrHmacAeadKeyFormat) keyFormatBuilder.instance, aesCtrKeyProto);
        if (keyFormatBuilder.isBuilt) {
            keyFormatBuilder.copyOnWrite();
            keyFormatBuilder.isBuilt = false;
        }
        AesCtrHmacAeadKeyFormat.setHmacKeyFormat((AesCtrHmacAeadKeyFormat) keyFormatBuilder.instance, hmacKeyFormat);
        return new KeyEntry((AesCtrHmacAeadKeyFormat) keyFormatBuilder.build(), entryType);
    }

    public AesCtrHmacAeadKeyManager() {
        super(AesCtrHmacAeadKey.class, new AesCtrHmacAeadKeyFactory());
    }

    @Override
    public final KeyCreator keyFactory() {
        return new AesCtrHmacAeadKeyCreator();
    }

    @Override
    public final ProtoMessage parseKey(ByteString byteString) {
        return AesCtrHmacAeadKey.parseFrom(byteString, ExtensionRegistry.empty());
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
    }

    @Override
    public final void validateKey(ProtoMessage message) throws GeneralSecurityException {
        AesCtrHmacAeadKey aesCtrHmacAeadKey = (AesCtrHmacAeadKey) message;
        Validators.validateVersion(aesCtrHmacAeadKey.getVersion());
        // The HMAC half also goes to its own manager, so a key passes only when its version and
        // both halves pass; the first failure throws.
        new AesCtrKeyManager(0).validateKey(aesCtrHmacAeadKey.getAesCtrKey());
        new HmacKeyManager(1).validateKey(aesCtrHmacAeadKey.getHmacKey());
    }

    @Override
    public final int getVersion() {
        return 2;
    }

    @Override
    public final int getKeyMaterialType() {
        return 3;
    }
}
