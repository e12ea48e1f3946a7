/*
 * Runs PagerActivity in Robolectric against the local wallpaper server. Each test opens it at a
 * 1-based Position extra and waits until that page has scrolled into place and shows its served
 * image. It then clicks buttons and checks the page's rotation, colour filter, the system
 * wallpaper, toasts, started intents, ad visibility and exit animation. Expected colours come from
 * the served files through AppHost, with the page order read from random_number in the database
 * each time.
 */
package org.elnolix.artbackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.elnolix.artbackgrounds.zoomablePager.JazzyViewPager;
import org.elnolix.artbackgrounds.zoomablePager.MyZoomablePagerAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagerActivityTest {

	private static Intent intent(int position) {
		// Position counts from 1; open subtracts one to get the page index.
		return new Intent(AppHost.context(), PagerActivity.class).putExtra("Position", position);
	}

	private static MyZoomablePagerAdapter adapter(PagerActivity activity) {
		// The adapter exposes the current position and photo view that the checks read.
		return (MyZoomablePagerAdapter) ((JazzyViewPager) activity.findViewById(R.id.pager)).getAdapter();
	}

	/** Waits until page index shows, loaded, the wallpaper of that place in thumbnail order. */
	static void waitShowing(final PagerActivity activity, final int index) throws Exception {
		final JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.pager);
		// Page index shows the wallpaper at that place in random_number order, so index 0 is the
		// row with the smallest random_number. Its served image is one solid colour.
		final int colour = AppHost.servedColour(AppHost.numbersInThumbnailOrder()[index] + ".jpg");
		AppHost.waitUntil(() -> {
			pager.computeScroll(); // what a device's next frame does: it moves a smooth scroll on
			// All three must hold at once: scrolled exactly to the page, the adapter reporting it
			// as current, and the image loaded, since the loading placeholder has another centre
			// colour.
			return pager.getScrollX() == index * pager.getWidth()
				&& adapter(activity).getCurrentPosition() == index
				&& AppHost.centreColour(adapter(activity).mCurrentPhotoView.getDrawable()) == colour;
		});
	}

	private static PagerActivity open(int position) throws Exception {
		PagerActivity activity = AppHost.start(PagerActivity.class, intent(position));
		// Position 1 is page 0, so open(3) waits on page 2.
		waitShowing(activity, position - 1);
		return activity;
	}

	private static void clickAndWork(PagerActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Moves the main looper's clock on by 300 ms, so that work the click posted there runs
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Puts a file where the media store's Pictures folder goes: insertImage then fails and returns null. */
	private static File blockPictures() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
		// createNewFile returns false if Pictures already exists, so the blocking file can only be
		// made while the folder is absent.
		assertTrue(pictures.createNewFile());
		return pictures;
	}

	@Test
	public void opensAtPositionAndStepsOnePageInCubes() throws Exception {
		PagerActivity activity = open(3);
		// From page 2, next leads to page 3, and prev then leads back to 2.
		activity.findViewById(R.id.nextButton).performClick();
		waitShowing(activity, 3);
		activity.findViewById(R.id.prevButton).performClick();
		waitShowing(activity, 2);

		// A quarter of a drag to the next page turns both pages about their outer edges.
		JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.pager);
		pager.beginFakeDrag();
		// A negative fake drag moves the content left, towards the next page.
		pager.fakeDragBy(-pager.getWidth() / 4f);
		View current = adapter(activity).mCurrentPhotoView;
		// A quarter-width drag makes the current page's shift (left - scrollX) / width = -0.25.
		// Its rotation is then 90 * -0.25 = -22.5 degrees, and a negative shift puts the pivot on
		// its right edge, at its full width.
		assertEquals(-22.5f, current.getRotationY(), 0.5f);
		assertEquals(current.getWidth(), current.getPivotX(), 0);
	}

	@Test
	public void colourButtonTurnsTheHueOfTheShownWallpaper() throws Exception {
		PagerActivity activity = open(1);
		// Kept so that its result can be compared with the filter set by the click.
		ColorFilter before = activity.currentlyAppliedColorFilter;
		activity.findViewById(R.id.colorButton).performClick();
		ColorFilter shown = adapter(activity).mCurrentPhotoView.getColorFilter();
		// The click must put on the shown view the same filter object that the activity records.
		assertSame(activity.currentlyAppliedColorFilter, shown);
		int colour = AppHost.servedColour(AppHost.numbersInThumbnailOrder()[0] + ".jpg");
		// The served colour drawn through the old filter and through the new one, each into an
		// RGB_565 pixel, must differ.
		assertNotEquals(AppHost.filtered(colour, before, Bitmap.Config.RGB_565),
				AppHost.filtered(colour, shown, Bitmap.Config.RGB_565));
	}

	@Test
	public void wallpaperButtonSetsTheFilteredImage() throws Exception {
		PagerActivity activity = open(2);
		activity.findViewById(R.id.colorButton).performClick();
		// Turning the hue first means the set wallpaper must carry the filtered colours.
		clickAndWork(activity, R.id.wallpaperButton);
		assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		int colour = AppHost.servedColour(AppHost.numbersInThumbnailOrder()[1] + ".jpg");
		// The wallpaper's centre must equal the served colour drawn through the current filter
		// into an RGB_565 pixel.
		assertEquals(AppHost.filtered(colour, activity.currentlyAppliedColorFilter, Bitmap.Config.RGB_565),
				wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
	}

	@Test
	public void galleryButtonSavesTheImageOrToastsTheError() throws Exception {
		PagerActivity activity = open(1);
		// With Pictures blocked, the save fails and the activity must toast the error.
		File blocked = blockPictures();
		clickAndWork(activity, R.id.saveToGalleryButton);
		assertEquals("Error Saving Image", ShadowToast.getTextOfLatestToast());

		assertTrue(blocked.delete());
		clickAndWork(activity, R.id.saveToGalleryButton);
		assertEquals("Image Saved to Gallery", ShadowToast.getTextOfLatestToast());
		// Both attempts reach the content resolver as inserts, the failed one and the successful
		// one, giving 2.
		assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());

		// With no drawable on the shown view there is nothing to save, which must also toast the
		// error.
		adapter(activity).mCurrentPhotoView.setImageDrawable(null);
		clickAndWork(activity, R.id.saveToGalleryButton);
		assertEquals("Error Saving Image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareItemSendsTheImage() throws Exception {
		PagerActivity activity = open(1);
		File blocked = blockPictures();
		// Even while the image cannot be stored, sharing still starts a chooser.
		clickAndWork(activity, R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		assertTrue(blocked.delete());
		clickAndWork(activity, R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which must carry a JPEG stream.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void adBannerShowsOnceItsAdLoadsOrOnResumeWithANetwork() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) AppHost.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = connectivity.getActiveNetworkInfo();
		// With no active network the banner starts hidden after resume. It appears only once the
		// activity is made visible and the looper runs the ad view's posted onAdLoaded.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<PagerActivity> offline = Robolectric.buildActivity(
				PagerActivity.class, intent(1)).create().start().resume();
		View ad = offline.get().findViewById(R.id.adView);
		assertEquals(View.GONE, ad.getVisibility());
		offline.visible();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ad.getVisibility());

		// With the network back, resuming alone must show the banner, before any ad callback runs.
		shadowOf(connectivity).setActiveNetworkInfo(connected);
		ActivityController<PagerActivity> online = Robolectric.buildActivity(
				PagerActivity.class, intent(1)).create().start().resume();
		assertEquals(View.VISIBLE, online.get().findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void upAndBackLeaveWithThePushUpTransition() throws Exception {
		PagerActivity up = AppHost.start(PagerActivity.class, intent(1));
		// Both the home item and the back key must finish the activity with push_up_out as its
		// exit animation.
		shadowOf(up).clickMenuItem(android.R.id.home);
		assertTrue(up.isFinishing());
		assertEquals(R.anim.push_up_out, shadowOf(up).getPendingTransitionExitAnimationResourceId());

		PagerActivity back = AppHost.start(PagerActivity.class, intent(1));
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(R.anim.push_up_out, shadowOf(back).getPendingTransitionExitAnimationResourceId());
	}

}
