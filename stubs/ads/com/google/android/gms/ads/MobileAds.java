// Stand-in for the ad service's MobileAds, which is not served here and is not rebuilt:
// it only records that the app initialised ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

	public static void initialize(Context context, String appId) {
		Log.d("AdsStandIn", "initialized " + appId);
	}
}
