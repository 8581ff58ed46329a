/*
 * Builds and holds a fresh AEAD key from a key template, choosing among AES-GCM, AES-CTR with
 * HMAC, and XChaCha by the template's type URL. The constructor parses the template value as the
 * matching key format, asks KeyRegistry for a new key of that type, and records the total key
 * size. Only the field for the chosen type is set, and the other two key fields stay null.
 */
package federated.auth;

import java.security.GeneralSecurityException;

public final class AeadDemKeyHolder implements DemHelper {
    public AesGcmKey gcmKey;
    public final String keyType;
    public final int keySize;
    public AesCtrHmacAeadKey ctrHmacKey;
    public XChaChaKey xChaChaKey;
    public int ivSize;

    /**
     * Each branch returns as soon as its type matches, so the final keySize is assigned once on
     * any path. A parse failure becomes a GeneralSecurityException, and any other type URL reaches
     * the final throw.
     */
    public AeadDemKeyHolder(KeyTemplate template) throws GeneralSecurityException {
        this.keyType = template.getTypeUrl();
        if (keyType.equals(AeadConfig.AES_GCM_TYPE_URL)) {
            try {
                AesGcmKeyFormat gcmFormat = AesGcmKeyFormat.parseFrom(template.getValue(), ExtensionRegistry.empty());
                this.gcmKey = (AesGcmKey) KeyRegistry.newKey(template);
                this.keySize = gcmFormat.getKeySize();
                return;
            } catch (InvalidProtoException e) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesGcmKeyFormat", e);
            }
        }
        if (keyType.equals(AeadConfig.AES_CTR_HMAC_AEAD_TYPE_URL)) {
            try {
                AesCtrHmacAeadKeyFormat ctrHmacFormat = AesCtrHmacAeadKeyFormat.parseFrom(template.getValue(), ExtensionRegistry.empty());
                this.ctrHmacKey = (AesCtrHmacAeadKey) KeyRegistry.newKey(template);
                this.ivSize = ctrHmacFormat.getAesCtrKeyFormat().getKeySize();
                // The size is the AES-CTR key size plus the HMAC key size, e.g. 16 + 32 = 48,
                // while ivSize keeps only the AES part.
                this.keySize = this.ivSize + ctrHmacFormat.getHmacKeyFormat().getKeySize();
                return;
            } catch (InvalidProtoException e2) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", e2);
            }
        }
        if (keyType.equals(XChaChaConfig.TYPE_URL)) {
            try {
                XChaChaKeyFormat xChaChaFormat = XChaChaKeyFormat.parseFrom(template.getValue(), ExtensionRegistry.empty());
                this.xChaChaKey = (XChaChaKey) KeyRegistry.newKey(template);
                this.keySize = xChaChaFormat.getKeySize();
                return;
            } catch (InvalidProtoException e3) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", e3);
            }
        }
        throw new GeneralSecurityException("unsupported AEAD DEM key type: ".concat(String.valueOf(keyType)));
    }
}
