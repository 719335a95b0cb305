/*
 * Serves content Uris from a static map of file paths. query answers with at most one row, holding
 * the mapped path in whatever single column was asked for. insert mints the next Uri and maps it
 * to nextInsertPath, and delete drops an entry. Both statics are shared by every instance and are
 * not cleared between tests in the same JVM.
 */
package com.Syrator.vampirepiccamera.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The phone's media store, for tests: each image Uri maps to a file path. */
public class FakeMediaStore extends ContentProvider {
    static final Map<Uri, String> paths = new HashMap<>();
    // The file that the next inserted entry (the camera's output) stands for.
    static String nextInsertPath;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (paths.containsKey(uri)) {
            // The row has exactly one value, so the projection must name one column;
            // MatrixCursor.addRow throws IllegalArgumentException for any other width.
            cursor.addRow(new Object[]{paths.get(uri)});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new id is the map size plus one: with two entries, the Uri gets /3 appended.
        Uri entry = ContentUris.withAppendedId(uri, paths.size() + 1);
        paths.put(entry, nextInsertPath);
        return entry;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return paths.remove(uri) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
