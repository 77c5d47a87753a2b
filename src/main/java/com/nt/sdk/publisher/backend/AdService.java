/*
 * Runs as a started service that cannot be bound. On creation it stores the application context in
 * a static field, builds a ResourceParser, schedules a one-shot alarm broadcast one minute ahead
 * and asks the AdCacheHandler singleton for a first caching pass. The serviceKiller handler stops
 * the service on any message it receives.
 */
package com.nt.sdk.publisher.backend;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.parsing.ResourceParser;

import java.util.Calendar;

public class AdService extends Service {

	private static String CLASS_TAG = AdService.class.getSimpleName() + ":";


	private static final int RETRY_TIME_EXPONENTIAL = 1;

	public  static Context context;

	/**
	 * Stops the service on any message
	 */
	@SuppressLint("HandlerLeak")
	protected Handler serviceKiller = new Handler() {

		@Override
		public void handleMessage(Message m) {
			stopSelf();
		}
	};



	private void setDeliveryStartAlarm(Context context) {
		try {

			Intent intentAlarm = new Intent(context, EventReceiver.class);
			// EventReceiver matches this action to start the tracking upload.
			intentAlarm.setAction(Constants.ACTION_ALARM);
			// Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a later
			// call replaces the pending alarm instead of adding a second one.
			PendingIntent sender = PendingIntent.getBroadcast(context, 1,
					intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(System.currentTimeMillis());
			time.add(Calendar.MINUTE, 1);
			// RTC does not wake the device; for example, a call at time t schedules the broadcast
			// for t + 60000 ms.
			alarm.set(AlarmManager.RTC, time.getTimeInMillis(), sender);

			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+ "setDeliveryStartAlarm() complete");

		} catch (Exception e) {

			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "setDeliveryStartAlarm() exception: "
						+ e.getMessage());
				e.printStackTrace();
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();

		try {

			// Stored first because ResourceParser, the alarm and AdCacheHandler all take this
			// context, which is also shared through the static field.
			context =getApplicationContext();

			new ResourceParser(context);

			setDeliveryStartAlarm(context);

			AdCacheHandler.getInstance(context,Constants.CachingInitiator.SERVCIE).startCachingAds();

			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "onHandleIntent() complete");

		} catch (Exception e) {
			// Unlike the other handlers in these classes, this failure is logged even outside
			// debug builds.
			Log.e(Utility.getNTDebugTag(), CLASS_TAG + "onHandleIntent() exception: "+ e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
