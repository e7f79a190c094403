/*
 * Stand-in for androidx.credentials' NoCredentialException.
 */
package androidx.credentials.exceptions;

/**
 * Takes only a String message, where the library's constructor takes an optional CharSequence.
 */
public class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
