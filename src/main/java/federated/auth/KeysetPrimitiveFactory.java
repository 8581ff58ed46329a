/*
 * Wraps a keyset into a WrappedAead primitive and reports AeadPrimitive as both its primitive
 * class and its key class.
 */
package federated.auth;

import java.util.logging.Logger;

import core.Keyset;

public final class KeysetPrimitiveFactory implements PrimitiveWrapper {
    public static final Logger LOGGER = Logger.getLogger(KeysetPrimitiveFactory.class.getName());

    @Override
    public final Class getPrimitiveClass() {
        return AeadPrimitive.class;
    }

    @Override
    public final Object createPrimitive(Keyset keyset) {
        return new WrappedAead(keyset);
    }

    @Override
    public final Class getKeyClass() {
        return AeadPrimitive.class;
    }
}
