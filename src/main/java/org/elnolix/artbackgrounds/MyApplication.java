/*
 * Sets up the shared image loader once per process, with a disc cache in a directory named after
 * the app, and stores the app name and package in static fields. It also reshuffles the wallpaper
 * table's random_number column at most once every twelve hours, using a timestamp kept in private
 * preferences. A helper counts the table's rows on a database the caller passes in.
 */
package org.elnolix.artbackgrounds;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.elnolix.artbackgrounds.database.MyDatabaseHelper;

public class MyApplication extends Application {

	public static String appPackage = "";
	public static String appName = "";

	@Override
	public void onCreate() {
		super.onCreate();
		String myAppName = getResources().getString(R.string.app_name);
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), myAppName);
		// The memory cache is capped at a quarter of the heap limit, LIFO order loads the most
		// recently requested images first, and only one size of each image is held in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 4))
				.threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// This must run before any ImageLoader.getInstance() use elsewhere; Application.onCreate
		// runs ahead of every activity, so the grid and pager find the loader ready.
		ImageLoader.getInstance().init(config);

		appName = this.getResources().getString(R.string.app_name);
		appPackage = getPackageName();
	}
	@SuppressLint("NewApi")
	public void randomizeIfNecessary(){
		final String randomizationKey = "LAST_RANDOMIZATION_DATE";

		Date currentDate = new Date();
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserDefaults", Context.MODE_PRIVATE);

		// The first call only stamps the current time, so no reshuffle happens until a later call
		// finds the stamp at least 12 hours old.
		if (!prefs.contains(randomizationKey))
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(randomizationKey,currentDate.getTime());
			editor.commit();  
		}
		else
		{
			long lastRandomizationDateValue = prefs.getLong(randomizationKey, 0);
			long diffInMilliS = currentDate.getTime() - lastRandomizationDateValue;
			// The conversion truncates, so 11 h 59 min gives 11 and does not trigger. Math.abs
			// below also triggers when the clock has moved back 12 h or more.
			long diffInHrs = TimeUnit.HOURS.convert(diffInMilliS, TimeUnit.MILLISECONDS);
			Boolean shouldRandomize = (Math.abs(diffInHrs) >= 12);
			if (shouldRandomize)
			{
				MyDatabaseHelper dbHelper = new MyDatabaseHelper(getApplicationContext());
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				long totalrecords = DatabaseUtils.queryNumEntries(db,"tbl_wallpaper");
				Random randomGenerator = new Random();
				// Rows are addressed by _id from 1 to the row count, and each gets a value in
				// 0..9999. The pager sorts by this column, so its page order changes after each
				// reshuffle.
				for (int i=1;i<=totalrecords;i++)
				{
					ContentValues cv = new ContentValues();
					cv.put("random_number",randomGenerator.nextInt(10000));
					db.update("tbl_wallpaper", cv, "_id="+i, null);
				}
				db.close();
				//Update Randomization Date
				SharedPreferences.Editor editor = prefs.edit();
				// The stamp is moved forward only after a reshuffle, so calls within the window
				// keep measuring from the last reshuffle.
				editor.putLong(randomizationKey,currentDate.getTime());
				editor.commit();  
			}

		}

	}

	/**
	 * count(*) yields exactly one row, so moveToFirst followed by column 0 reads the count. The
	 * caller keeps ownership of the database and must close it.
	 */
	public int totalWallpapersInDB(SQLiteDatabase database){
		int totalWallpapers=0;
		String countQuery = "SELECT count(*) FROM tbl_wallpaper";
		Cursor mcursor = database.rawQuery(countQuery, null);
		mcursor.moveToFirst();
		totalWallpapers = mcursor.getInt(0);
		mcursor.close();
		return totalWallpapers;
	}	

}
