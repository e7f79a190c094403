/*
 * Stand-in for androidx.credentials' NoCredentialException under the shrunk name the code was built against.
 */
package w;

public class r_2 extends m_2 {
    public r_2(String message) {
        super(message);
    }
}
