/*
 * Fills a ViewPager with one zoomable PhotoView per cursor row. instantiateItem moves the cursor
 * to the page's position, reads that row's number column and has the image loader fetch base
 * address + number + ".jpg" into the view. setPrimaryItem records the current page and view for
 * callers. swapCursor only replaces the data, and POSITION_NONE makes every page rebuild once the
 * caller calls notifyDataSetChanged.
 */
package org.elnolix.artbackgrounds.zoomablePager;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.elnolix.artbackgrounds.R;

import uk.co.senab.photoview.PhotoView;

public class MyZoomablePagerAdapter extends PagerAdapter {

	/** The page on screen: the buttons and the bitmap code read it. */
	public PhotoView mCurrentPhotoView;
	private int mCurrentPosition;
	private Context mContext;
	private Cursor mCursor;
	private String mBaseAddress;
	private DisplayImageOptions mOptions;

	public MyZoomablePagerAdapter(Context context, Cursor cursor, String baseAddress) {
		mContext = context;
		mCursor = cursor;
		mBaseAddress = baseAddress;
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_loadingimage)
				.showImageForEmptyUri(R.drawable.ic_errorimage)
				.showImageOnFail(R.drawable.ic_errorimage)
				.cacheInMemory().cacheOnDisc().build();
	}

	public void swapCursor(Cursor cursor) {
		mCursor = cursor;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	@Override
	public int getCount() {
		// Without a cursor the pager has no pages, so instantiateItem, which needs a cursor, is
		// not reached.
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(mContext);
		mCursor.moveToPosition(position);
		// For number 7 the URL is the base address with "7.jpg" appended, so the base address must
		// end where the file name begins.
		long number = mCursor.getLong(mCursor.getColumnIndex("number"));
		ImageLoader.getInstance().displayImage(mBaseAddress + number + ".jpg",
				photoView, mOptions);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mCurrentPosition = position;
		// ViewPager calls this as a page becomes current, so mCurrentPhotoView stays null until
		// the first page is set.
		mCurrentPhotoView = (PhotoView) object;
	}

	@Override
	public int getItemPosition(Object object) {
		// A swapped cursor may hold other rows: every page is made again.
		return POSITION_NONE;
	}

}
