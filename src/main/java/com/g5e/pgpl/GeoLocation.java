/*
 * Gives the caller a coarse location from the network provider through the native
 * CallbackGetPosition. GetInstance hands out one shared instance. CheckAccessibility tests, in
 * order, whether the provider exists, whether it is enabled, and whether coarse-location
 * permission is granted. GetCurrentGeoPosition posts work to the UI thread. That work reports the
 * last known position at once, then asks for a single update, which later reaches
 * onLocationChanged and calls the callback again, so one request can yield two callbacks. Shutdown
 * unregisters the listener.
 */
package com.g5e.pgpl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.g5e.KDNativeContext;

public class GeoLocation implements LocationListener {
	/**
	 * Status values passed as the first argument of CallbackGetPosition.
	 */
	private static final int RESULT_OK	  = 0;
	private static final int RESULT_ERROR = 1;
	
	/**
	 * Codes returned by CheckAccessibility.
	 */
	private static final int ACCESSIBILITY_NOT_AVAILABLE  = 0x00;
	private static final int ACCESSIBILITY_AUTHORIZED 	  = 0x01;
	private static final int ACCESSIBILITY_NOT_AUTHORIZED = 0x02;
	private static final int ACCESSIBILITY_NEED_REQUEST_WITH_EXPALANATION = 0x03;
	private static final int ACCESSIBILITY_NEED_REQUEST_WITHOUT_EXPLANATION = 0x04;
	private static final int ACCESSIBILITY_LOCATION_SERVICES_DISABLED = 0x05;

	private KDNativeContext mNativeContext;
	private LocationManager mLocationManager;

	private static GeoLocation mInstance = null;
	/**
	 * After the first call, later calls return the existing instance and ignore the nativeContext
	 * passed in.
	 */
	public  static GeoLocation GetInstance(KDNativeContext nativeContext){
		if ( mInstance==null) {
			mInstance = new GeoLocation(nativeContext);
		}

		return mInstance;
	}

	public GeoLocation(KDNativeContext nativeContext) {
		mNativeContext   = nativeContext;
		mLocationManager = (LocationManager)nativeContext.getActivity().getSystemService(Context.LOCATION_SERVICE);
	}
		
	/**
	 * Only the network provider is considered. An absent provider gives NOT_AVAILABLE; a provider
	 * that is present but disabled gives LOCATION_SERVICES_DISABLED; only after both pass is the
	 * permission checked.
	 */
	public int  CheckAccessibility(){

		if ( mLocationManager.getAllProviders().indexOf(LocationManager.NETWORK_PROVIDER) < 0 ) {

			return ACCESSIBILITY_NOT_AVAILABLE;

		} else {

			if ( mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)==false ) {

				return ACCESSIBILITY_LOCATION_SERVICES_DISABLED;

			} else {

				boolean hasRequestedPermission = ContextCompat.checkSelfPermission(mNativeContext.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

				if ( hasRequestedPermission == true ) {

					return ACCESSIBILITY_AUTHORIZED;

				} else {

					boolean userJustHasDenied = ActivityCompat.shouldShowRequestPermissionRationale(mNativeContext.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
					if ( userJustHasDenied==true ) {

						return ACCESSIBILITY_NEED_REQUEST_WITH_EXPALANATION;

					} else {

						return ACCESSIBILITY_NEED_REQUEST_WITHOUT_EXPLANATION;

					}
				}
			}
		}
	}
	
	/**
	 * Returns false with no callback unless access is authorized; true only means the lookup was
	 * posted to the UI thread.
	 */
	public boolean GetCurrentGeoPosition() {
		if ( CheckAccessibility()!=ACCESSIBILITY_AUTHORIZED ) {
			return false;
		}
		
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				
				// return latitude and longitude (at least one time)
				Criteria criteria = new Criteria();
				// The criteria apply only to requestSingleUpdate below, not to
				// getLastKnownLocation.
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setBearingRequired(false);
				criteria.setAltitudeRequired(false);

				Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				if (location==null) {

					// With no cached fix, an error with zero coordinates is reported at once, but
					// the single update requested below can still deliver RESULT_OK later.
					CallbackGetPosition(RESULT_ERROR, 0.0f, 0.0f);

				} else {

					CallbackGetPosition(RESULT_OK, (float)location.getLatitude(), (float)location.getLongitude());

				}

				try {
					// Because this runs on the UI thread, the null Looper means the update is
					// delivered on the main thread's looper.
					mLocationManager.requestSingleUpdate(criteria, GeoLocation.this, null);
				} catch (SecurityException e) {
					// App hasn't ACCESS_LOCATION rights
				}
			}
		};
		
		mNativeContext.getActivity().runOnUiThread(run);
		return true;
	}
			
	public native void CallbackGetPosition(int status, float latitude, float longitude);
	
	public void Shutdown() {
		// Also cancels a pending single update, so no callback follows.
		mLocationManager.removeUpdates(GeoLocation.this);
	}
	
	@Override
	public void onLocationChanged(Location location) {

		CallbackGetPosition(RESULT_OK, (float)location.getLatitude(), (float)location.getLongitude());
	}

	@Override
	public void onProviderDisabled(String provider) {
		System.out.println("[pgpl] LocationListener onProviderDisabled "+provider);

		// Only the network provider being disabled reports an error; any other provider being
		// disabled is just logged.
		if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)==false) {

			CallbackGetPosition(RESULT_ERROR, 0.0f, 0.0f);

		}
	}
	@Override
	public void onProviderEnabled(String provider) {
		System.out.println("[pgpl] Location Listener OnProviderEnabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		System.out.println("[pgpl] LocationListener. "+provider+"onStatus changed. New status = "+status);
		
	}
}
