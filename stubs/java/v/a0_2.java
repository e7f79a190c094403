/*
 * Stand-in for androidx.credentials' GetCredentialResponse under the shrunk name the code was
 * built against.
 */
package v;

public class a0_2 {
    private final Object credential;

    a0_2(Object credential) {
        this.credential = credential;
    }

    /** getCredential */
    public Object a() {
        return credential;
    }
}
