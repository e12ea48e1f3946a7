/*
 * Builds the one-table wallpaper database the first time it is opened. onCreate makes
 * tbl_wallpaper and inserts one row per wallpaper number, none marked favourite, each with a
 * random sort key.
 */
package org.elnolix.artbackgrounds.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Random;

public class MyDatabaseHelper extends SQLiteOpenHelper {

	/** The catalogue: wallpapers 1..NUMBER_OF_WALLPAPERS, as the wallpaper server holds them. */
	public static final int NUMBER_OF_WALLPAPERS = 16;

	public MyDatabaseHelper(Context context) {
		super(context, "wallpapers.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_wallpaper (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " number INTEGER, favorite INTEGER, random_number INTEGER)");
		Random randomGenerator = new Random();
		for (int i = 1; i <= NUMBER_OF_WALLPAPERS; i++) {
			ContentValues cv = new ContentValues();
			cv.put("number", i);
			cv.put("favorite", 0);
			// The sort key lies in 0..9999 and sets the thumbnail order. Two rows can draw the
			// same key, and SQLite then decides their order.
			cv.put("random_number", randomGenerator.nextInt(10000));
			db.insert("tbl_wallpaper", null, cv);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
