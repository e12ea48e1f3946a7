package org.elnolix.artbackgrounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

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

	/** Runs the main looper until the condition holds; the loaders and the image loader work on other threads. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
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
		final int loading = BitmapFactory.decodeResource(context().getResources(),
				R.drawable.ic_loadingimage).getPixel(24, 24);
		waitUntil(() -> {
			GridView grid = firstGrid(thumbsActivity);
			for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
				if (centreColour(((ImageView) grid.getChildAt(i)).getDrawable()) == loading) {
					return false;
				}
			}
			return grid != null && grid.getChildCount() > 0;
		});
	}

	/** The colour of a served image (e.g. "Thumbs/3.jpg"): each is one solid colour. */
	static int servedColour(String path) {
		return BitmapFactory.decodeFile("stubs/wallpapers/" + path).getPixel(5, 5);
	}

	/** The centre pixel of a drawable when it is a bitmap, else 0. */
	static int centreColour(Drawable drawable) {
		if (!(drawable instanceof BitmapDrawable)) {
			return 0;
		}
		android.graphics.Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

}
