package com.g5e.pgpl;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.g5e.KDNativeContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class AddressBook
{
	/**
	 * Index of each field within a row array; ABFRIEND_FIELDS_COUNT is the array length.
	 */
	private static final int ABFRIEND_FIELD_ABID = 0;
	private static final int ABFRIEND_FIELD_NAME = 1;
	private static final int ABFRIEND_FIELD_EMAILS = 2;
	private static final int ABFRIEND_FIELD_PICTURE_URL = 3;
	private static final int ABFRIEND_FIELDS_COUNT = 4;
	/**
	 * The text after this prefix is the contact lookup key, the same form that GetFriendPicture
	 * takes as abId.
	 */
	private static final String ABID_URL_SCHEME = "abidpic://";
	
	private static final int ACCESSIBILITY_NOT_AVAILABLE = 0;
	private static final int ACCESSIBILITY_AUTHORIZED = 1;
	private static final int ACCESSIBILITY_NOT_AUTHORIZED = 2;
	private static final int ACCESSIBILITY_NEED_REQUEST_WITH_EXPLANATION = 3;
	private static final int ACCESSIBILITY_NEED_REQUEST_WITHOUT_EXPLANATION = 4;
	
	private static final int QUALITY_MAX = 100;
	
	/**
	 * Returns ACCESSIBILITY_AUTHORIZED when the permission is granted. Otherwise
	 * shouldShowRequestPermissionRationale picks the code: true (an earlier request was denied)
	 * gives the WITH_EXPLANATION code, and false (never asked, or asking is blocked) gives the
	 * WITHOUT_EXPLANATION code.
	 */
	public static int CheckPermissionAccessibilty(KDNativeContext nativeContext, String permission)
	{
		String packageName = nativeContext.getActivity().getPackageName();
		boolean hasRequestedPermission = ContextCompat.checkSelfPermission(nativeContext.getActivity(), permission) == PackageManager.PERMISSION_GRANTED;

		if ( hasRequestedPermission == true ) {

			return ACCESSIBILITY_AUTHORIZED;

		} else {

			boolean userJustHasDenied = ActivityCompat.shouldShowRequestPermissionRationale(nativeContext.getActivity(), permission);
			if ( userJustHasDenied==true ) {

				return ACCESSIBILITY_NEED_REQUEST_WITH_EXPLANATION;

			} else {

				return ACCESSIBILITY_NEED_REQUEST_WITHOUT_EXPLANATION;

			}
		}

	}
	
	/**
	 * Returns one row per distinct e-mail address, as a String array indexed by the
	 * ABFRIEND_FIELD_* constants, in the sort order of the query.
	 */
	public static ArrayList<String[]> GetContactsWithEmails(KDNativeContext nativeContext)
	{
		ArrayList<String[]> abFriends = new ArrayList<String[]>();
		HashSet<String> existingEmails = new HashSet<String>();
		
		ContentResolver contentResolver = nativeContext.getActivity().getContentResolver();
		
		String[] projection = {
				ContactsContract.Data.LOOKUP_KEY,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.PHOTO_ID,
				ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
				ContactsContract.Contacts.PHOTO_URI,
				ContactsContract.CommonDataKinds.Email.DATA,
			};
		
		// Drops rows with an empty address; in SQL a NULL address also fails the "<>" test, so
		// those rows are dropped as well.
		final String selection = ContactsContract.CommonDataKinds.Email.DATA+" <> ''";
		// Rows whose name does not look like an address come first, then rows sort by name, then
		// by address ignoring case. The de-duplication below keeps the first row, so this order
		// decides which contact keeps an address shared by several contacts.
		final String order = "CASE WHEN "+
				ContactsContract.Contacts.DISPLAY_NAME+" NOT LIKE '%@%' THEN 1 ELSE 2 END, "+
				ContactsContract.Contacts.DISPLAY_NAME+", "+ContactsContract.CommonDataKinds.Email.DATA+" "+ "COLLATE NOCASE";
		// The cursor's columns follow the projection, so the indexes 0 to 5 read below must stay
		// in step with it.
		Cursor emails = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, null, order);
		
		if ( emails.moveToFirst() ) {
			while ( true ) {
				String lookupKey = emails.getString(0);
				String name = emails.getString(1);
				String photoId = emails.getString(2);
				String pictureUrl = emails.getString(3);
				String pictureUrl2 = emails.getString(4);
				String address = emails.getString(5);

				if ( photoId==null && pictureUrl==null && pictureUrl2==null ) {
					pictureUrl = "";
				} else {
					pictureUrl = ABID_URL_SCHEME+lookupKey;
				}

				String[] columns = new String[ABFRIEND_FIELDS_COUNT];

				columns[ABFRIEND_FIELD_ABID] = lookupKey;
				columns[ABFRIEND_FIELD_NAME] = name;
				columns[ABFRIEND_FIELD_EMAILS] = address;
				columns[ABFRIEND_FIELD_PICTURE_URL] = pictureUrl;


				// one entry per e-mail address, case-insensitive
				if ( existingEmails.add(address.toLowerCase()) ) {
					abFriends.add(columns);
				}

				// The loop ends only after the last row has been handled.
				if ( emails.moveToNext() == false ) {
					break;
				}
			}

		}
		emails.close();

		return abFriends;
	}



	/**
	 * Returns the contact's thumbnail (or its full photo) re-encoded as JPEG. When nothing can be
	 * loaded it returns an empty array instead of null, so a length of 0 means no picture.
	 */
	public static byte[] GetFriendPicture(KDNativeContext nativeContext, String abId)
	{

		Bitmap bitmap;

		byte[] image;

		ContentResolver contentResolver = nativeContext.getActivity().getContentResolver();



		// lookupContact resolves the lookup key to the contact's current URI, or to null when no
		// contact matches.
		Uri personUri = ContactsContract.Contacts.lookupContact(contentResolver, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, abId));

		Cursor person = null;

		image = null;

		try {

			// A deleted or unknown contact has no URI and so no photo.
			person = personUri == null ? null : contentResolver.query(personUri, new String[]{
				// thumbnail first, full photo as fallback
				ContactsContract.CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI,
				ContactsContract.CommonDataKinds.Photo.PHOTO_URI,
			}, null, null, null);



			if ( person!=null && person.moveToFirst() )
			{
				Uri uri;

				String thumbnailUri = person.getString(0);
				uri = thumbnailUri==null ? null : Uri.parse(thumbnailUri);

				if ( uri==null )
				{
					String photoUri = person.getString(1);
					uri = photoUri==null ? null : Uri.parse(photoUri);
				}

				if ( uri!=null ) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(nativeContext.getActivity().getContentResolver(), uri);

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// Whatever the stored format, the output is always JPEG at the highest
						// quality setting.
						bitmap.compress(Bitmap.CompressFormat.JPEG,QUALITY_MAX,bos);

						image = bos.toByteArray();

					} catch (IOException e) {
					}
				}

			}
		}

		finally {
			if ( person!=null ) {
				person.close();
			}
		}



		if ( image==null ) {

			image = new byte[0];

		}

		return image;
	}



	/**
	 * The result's elements are the same array objects the list holds, in the same order.
	 */
	public static String[][] GetFriends(KDNativeContext nativeContext)
	{
		ArrayList<String[]> emails = GetContactsWithEmails(nativeContext);
		
		String[][] strFriends = new String[emails.size()][];
		
		for ( int i=0, ii=emails.size(); i<ii; ++i )
		{
			strFriends[i] = emails.get(i);
		}
		
		return strFriends;
	}
	
	
}
