/*
 * Serves an images table from an in-memory SQLite database as a ContentProvider, which tests fill
 * through insert and read through query. Queries hand projection, selection, arguments and sort
 * order straight to SQLiteQueryBuilder and ignore the uri. delete and update change nothing and
 * report zero rows.
 */
package com.belvaro.utop;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * The host device's media store, which Robolectric has not: the images in one table, queried as the
 * platform's media provider queries them (the selection in brackets, so "1) GROUP BY (1" groups).
 */
public class HostMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so inserted rows last only as long as this
        // provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _display_name TEXT, _data TEXT, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder images = new SQLiteQueryBuilder();
        images.setTables("images");
        // Group-by and having are passed as null, so any grouping has to arrive inside the
        // selection text.
        return images.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id that db.insert returns is appended to the caller's uri to form the item uri.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
