/*
 * Serves the download records from one SQLite table behind a ContentProvider, with the URI shapes
 * fixed by uriMatcher. DatabaseHelper creates the table when the database file is first made.
 * query, update and delete all pass through where(), which limits an item URI to its own row,
 * while insert accepts only the collection URI. Any URI the matcher doesn't know makes every
 * method except getType throw IllegalArgumentException.
 */
package com.yp.yunpai.download.impl;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 下载记录，地址为 Downloads.CONTENT_URI（全部）和 CONTENT_URI/id（单条）
 */

public class DownloadProvider extends ContentProvider {

    private static final String DB_NAME = "downloads.db";
    private static final String TABLE = "downloads";

    /**
     * Match codes for the collection URI and for one row, which is CONTENT_URI plus a numeric id.
     */
    private static final int MY_DOWNLOADS = 1;
    private static final int MY_DOWNLOADS_ID = 2;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(Downloads.AUTHORITY, "my_downloads", MY_DOWNLOADS);
        uriMatcher.addURI(Downloads.AUTHORITY, "my_downloads/#", MY_DOWNLOADS_ID);
    }

    private SQLiteOpenHelper openHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Schema version 1 with an empty onUpgrade: onCreate runs only for a new database
            // file, so an edited CREATE statement doesn't reach an existing database.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Downloads.COLUMN_DATA + " TEXT, "
                    + Downloads.COLUMN_MIME_TYPE + " TEXT, "
                    + Downloads.COLUMN_STATUS + " INTEGER, "
                    + Downloads.COLUMN_VISIBILITY + " INTEGER, "
                    + Downloads.COLUMN_NOTIFICATION_PACKAGE + " TEXT, "
                    + Downloads.COLUMN_NOTIFICATION_CLASS + " TEXT, "
                    + Downloads.COLUMN_IS_PUBLIC_API + " INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file opens on the first getReadableDatabase or
        // getWritableDatabase call.
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return openHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case MY_DOWNLOADS:
                return "vnd.android.cursor.dir/download";
            case MY_DOWNLOADS_ID:
                return "vnd.android.cursor.item/download";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != MY_DOWNLOADS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long id = openHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLite insert returns -1 on failure, reported here as null; otherwise the new row's URI,
        // e.g. id 7 gives CONTENT_URI/7.
        return id == -1 ? null : ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
    }

    /**
     * 单条地址时把 id 条件加到 selection 上
     */
    private String where(Uri uri, String selection) {
        switch (uriMatcher.match(uri)) {
            case MY_DOWNLOADS:
                return selection;
            case MY_DOWNLOADS_ID:
                // The "#" pattern guarantees a numeric last segment, so parseId yields a plain
                // long in the condition.
                String idWhere = Downloads._ID + "=" + ContentUris.parseId(uri);
                // The caller's selection is put in parentheses so an OR in it can't widen the
                // match; e.g. id 5 with "status=200 OR status=404" gives "_id=5 AND (status=200 OR
                // status=404)".
                return TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
}
