/*
 * Stand-in for androidx.credentials' CreatePasswordRequest.
 */
package androidx.credentials;

/**
 * There is no empty-password check here, unlike androidx.credentials, which throws.
 */
public class CreatePasswordRequest {
    final String id;
    final String password;

    public CreatePasswordRequest(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
