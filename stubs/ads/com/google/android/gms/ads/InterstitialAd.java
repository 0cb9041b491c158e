// Stand-in for the ad service's InterstitialAd, which is not served here and is not rebuilt:
// loadAd makes the ad loaded at once and tells the listener; show() opens the ad and closes it
// again through the listener. Each step is logged under the tag AdsStandIn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		Log.d("AdsStandIn", "loaded " + adUnitId);
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Log.d("AdsStandIn", "shown " + adUnitId);
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
