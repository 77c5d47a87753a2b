package com.nt.sdk.publisher.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.CalnoLio.Led.Flash.Host;
import com.CalnoLio.Led.Flash.R;
import com.nt.sdk.publisher.ads.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

	private static final String DELIVERY = "/www/delivery/avw_mobile.php";

	@Test
	public void theAlarmUploadsTrackingAndClearsItOnSuccess() throws Exception {
		Activity publisher = Host.publisherAsking(Constants.CreativeType.BANNER, Constants.AdScaleType.VIEW_STUB, ViewGroup.LayoutParams.WRAP_CONTENT);
		Host.idleUntil("the banner's impression", () -> Host.query("SELECT * FROM ntImpressionTracking").size() == 1);
		publisher.findViewById(R.id.nt_bannerAd).performClick();
		assertEquals(2, Host.query("SELECT * FROM ntImpressionTracking").size());

		// A minute on, the delivery alarm's broadcast reaches EventReceiver.
		Host.fireNextAlarm();
		Host.idleUntil("the delivery upload's reply", () -> Host.query("SELECT * FROM ntImpressionTracking").isEmpty());

		JSONObject delivery = new JSONObject(StandInServer.lastReceived(DELIVERY));
		JSONObject fillRate = delivery.getJSONArray("FillRate").getJSONObject(0);
		assertEquals("android.app.Activity", fillRate.getString("screenName"));
		assertTrue(fillRate.toString(), fillRate.getInt("served") >= 1 && fillRate.getInt("request") > fillRate.getInt("served"));
		JSONArray banners = delivery.getJSONArray("BannerCountDetails");
		assertEquals("2001", banners.getJSONObject(0).getString("bannerId"));
		JSONArray screens = banners.getJSONObject(0).getJSONArray("screenDetails");
		JSONObject impression = screens.getJSONObject(0).getJSONArray("impressionData").getJSONObject(0);
		JSONObject click = screens.getJSONObject(1).getJSONArray("clickTrackBackIds").getJSONObject(0);
		for (JSONObject tracked : new JSONObject[] {impression, click}) {
			assertTrue(tracked.toString(), Math.abs(tracked.getLong("timestamp") - System.currentTimeMillis()) < 120000);
		}
		assertTrue(Host.query("SELECT * FROM ntAdTable").isEmpty());
	}
}
