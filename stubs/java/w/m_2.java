/*
 * Stand-in for androidx.credentials' GetCredentialException under the shrunk name the code was built against.
 */
package w;

public class m_2 extends Exception {
    public m_2(String message) {
        super(message);
    }
}
