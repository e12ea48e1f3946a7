/* Stand-in for the ads SDK's AdListener (stubs/): AdView calls onAdLoaded once its banner shows. */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

}
