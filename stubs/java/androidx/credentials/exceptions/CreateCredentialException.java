/*
 * Stand-in for androidx.credentials' CreateCredentialException.
 */
package androidx.credentials.exceptions;

/**
 * Concrete here and holds only a message. The library's class is abstract and also carries a type
 * string.
 */
public class CreateCredentialException extends Exception {
    public CreateCredentialException(String message) {
        super(message);
    }
}
