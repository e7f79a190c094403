/*
 * Stand-in for androidx.credentials' CredentialManager. The sign-in service is not rebuilt: this
 * keeps the saved password credential in the app's private preferences and gives it back, with
 * NoCredentialException when nothing was saved. Results come through the given executor.
 */
package androidx.credentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

/**
 * Keeps one saved id and password in private preferences instead of asking the platform's
 * credential providers. The context and CancellationSignal arguments are ignored.
 */
public class CredentialManager {
    private static final String TAG = "CredentialManager";
    private final SharedPreferences store;

    CredentialManager(Context context) {
        store = context.getSharedPreferences("credential_manager", Context.MODE_PRIVATE);
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager(context);
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancel, Executor executor,
                                   final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final String id = store.getString("id", null);
        final String password = store.getString("password", null);
        Log.i(TAG, "get " + request.options.size() + " option(s)");
        executor.execute(() -> {
            if (id == null) callback.onError(new NoCredentialException("No credentials available"));
            else callback.onResult(new GetCredentialResponse(new PasswordCredential(id, password)));
        });
    }

    public void createCredentialAsync(Context context, CreatePasswordRequest request, CancellationSignal cancel, Executor executor,
                                      final CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // Written synchronously on the calling thread before the callback is queued, whatever the
        // executor.
        store.edit().putString("id", request.id).putString("password", request.password).commit();
        Log.i(TAG, "saved password for " + request.id);
        executor.execute(() -> callback.onResult(new CreateCredentialResponse()));
    }
}
