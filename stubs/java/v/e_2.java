/*
 * Stand-in for androidx.credentials' CreatePasswordRequest under the shrunk name the code was
 * built against.
 */
package v;

public class e_2 {
    final String id;
    final String password;

    public e_2(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
