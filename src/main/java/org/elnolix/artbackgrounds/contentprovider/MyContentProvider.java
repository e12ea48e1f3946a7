/*
 * Offers tbl_wallpaper for reading only, through a content URI. onCreate builds the database
 * helper, and query hands its projection, selection and sort order straight to SQLite on that
 * table, whatever URI is given. insert, delete and update throw.
 */
package org.elnolix.artbackgrounds.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.elnolix.artbackgrounds.database.MyDatabaseHelper;

public class MyContentProvider extends ContentProvider {

	public static final String AUTHORITY = "org.elnolix.artbackgrounds.contentprovider";
	public static final Uri CONTENT_URI_WALLPAPER = Uri.parse("content://" + AUTHORITY
			+ "/wallpapers");

	private MyDatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new MyDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The URI is not parsed: every query reads tbl_wallpaper, with no grouping or having
		// clause.
		Cursor cursor = dbHelper.getReadableDatabase().query("tbl_wallpaper",
				projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the requested URI, so that observers of the cursor hear of changes
		// notified for that URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

}
