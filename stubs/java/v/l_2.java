/*
 * Stand-in for androidx.credentials' CredentialManagerCallback under the shrunk name the code was
 * built against.
 */
package v;

public interface l_2 {
    void onResult(Object result);

    void onError(Object error);
}
