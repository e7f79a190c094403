package com.g5e.pgpl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.g5e.KDNativeContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import v.Z_2;
import v.a0_2;
import v.c0_2;
import v.e0_2;
import v.j_2;
import v.k_2;
import v.l_2;

import w.m_2;
import w.r_2;

public class PasswordManager {

	/**
	 * Native code receives OnLoadCredentials with the stored username and password, or with two
	 * empty strings on any error. A result that is not an e0_2 produces no callback.
	 */
	public static void LoadCredentials(KDNativeContext nativeContext) throws PackageManager.NameNotFoundException {

		Activity context = nativeContext.getActivity();

		k_2 credentialManager = j_2.a(context);

		c0_2 option = new c0_2();

		ExecutorService executor = Executors.newSingleThreadExecutor();

		credentialManager.a(context, new Z_2.a_2().a(option).b(), null, executor, new l_2() {

			// untyped callbacks end the executor's thread, then forward to the typed handlers below
			@Override
			public void onResult(Object result) {
				executor.shutdown();
				onResult((a0_2) result);
			}

			@Override
			public void onError(Object e) {
				executor.shutdown();
				onError((m_2) e);
			}

			public void onResult(a0_2 result) {

				if (result.a() instanceof e0_2) {

					e0_2 passwordCredential = (e0_2) result.a();
					String username = passwordCredential.a();
					String password = passwordCredential.b();

					// A fresh instance suffices because the class holds no fields.
					new PasswordManager().OnLoadCredentials(username, password);

				}
			}

			public void onError(m_2 e) {

				if (e instanceof r_2) {

					// Nothing to do.
				} else if ((e.getMessage() != null) && (e.getMessage().toLowerCase().contains("cancel"))) {

					// User cancelled the PasswordsList. Nothing to do.
				} else {

					// Log exception.
					Log.e("PasswordManager", "getCredentialAsync failed", e);
				}

				// Every error path, including r_2 and cancellation, reports empty credentials.
				new PasswordManager().OnLoadCredentials("", "");

			}
		});

	}

	/**
	 * Calls OnSavedCredentials(true) on success and OnSavedCredentials(false) for w.c_2 errors.
	 * Any other error is only logged, and native code gets no callback.
	 */
	public static void SaveCredentials(KDNativeContext nativeContext, String username, String password) throws PackageManager.NameNotFoundException {

		k_2 credentialManager = j_2.a(nativeContext.getActivity());
		v.e_2 request = new v.e_2(username, password);

		ExecutorService executor = Executors.newSingleThreadExecutor();

		credentialManager.b(nativeContext.getActivity(), request, null, executor, new l_2() {

			// untyped callbacks end the executor's thread, then forward to the typed handlers below
			@Override
			public void onResult(Object result) {
				executor.shutdown();
				onResult((v.c_2) result);
			}

			@Override
			public void onError(Object e) {
				executor.shutdown();
				onError((w.e_2) e);
			}

			public void onResult(v.c_2 result) {
				new PasswordManager().OnSavedCredentials(true);
			}

			public void onError(w.e_2 e) {

				if (e instanceof w.c_2) {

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
