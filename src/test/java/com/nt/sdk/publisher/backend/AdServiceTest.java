package com.nt.sdk.publisher.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.CalnoLio.Led.Flash.Host;
import com.nt.sdk.publisher.ads.database.AdStatusDBHelper;
import com.nt.sdk.publisher.ads.database.DBAdapter;
import com.nt.sdk.publisher.adview.NTView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

	@Test
	public void startParsesTheSettingsOnceSchedulesDeliveryAndCachesAds() throws Exception {
		Host.install();
		Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
		long start = System.currentTimeMillis();
		new NTView(publisher);
		Host.createStartedServices();

		SharedPreferences settings = Host.app().getSharedPreferences("ntPreferences", Context.MODE_PRIVATE);
		assertEquals("5f2b9c1e7a4d4e0b", settings.getString("publisherHashcode", null));
		assertEquals(1001, settings.getInt("mobileAppId", 0));
		assertTrue(settings.getBoolean("ntDebug", false));
		assertEquals(30, settings.getInt("refreshTime", 0));
		assertEquals("601", settings.getString("pla_adWall", null));
		assertEquals("ledflash", settings.getString("affid", null));
		assertEquals(Arrays.asList("smartBanner|banner", "smartInterstitial|interstitial", "smartExpandable|expandable",
				"smartDialog|dialog", "101|banner", "201|interstitial", "301|expandable", "401|dialog", "501|adWall", "502|adWall"),
				Host.query("SELECT placementId, creativeType FROM ntResourceTable ORDER BY _id"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm delivery = alarms.getNextScheduledAlarm();
		assertEquals("deliveryAlarm", shadowOf(delivery.operation).getSavedIntent().getAction());
		assertEquals(EventReceiver.class.getName(), shadowOf(delivery.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(delivery.getTriggerAtMs() >= start + 60000 && delivery.getTriggerAtMs() <= System.currentTimeMillis() + 60000);

		Host.idleUntil("the cached ads", () -> Host.query("SELECT placementId FROM ntAdTable").size() == 5);
		assertEquals(Arrays.asList("smartBanner|2001", "smartInterstitial|3001", "smartExpandable|4001", "smartDialog|5001", "101|2101"),
				Host.query("SELECT placementId, bannerid FROM ntAdTable ORDER BY _id"));
		assertEquals(Arrays.asList("smartBanner|1", "smartInterstitial|1", "smartExpandable|1", "smartDialog|1", "101|1", "201|0"),
				Host.query("SELECT placementId, cachedItemCount FROM ntResourceTable ORDER BY _id LIMIT 6"));

		settings.edit().putString("publisherHashcode", "changed").commit();
		Robolectric.buildService(AdService.class).create();
		assertEquals("changed", settings.getString("publisherHashcode", null));

		// With the status table gone, the lookups answer empty instead of throwing.
		DBAdapter.getHelper(Host.app()).getWritableDatabase().execSQL("DROP TABLE ntResourceTable");
		AdStatusDBHelper statuses = AdStatusDBHelper.getInstance(Host.app());
		assertTrue(statuses.query().isEmpty());
		assertNull(statuses.getResourceByPlacementId("101"));
		assertTrue(statuses.queryNonAdWallPlacementIdByAscAttempt(5).isEmpty());
	}
}
