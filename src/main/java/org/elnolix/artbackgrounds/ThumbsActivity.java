package org.elnolix.artbackgrounds;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

import org.elnolix.artbackgrounds.database.MyDatabaseHelper;

public class ThumbsActivity extends SherlockFragmentActivity {

	public static final int NUMBER_OF_THUMBS_PER_PAGE = 12;
	/** The measured height of the pager, which ThumbPageFragment splits into rows of cells. */
	public static int pagerHeightInPixels;

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thumbs);

		MyApplication application = (MyApplication) getApplication();
		application.randomizeIfNecessary();

		SQLiteDatabase db = new MyDatabaseHelper(this).getReadableDatabase();
		final int totalWallpapers = application.totalWallpapersInDB(db);
		// The same order as PagerActivity's loader, so that the n-th thumbnail opens page n.
		Cursor cursor = db.query("tbl_wallpaper", new String[] { "number" }, null,
				null, null, null, "random_number");
		final ArrayList<ArrayList<Wallpaper>> pages = new ArrayList<ArrayList<Wallpaper>>();
		while (cursor.moveToNext()) {
			if (cursor.getPosition() % NUMBER_OF_THUMBS_PER_PAGE == 0) {
				pages.add(new ArrayList<Wallpaper>());
			}
			pages.get(pages.size() - 1).add(new Wallpaper(cursor.getLong(0)));
		}
		cursor.close();
		db.close();

		pager = (ViewPager) findViewById(R.id.thumbsPager);
		// Runs once the pager is laid out, so that the cells are sized from its real height.
		pager.post(new Runnable() {
			@Override
			public void run() {
				pagerHeightInPixels = pager.getHeight();
				pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
					@Override
					public int getCount() {
						return (totalWallpapers + NUMBER_OF_THUMBS_PER_PAGE - 1)
								/ NUMBER_OF_THUMBS_PER_PAGE;
					}

					@Override
					public Fragment getItem(int position) {
						return ThumbPageFragment.newInstance(position, pages.get(position));
					}
				});
			}
		});
	}

}
