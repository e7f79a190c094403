/*
 * Stand-in for androidx.credentials' CreateCredentialCancellationException.
 */
package androidx.credentials.exceptions;

/**
 * Takes only a String message, where the library's constructor takes an optional CharSequence.
 */
public class CreateCredentialCancellationException extends CreateCredentialException {
    public CreateCredentialCancellationException(String message) {
        super(message);
    }
}
