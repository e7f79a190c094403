/*
 * Stand-in for androidx.credentials' CredentialManager.create under the shrunk names the code was
 * built against.
 */
package v;

import android.content.Context;

public class j_2 {
    /** create */
    public static k_2 a(Context context) {
        return new k_2(context);
    }
}
