// Stand-in for the StartApp ad SDK's StartAppAd, which this project can't have: only the members
// the app calls. It shows no ad, loads nothing and sends nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public static void showSlider(Activity activity) {
	}
}
