/*
 * Checks a banner in a publisher's stub: it shows, records one impression and a filled fill-rate
 * row, and a tap opens the tracked click URL and marks the impression clicked. It also checks that
 * a request built later keeps its language, and that a banner on a second screen reports that
 * screen's class name.
 */
package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.CalnoLio.Led.Flash.Host;
import com.CalnoLio.Led.Flash.R;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.backend.request.bean.AdRequestJsonGenrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Test
	public void showsTheBannerInItsStubAndOpensTheTrackedTargetOnTap() throws Exception {
		Activity publisher = Host.publisherAsking(Constants.CreativeType.BANNER, Constants.AdScaleType.VIEW_STUB, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The impression row is written after the banner shows, so both are waited on together.
		Host.idleUntil("the banner", () -> publisher.findViewById(R.id.nt_bannerAd) != null
				&& Host.query("SELECT impressionCount FROM ntImpressionTracking").size() == 1);
		ImageView banner = (ImageView) publisher.findViewById(R.id.nt_bannerAd);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotNull(banner.getDrawable());
		// For a request that got an ad, the fill rate table stores "1" in filled.
		assertEquals("1", Host.query("SELECT filled FROM ntFillRateTable").get(0));

		banner.performClick();
		Intent opened = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The URL carries the app id, the screen's class name and, as track_back_id, the device id
		// that Host.install set; the tb placeholder passes through unchanged.
		assertTrue(opened.getDataString(), opened.getDataString().startsWith("http://api.example/www/delivery/ck.php?bannerid=2001"
				+ "&tb=INSERT_RANDOM_NUMBER_HERE&app_id=1001&screen_name=android.app.Activity&ismobileapp=1&track_back_id=5e1f0c2a9b3d4e6f"));
		String trackBackId = opened.getData().getQueryParameter("track_back_id");
		// The click is matched to its impression row by track-back id, giving banner 2001 with
		// isClicked 1.
		assertEquals("2001|1", Host.query("SELECT bannerid, isClicked FROM ntImpressionTracking WHERE clickTrackBackId = '"
				+ trackBackId + "'").get(0));

		// A request built later carries the languages it was built with.
		assertEquals("FR", new AdRequestJsonGenrator(publisher, "101", false, "FR", "fr").getJSONRequest("101").getString("language"));

		// A banner in another screen reports that screen on a tap.
		Activity second = Robolectric.buildActivity(SecondScreen.class).setup().get();
		ViewStub stub = new ViewStub(second);
		second.setContentView(stub, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Same stub and ad type as the first banner, but in an Activity subclass so the class name
		// differs.
		new NTView(second, "EN", Constants.CreativeType.BANNER, Constants.AdScaleType.VIEW_STUB, stub);
		Host.idleUntil("the second banner", () -> second.findViewById(R.id.nt_bannerAd) != null);
		second.findViewById(R.id.nt_bannerAd).performClick();
		assertTrue(Host.nextOpenedUrl().contains("&screen_name=" + SecondScreen.class.getName() + "&"));
	}

	/**
	 * An empty subclass that exists only to give the second screen its own class name.
	 */
	public static class SecondScreen extends Activity {
	}
}
