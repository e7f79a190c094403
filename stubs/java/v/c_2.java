/*
 * Stand-in for androidx.credentials' CreateCredentialResponse under the shrunk name the code was
 * built against.
 */
package v;

public class c_2 {
}
