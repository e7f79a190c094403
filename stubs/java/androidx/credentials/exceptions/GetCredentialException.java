/*
 * Stand-in for androidx.credentials' GetCredentialException.
 */
package androidx.credentials.exceptions;

/**
 * Concrete here and holds only a message. The library's class is abstract and also carries a type.
 */
public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
