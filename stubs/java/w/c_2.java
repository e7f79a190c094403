/*
 * Stand-in for androidx.credentials' CreateCredentialCancellationException under the shrunk name the code was built against.
 */
package w;

public class c_2 extends e_2 {
    public c_2(String message) {
        super(message);
    }
}
