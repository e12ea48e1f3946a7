/*
 * Shows the wallpapers one per page in a swipeable pager, fed by a cursor loader over the
 * wallpaper content URI sorted by random_number. It opens on the 1-based position passed in the
 * intent. A toolbar pages back and forth, tints the current photo with a random hue filter, and
 * saves it to the gallery or sets it as wallpaper. The share menu item inserts it into the media
 * store and sends its URI. Every export goes through getCurrentBitmap, which redraws the current
 * page's bitmap through the last applied filter. A banner ad stays hidden until it loads and
 * follows the activity's pause, resume and destroy.
 */
package org.elnolix.artbackgrounds;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Random;

import org.elnolix.artbackgrounds.contentprovider.MyContentProvider;
import org.elnolix.artbackgrounds.zoomablePager.JazzyViewPager;
import org.elnolix.artbackgrounds.zoomablePager.MyZoomablePagerAdapter;

public class PagerActivity extends SherlockFragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	public RelativeLayout myToolbar;
	Button prevButton;
	Button nextButton;
	Button colorButton;
	Button setAsWallpaperButton;
	Button saveToGalleryButton;
	/**
	 * Holds the last filter the colour button chose, so saved, shared and wallpaper images carry
	 * the same tint as the screen.
	 */
	ColorFilter currentlyAppliedColorFilter;
	Random random;
	Random randomSign;
	/**
	 * The 1-based position of the wallpaper to show first, read from the launching intent.
	 */
	Long initialWallpaperNumber = 1L;
	Animation animTranslate;
	Animation animAlpha;
	Animation animScale;
	Animation animRotate;
	Animation animRotateForEver;
	String baseAddress;
	private JazzyViewPager pager;
	private MyZoomablePagerAdapter adapter;

	private String[] projection = new String[] { "_id",
			"number", "favorite",
			"random_number" };
	/**
	 * Sorting by random_number makes the page order follow the last reshuffle of that column.
	 */
	private String sortBy = "random_number";
	private String selection = null;
	private String[] selectionArgs = null;
	private Uri uri = MyContentProvider.CONTENT_URI_WALLPAPER;
	String appName;
	private AdView _adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		_adView = (AdView) findViewById(R.id.adView);
		// The listener hides the ad view straight away and shows it once an ad loads.
		_adView.setAdListener(new GoogleAdListener(this, _adView));

		requestGoogleAd(_adView);

		setupActionBar();
		setupButtonActions();

		// Both fields refer to one generator, so the step and sign rolls are drawn from the same
		// sequence.
		random = randomSign = new Random();
		currentlyAppliedColorFilter = org.elnolix.artbackgrounds.Utils.ColorFilterGenerator
				.adjustHue(1);

		animTranslate = AnimationUtils.loadAnimation(this,
				R.anim.anim_translate);
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		animRotateForEver = AnimationUtils.loadAnimation(this,
				R.anim.anim_rotate_forever);

		myToolbar = (RelativeLayout) findViewById(R.id.myToolbar);

		Bundle extras = getIntent().getExtras();
		// Position is 1-based, as the thumbnail grid sends it; it becomes a page index once the
		// cursor arrives.
		initialWallpaperNumber = (long) extras.getInt("Position");

		baseAddress = getResources().getString(R.string.base_address);
		appName = getResources().getString(R.string.app_name);
		setTitle(appName);

		// The cursor arrives later in onLoadFinished; until then the adapter is built with no
		// cursor.
		getSupportLoaderManager().initLoader(0, null, this);
		adapter = new MyZoomablePagerAdapter(this, null, baseAddress);
		pager = (JazzyViewPager) findViewById(R.id.pager);
		pager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		// We set the adapter like we use to do with the ViewPager

		pager.setAdapter(adapter);

	}

	private void requestGoogleAd(AdView adView) {
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void setupActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	private void setupButtonActions() {

		prevButton = (Button) findViewById(R.id.prevButton);
		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);

				// Moves one page back from the position the adapter reports, scrolling smoothly.
				pager.setCurrentItem(adapter.getCurrentPosition() - 1, true);
			}
		});

		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);
				pager.setCurrentItem(adapter.getCurrentPosition() + 1, true);

			}
		});
		
		saveToGalleryButton = (Button) findViewById(R.id.saveToGalleryButton);
		saveToGalleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				v.startAnimation(animRotate);
				// The handler posts to the main thread. The 250 ms delay lets the loading icon and
				// animation draw before the bitmap work blocks that thread; the gallery icon is
				// restored afterwards.
				Handler handler = new Handler();
				// Change Button Icon to Progress
				v.setBackgroundResource(R.drawable.ic_loading);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						saveCurrentImageToGallery();
						// Change Icon back
						v.setBackgroundResource(R.drawable.ic_gallery);
					}
				}, 250);

			}
		});

		colorButton = (Button) findViewById(R.id.colorButton);
		colorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				v.startAnimation(animRotate);

				// hueSteps is 1..17, so the hue shift is ±10..±170 in steps of 10. For example, 5
				// with a sign roll below 5 gives -50.
				int hueSteps = random.nextInt(17) + 1;
				int hueShift = hueSteps * 10
						* (randomSign.nextInt(10) < 5 ? -1 : 1);

				currentlyAppliedColorFilter = org.elnolix.artbackgrounds.Utils.ColorFilterGenerator
						.adjustHue(hueShift);

				MyZoomablePagerAdapter theAdapter = ((MyZoomablePagerAdapter) pager
						.getAdapter());
				// Only the on-screen view is tinted here; getCurrentBitmap reapplies the stored
				// filter to exports.
				theAdapter.mCurrentPhotoView.setColorFilter(currentlyAppliedColorFilter);

			}
		});

		setAsWallpaperButton = (Button) findViewById(R.id.wallpaperButton);
		setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				v.startAnimation(animRotate);

				// Same delayed pattern as the gallery button, restoring the wallpapers icon
				// afterwards.
				Handler handler = new Handler();
				// Change Button Icon to Progress
				v.setBackgroundResource(R.drawable.ic_loading);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setCurrentImageAsWallpaper();
						// Change Icon back
						v.setBackgroundResource(R.drawable.ic_wallpapers);
					}
				}, 250);

			}
		});

	}

	/**
	 * Hands the tinted copy of the current page to the system wallpaper. An IOException from the
	 * wallpaper manager shows an error toast instead of the success one.
	 */
	public void setCurrentImageAsWallpaper() {

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(getApplicationContext());

		try {
			Bitmap newBitmap = getCurrentBitmap(true);
			wallpaperManager.setBitmap(newBitmap);
			Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "Erro: Setting Wallpaper \n Try agin later",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	public void saveCurrentImageToGallery() {

		try {
			Bitmap newBitmap = getCurrentBitmap(true);
			String result = MediaStore.Images.Media.insertImage(this.getContentResolver(),
					newBitmap, "Quality Backgrounds",
					"Quality Backgrounds I love most");
			// insertImage signals failure with a null result, not an exception. Throwing here
			// sends that case to the same error toast as other failures.
			if (result == null) {
				throw new IOException("The media store took no image");
			}
			Toast.makeText(this, "Image Saved to Gallery", Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Toast.makeText(this, "Error Saving Image", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Each call inserts a new copy of the tinted image into the media store and returns its
	 * content URI, or null if the insert failed.
	 */
	public Uri getCurrentImageUri() {

		Uri path = null;
		Bitmap shareBitmap = getCurrentBitmap(true);
		String result = MediaStore.Images.Media.insertImage(this.getContentResolver(),
				shareBitmap, appName, null);
		if (result != null) {
			path = Uri.parse(result);
		}
		return path;
	}

	/**
	 * The current page's drawable must be a BitmapDrawable, or the cast fails. With the colour
	 * effect, the bitmap is drawn into a new same-sized RGB_565 bitmap through a paint carrying
	 * the current filter, so the result is tinted and has no alpha. Without it, the displayed
	 * bitmap itself is returned.
	 */
	public Bitmap getCurrentBitmap(Boolean withColorEffect) {
		Bitmap bitmap = null;
		MyZoomablePagerAdapter theAdapter = ((MyZoomablePagerAdapter) pager
				.getAdapter());
		BitmapDrawable bd = (BitmapDrawable) theAdapter.mCurrentPhotoView
				.getDrawable();
		bitmap = bd.getBitmap();

		if (withColorEffect) {
			Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.RGB_565);
			Paint p = new Paint();
			p.setColorFilter(currentlyAppliedColorFilter);
			Canvas c = new Canvas(newBitmap);
			c.drawBitmap(bitmap, 0, 0, p);

			bitmap = newBitmap;
		}
		return bitmap;
	}

	public void shareCurrentImage() {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		// The stream extra is null when the media store insert failed.
		share.putExtra(Intent.EXTRA_STREAM, getCurrentImageUri());
		startActivity(Intent.createChooser(share, "share"));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		CursorLoader cursorLoader = new CursorLoader(this, uri, projection,
				selection, selectionArgs, sortBy);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// Moves to the first row before the adapter takes the cursor. The pager then jumps to the
		// 1-based start position minus one; for example, position 5 opens page index 4.
		data.moveToFirst();
		adapter.swapCursor(data);
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(initialWallpaperNumber.intValue() - 1);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		// Drops the cursor so the adapter no longer reads from it once the loader resets.
		adapter.swapCursor(null);

	}

	@Override
	protected void onPause() {
		_adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		_adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only reveals the ad view when a network is connected; otherwise it keeps whatever
		// visibility it already had.
		boolean connectionAvailable = checkDataConnection();
		if (connectionAvailable) {
			_adView.setVisibility(View.VISIBLE);
		}

		_adView.resume();
	}

	private boolean checkDataConnection() {

		boolean status = false;
		// True only when an active network exists and reports itself both available and connected.
		ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityMgr.getActiveNetworkInfo() != null
				&& connectivityMgr.getActiveNetworkInfo().isAvailable()
				&& connectivityMgr.getActiveNetworkInfo().isConnected()) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.pager, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			// The push-up transition mirrors the push-down one the thumbnail grid uses when it
			// opens this activity.
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;
		case R.id.share: {
			final MenuItem finalItem = item;
			View v = findViewById(R.id.share);
			v.startAnimation(animRotate);
			Handler handler = new Handler();
			// Shows a loading icon for 250 ms before sharing runs on the main thread, then
			// restores the standard share icon.
			finalItem.setIcon(R.drawable.ic_loading);

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					shareCurrentImage();
					finalItem
							.setIcon(android.R.drawable.ic_menu_share);
				}
			}, 250);

			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

}
