/*
 * Launches the app through its launcher intent and checks the thumbnail screen. Thumbnails come in
 * pages of twelve in random_number order, with cell heights taken from the pager's height. The
 * order is reshuffled only once twelve hours have passed, and a tap opens the pager at the tapped
 * wallpaper.
 */
package org.elnolix.artbackgrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.elnolix.artbackgrounds.database.MyDatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbsActivityTest {

	@Test
	public void startShowsThumbnailPagesInRandomNumberOrder() throws Exception {
		// A wallpaper that the server lacks shows the error placeholder.
		new MyDatabaseHelper(AppHost.context()).getWritableDatabase()
				.execSQL("UPDATE tbl_wallpaper SET number = 99, random_number = -1 WHERE _id = 1");
		// Row 1 now has number 99 and the lowest sort key, below every 0..9999 key, so it fills
		// the first cell. The server has no 99.jpg and answers 404.
		Activity activity = AppHost.launch();
		assertTrue(activity instanceof ThumbsActivity);
		assertTrue(ImageLoader.getInstance().isInited());
		AppHost.waitForThumbnails(activity);

		ViewPager pager = (ViewPager) activity.findViewById(R.id.thumbsPager);
		// Sixteen wallpapers at twelve a page give (16 + 11) / 12 = 2 pages.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(pager.getHeight(), ThumbsActivity.pagerHeightInPixels);
		GridView grid = AppHost.firstGrid(activity);
		assertEquals(12, grid.getChildCount());
		long[] numbers = AppHost.numbersInThumbnailOrder();
		for (int i = 0; i < 12; i++) {
			ImageView cell = (ImageView) grid.getChildAt(i);
			// Six rows share the pager's height less 40 pixels, so a 640-pixel pager gives (640 -
			// 40) / 6 = 100 pixels per cell.
			assertEquals((pager.getHeight() - 40) / 6, cell.getHeight());
			// The cell for number 99 must show the error placeholder's colour, and every other
			// cell its served thumbnail.
			int expected = numbers[i] == 99 ? AppHost.placeholderColour(R.drawable.ic_errorimage)
					: AppHost.servedColour("Thumbs/" + numbers[i] + ".jpg");
			assertEquals(expected, AppHost.centreColour(cell.getDrawable()));
		}
	}

	@Test
	public void reshufflesOnlyTwelveHoursAfterTheLastTime() throws Exception {
		AppHost.launch();
		SharedPreferences prefs = AppHost.context().getSharedPreferences("UserDefaults",
				Context.MODE_PRIVATE);
		// The first launch stores the time of its shuffle.
		assertTrue(prefs.contains("LAST_RANDOMIZATION_DATE"));
		long[] order = AppHost.numbersInThumbnailOrder();

		long now = System.currentTimeMillis();
		// 719 minutes is one minute short of twelve hours, so this launch must keep the order.
		prefs.edit().putLong("LAST_RANDOMIZATION_DATE", now - TimeUnit.MINUTES.toMillis(719))
				.commit();
		AppHost.launch();
		assertArrayEquals(order, AppHost.numbersInThumbnailOrder());

		// Exactly twelve hours ago is enough: the next launch reshuffles and stores a time no
		// earlier than now.
		prefs.edit().putLong("LAST_RANDOMIZATION_DATE", now - TimeUnit.HOURS.toMillis(12))
				.commit();
		AppHost.launch();
		assertFalse(Arrays.equals(order, AppHost.numbersInThumbnailOrder()));
		assertTrue(prefs.getLong("LAST_RANDOMIZATION_DATE", 0) >= now);
	}

	@Test
	public void tapOnThumbnailOpensThatWallpaper() throws Exception {
		Activity activity = AppHost.launch();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.thumbsPager);
		AppHost.waitUntil(() -> pager.getChildCount() == 2);
		final GridView secondPage = (GridView) pager.getChildAt(1).findViewById(R.id.thumbsGridview);
		// The second page holds the remaining 16 - 12 = 4 thumbnails.
		AppHost.waitUntil(() -> secondPage.getChildCount() == 4);

		secondPage.performItemClick(secondPage.getChildAt(2), 2, 2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The third cell of the second page is index 12 + 2 in thumbnail order, sent as the
		// 1-based Position 15.
		assertEquals(12 + 2 + 1, started.getIntExtra("Position", 0));

		PagerActivity pagerActivity = AppHost.start(PagerActivity.class, started);
		// Position 15 is page index 14, which must show that same wallpaper.
		PagerActivityTest.waitShowing(pagerActivity, 14);
	}

}
