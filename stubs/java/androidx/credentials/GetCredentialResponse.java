/*
 * Stand-in for androidx.credentials' GetCredentialResponse.
 */
package androidx.credentials;

public class GetCredentialResponse {
    private final Object credential;

    GetCredentialResponse(Object credential) {
        this.credential = credential;
    }

    /**
     * Typed as Object here, where the library returns a Credential.
     */
    public Object getCredential() {
        return credential;
    }
}
