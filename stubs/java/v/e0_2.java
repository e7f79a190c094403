/*
 * Stand-in for androidx.credentials' PasswordCredential under the shrunk name the code was built
 * against.
 */
package v;

public class e0_2 {
    private final String id;
    private final String password;

    e0_2(String id, String password) {
        this.id = id;
        this.password = password;
    }

    /** getId */
    public String a() {
        return id;
    }

    /** getPassword */
    public String b() {
        return password;
    }
}
