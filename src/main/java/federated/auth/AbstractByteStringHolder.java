/*
 * Abstract ByteString subclass that adds no members of its own.
 */
package federated.auth;

public abstract class AbstractByteStringHolder extends ByteString {
}
