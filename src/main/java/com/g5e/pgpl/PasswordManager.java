package com.g5e.pgpl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPasswordOption;
import androidx.credentials.PasswordCredential;
import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.g5e.KDNativeContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PasswordManager {

	/**
	 * Native code receives OnLoadCredentials with the stored username and password, or with two
	 * empty strings on any error. A result that is not a PasswordCredential produces no callback.
	 */
	public static void LoadCredentials(KDNativeContext nativeContext) throws PackageManager.NameNotFoundException {

		Activity context = nativeContext.getActivity();

		CredentialManager credentialManager = CredentialManager.create(context);

		GetPasswordOption option = new GetPasswordOption();

		ExecutorService executor = Executors.newSingleThreadExecutor();

		credentialManager.getCredentialAsync(context, new GetCredentialRequest.Builder().addCredentialOption(option).build(), null, executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {

			// each callback first ends the executor's thread
			@Override
			public void onResult(GetCredentialResponse result) {
				executor.shutdown();

				if (result.getCredential() instanceof PasswordCredential) {

					PasswordCredential passwordCredential = (PasswordCredential) result.getCredential();
					String username = passwordCredential.getId();
					String password = passwordCredential.getPassword();

					// A fresh instance suffices because the class holds no fields.
					new PasswordManager().OnLoadCredentials(username, password);

				}
			}

			@Override
			public void onError(GetCredentialException e) {
				executor.shutdown();

				if (e instanceof NoCredentialException) {

					// Nothing to do.
				} else if ((e.getMessage() != null) && (e.getMessage().toLowerCase().contains("cancel"))) {

					// User cancelled the PasswordsList. Nothing to do.
				} else {

					// Log exception.
					Log.e("PasswordManager", "getCredentialAsync failed", e);
				}

				// Every error path, including NoCredentialException and cancellation, reports empty
				// credentials.
				new PasswordManager().OnLoadCredentials("", "");

			}
		});

	}

	/**
	 * Calls OnSavedCredentials(true) on success and OnSavedCredentials(false) when the user
	 * cancels. Any other error is only logged, and native code gets no callback.
	 */
	public static void SaveCredentials(KDNativeContext nativeContext, String username, String password) throws PackageManager.NameNotFoundException {

		CredentialManager credentialManager = CredentialManager.create(nativeContext.getActivity());
		CreatePasswordRequest request = new CreatePasswordRequest(username, password);

		ExecutorService executor = Executors.newSingleThreadExecutor();

		credentialManager.createCredentialAsync(nativeContext.getActivity(), request, null, executor, new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {

			// each callback first ends the executor's thread
			@Override
			public void onResult(CreateCredentialResponse result) {
				executor.shutdown();
				new PasswordManager().OnSavedCredentials(true);
			}

			@Override
			public void onError(CreateCredentialException e) {
				executor.shutdown();

				if (e instanceof CreateCredentialCancellationException) {

					new PasswordManager().OnSavedCredentials(false);

				} else {

					// Log exception.
					Log.e("PasswordManager", "createCredentialAsync failed", e);

				}
			}
		});

	}



	public native void OnLoadCredentials(String userName, String password);
	public native void OnSavedCredentials(boolean saved);
}
