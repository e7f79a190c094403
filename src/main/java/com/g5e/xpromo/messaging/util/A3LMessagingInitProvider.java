/*
 * A ContentProvider that only starts the messaging library with the app; it serves no data.
 */
package com.g5e.xpromo.messaging.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Its only work is being created: onCreate returns true at once, query, getType and insert return
 * null, and delete and update report zero rows.
 */
public class A3LMessagingInitProvider extends ContentProvider {
    /**
     * Returning true tells the system that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
