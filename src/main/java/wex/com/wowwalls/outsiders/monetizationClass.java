/*
 * Manages an AdMob interstitial through static state: the constructor stores the Context that
 * every method uses, so it must run first. appInit_admob initialises the SDK, loadInterAd_admob
 * creates the ad and requests it, and showInterAd_admob shows it once it has loaded; closing a
 * shown ad requests the next one on the same object.
 */
package wex.com.wowwalls.outsiders;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class monetizationClass {
	public static InterstitialAd mInterstitialAd_SPLASH = null, mInterstitialAd = null;
	
	private String tag = "example monetizing debug - ";
	static Context c;
	static Runnable finalizer;

	public monetizationClass(Context cc) {
		c = cc;
	}

	public static void appInit_admob() {
		MobileAds.initialize(c, "ca-app-pub-0000000000000000~0000000000");
	}

	public static void showInterAd_admob() {
		// Does nothing if the ad is missing or not loaded yet, and nothing here retries the show.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) 
			mInterstitialAd.show();
	}

	public static void loadInterAd_admob() {
		// Each call replaces the previous ad object and its listener.
		mInterstitialAd = new InterstitialAd(c);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			// load the next interstitial as soon as this one is closed
			@Override
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

}
