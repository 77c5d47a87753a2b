/*
 * Reacts to two broadcasts: a connectivity change makes sure the AdCacheHandler singleton exists
 * while a connection is present, and the alarm set by AdService starts a tracking upload through
 * TrackingAndCachingUpdate.
 */
package com.nt.sdk.publisher.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.nt.sdk.publisher.ads.utils.Constants;

public class EventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();

		Bundle extras = intent.getExtras();

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			boolean connectionExistance = !extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);
			// Only obtains the singleton; no caching request is started from this branch.
			AdCacheHandler.getInstance(context, Constants.CachingInitiator.RECEIVER,connectionExistance);

		} else if (action.equals(Constants.ACTION_ALARM)) {

			TrackingAndCachingUpdate.getInstance(context);

		}
	}

}
