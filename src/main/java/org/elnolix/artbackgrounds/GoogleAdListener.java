/*
 * Hides the given banner ad view as soon as it is wrapped, and makes it visible only once the ad
 * library reports that an ad has finished loading.
 */
package org.elnolix.artbackgrounds;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class GoogleAdListener extends AdListener {

	private Context _context = null;
	private AdView _adView = null;

	public GoogleAdListener(Context context, AdView adView) {
		_context = context;
		_adView = adView;
		_adView.setVisibility(View.GONE);
	}

	@Override
	public void onAdLoaded() {
		_adView.setVisibility(View.VISIBLE);
	}

}
