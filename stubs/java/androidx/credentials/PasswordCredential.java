/*
 * Stand-in for androidx.credentials' PasswordCredential.
 */
package androidx.credentials;

public class PasswordCredential {
    private final String id;
    private final String password;

    /**
     * There is no empty-password check here, unlike androidx.credentials, which throws.
     */
    PasswordCredential(String id, String password) {
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
