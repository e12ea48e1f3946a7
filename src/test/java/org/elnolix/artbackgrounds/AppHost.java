package org.elnolix.artbackgrounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.elnolix.artbackgrounds.database.MyDatabaseHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: the wallpaper server up, the launcher activity started, its loads let finish. */
class AppHost {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> activityClass, Intent intent) throws Exception {
		WallpaperServer.start(context().getString(R.string.base_address));
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	static Activity launch() throws Exception {
		Intent launcher = context().getPackageManager()
				.getLaunchIntentForPackage(context().getPackageName());
		return start(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher);
	}

	/**
	 * Runs the main looper and its clock until the condition holds: the loaders and the image
	 * loader work on other threads.
	 */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The first page's grid of the thumbnail screen, once it is there. */
	static GridView firstGrid(Activity thumbsActivity) {
		ViewGroup pager = (ViewGroup) thumbsActivity.findViewById(R.id.thumbsPager);
		return pager.getChildCount() == 0 ? null
				: (GridView) pager.getChildAt(0).findViewById(R.id.thumbsGridview);
	}

	/** Waits until every cell of the first thumbnail page shows more than the loading placeholder. */
	static void waitForThumbnails(final Activity thumbsActivity) throws InterruptedException {
		final int loading = placeholderColour(R.drawable.ic_loadingimage);
		waitUntil(() -> {
			GridView grid = firstGrid(thumbsActivity);
			if (grid == null || grid.getChildCount() == 0) {
				return false;
			}
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (centreColour(((ImageView) grid.getChildAt(i)).getDrawable()) == loading) {
					return false;
				}
			}
			return true;
		});
	}

	/** The colour of a placeholder drawable: each is one solid shape. */
	static int placeholderColour(int drawable) {
		return BitmapFactory.decodeResource(context().getResources(), drawable).getPixel(24, 24);
	}

	/** The wallpaper numbers in thumbnail order: by random_number. */
	static long[] numbersInThumbnailOrder() {
		SQLiteDatabase db = new MyDatabaseHelper(context()).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT number FROM tbl_wallpaper ORDER BY random_number", null);
		long[] numbers = new long[cursor.getCount()];
		while (cursor.moveToNext()) {
			numbers[cursor.getPosition()] = cursor.getLong(0);
		}
		cursor.close();
		db.close();
		return numbers;
	}

	/** The colour of a served image (e.g. "Thumbs/3.jpg"): each is one solid colour. */
	static int servedColour(String path) throws IOException {
		byte[] image = Files.readAllBytes(Paths.get("stubs/wallpapers", path));
		return BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(5, 5);
	}

	/** A colour drawn through a filter into a pixel of the given kind. */
	static int filtered(int colour, ColorFilter filter, Bitmap.Config config) {
		Bitmap pixel = Bitmap.createBitmap(1, 1, config);
		Paint paint = new Paint();
		paint.setColor(colour);
		paint.setColorFilter(filter);
		new Canvas(pixel).drawPaint(paint);
		return pixel.getPixel(0, 0);
	}

	/** The centre pixel of a drawable when it is a bitmap, else 0. */
	static int centreColour(Drawable drawable) {
		if (!(drawable instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

}
