/*
 * Builds and sends a delivery request when an instance is constructed. Device stats, the app id,
 * fill-rate rows and banner counts are gathered from the local databases into a
 * DeliveryTopDetailsBean, serialized to a JSON string and posted as DELIVERY_REQUEST to a
 * RequestHandler. The static deliveryResponseHandler handles the reply: it always clears cached
 * ads and resets ad status, and clears impression tracking only when the delivery succeeded.
 */
package com.nt.sdk.publisher.backend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nt.sdk.publisher.ads.database.AdDBHelper;
import com.nt.sdk.publisher.ads.database.AdStatusDBHelper;
import com.nt.sdk.publisher.ads.database.FillRateBean;
import com.nt.sdk.publisher.ads.database.FillRateDBHelper;
import com.nt.sdk.publisher.ads.database.ImpressionTrackingDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.handler.RequestHandler;
import com.nt.sdk.publisher.backend.request.bean.BannerCountDetail;
import com.nt.sdk.publisher.backend.request.bean.DeliveryTopDetailsBean;
import com.nt.sdk.publisher.backend.request.bean.FillRate;
import com.nt.sdk.publisher.backend.response.bean.NTDelivery;

import java.util.ArrayList;
import java.util.List;

public class TrackingAndCachingUpdate {

	private static TrackingAndCachingUpdate trackingAndCachingUpdate;
	/**
	 * Created at class load with the no-argument Handler constructor, so the class must first be
	 * used on a thread with a Looper.
	 */
	public static Handler deliveryResponseHandler = new Handler() {
		
		@Override
		public void handleMessage(Message m) {
			NTDelivery ntDelivery = (NTDelivery) m.obj;

			// Impressions are deleted only after a successful delivery; on failure or a null reply
			// they stay in the database.
			if (ntDelivery != null && ntDelivery.success)  {
			ImpressionTrackingDBHelper.getInstance(Utility.getApplicationContext()).deleteAll();
			}
			AdDBHelper.getInstance(Utility.getApplicationContext()).deleteAll(); // Remove all previous adbeans entities, no matter what.
			AdStatusDBHelper.getInstance(Utility.getApplicationContext()).resetAdStatus();
	}

	};

	private TrackingAndCachingUpdate(Context context) {
		// Constructing the object is what sends tracking; the databases are opened with
		// Utility.getApplicationContext.
		sendTracking();
	}
	public static TrackingAndCachingUpdate getInstance(Context context) {

		if (trackingAndCachingUpdate == null) {
			new TrackingAndCachingUpdate(context);
		}
		return trackingAndCachingUpdate;
	}
	
	private void sendTracking() {
		int[] stats = Utility.getDeviceStats(Utility.getApplicationContext());

		DeliveryTopDetailsBean dtdb = new DeliveryTopDetailsBean("test", "test",
				Utility.getAppIdString(), String.valueOf(stats[0]), String.valueOf(stats[1]), String.valueOf(true));
	
		List<FillRateBean> fillRateBeans = FillRateDBHelper.getInstance(Utility.getApplicationContext()).query();
		ArrayList<FillRate> fillRates= new ArrayList<FillRate>();
		// Each stored fill-rate row becomes one FillRate carrying its screen name and its
		// requested and filled counts; an empty table gives an empty array.
		for(FillRateBean fillRateDB:fillRateBeans) {
			FillRate fillRate = new FillRate(fillRateDB.getScreenName(), fillRateDB.getRequested(), fillRateDB.getFilled());
			fillRates.add(fillRate);
		}
		dtdb.setFillRateArray(fillRates);
		ArrayList<BannerCountDetail> bannerCountDetail = ImpressionTrackingDBHelper.getInstance(Utility.getApplicationContext()).queryHere();
		dtdb.setBannerCountDetails(bannerCountDetail);
		Message m = Message.obtain();
		// The bean is serialized only after both arrays are set, so both are included in the
		// request body.
		m.obj = dtdb.getJSONObject().toString();
		m.what = Constants.RequestParams.DELIVERY_REQUEST.getId();
		RequestHandler requestHandler = new RequestHandler();
		requestHandler.sendMessage(m);
		}
}
