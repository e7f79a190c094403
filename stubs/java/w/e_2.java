/*
 * Stand-in for androidx.credentials' CreateCredentialException under the shrunk name the code was built against.
 */
package w;

public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
