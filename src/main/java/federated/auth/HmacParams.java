/*
 * A protobuf-style message holding an HMAC algorithm number, a hash type number and a key. One
 * shared default instance is registered at class load and serves as the prototype for builders.
 * Static setters write fields directly, and the getters turn stored numbers into enum values.
 */
package federated.auth;

import enums.EnumValues;

public final class HmacParams extends GeneratedProto implements MessageOrBuilder {
    private static final HmacParams DEFAULT_INSTANCE = new HmacParams();
    private int algorithm_;
    private int hashType_;
    private ByteString key_ = ByteString.EMPTY;

    static {
        GeneratedProto.registerDefaultInstance(HmacParams.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int i) {
        int index = i - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new HmacParamsBuilder(null);
            }
            return new HmacParams();
        }
        Object[] objArr = {"", "", ""};
        HmacParams hmacParams = DEFAULT_INSTANCE;
        return new RawMessageInfo(hmacParams, "", objArr);
    }

    public static HmacParamsBuilder newBuilder() {
        return (HmacParamsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static HmacParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setKey(HmacParams hmacParams, ByteString byteString) {
        hmacParams.key_ = byteString;
    }

    public static void setAlgorithm(HmacParams hmacParams) {
        // Whatever the input, the algorithm number is set to 2, which getAlgorithmValue reports as
        // 4.
        hmacParams.algorithm_ = 2;
    }

    public static void setHashType(HmacParams hmacParams) {
        hmacParams.hashType_ = EnumValues.toNumber(5);
    }

    public static HmacParams getDefaultKey() {
        return DEFAULT_INSTANCE;
    }

    // maps the stored number to its enum value; unknown numbers become 1
    public final int getAlgorithmValue() {
        int i;
        // Stored numbers 0 to 5 map to values 2 to 7, e.g. stored 2 gives 4.
        switch (this.algorithm_) {
            case 0:
                i = 2;
                break;
            case 1:
                i = 3;
                break;
            case 2:
                i = 4;
                break;
            case 3:
                i = 5;
                break;
            case 4:
                i = 6;
                break;
            case 5:
                i = 7;
                break;
            default:
                i = 0;
                break;
        }
        if (i == 0) {
            return 1;
        }
        return i;
    }

    public final int getHashTypeValue() {
        int c = EnumValues.fromNumber(this.hashType_);
        // A fromNumber result of 0 is reported as 1.
        return c == 0 ? 1 : c;
    }

    public final ByteString getKey() {
        return this.key_;
    }
}
