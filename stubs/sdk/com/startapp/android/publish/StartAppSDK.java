// Stand-in for the StartApp ad SDK's StartAppSDK, which this project can't have: only the member
// the app calls. It registers nothing and sends nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
