/*
 * Exercises AddressBook, GeoLocation, PasswordManager and PhotoHelper on a real activity's native
 * context, with Robolectric shadows for permissions, location, content and activity results.
 * Provider is an in-memory SQLite table registered under the contacts or media authority, row
 * fills it, and serve attaches image bytes to a URI; what the classes report back is read from the
 * lines Engine records. Permission checks return number codes, compared here as given.
 */
package com.g5e.pgpl;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.g5e.Engine;
import com.g5e.KDNativeActivity;
import com.g5e.KDNativeContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PgplTest {
    private KDNativeActivity activity;
    private KDNativeContext context;

    /** Contacts and media rows in SQLite, answering the queries these classes make. */
    static class Provider extends ContentProvider {
        /**
         * create(null) gives an in-memory database; the columns have no types, so values are kept
         * as inserted.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        Provider() {
            db.execSQL("CREATE TABLE data (_id, lookup, display_name, photo_id, photo_thumb_uri, photo_uri, data1, orientation)");
        }

        /**
         * Routes by URI shape: a path with a lookup segment matches on the lookup key at segment
         * 2, as in contacts/lookup/key; a contacts path or the media authority matches _id to the
         * last segment; anything else runs the caller's own selection and order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            if (path.contains("lookup")) return db.query("data", projection, "lookup = ?", new String[] {path.get(2)}, null, null, null);
            if (path.get(0).equals("contacts") || uri.getAuthority().equals("media")) {
                return db.query("data", projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, null);
            }
            return db.query("data", projection, selection, args, null, null, order);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * The URI is ignored; every insert lands in the one table.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { db.insert("data", null, values); return uri; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(KDNativeActivity.class).setup().get();
        // Cleared after the build, so launch lines don't count and the location test can require
        // an empty log.
        Engine.reset();
        context = Engine.context(activity);
    }

    private static void row(Provider provider, Object... values) {
        ContentValues row = new ContentValues();
        // Values fill these columns in order, so photo_id and photo_uri stay null; row(media, 7,
        // null, null, null, null, 90) sets _id "7" and orientation "90".
        String[] names = {"_id", "lookup", "display_name", "photo_thumb_uri", "data1", "orientation"};
        for (int i = 0; i < values.length; i++) row.put(names[i], values[i] == null ? null : values[i].toString());
        provider.insert(null, row);
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap of the asked size, compressed as JPEG at quality 90.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void serve(Uri uri, byte[] image) {
        // From here on, opening this URI through the resolver yields a fresh stream over these
        // bytes.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
    }

    @Test
    public void addressBookPermissionFriendsAndPictures() {
        // The code moves from 4 with no permission, to 3 once a rationale should be shown, to 1
        // once granted.
        assertEquals(4, AddressBook.CheckPermissionAccessibilty(context, READ_CONTACTS));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        assertEquals(3, AddressBook.CheckPermissionAccessibilty(context, READ_CONTACTS));
        shadowOf(activity.getApplication()).grantPermissions(READ_CONTACTS);
        assertEquals(1, AddressBook.CheckPermissionAccessibilty(context, READ_CONTACTS));

        Provider provider = new Provider();
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
        Uri photo = Uri.parse("content://com.android.contacts/photo/1");
        serve(photo, jpeg(8, 8));
        // Four rows for two contacts with two addresses each; one address appears under both,
        // differing only in case.
        row(provider, 1, "ann", "Ann", photo, "ann@x.com");
        row(provider, 1, "ann", "Ann", photo, "shared@x.com");
        row(provider, 2, "bob", "Bob", null, "SHARED@x.com");
        row(provider, 2, "bob", "Bob", null, "bob@x.com");

        String[][] friends = AddressBook.GetFriends(context);
        // Three entries from four rows: the case-different copy of the shared address under the
        // second contact is dropped, while the first contact keeps it.
        assertEquals(3, friends.length);
        // A contact with a thumbnail gets a picture reference built from its lookup key; one
        // without gets an empty string.
        assertArrayEquals(new String[] {"ann", "Ann", "shared@x.com", "abidpic://ann"}, friends[1]);
        assertArrayEquals(new String[] {"bob", "Bob", "bob@x.com", ""}, friends[2]);

        byte[] picture = AddressBook.GetFriendPicture(context, "ann");
        assertEquals((byte) 0xFF, picture[0]);
        assertEquals((byte) 0xD8, picture[1]);
        // A contact with no photo gives an empty array rather than null.
        assertEquals(0, AddressBook.GetFriendPicture(context, "bob").length);
    }

    @Test
    public void geoLocationCodesAndPositions() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        GeoLocation geo = new GeoLocation(context);
        assertEquals(4, geo.CheckAccessibility());
        // Without the permission, no position is requested, and the checks print nothing to the
        // engine.
        assertFalse(geo.GetCurrentGeoPosition());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
        assertEquals(3, geo.CheckAccessibility());
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        assertEquals(1, geo.CheckAccessibility());
        assertTrue(Engine.lines().isEmpty());

        assertTrue(geo.GetCurrentGeoPosition());
        // With no last known location the callback reports 1 and zero coordinates; a known
        // location then gives 0 with its latitude and longitude.
        assertTrue(Engine.got("GeoLocation.CallbackGetPosition 1 0 0"));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(1.5);
        fix.setLongitude(2.5);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        geo.GetCurrentGeoPosition();
        assertTrue(Engine.got("GeoLocation.CallbackGetPosition 0 1.5 2.5"));
        fix.setLatitude(3.5);
        // The new latitude is fed through each of the three providers; after the looper runs, the
        // engine must have seen 3.5 with the unchanged longitude.
        for (String provider : List.of("network", "gps", "passive")) {
            fix.setProvider(provider);
            locations.simulateLocation(fix);
        }
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(Engine.got("GeoLocation.CallbackGetPosition 0 3.5 2.5"));
        geo.Shutdown();

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // 5 once the network provider is disabled, 0 once it is removed entirely.
        assertEquals(5, geo.CheckAccessibility());
        locations.removeProvider(LocationManager.NETWORK_PROVIDER);
        assertEquals(0, geo.CheckAccessibility());
    }

    @Test
    public void passwordsAreSavedAndLoaded() throws Exception {
        // Loading before any save reports an empty name and password, hence the two spaces; save
        // and load report back asynchronously, so each line is awaited for up to five seconds.
        PasswordManager.LoadCredentials(context);
        assertTrue(Engine.await("PasswordManager.OnLoadCredentials  "));
        PasswordManager.SaveCredentials(context, "ann", "secret");
        assertTrue(Engine.await("PasswordManager.OnSavedCredentials true"));
        PasswordManager.LoadCredentials(context);
        assertTrue(Engine.await("PasswordManager.OnLoadCredentials ann secret"));
    }

    @Test
    public void photosAreScaledRotatedAndSentAsJpeg() {
        byte[][] taken = new byte[1][];
        // Captures the bytes handed to OnPictureTaken and still calls the inherited method, which
        // prints the line checked at the end.
        PhotoHelper photos = new PhotoHelper(context) {
            @Override public void OnPictureTaken(byte[] buffer) {
                taken[0] = buffer;
                super.OnPictureTaken(buffer);
            }
        };
        photos.Init();

        assertTrue(photos.TakeCameraPicture(40, 30));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 80x60 bitmap in the "data" extra should come back as a JPEG scaled to the requested
        // 40x30.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        Bitmap picture = BitmapFactory.decodeByteArray(taken[0], 0, taken[0].length);
        assertEquals(40, picture.getWidth());
        assertEquals(30, picture.getHeight());

        Provider media = new Provider();
        ShadowContentResolver.registerProviderInternal("media", media);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Media row 7 carries an orientation of 90, and its image is 400x200.
        row(media, 7, null, null, null, null, 90);
        serve(uri, jpeg(400, 200));
        assertTrue(photos.TakeAlbumPicture(40, 20));
        // peek leaves the intent queued, so the same intent can be answered more than once below.
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        taken[0] = null;
        // A cancelled result and a result with an unknown request code must both leave no picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(uri));
        context.onActivityResult(99, Activity.RESULT_OK, new Intent().setData(uri));
        assertNull(taken[0]);
        photos.TakeAlbumPicture(40, 20);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        picture = BitmapFactory.decodeByteArray(taken[0], 0, taken[0].length);
        // 20x40 equals the 400x200 image scaled to 40x20 and then turned a quarter turn for its
        // orientation of 90.
        assertEquals(20, picture.getWidth());
        assertEquals(40, picture.getHeight());
        // The engine line carries the byte length of the JPEG that was sent.
        assertTrue(Engine.got("PhotoHelper.OnPictureTaken byte[" + taken[0].length + "]"));
    }
}
