// Stand-in of the ad service's interstitial ad: no ad server is reached, so loadAd never loads an
// ad and the listener's onAdLoaded is never called; the game screen ends through its no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void show() {
	}
}
