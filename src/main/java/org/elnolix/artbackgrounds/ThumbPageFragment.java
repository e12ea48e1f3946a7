/*
 * Shows one page of wallpaper thumbnails as a grid, built from the page number and wallpaper list
 * passed in its arguments. Each cell loads its thumbnail by URL through the shared image loader
 * with rounded corners. Cell heights come from the pager height so that a page's rows fill it.
 * Tapping a cell opens the full-screen pager at that wallpaper's 1-based position across all
 * pages.
 */
package org.elnolix.artbackgrounds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ThumbPageFragment extends Fragment {

	/**
	 * Static, so every instance shares one field and each onCreateView replaces it with that
	 * fragment's adapter.
	 */
	static ImageAdapter adapter;
	String baseAddress;
	int pageNumber;
	GridView mGridView;
	ArrayList<Wallpaper> wallpaperArrayList;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	String appName;

	public ThumbPageFragment() {

	}

	/**
	 * Arguments hold the page number and the list so the system can rebuild the fragment after
	 * recreating it, which needs the empty public constructor.
	 */
	static ThumbPageFragment newInstance(int num,
			ArrayList<Wallpaper> aWallpaperArrayList) {
		Log.d("ThumbsPageFragment", "NewInstance Called withNumber" + num);
		ThumbPageFragment f = new ThumbPageFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("pageNumber", num);
		args.putParcelableArrayList("wallpaperArrayList", aWallpaperArrayList);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ThumbsPageFragment", "onCreate Called");

		// Get page number used for instantiate record with specified position
		if (getArguments() != null) {
			pageNumber = getArguments().getInt("pageNumber");
			wallpaperArrayList = getArguments().getParcelableArrayList(
					"wallpaperArrayList");

		} else {
			// Without arguments the page is 0 and the list is null, which the adapter treats as an
			// empty grid.
			pageNumber = 0;
			wallpaperArrayList = null;
		}

		baseAddress = getResources().getString(R.string.base_address);
		appName = getResources().getString(R.string.app_name);
		imageLoader = ImageLoader.getInstance();

		// Shows a stub image while loading and an error image for an empty URI or a failure.
		// Resetting before loading stops a recycled cell from showing its previous thumbnail.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_loadingimage)
				.showImageForEmptyUri(R.drawable.ic_errorimage)
				.showImageOnFail(R.drawable.ic_errorimage).resetViewBeforeLoading()
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ThumbsPageFragment", "onCreateView Called");
		super.onCreateView(inflater, container, savedInstanceState);

		adapter = new ImageAdapter(getActivity(), wallpaperArrayList,
				R.layout.thumb_cell);
		View view = inflater.inflate(R.layout.thumb_page, container, false);

		mGridView = (GridView) view.findViewById(R.id.thumbsGridview);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), PagerActivity.class);
				// Gives a 1-based position across pages: with N thumbs per page, the third cell
				// (position 2) on page 1 gives N + 3. PagerActivity subtracts 1 to get a page
				// index.
				int wallpaperPositionInCursor = (pageNumber * ThumbsActivity.NUMBER_OF_THUMBS_PER_PAGE) + position + 1;
				intent.putExtra("Position", wallpaperPositionInCursor);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
			}

		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("ThumbsPageFragment", "onActivityCreated Called");
	}

	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private ArrayList<Wallpaper> mWallpapersList;
		private int mLayout;

		public ImageAdapter(Context context, ArrayList<Wallpaper> wallpapers,
				int layout) {
			mLayoutInflater = LayoutInflater.from(context);
			mLayout = layout;
			mWallpapersList = wallpapers;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mWallpapersList == null ? 0 : mWallpapersList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v;
			// Reuses the recycled cell view when one is offered.
			if (convertView == null) {
				v = mLayoutInflater.inflate(mLayout, parent, false);
			} else {
				v = convertView;
			}

			ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
			// Splits the pager height less 40 px among half as many rows as there are thumbs per
			// page, in integer pixels. For example, an 840 px pager with 8 thumbs per page would
			// give 800 / 4 = 200 px per row.
			layoutParams.height = (ThumbsActivity.pagerHeightInPixels - 40)
					/ (ThumbsActivity.NUMBER_OF_THUMBS_PER_PAGE / 2);
			v.setLayoutParams(layoutParams);

			Wallpaper theWallpaper = mWallpapersList.get(position);

			long thumbnailNumber = theWallpaper.number;
			// For example, wallpaper number 12 loads the base address followed by Thumbs/12.jpg.
			String imageAddress = baseAddress + "Thumbs/" + thumbnailNumber
					+ ".jpg";

			ImageView thumbImageView = (ImageView) v
					.findViewById(R.id.WallpaperThumbImageView);

			imageLoader.displayImage(imageAddress, thumbImageView, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}
					});

			return v;
		}
	}

}
