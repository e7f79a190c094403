/*
 * Stand-in for androidx.credentials' CredentialManager, under the shrunk names the code was built
 * against. The sign-in service is not rebuilt: this keeps the saved password credential in the
 * app's private preferences and gives it back, with r_2 (no credential) when nothing was saved.
 * Results come through the given executor.
 */
package v;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CancellationSignal;
import android.util.Log;

import java.util.concurrent.Executor;

public class k_2 {
    private static final String TAG = "CredentialManager";
    private final SharedPreferences store;

    k_2(Context context) {
        store = context.getSharedPreferences("credential_manager", Context.MODE_PRIVATE);
    }

    /** getCredentialAsync */
    public void a(Context context, Z_2 request, CancellationSignal cancel, Executor executor, final l_2 callback) {
        final String id = store.getString("id", null);
        final String password = store.getString("password", null);
        Log.i(TAG, "get " + request.options.size() + " option(s)");
        executor.execute(() -> {
            if (id == null) callback.onError(new w.r_2("No credentials available"));
            else callback.onResult(new a0_2(new e0_2(id, password)));
        });
    }

    /** createCredentialAsync */
    public void b(Context context, e_2 request, CancellationSignal cancel, Executor executor, final l_2 callback) {
        store.edit().putString("id", request.id).putString("password", request.password).commit();
        Log.i(TAG, "saved password for " + request.id);
        executor.execute(() -> callback.onResult(new c_2()));
    }
}
