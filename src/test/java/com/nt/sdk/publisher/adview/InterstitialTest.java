package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CalnoLio.Led.Flash.Host;
import com.CalnoLio.Led.Flash.R;
import com.nt.sdk.publisher.ads.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	private static final String TARGET = "http://api.example/www/delivery/ck.php?bannerid=3001&tb=INSERT_RANDOM_NUMBER_HERE&app_id=1001";

	private static Activity show(Constants.AdScaleType scale, int stubHeight) throws Exception {
		return Host.publisherAsking(Constants.CreativeType.INTERSTITIAL, scale, stubHeight);
	}

	@Test
	public void dialogShowsTheImageAndCloses() throws Exception {
		show(Constants.AdScaleType.DIALOG, ViewGroup.LayoutParams.WRAP_CONTENT);
		Host.idleUntil("the interstitial dialog", () -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ImageView image = (ImageView) dialog.findViewById(R.id.nt_interstitialAd);
		assertNotNull(image.getDrawable());
		image.performClick();
		String url = Host.nextOpenedUrl();
		assertTrue(url, url.startsWith(TARGET + "&screen_name=android.app.Activity&ismobileapp=1&track_back_id="));
		dialog.findViewById(R.id.nt_closeInterstitialAd).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void viewStubOfFourFifthsOfTheScreenShowsTheImage() throws Exception {
		Activity publisher = show(Constants.AdScaleType.VIEW_STUB, 400);
		Host.idleUntil("the interstitial in the stub", () -> publisher.findViewById(R.id.nt_interstitialAd) != null);
		ImageView image = (ImageView) publisher.findViewById(R.id.nt_interstitialAd);
		assertNotNull(image.getDrawable());
		publisher.findViewById(R.id.nt_closeInterstitialAd).performClick();
		assertEquals(View.GONE, ((View) image.getParent()).getVisibility());
	}

	@Test
	public void activityShowsTheImageFullScreen() throws Exception {
		show(Constants.AdScaleType.ACTIVITY, ViewGroup.LayoutParams.WRAP_CONTENT);
		Host.idleUntil("the interstitial activity", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		NTFullScreenActivity screen = Host.startRequestedActivity(NTFullScreenActivity.class);
		ImageView image = (ImageView) screen.findViewById(R.id.nt_interstitialAd);
		assertNotNull(image.getDrawable());
		image.performClick();
		String url = Host.nextOpenedUrl();
		assertTrue(url, url.matches("http://api.example/www/delivery/ck.php\\?bannerid=3001&tb=5e1f0c2a9b3d4e6f\\d+&app_id=1001"));
		assertTrue(screen.isFinishing());
	}
}
