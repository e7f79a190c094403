/*
 * Stand-in for androidx.credentials' CreateCredentialResponse.
 */
package androidx.credentials;

public class CreateCredentialResponse {
}
