/*
 * Gives native code a photo from the camera or the gallery as JPEG bytes at a requested size,
 * through OnPictureTaken. Init registers the helper in the native context's result listeners and
 * Shutdown removes it. TakeCameraPicture and TakeAlbumPicture store the target size and start an
 * activity. When its result comes back, onActivityResult either decodes the returned URI through
 * TakePictureFromUri or uses the camera's inline bitmap. The stored size is shared between
 * starting a request and handling its result, so the size from the most recent request is the one
 * applied.
 */
package com.g5e.pgpl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.g5e.KDNativeContext;

import java.io.InputStream;

public class PhotoHelper implements KDNativeContext.OnResultListener {

	private static PhotoHelper mInstance = null;

	private KDNativeContext mNativeContext;
	
	/**
	 * onActivityResult ignores any other request code, so these codes must differ from those used
	 * by other listeners on the same context.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 200;
	static final int REQUEST_IMAGE_PICK    = 201;
	
	/**
	 * Set by the Take methods and read only when a result arrives.
	 */
	private int mPictureWidth, mPictureHeight;
			
	public static PhotoHelper GetInstance(KDNativeContext nativeContext) {
		if ( mInstance==null ) {
			
			mInstance = new PhotoHelper(nativeContext);
			
		}
		
		return mInstance;
	}

	public native void OnPictureTaken(byte[] buffer);
	
	public PhotoHelper(KDNativeContext nativeContext) {
		mNativeContext = nativeContext;
	}
	
	/**
	 * Returns 1 when both sides are smaller than requested. Otherwise it divides the shorter
	 * source side by its matching requested side. For example, a 4000x3000 source with a 400x300
	 * request gives round(3000/300) = 10, which the decoder lowers to a power of two, 8. For
	 * 400x100 with 300x300 it gives round(0.33) = 0, which the decoder treats as 1.
	 */
	public int CalculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
	    final int height = options.outHeight;
	    final int width  = options.outWidth;
	    int inSampleSize = 1;

	    if (height < reqHeight && width < reqWidth)
	        return inSampleSize;

	    if (width > height) {
	        inSampleSize = Math.round((float)height / (float)reqHeight);
	    } else {
	        inSampleSize = Math.round((float)width / (float)reqWidth);
	    }
	    return inSampleSize;
	}
	
	/**
	 * The stream is opened twice because the bounds pass consumes it: that pass fills only
	 * outWidth and outHeight. Any failure to open or decode returns null.
	 */
	public Bitmap DecodeSampledBitmapFromUri(Uri src, int reqWidth, int reqHeight) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    try (InputStream stream = mNativeContext.getActivity().getContentResolver().openInputStream(src)) {
		    BitmapFactory.decodeStream(stream, null, options);
	    } catch (Exception e) {
	    	return null;
	    }
	    // Calculate inSampleSize
	    options.inSampleSize = CalculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    try (InputStream stream = mNativeContext.getActivity().getContentResolver().openInputStream(src)) {
		    return BitmapFactory.decodeStream(stream, null, options);
	    } catch (Exception e) {
	    	return null;
	    }
	}
	
	/**
	 * True if either a rear or a front camera is present.
	 */
	public boolean GetCameraSupported() {
	    PackageManager pm = mNativeContext.getActivity().getPackageManager();
	    return (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
	}
	
	public void Init() {
		mNativeContext.onResultListeners.add(this);
	}
	
	public void Shutdown() {
		mNativeContext.onResultListeners.remove(this);
	}
	
	/**
	 * Returns false only when the activity cannot be started; the picture itself arrives later
	 * through onActivityResult.
	 */
	public boolean TakeAlbumPicture(int width, int height) {
		mPictureWidth = width; mPictureHeight = height;

		final Intent i;

		// From API 30 the intent comes from the PickVisualMedia contract. Older versions ask
		// ACTION_GET_CONTENT for local, openable images.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {



			ActivityResultContracts.PickVisualMedia pickMedia = new ActivityResultContracts.PickVisualMedia();
			i = pickMedia.createIntent(mNativeContext.getActivity(), new PickVisualMediaRequest.Builder()
					.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());



		} else {	
			Uri src = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			i = new Intent(Intent.ACTION_GET_CONTENT, src);
			i.setType("image/*");
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		}

		try {
			mNativeContext.getActivity().startActivityForResult(i, REQUEST_IMAGE_PICK);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}
	
	public boolean TakeCameraPicture(int width, int height) {
		mPictureWidth = width; mPictureHeight = height;
		
		// No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap in the "data"
		// extra, which onActivityResult handles.
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			mNativeContext.getActivity().startActivityForResult(i, REQUEST_IMAGE_CAPTURE);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * A URI with no readable ORIENTATION column leaves the rotation at 0.
	 */
	public void TakePictureFromUri(Uri resultUri) {
		int rotation = 0;
		Cursor cur = null;
		try {
			String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
			cur = mNativeContext.getActivity().getContentResolver().query(resultUri, orientationColumn, null, null, null);
			if ( cur.moveToFirst() ) {
				rotation = cur.getInt(0);
			}
		} catch (Exception e) {
			// orientation unknown: keep the picture unrotated
		} finally {
			if ( cur!=null ) {
				cur.close();
				cur = null;
			}
		}
		
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        Bitmap mask = DecodeSampledBitmapFromUri(resultUri, mPictureWidth, mPictureHeight);
        // An unreadable image ends here with no callback to native code.
        if ( mask==null ) {
        	return;
        }
        
        // extractThumbnail scales and center-crops to exactly the requested size. Rotating
        // afterwards swaps the sides, so a 400x300 request with a rotation of 90 yields 300x400.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(mask, mPictureWidth, mPictureHeight);
        if ( rotation>0 ) {
        	Matrix matrix = new Matrix();
        	matrix.postRotate(rotation);
        	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 55, os);
		OnPictureTaken(os.toByteArray());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Results for other request codes belong to other listeners.
		if ( requestCode!=REQUEST_IMAGE_CAPTURE && requestCode!=REQUEST_IMAGE_PICK ) {
			return;
		}
			
		// A cancelled or failed activity produces no callback.
		if ( resultCode!=Activity.RESULT_OK ) {
			return;
		}
		
		// A returned URI is preferred. Otherwise the camera's inline bitmap is used as is: it is
		// already small, so it is not sampled, and its orientation is not corrected.
		if ( data!=null ) {
			try {
				if ( data.getData()!=null ) {
					TakePictureFromUri(data.getData());
				} 
				else {
					Bitmap bitmap = (Bitmap)data.getExtras().get("data");
					Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, mPictureWidth, mPictureHeight);
					java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 55, os);
					OnPictureTaken(os.toByteArray());
				}
			}
			catch (Exception e) {
				// Any failure here is only printed, and native code gets no callback.
				System.out.println("PhotoHelper.onActivityResult Exception:");
				System.out.println(e.getMessage());
			}
		}
	}
}
